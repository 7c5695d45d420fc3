/*
 * Builds a home screen of points channels, quick entries, banners, special goods, brands, a
 * two-row goods grid and a paged merchant list, each filled from an asynchronous NetUtils request
 * whose JSON Gson parses into the list or adapter for that section. City, coordinates and the
 * filter fields (sortby, tags, district, distance, page) are shared state: the location listener,
 * the city picker result and the three popup menus write them, and getfujianlist reads them to
 * build each merchant query. Reply handlers reach views only through the private runOnUiThread
 * wrapper, which drops replies once the fragment has left its activity. getAlldata(true) fetches
 * the sections that do not depend on the city, from onActivityCreated; getAlldata(false) fetches
 * the city-dependent ones after each location fix, confirmed city change or city pick.
 */
package com.gl365.android.member.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.baidu.location.BDLocation;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.adapter.BaWangDouAdapter;
import com.gl365.android.member.adapter.DanjiTehuiAdapter;
import com.gl365.android.member.adapter.FenleiAdapter;
import com.gl365.android.member.adapter.FujianICAdapter;
import com.gl365.android.member.adapter.FujianIListdapter;
import com.gl365.android.member.adapter.HangYeAdapter;
import com.gl365.android.member.adapter.JifenDuihuanAdapter;
import com.gl365.android.member.adapter.LoopViewPagerAdapter;
import com.gl365.android.member.adapter.PingPeiAdapter;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.DatabaseHelper;
import com.gl365.android.member.entity.AreaEntry;
import com.gl365.android.member.entity.BaWangDou;
import com.gl365.android.member.entity.BannerList;
import com.gl365.android.member.entity.DangJiTehui;
import com.gl365.android.member.entity.FuJianList;
import com.gl365.android.member.entity.FujianIc;
import com.gl365.android.member.entity.HangYe;
import com.gl365.android.member.entity.JifenLingQuList;
import com.gl365.android.member.entity.Pingpai;
import com.gl365.android.member.entity.TopJifen;
import com.gl365.android.member.manager.BDLocationManager;
import com.gl365.android.member.service.ActionServiceImpl;
import com.gl365.android.member.ui.SelectCityActivity;
import com.gl365.android.member.ui.view.CityChangeDialog;
import com.gl365.android.member.util.NetUtils;
import com.gl365.android.member.util.TextSwitcherAnimation;
import com.gl365.android.member.util.TextUtil;
import com.gl365.android.member.util.ToastUtil;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The coordinates are static, so every instance shares them. They are overwritten by location
     * fixes and city picks, and sent as "latitude,longitude" in the location parameters, or as
     * separate parameters to the goods grid.
     */
    public static double latitude = 22.54605355; // 纬度
    public static double longitude = 114.02597366; // 经度
    /**
     * These are the districts of the current city, read from the database at level 3 and cached
     * until the city changes.
     */
    List<AreaEntry> areaEntries;
    BaWangDouAdapter baWangDouAdapter;
    GridView bawangdoulist;
    TextView cityv;
    RecyclerView dangjitehui;
    View dangjitehuiroot;
    DanjiTehuiAdapter danjitehuiAdapter;
    DatabaseHelper databaseHelper;
    ImageView dingweixiala;
    TextView fenleiV;
    ImageView fenxiang;
    TextView fujianV;
    RecyclerView fujianic;
    FujianICAdapter fujianicadapter;
    RecyclerView fujianlist;
    FujianIListdapter fujianlistadapter;
    HangYeAdapter hangYeAdapter;
    RecyclerView hangyelist;

    /**
     * 图片圆圈的容器
     */
    ViewGroup indicator;
    View jiazaigengduo;
    JifenDuihuanAdapter jifenDuihuanAdapter;
    RecyclerView jifenlistV;
    TextSwitcher jifentextlist;
    /**
     * This is the category currently marked with isxuanzhe, kept so the next pick can clear its
     * mark.
     */
    FujianIc.ListBean listBeanold;
    /**
     * This is the district entry currently marked with isxuanzhe in the area popup. It is cleared
     * on a city change, so the next open marks entry 0 again.
     */
    FujianIc.ListBean listBeanold2;

    /**
     * 轮播图适配器
     */
    LoopViewPagerAdapter mPagerAdapter;
    TextView paixunV;
    PingPeiAdapter pingpaiAdatper;
    GridView pingpailist;
    /**
     * One popup window serves the sort, category and area menus. Its content view is replaced on
     * each open, and the first menu to open it sets its background.
     */
    PopupWindow popupWindow;
    ProgressBar progbV;
    ImageView saoyisao;

    NestedScrollView scrollvV;
    /**
     * 刷新
     */
    SmartRefreshLayout swipref;
    View topv;
    ViewPager viewPager;
    /**
     * This holds the screen width in pixels, read once in onActivityCreated.
     */
    int width;
    Gson gson = new Gson();
    /**
     * The adapters receive these same list objects in initData. Updates must therefore change the
     * lists in place and then notify the adapter; assigning a new list would leave the adapter
     * showing the old one.
     */
    List<TopJifen.DataBean> listjifen = new ArrayList<>();
    List<HangYe.DataBean> listhangye = new ArrayList<>();
    List<DangJiTehui.DataBean.ListBean> listtehui = new ArrayList<>();
    List<FujianIc.ListBean> listfujianic = new ArrayList<>();
    List<FuJianList.DataBean.ContentsBean> listfujianlist = new ArrayList<>();
    /**
     * This is the city id sent to the banner, special-goods and goods-grid endpoints. It is kept
     * as a string and replaced from the area database or the city picker.
     */
    String cityId = "77";
    /**
     * This is the zero-based merchant page. A value of 0 makes getfujianlist empty the list before
     * fetching, load-more increments it and a failed request decrements it.
     */
    int page = 0;
    /**
     * The radius is kept as a string of metres. The distance popup shows it in whole kilometres,
     * so "20000" appears as 20 on the seek bar. getfujianlist empties it outside Shenzhen, so the
     * query then carries no radius, and gives an empty one its default back in Shenzhen.
     */
    String distance = "20000";
    /**
     * This flag is sent unchanged as merchantActivity in every merchant query.
     */
    int merchantActivity = 1;
    /**
     * This is the city name sent in merchant queries. Whether it contains "深圳" decides whether the
     * area menu shows a radius slider or a district grid.
     */
    String city = "深圳市";
    /**
     * This is the district filter, empty for none. It is set from the area grid and reset whenever
     * the city changes.
     */
    String district = "";
    /**
     * This is the category filter, kept URL-decoded and encoded again when the query is built.
     */
    String tags = "";
    /**
     * This holds one of "smart", "hotCount" or "perCapita", set by the sort menu and highlighted
     * when the menu opens.
     */
    String sortby = "smart";
    /**
     * These are the district entries for the area popup. They are built on first open for the
     * current city; a city change empties them, with areaEntries and the chosen district.
     */
    ArrayList<FujianIc.ListBean> list = new ArrayList<>();
    /**
     * This listener is registered with BDLocationManager on resume and on refresh, and onDestroy
     * removes it from the manager's listener list.
     */
    BDLocationManager.LocationListener locationListener = new BDLocationManager.LocationListener(101) {
        public void onLocaion(BDLocation result) {
            // The located city name drives both the area label and the database lookup below.
            final String locateCity = result.getCity();
            Log.e("eeeeererere定位到城市名称：", locateCity);
            // The area label is a view, so its text is changed on the activity's UI thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Inside Shenzhen the area label reads "附近" (nearby), because that city gets
                    // the radius slider; elsewhere it reads "全部商圈" (all districts).
                    if (locateCity.contains("深圳")) {
                        fujianV.setText("附近");
                    } else {
                        fujianV.setText("全部商圈");
                    }
                }
            });
            // The fix is accepted silently while the label still shows the placeholder "定位中"
            // (locating), or when it already names the located city; for example, label "深圳市" and
            // fix "深圳市" reload at once. Any other located city first needs the user's consent
            // through the dialog.
            if ("定位中".equals(cityv.getText().toString()) || cityv.getText().toString().equals(locateCity.trim())) {
                //定位成功
                if (databaseHelper == null) {
                    databaseHelper = MemberSession.getSession().getDatabaseHelper();
                }
                // The lookup removes every "市" from the name, so "深圳市" is searched as "深圳". Its
                // result is dereferenced directly, so the name must exist in the area table.
                AreaEntry currentCity = databaseHelper.findAreaByAreaName(locateCity.trim().replace("市", ""));
                cityId = currentCity.getAreaId() + "";
                city = currentCity.getAreaName();
                latitude = result.getLatitude();
                longitude = result.getLongitude();
                // Resetting the page makes getfujianlist empty the merchant list instead of
                // appending a further page.
                page = 0;
                // Only the city-dependent sections are fetched again; the first-load group is not.
                getAlldata(false);
                if (!TextUtil.isEmptyTrim(locateCity)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The label is changed only after the city fields are set, and only
                            // for a name that is not blank.
                            cityv.setText(locateCity.trim());
                        }
                    });

                }
            } else {
                //弹出城市切换
                CityChangeDialog cityChangeDialog = new CityChangeDialog(getActivity(), new CityChangeDialog.ResultOnclick() {
                    @Override
                    public void onclickurl() {

                    }

                    @Override
                    public void onclick(boolean isok) {
                        // If the user declines, the city, coordinates and filters keep their
                        // previous values.
                        if (isok) {
                            if (databaseHelper == null) {
                                databaseHelper = MemberSession.getSession().getDatabaseHelper();
                            }
                            AreaEntry currentCity = databaseHelper.findAreaByAreaName(locateCity.trim().replace("市", ""));
                            cityId = currentCity.getAreaId() + "";
                            // Both branches update the city name, which decides the
                            // Shenzhen-only radius behaviour.
                            city = currentCity.getAreaName();
                            latitude = result.getLatitude();
                            longitude = result.getLongitude();
                            page = 0;
                            // Clearing the cache, the built entries, the marked entry and the
                            // filter makes the next area-menu open rebuild its districts for the
                            // new city.
                            areaEntries = null;
                            list.clear();
                            listBeanold2 = null;
                            district = "";
                            getAlldata(false);
                            if (!TextUtil.isEmptyTrim(locateCity)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cityv.setText(locateCity.trim());
                                    }
                                });

                            }
                        }
                    }
                }, locateCity);
                cityChangeDialog.show();

            }
        }
    };

    /**
     * The fragment is created with no arguments; all of its state comes from its field defaults.
     */
    public static FirstFragment newInstance() {
        return new FirstFragment();
    }

    /**
     * The banner adapter drives the pager and the dot indicator, and also listens to the pager's
     * page changes. It must exist before getBannerList's reply calls setList on it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mPagerAdapter = new LoopViewPagerAdapter(this.viewPager, this.indicator);
        this.viewPager.setAdapter(this.mPagerAdapter);
        this.viewPager.addOnPageChangeListener(this.mPagerAdapter);
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.width = wm.getDefaultDisplay().getWidth();
        // Only this call fetches the group whose handlers append without clearing, so those
        // sections load once per fragment instance.
        getAlldata(true);
    }

    /**
     * The sort-menu ids come first; the switch handles the city picker, category grid, area menu,
     * brand toast, search and the three sort items. The sort items reach this method because the
     * sort popup registers this fragment as their listener.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paixun || id == R.id.paixunimg) {
            // The layout is inflated again on every open, so only the current sort option shows
            // the highlight colour.
            View inflate = View.inflate(getActivity(), R.layout.paixun_layout, null);
            if (this.popupWindow == null) {
                // The dialog_pop animations are applied only when the sort menu happens to create
                // the shared window. If another menu creates it first, the window keeps its default
                // animations.
                this.popupWindow = new PopupWindow(getActivity());
                this.popupWindow.setAnimationStyle(R.style.dialog_pop);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
            }
            if ("smart".equals(this.sortby)) {
                ((TextView) inflate.findViewById(R.id.zhineng)).setTextColor(getResources().getColor(R.color.light_orange));
            } else if ("hotCount".equals(this.sortby)) {
                ((TextView) inflate.findViewById(R.id.redu)).setTextColor(getResources().getColor(R.color.light_orange));
            } else if ("perCapita".equals(this.sortby)) {
                ((TextView) inflate.findViewById(R.id.jiage)).setTextColor(getResources().getColor(R.color.light_orange));
            }
            // Each menu sets the window to the full display width before showing it below its own
            // header label.
            this.popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels);
            this.popupWindow.setContentView(inflate);
            this.popupWindow.setOutsideTouchable(true);
            // Alpha 0.618 dims the whole activity window while a menu is open; the item handlers
            // set it back to 1.
            bgAlpha(0.618f);
            popupWindow.showAsDropDown(paixunV);
            // The listeners are attached after the popup is shown. A tap lands in the
            // R.id.zhineng, redu or jiage cases of this same method.
            inflate.findViewById(R.id.zhineng).setOnClickListener(this);
            inflate.findViewById(R.id.redu).setOnClickListener(this);
            inflate.findViewById(R.id.jiage).setOnClickListener(this);
        } else {
            switch (id) {
                case R.id.cityv:
                case R.id.dingweixiala:
                    // The picked city comes back to onActivityResult under REQUEST_CITY.
                    Intent cityIntent = new Intent(getActivity(), SelectCityActivity.class);
                    Log.i(getClass().getName(), "wust-->cityList");
                    startActivityForResult(cityIntent, ActionServiceImpl.REQUEST_CITY);
                    return;
                case R.id.fenlei:
                case R.id.fenleiimg:
                    // The category layout's root view is itself a GridView, hence the cast.
                    final GridView inflatefenlei = (GridView) View.inflate(getActivity(), R.layout.fenlei_layout, null);
                    if (this.popupWindow == null) {
                        this.popupWindow = new PopupWindow(getActivity());
                        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
                    }
                    this.popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels);
                    this.popupWindow.setContentView(inflatefenlei);
                    this.popupWindow.setOutsideTouchable(true);
                    bgAlpha(0.618f);
                    popupWindow.showAsDropDown(fenleiV);
                    inflatefenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popupWindow.dismiss();
                            bgAlpha(1f);
                            // The grid's adapter wraps listfujianic, so the clicked position
                            // indexes that list directly.
                            FujianIc.ListBean listBean = listfujianic.get(position);
                            fenleiV.setText(listBean.getName());
                            if (listBeanold != null) {
                                listBeanold.isxuanzhe = false;
                            }
                            listBean.isxuanzhe = true;
                            try {
                                // The category's search name is stored decoded in tags;
                                // getfujianlist encodes it again for the query.
                                tags = URLDecoder.decode(listBean.getSearchname(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            page = 0;
                            getfujianlist();
                            // The new selection is recorded after the request starts. The next
                            // pick then clears this entry's isxuanzhe flag.
                            listBeanold = listBean;
                        }
                    });
                    // If nothing was chosen yet, the first category is shown as selected, once
                    // listfujianic has loaded.
                    if (listBeanold == null && listfujianic.size() > 0) {
                        listBeanold = listfujianic.get(0);
                        listBeanold.isxuanzhe = true;
                    }
                    // A new adapter is made on each open, so it reads the current isxuanzhe flags.
                    inflatefenlei.setAdapter(new FenleiAdapter(getActivity(), listfujianic));
                    return;
                case R.id.fujian:
                case R.id.fujianimg:

                        // For Shenzhen the menu is a kilometre slider and returns early; any other
                        // city falls through to the district grid.
                        if (city.contains("深圳")) {
                            final View inflatefujian = View.inflate(getActivity(), R.layout.fujiian_layout, null);
                            if (this.popupWindow == null) {
                                this.popupWindow = new PopupWindow(getActivity());
                                this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
                            }
                            this.popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels);
                            this.popupWindow.setContentView(inflatefujian);
                            this.popupWindow.setOutsideTouchable(true);
                            bgAlpha(0.618f);
                            popupWindow.showAsDropDown(fujianV);
                            ((SeekBar) inflatefujian.findViewById(R.id.seekb)).setProgress(Integer.parseInt(distance) / 1000);
                            ((TextView) inflatefujian.findViewById(R.id.gongli)).setText((Integer.parseInt(distance) / 1000) + "公里");
                            ((SeekBar) inflatefujian.findViewById(R.id.seekb)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                // Progress holds the last kilometre value the slider reported. On
                                // release it is turned into metres, so a release at 5 sets
                                // distance to "5000".
                                int progress;

                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    ((TextView) inflatefujian.findViewById(R.id.gongli)).setText(progress + "公里");
                                    this.progress = progress;
                                }

                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                // Releasing the slider applies the radius at once: it resets the
                                // page, closes the menu, restores the window alpha and reloads the
                                // merchant list.
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    distance = (progress * 1000) + "";
                                    page = 0;
                                    popupWindow.dismiss();
                                    bgAlpha(1f);
                                    getfujianlist();
                                }
                            });
                            return;
                        }

                    // When no helper exists yet, one is created over the app's files directory.
                    // The location listener uses the session's helper instead.
                    if (this.databaseHelper == null) {
                        this.databaseHelper = new DatabaseHelper(this.context, this.context.getFilesDir().getAbsolutePath() + "/");
                    }
                    // A null or empty cache is read again from the database, so a city with no
                    // districts queries it again on every open.
                    if (this.areaEntries == null || this.areaEntries.size() == 0) {
                        // Level 3 in queryArea selects the districts under the current city's id.
                        // The result is cached in areaEntries and reused on later opens in this city.
                        AreaEntry cityentry = this.databaseHelper.findAreaByAreaName(city.trim().replace("市", ""));
                        // The city entry is looked up by its name with "市" removed, the same way
                        // the location listener does it, and its id selects the districts.
                        Integer CityId = cityentry.getAreaId();
                        this.areaEntries = this.databaseHelper.queryArea(3, CityId);
                    }
                    // The area layout's root view is also a GridView, and it reuses FenleiAdapter
                    // over the built district entries.
                    final GridView inflatefujian = (GridView) View.inflate(getActivity(), R.layout.quyu_layout, null);
                    if (this.popupWindow == null) {
                        this.popupWindow = new PopupWindow(getActivity());
                        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
                    }
                    this.popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels);
                    this.popupWindow.setContentView(inflatefujian);
                    this.popupWindow.setOutsideTouchable(true);
                    bgAlpha(0.618f);
                    popupWindow.showAsDropDown(fujianV);
                    // The list is built once per city. Entry 0 is the synthetic "全部商圈" (all
                    // districts), followed by one entry per district.
                    if (this.list.size() == 0) {
                        FujianIc.ListBean listBean0 = new FujianIc.ListBean();
                        listBean0.setName("全部商圈");
                        this.list.add(listBean0);
                        for (AreaEntry entry : this.areaEntries) {
                            FujianIc.ListBean listBean = new FujianIc.ListBean();
                            listBean.setName(entry.getAreaName());
                            this.list.add(listBean);
                        }
                    }
                    inflatefujian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is the synthetic all-districts entry; positions 1 and up
                            // follow the order of areaEntries.
                            FujianIc.ListBean listBean = list.get(position);
                            fujianV.setText(listBean.getName());
                            if (listBeanold2 != null) {
                                listBeanold2.isxuanzhe = false;
                            }
                            listBean.isxuanzhe = true;
                            listBeanold2 = listBean;
                            popupWindow.dismiss();
                            bgAlpha(1f);
                            try {
                                // The entry name becomes the district filter; picking entry 0
                                // sends its own label as the district.
                                district = URLDecoder.decode(listBean.getName(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            page = 0;
                            getfujianlist();
                        }
                    });
                    // On the first open after a city change, entry 0 is marked as the selection.
                    if (listBeanold2 == null) {
                        listBeanold2 = list.get(0);
                        listBeanold2.isxuanzhe = true;
                    }
                    inflatefujian.setAdapter(new FenleiAdapter(getActivity(), list));
                    return;
                // The "more brands" row only shows a toast.
                case R.id.gengduoll:
                    ToastUtil.show(getActivity(), "更多品牌", Toast.LENGTH_LONG);
                    return;
                // The three sort items share one pattern: close the menu, undim the window, set
                // sortby and reload the list from page 0. popupWindow is never null here, because
                // these views exist only inside the open sort menu.
                case R.id.jiage:
                    this.popupWindow.dismiss();
                    bgAlpha(1);
                    this.sortby = "perCapita";
                    this.page = 0;
                    getfujianlist();
                    return;
                case R.id.redu:
                    this.popupWindow.dismiss();
                    bgAlpha(1);
                    this.sortby = "hotCount";
                    this.page = 0;
                    getfujianlist();
                    return;
                case R.id.searchbt:
                    // The search page opens as a web route inside MainActivity.
                    MainActivity.start(getActivity(), "index.html#/local/search?from=glshapp");
                    return;
                case R.id.zhineng:
                    this.popupWindow.dismiss();
                    bgAlpha(1);
                    this.sortby = "smart";
                    this.page = 0;
                    getfujianlist();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The activity window's attributes are changed and set again in one step, which dims or
     * restores the whole screen behind a popup.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        this.view = inflater.inflate(R.layout.first_fragment, null);
        this.jifenlistV = (RecyclerView) this.view.findViewById(R.id.jifenlist);
        this.scrollvV = (NestedScrollView) this.view.findViewById(R.id.scrollv);
        this.dangjitehuiroot = this.view.findViewById(R.id.dangjitehuiroot);
        this.topv = this.view.findViewById(R.id.topv);
        this.saoyisao = (ImageView) this.view.findViewById(R.id.saoyisao);
        this.dingweixiala = (ImageView) this.view.findViewById(R.id.dingweixiala);
        this.fenxiang = (ImageView) this.view.findViewById(R.id.fenxiang);
        this.cityv = (TextView)  view.findViewById(R.id.cityv);
        this.viewPager = (ViewPager) this.view.findViewById(R.id.viewPager);
        this.indicator = (ViewGroup) this.view.findViewById(R.id.indicators);
        this.jifentextlist = (TextSwitcher) this.view.findViewById(R.id.jifentextlist);
        this.hangyelist = (RecyclerView) this.view.findViewById(R.id.hangyelist);
        this.dangjitehui = (RecyclerView) this.view.findViewById(R.id.dangjitehui);
        this.pingpailist = (GridView) this.view.findViewById(R.id.pingpailist);
        this.bawangdoulist = (GridView) this.view.findViewById(R.id.bawangdoulist);
        this.fujianic = (RecyclerView) this.view.findViewById(R.id.fujianic);
        this.fujianlist = (RecyclerView) this.view.findViewById(R.id.fujianlist);
        this.swipref = (SmartRefreshLayout) this.view.findViewById(R.id.swipref);
        this.jiazaigengduo = this.view.findViewById(R.id.jiazaigengduo);
        this.view.findViewById(R.id.gengduoll).setOnClickListener(this);
        this.view.findViewById(R.id.searchbt).setOnClickListener(this);
        this.view.findViewById(R.id.fujianimg).setOnClickListener(this);
        this.fujianV = (TextView) this.view.findViewById(R.id.fujian);
        this.fujianV.setOnClickListener(this);
        this.fenleiV = (TextView) this.view.findViewById(R.id.fenlei);
        this.fenleiV.setOnClickListener(this);
        this.view.findViewById(R.id.fenleiimg).setOnClickListener(this);
        this.paixunV = (TextView) this.view.findViewById(R.id.paixun);
        this.paixunV.setOnClickListener(this);
        this.view.findViewById(R.id.paixunimg).setOnClickListener(this);
        return this.view;
    }

    /**
     * This needs API level 23 because it calls View.setOnScrollChangeListener and
     * ImageView.setImageTintList. It wires each adapter to its shared list and its click routing,
     * then starts the first pull-to-refresh.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initData(Bundle savedInstanceState) {
        this.cityv.setOnClickListener(this);
        this.dingweixiala.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.jifenlistV.setLayoutManager(linearLayoutManager);
        // A channel opens only when its channelStatus is 1, and only two channel names lead
        // anywhere. The second name also passes isAuthorize=y and its exchangeType; every other
        // name does nothing.
        this.jifenDuihuanAdapter = new JifenDuihuanAdapter(getActivity(), this.listjifen) {
            public void itemOnClick(TopJifen.DataBean dataBean) {
                if (dataBean.getChannelStatus() == 1) {
                    if ("中国移动积分".equals(dataBean.getChannelName())) {
                        MainActivity.start(FirstFragment.this.getActivity(), TextUtil.getAppUrl(dataBean.getChannelUrl()));
                    } else if ("华润通积分".equals(dataBean.getChannelName())) {
                        MainActivity.start(FirstFragment.this.getActivity(), TextUtil.getAppUrl(dataBean.getChannelUrl() + "&isAuthorize=y&exchangeType=" + dataBean.getExchangeType()));
                    } else if ("中国联通积分".equals(dataBean.getChannelName())) {
                    }
                }
            }
        };
        this.jifenlistV.setAdapter(this.jifenDuihuanAdapter);
        LinearLayoutManager linearLayoutManagerhangye = new LinearLayoutManager(getActivity());
        linearLayoutManagerhangye.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.hangyelist.setLayoutManager(linearLayoutManagerhangye);
        this.hangYeAdapter = new HangYeAdapter(getActivity(), this.listhangye) {
            public void itemOnClick(HangYe.DataBean dataBean) {
                TextUtil.newActivity(FirstFragment.this.getActivity(), dataBean.getEntryUrl());
            }
        };
        this.hangyelist.setAdapter(this.hangYeAdapter);
        LinearLayoutManager linearLayoutManagertehui = new LinearLayoutManager(getActivity());
        linearLayoutManagertehui.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.dangjitehui.setLayoutManager(linearLayoutManagertehui);
        this.danjitehuiAdapter = new DanjiTehuiAdapter(getActivity(), this.listtehui) {
            public void itemOnClick(DangJiTehui.DataBean.ListBean dataBean) {
                // Goods with goodsOrigin 2 open a separate detail route. The rest pass their
                // distance, which is converted from kilometres, so 1.5 is sent as 1500.0 and 0.0
                // is sent as an empty value.
                if (dataBean.getGoodsOrigin() == 2) {
                    MainActivity.start(getActivity(), "index.html#/jingcheng/detail/" + dataBean.getGoodsInfoId() + "?from=glshapp");
                } else if (dataBean.getDistance() == 0.0) {
                    MainActivity.start(getActivity(), "index.html#/giftMall/detail/" + dataBean.getGoodsInfoId() + "?from=glshapp&distance=");
                } else {
                    MainActivity.start(getActivity(), "index.html#/giftMall/detail/" + dataBean.getGoodsInfoId() + "?from=glshapp&distance=" + (dataBean.getDistance() * 1000.0));
                }
            }
        };
        this.dangjitehui.setAdapter(this.danjitehuiAdapter);
        this.pingpaiAdatper = new PingPeiAdapter(getActivity());
        this.pingpailist.setAdapter(this.pingpaiAdatper);
        // A brand with no skip URL opens its nearest merchant's store page; one with a skip URL
        // opens that link.
        this.pingpailist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String noMerchant = "index.html#/local/store/";
                Pingpai.DataBean.ListBean bean = FirstFragment.this.pingpaiAdatper.getDatas().get(position);
                if (TextUtil.isEmpty(bean.getSkipUrl())) {
                    MainActivity.start(getActivity(), noMerchant + bean.getNearMerchantNo() + "?from=glshapp");
                } else {
                    TextUtil.newActivity(FirstFragment.this.getActivity(), bean.getSkipUrl());
                }
            }
        });
        this.baWangDouAdapter = new BaWangDouAdapter(getActivity());
        this.bawangdoulist.setAdapter(this.baWangDouAdapter);
        this.bawangdoulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This follows the same routing as the special-goods strip, except that the
                // distance is passed unscaled.
                BaWangDou.DataBean.ListBean dataBean = FirstFragment.this.baWangDouAdapter.getDatas().get(position);
                if (dataBean.getGoodsOrigin() == 2) {
                    MainActivity.start(getActivity(), "index.html#/jingcheng/detail/" + dataBean.getGoodsInfoId() + "?from=glshapp");
                } else if (dataBean.getDistance() == 0) {
                    MainActivity.start(getActivity(), "index.html#/giftMall/detail/" + dataBean.getGoodsInfoId() + "?from=glshapp&distance=");
                } else {
                    MainActivity.start(getActivity(), "index.html#/giftMall/detail/" + dataBean.getGoodsInfoId() + "?from=glshapp&distance=" + dataBean.getDistance());
                }
            }
        });
        LinearLayoutManager linearLayoutManagertefujianic = new LinearLayoutManager(getActivity());
        linearLayoutManagertefujianic.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.fujianic.setLayoutManager(linearLayoutManagertefujianic);
        this.fujianicadapter = new FujianICAdapter(getActivity(), this.listfujianic) {
            public void itemOnClick(int position, FujianIc.ListBean dataBean) {
                // Position 0 is ignored. The "活动" (activities) and "酒店" (hotels) names open fixed
                // pages, and every other category opens a store list for its URL-encoded search
                // name.
                if (position != 0) {
                    if ("活动".equals(dataBean.getName())) {
                        MainActivity.start(getActivity(), "index.html#/local/ddActive?from=glshapp");
                    } else if ("酒店".equals(dataBean.getName())) {
                        MainActivity.start(getActivity(), "index.html#/hotel?from=glshapp");
                    } else {
                        try {
                            MainActivity.start(getActivity(), "index1.html?w=.r1217&from=glshapp#/tab/store_list/" + URLEncoder.encode(dataBean.getSearchname(), "UTF-8") + "/?isCYUnionUSer=");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        this.fujianic.setAdapter(this.fujianicadapter);
        LinearLayoutManager linearLayoutManagertefujianlist = new LinearLayoutManager(getActivity());
        linearLayoutManagertefujianlist.setOrientation(LinearLayoutManager.VERTICAL);
        this.fujianlist.setLayoutManager(linearLayoutManagertefujianlist);
        this.fujianlistadapter = new FujianIListdapter(getActivity(), this.listfujianlist) {
            public void itemOnClick(FuJianList.DataBean.ContentsBean dataBean) {
                MainActivity.start(getActivity(), "index.html#/local/store/" + dataBean.getMerchantNo() + "?setpath=1&from=glshapp");
            }
        };
        this.fujianlist.setAdapter(this.fujianlistadapter);
        // Within 10 pixels of the top, the header is transparent with white text and icons; past
        // that point it turns white with dark grey ones.
        this.scrollvV.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollvV.getScrollY() < 10) {
                    topv.setBackgroundColor(Color.parseColor("#00000000"));
                    cityv.setTextColor(Color.parseColor("#ffffff"));
                    saoyisao.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    fenxiang.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    dingweixiala.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                } else {
                    topv.setBackgroundColor(Color.parseColor("#ffffff"));
                    cityv.setTextColor(Color.parseColor("#333333"));
                    saoyisao.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
                    fenxiang.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
                    dingweixiala.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));

                }
            }
        });
        // Auto load-more asks for the next merchant page when the list reaches its end.
        this.swipref.setEnableAutoLoadMore(true);
        this.swipref.setOnRefreshListener(new OnRefreshListener() {
            // A pull-to-refresh only resets the page and restarts location; the reload happens
            // when the listener receives the fix. The spinner closes after 2000 ms whether or not
            // data has arrived.
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                page=0;
                BDLocationManager.startLocation(locationListener);
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        this.swipref.setOnLoadMoreListener(new OnLoadMoreListener() {

            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; a failure moves it back.
                page++;
                getfujianlist();
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        // The refresh runs once at start, so the first location request and the city-dependent
        // load follow from it.
        this.swipref.autoRefresh();

    }

    /**
     * When isfirst is true, this fetches the points channels, the points ticker, the quick entries
     * and the categories, whose handlers append. Otherwise it fetches the banners, specials,
     * brands, goods grid and merchant page, which depend on the city or coordinates.
     */
    private void getAlldata(boolean isfirst) {
        if (isfirst) {
            getTopJifen();
            getTopJifenList();
            getHangyeList();
            getfujianic();
        } else {
            getBannerList();
            getTehuiList();
            getPinPaiiList();
            getbawangdou();
            getfujianlist();
        }
    }

    /**
     * Page 0 empties the shared list before the request is sent, and each reply appends one page
     * of up to 10 merchants.
     */
    private void getfujianlist() {
        if (this.page == 0) {
            this.listfujianlist.clear();
        }
        // The radius rule is applied on every call, so the query sent always matches the current
        // city.
        if (!city.contains("深圳")) {
            distance = "";
        } else if (TextUtil.isEmpty(distance)) {
            distance = "20000";
        }

        try {
            // The page size is fixed at 10 in the query. Tags, city and district are URL-encoded.
            NetUtils.getInstance().getDataAsynFromNet(Config2.getApiURl(getActivity()) + "lifeAPI/merchant/v1/zone/es/queryMerchantList?distance=" + distance + "&merchantActivity=" + merchantActivity + "&page=" + page + "&pageSize=10&sortby=" + sortby + "&tags=" + URLEncoder.encode(tags, "UTF-8") + "&city=" + URLEncoder.encode(city, "UTF-8") + "&location=" + latitude + "," + longitude + "&district=" + URLEncoder.encode(district, "UTF-8"), new NetUtils.MyNetCall() {
                // The body is read and parsed on the network callback thread; only the list and
                // view changes are posted to the UI thread.
                public void success(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    Log.e("ddddfdfdfdf", json);
                    final FuJianList merchantList = gson.fromJson(json, FuJianList.class);
                    // The results are added on the UI thread, where the adapter reads the list.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            listfujianlist.addAll(merchantList.getData().getContents());
                            // The "load more" footer is hidden after each reply, whether it
                            // succeeded or failed.
                            jiazaigengduo.setVisibility(View.GONE);
                            fujianlistadapter.notifyDataSetChanged();
                        }
                    });
                }

                public void failed(Call call, IOException e) {
                    // The next load-more asks for the failed page again.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            page--;
                            jiazaigengduo.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Categories come from a fixed URL. They feed both the category strip and the category menu,
     * which share listfujianic, and a failed request leaves the list empty.
     */
    private void getfujianic() {
        NetUtils.getInstance().getDataAsynFromNet(Config2.FUJianICURL, new NetUtils.MyNetCall() {
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                final FujianIc fujianic = gson.fromJson(json, FujianIc.class);
                runOnUiThread(new Runnable() {
                    public void run() {
                        listfujianic.addAll(fujianic.getList());
                        fujianicadapter.notifyDataSetChanged();
                    }
                });
            }

            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * This requests up to 20 goods for the current coordinates and city id, then sizes the grid so
     * that it fills two rows of columns.
     */
    private void getbawangdou() {
        NetUtils.getInstance().getDataAsynFromNet(Config2.getApiURl(getActivity()) + "lifeAPI/goods/hot/v1/special?pageNum=1&pageSize=20&distance=20&changeCity=1&latitude=" + latitude + "&longitude=" + longitude + "&cityId=" + cityId, new NetUtils.MyNetCall() {
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("dfsdfdsfdsf", json);
                final BaWangDou baWangDou = gson.fromJson(json, BaWangDou.class);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Old items are cleared first, so one reload replaces the strip instead
                        // of extending it.
                        baWangDouAdapter.getDatas().clear();
                        // The number of columns is half the item count, rounded up.
                        int mysize;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bawangdoulist.getLayoutParams();
                        // An error reply carries no data, so it counts as no goods.
                        int count = baWangDou.getData() == null ? 0 : baWangDou.getData().getList().size();
                        // For example, 5 items give 3 columns and 4 items give 2.
                        if (count % 2 == 0) {
                            mysize = count / 2;
                        } else {
                            mysize = (count / 2) + 1;
                        }
                        // Up to two columns take x340 each. From three columns on, x45 is taken
                        // off the total, so 3 columns take 3 × x340 − x45.
                        if (mysize <= 2) {
                            layoutParams.width = (int) (getResources().getDimension(R.dimen.x340) * ((float) mysize));
                        } else {
                            layoutParams.width = (int) ((((float) mysize) * getResources().getDimension(R.dimen.x340)) - getResources().getDimension(R.dimen.x45));
                        }

                        // The width is applied before the reply code is checked, so a failed reply
                        // shrinks the grid to zero columns' width.
                        bawangdoulist.setLayoutParams(layoutParams);

                        // Only code "000000" with status 1 sets the column count and adds items;
                        // any other reply shows the server's message.
                        if (baWangDou.getCode().equals("000000") && baWangDou.getStatus() == 1) {
                            Log.e("dfsdfdsfdsf长度：", baWangDou.getData().getList().size() + "");

                            bawangdoulist.setNumColumns(mysize);
                            baWangDouAdapter.addDatas(baWangDou.getData().getList());

                        } else {
                            ToastUtil.show(FirstFragment.this.getContext(), baWangDou.getMessage(), Toast.LENGTH_LONG);
                        }

                    }
                });
            }

            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * This loads brands near the current coordinates. The grid starts with one built cell for the
     * nearest merchant, followed by the server's brand list.
     */
    private void getPinPaiiList() {
        NetUtils.getInstance().getDataAsynFromNet(Config2.getApiURl(getActivity()) + "lifeAPI/brand/v1/list/perfect?pageSize=20&pageNum=1&location=" + latitude + "," + longitude, new NetUtils.MyNetCall() {
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("dfsdfdsfdsf", json);
                final Pingpai pingpai = gson.fromJson(json, Pingpai.class);
                runOnUiThread(new Runnable() {
                    public void run() {
                        pingpaiAdatper.getDatas().clear();
                        if (pingpai.getCode().equals("SUCCESS") && pingpai.getStatus() == 1) {
                            List<Pingpai.DataBean.MerchantsBean> merchants = pingpai.getData().getMerchants();
                            Pingpai.DataBean.ListBean bean0 = new Pingpai.DataBean.ListBean();
                            // The built cell reads the first merchant without a size check, so a
                            // successful reply must carry at least one merchant.
                            bean0.setBrandLogo(merchants.get(0).getImages());
                            bean0.setBrandName(merchants.get(0).getShortName());
                            // The merchant number lets the click handler open that merchant's
                            // store page when the cell has no skip URL.
                            bean0.setNearMerchantNo(merchants.get(0).getMerchantNo());
                            pingpaiAdatper.addData(bean0);
                            pingpaiAdatper.addDatas(pingpai.getData().getList());
                        } else {
                            ToastUtil.show(FirstFragment.this.getContext(), pingpai.getMessage(), Toast.LENGTH_LONG);
                        }
                    }
                });
            }

            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * This loads today's specials for the city id, replacing the previous list on every reply.
     */
    private void getTehuiList() {
        NetUtils.getInstance().getDataAsynFromNet(Config2.getApiURl(getActivity()) + "lifeAPI/today/special/v1/goods?cityId=" + this.cityId, new NetUtils.MyNetCall() {
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("dfsdfdsfdsf", json);
                final DangJiTehui tehui = gson.fromJson(json, DangJiTehui.class);
                runOnUiThread(new Runnable() {
                    public void run() {
                        FirstFragment.this.listtehui.clear();
                        if (tehui.getCode().equals("000000") && tehui.getStatus() == 1) {
                            listtehui.addAll(tehui.getData().getList());
                            danjitehuiAdapter.notifyDataSetChanged();
                            // The whole specials section is hidden when the city has none and
                            // shown again when items arrive.
                            if (listtehui.size() == 0) {
                                dangjitehuiroot.setVisibility(View.GONE);
                            } else {
                                dangjitehuiroot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(FirstFragment.this.getContext(), tehui.getMessage(), Toast.LENGTH_LONG);
                        }
                    }
                });
            }

            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * The quick-entry list is requested with up to 100 entries. A body that Gson cannot parse is
     * dropped without a message.
     */
    private void getHangyeList() {
        NetUtils.getInstance().getDataAsynFromNet(Config2.getApiURl(getActivity()) + "kstore/mobile/gl/index/getQuickEntryList?showObject=app&pageNum=1&pageSize=100", new NetUtils.MyNetCall() {
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("dfsdfdsfdsf", json);
                HangYe hangYe = null;
                try {
                    hangYe = gson.fromJson(json, HangYe.class);
                } catch (Exception e1) {
                }
                if (hangYe != null) {
                    final HangYe finalHangYe = hangYe;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Entries are appended, so this depends on the first-load group being
                            // requested only once.
                            if (finalHangYe.getCode().equals("SUCCESS") && finalHangYe.getStatus() == 1) {
                                listhangye.addAll(finalHangYe.getData());
                                hangYeAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show(FirstFragment.this.getContext(), finalHangYe.getMessage(), Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            }

            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * This loads the points-exchange channels for the horizontal strip, appending them on success.
     */
    private void getTopJifen() {
        NetUtils.getInstance().getDataAsynFromNet(Config2.getApiURl(getActivity()) + "lifeAPI/exchange/channel/v1/list/?reqSource=3", new NetUtils.MyNetCall() {
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("dfsdfdsfdsf", json);
                final TopJifen topJifen = gson.fromJson(json, TopJifen.class);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (topJifen.getCode().equals("000000") && topJifen.getStatus() == 1) {
                            listjifen.addAll(topJifen.getData());
                            jifenDuihuanAdapter.notifyDataSetChanged();
                            return;
                        }
                        ToastUtil.show(FirstFragment.this.getContext(), topJifen.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            }

            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * This loads the banner images for the city id; the pager adapter receives the new list
     * through setList.
     */
    private void getBannerList() {
        NetUtils.getInstance().getDataAsynFromNet(Config2.getApiURl(getActivity()) + "kstore/mobile/citybanner/getAdvertBanner?activityPicType=1&bannerPosition=3&cityId=" + this.cityId, new NetUtils.MyNetCall() {
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("dfsdfdsfdsf", json);
                final BannerList bannerList = gson.fromJson(json, BannerList.class);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (bannerList.getCode().equals("SUCCESS") && bannerList.getStatus() == 1) {
                            mPagerAdapter.setList(bannerList.getData());
                            return;
                        }
                        ToastUtil.show(FirstFragment.this.getContext(), bannerList.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            }

            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * The points ticker is fetched with a POST carrying the user token headers from NetUtils and
     * the body {"type":1}.
     */
    private void getTopJifenList() {
        Map<String, String> headers = NetUtils.setPostHead(getActivity(), Preferences.getAppkeyUserToken());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetUtils.getInstance().postDataAsynToNet(Config2.getApiURl(getActivity()) + "lifeAPI/points/exchange/query", headers, jsonObject.toString(), new NetUtils.MyNetCall() {
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("dfsdfdsfdsf", json);
                JifenLingQuList lingQuList = null;
                try {
                    lingQuList = gson.fromJson(json, JifenLingQuList.class);
                } catch (Exception e2) {
                }
                if (lingQuList != null) {
                    final JifenLingQuList finalLingQuList = lingQuList;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A result of "000000" counts as success here; a failure shows the
                            // description field rather than a message.
                            if ("000000".equals(finalLingQuList.getResult())) {
                                ArrayList<String> strings = new ArrayList<>();
                                JifenLingQuList.DataBean data = finalLingQuList.getData();
                                // Only each entry's message text is kept for the ticker.
                                for (JifenLingQuList.DataBean.ListBean dataBean :
                                        data.getList()) {
                                    strings.add(dataBean.getMessage());
                                }
                                // The factory inflates the ticker's text views before the
                                // animation starts cycling the messages.
                                jifentextlist.setFactory(new ViewSwitcher.ViewFactory() {
                                    public View makeView() {
                                        return View.inflate(FirstFragment.this.getActivity(), R.layout.textv_layout, null);
                                    }
                                });
                                new TextSwitcherAnimation(jifentextlist, strings).create();
                            } else {
                                ToastUtil.show(FirstFragment.this.getContext(), finalLingQuList.getDescription(), Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            }

            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * Showing or hiding the fragment triggers no reload.
     */
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Removing the listener stops later location results from reaching this destroyed fragment.
     */
    public void onDestroy() {
        super.onDestroy();
        BDLocationManager.mLocationListener.remove(locationListener);
    }

    /**
     * Runs a reply's UI work on the UI thread while this fragment is in its activity. A reply that
     * arrives after the user left the screen is dropped.
     */
    private void runOnUiThread(final Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (isAdded()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    /**
     * Each return to the screen asks for a new location; any reload follows from the listener's
     * result.
     */
    public void onResume() {
        super.onResume();
        Log.e("ddddddddd", "onResume");
        BDLocationManager.startLocation(locationListener);
    }

    /**
     * Only a successful REQUEST_CITY result is handled. The picked AreaEntry and the optional
     * coordinate strings come from the intent extras.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActionServiceImpl.REQUEST_CITY && Activity.RESULT_OK == resultCode) {
            AreaEntry areaEntry = (AreaEntry) data.getSerializableExtra("areaEntry");
            if (areaEntry != null) {
                // Another city's pick forgets the old city's districts.
                if (!areaEntry.getAreaName().equals(this.city)) {
                    this.areaEntries = null;
                    this.list.clear();
                    this.listBeanold2 = null;
                    this.district = "";
                }
                // The id, name and label are all taken from the picked entry, so later requests
                // use that city.
                this.cityId = areaEntry.getAreaId() + "";
                this.city = areaEntry.getAreaName();
                this.cityv.setText(this.city.trim());
            }
            String latitudesrc = data.getStringExtra("latitude");
            // A pick that has no latitude clears the radius (getfujianlist gives Shenzhen its
            // default back). The longitude is applied independently of it.
            if (!TextUtils.isEmpty(latitudesrc)) {
                // Both coordinate strings must parse as doubles; a string that does not parse
                // throws NumberFormatException.
                latitude = Double.parseDouble(latitudesrc);
            } else {
                this.distance = "";
            }
            String longitudesrc = data.getStringExtra("longitude");
            if (!TextUtils.isEmpty(longitudesrc)) {
                longitude = Double.parseDouble(longitudesrc);
            }
            Log.e("ddddddddd", "onActivityResult");
            // Starting again at page 0 empties the merchant list before the city-dependent
            // sections are fetched again.
            this.page = 0;
            getAlldata(false);

        }
    }


}
