/*
 * Robolectric tests of SelectCityActivity run against the bundled area database. Before each test,
 * installAreas copies that database to the files directory and gives the session a DatabaseHelper
 * on it; the method is public so other tests can reuse it. The tests read city names from the list
 * adapter, type search text, click items, and read the result: RESULT_OK, empty latitude and
 * longitude, and a serialized AreaEntry. A second test checks that a city picked once is offered
 * again as a recent city.
 */
package com.gl365.android.member.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.DatabaseHelper;
import com.gl365.android.member.entity.AreaEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /** The bundled area database copied to filesDir and made the session's, as the app's start does. */
    public static void installAreas() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream is = context.getAssets().open(DatabaseHelper.DB_NAME);
             FileOutputStream fos = context.openFileOutput(DatabaseHelper.DB_NAME, Context.MODE_PRIVATE)) {
            // Copies in 4 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        }
        // The helper is given the files directory with a trailing slash, which is where the copy
        // was just written.
        MemberSession.getSession().setDatabaseHelper(new DatabaseHelper(context, context.getFilesDir().getAbsolutePath() + "/"));
    }

    @Before
    public void areas() throws Exception {
        installAreas();
    }

    private static SelectCityActivity open() {
        return Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)).setup().get();
    }

    private static List<String> shown(Activity activity) {
        ListView list = activity.findViewById(R.id.citylist);
        List<String> names = new ArrayList<>();
        // Reads items from the adapter rather than from child views, so every item counts,
        // including ones not laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    private static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        // Pending main-thread work is drained after the text change so the list reflects the new
        // filter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AreaEntry picked(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // A picked city always comes back with latitude and longitude as empty strings.
        assertEquals("", shadow.getResultIntent().getStringExtra("latitude"));
        assertEquals("", shadow.getResultIntent().getStringExtra("longitude"));
        return (AreaEntry) shadow.getResultIntent().getSerializableExtra("areaEntry");
    }

    @Test
    public void listsSearchesUnknownShowsNothingAndPicksACity() {
        SelectCityActivity activity = open();
        assertEquals(Arrays.asList("北京市", "广州市", "上海市", "深圳市"), shown(activity));

        // Latin input "sh" matches 上海市 and 深圳市, whose pinyin starts with "sh"; "xyz" matches
        // nothing and empties the list; a Chinese character matches by name.
        search(activity, "sh");
        assertEquals(Arrays.asList("上海市", "深圳市"), shown(activity));
        search(activity, "xyz");
        assertEquals(0, shown(activity).size());
        search(activity, "深");
        assertEquals(Arrays.asList("深圳市"), shown(activity));

        ListView list = activity.findViewById(R.id.citylist);
        // After the last filter, position 0 is 深圳市; clicking it finishes the activity with area id
        // 77.
        list.performItemClick(null, 0, 0);
        assertEquals(true, activity.isFinishing());
        AreaEntry city = picked(activity);
        assertEquals(77, city.getAreaId());
        assertEquals("深圳市", city.getAreaName());
    }

    @Test
    public void aRecentCityIsShownAgain() {
        SelectCityActivity first = open();
        ((ListView) first.findViewById(R.id.citylist)).performItemClick(null, 1, 1);

        SelectCityActivity again = open();
        LinearLayout recent = again.findViewById(R.id.recentcitys);
        assertEquals(1, recent.getChildCount());
        TextView guangzhou = (TextView) recent.getChildAt(0);
        assertEquals("广州市", guangzhou.getText().toString());
        guangzhou.performClick();
        assertEquals(76, picked(again).getAreaId());
    }
}
