/*
 * Loads the full city list from the local database once and shows it through a string
 * ArrayAdapter. showCitys holds the filtered cities in the same order as the adapter rows. Typing
 * refilters both together. The recent row comes from SelectCityCache, and a Baidu location request
 * fills in the located city asynchronously. Every way of choosing ends in pick, which moves the
 * city to the front of the recent cache, sets the result and finishes.
 */
package com.gl365.android.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gl365.android.member.R;
import com.gl365.android.member.base.BaseActivity;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.cache.SelectCityCache;
import com.gl365.android.member.db.DatabaseHelper;
import com.gl365.android.member.entity.AreaEntry;
import com.gl365.android.member.manager.BDLocationManager;
import com.gl365.android.member.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：按拼音排序的城市列表、搜索框（城市名或拼音）、最近选过的城市、定位城市；
 * 选中后返回 areaEntry、latitude、longitude（只有定位城市带经纬度，其余为空）
 */
public class SelectCityActivity extends BaseActivity {

    private DatabaseHelper databaseHelper;
    /**
     * Full list, loaded once in onCreate; search always filters from it, not from showCitys.
     */
    private List<AreaEntry> allCitys = new ArrayList<>();
    /**
     * Cities currently listed, in the adapter's row order, so a click position indexes it
     * directly. search must update both lists together.
     */
    private List<AreaEntry> showCitys = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView locationcityV;
    /**
     * Located city found in the database. It is null until a fix arrives or when no match exists;
     * clicking the label does nothing while it is null.
     */
    private AreaEntry locationCity;
    /**
     * Set on the UI thread in the same step as locationCity, so it is present whenever
     * locationCity is non-null.
     */
    private BDLocation location;

    private BDLocationManager.LocationListener locationListener = new BDLocationManager.LocationListener(103) {
        @Override
        public void onLocaion(final BDLocation result) {
            // The lookup runs where the callback is delivered; only the field and view updates are
            // posted to the UI thread. The name is trimmed and every "市" removed before matching,
            // so "深圳市" becomes "深圳". A blank city skips the lookup and shows the failure text.
            final AreaEntry entry = TextUtil.isEmptyTrim(result.getCity()) ? null
                    : databaseHelper.findAreaByAreaName(result.getCity().trim().replace("市", ""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    location = result;
                    locationCity = entry;
                    locationcityV.setText(entry == null ? "定位失败" : entry.getAreaName());
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        databaseHelper = MemberSession.getSession().getDatabaseHelper();
        allCitys = databaseHelper.queryAreaByOrder(2);
        showCitys.addAll(allCitys);
        // The adapter gets its own name list built from showCitys; search clears and refills it.
        adapter = new ArrayAdapter<>(this, R.layout.item_fenlei, names(showCitys));
        ListView citylist = (ListView) findViewById(R.id.citylist);
        citylist.setAdapter(adapter);
        citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Manual choices return empty strings for the coordinates, not null.
                pick(showCitys.get(position), "", "");
            }
        });
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased before matching. An empty query matches every name through contains,
                // which restores the full list.
                search(s.toString().trim().toLowerCase());
            }
        });
        showRecent();
        locationcityV = (TextView) findViewById(R.id.locationcity);
        locationcityV.setText("定位中");
        locationcityV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationCity != null) {
                    // Only the located city carries coordinates, turned into strings by
                    // concatenation with "".
                    pick(locationCity, location.getLatitude() + "", location.getLongitude() + "");
                }
            }
        });
        // Started after locationcityV is assigned, because the callback writes to that view.
        BDLocationManager.startLocation(locationListener);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the manager's static list so later fixes do not reach this
        // destroyed activity.
        BDLocationManager.mLocationListener.remove(locationListener);
    }

    private void search(String key) {
        showCitys.clear();
        for (AreaEntry city : allCitys) {
            // The name matches on any substring, but pinyin only as a prefix: "sh" keeps cities
            // whose pinyin starts with sh, while "海" keeps any name containing it.
            if (city.getAreaName().contains(key) || city.getPinyin().startsWith(key)) {
                showCitys.add(city);
            }
        }
        // Refilled in the same order as showCitys so positions stay aligned.
        adapter.clear();
        adapter.addAll(names(showCitys));
    }

    private void showRecent() {
        LinearLayout recentcitys = (LinearLayout) findViewById(R.id.recentcitys);
        List<AreaEntry> recent = SelectCityCache.RECENT_SEARCH_CITY_CACHE.read();
        // A null read leaves the recent row empty.
        if (recent == null) {
            return;
        }
        for (final AreaEntry city : recent) {
            if (city == null) {
                continue;
            }
            // Each recent city reuses the list row layout as a tappable label.
            TextView cityV = (TextView) getLayoutInflater().inflate(R.layout.item_fenlei, recentcitys, false);
            cityV.setText(city.getAreaName());
            cityV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(city, "", "");
                }
            });
            recentcitys.addView(cityV);
        }
    }

    private void pick(AreaEntry city, String latitude, String longitude) {
        // Puts the chosen city first, then the old entries minus any with the same area ID, so
        // re-picking moves a city to the front without duplicating it. Old [A, B, C] with B picked
        // gives [B, A, C].
        List<AreaEntry> recent = new ArrayList<>();
        recent.add(city);
        List<AreaEntry> old = SelectCityCache.RECENT_SEARCH_CITY_CACHE.read();
        if (old != null) {
            for (AreaEntry entry : old) {
                if (entry != null && entry.getAreaId() != city.getAreaId()) {
                    recent.add(entry);
                }
            }
        }
        // Stored before the result is set, so the next opening shows the new order.
        SelectCityCache.storeCache(SelectCityCache.RECENT_SEARCH_CITY_CACHE, recent);
        Intent intent = new Intent();
        intent.putExtra("areaEntry", city);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static List<String> names(List<AreaEntry> citys) {
        List<String> names = new ArrayList<>();
        for (AreaEntry city : citys) {
            names.add(city.getAreaName());
        }
        return names;
    }
}
