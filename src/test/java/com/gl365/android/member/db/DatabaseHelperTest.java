/*
 * Tests DatabaseHelper's area lookups in two cases: against the bundled area database copied out
 * of assets into filesDir, and against a directory that holds no database file, where lookups must
 * come back empty instead of failing.
 */
package com.gl365.android.member.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gl365.android.member.entity.AreaEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /** Copies the bundled area database to filesDir as LauncherManager does, then opens it. */
    static DatabaseHelper openBundled(Context context) throws Exception {
        // Copies in 1 KB chunks until read returns -1 at end of stream; both streams close even if
        // a step throws.
        try (InputStream is = context.getAssets().open(DatabaseHelper.DB_NAME);
             FileOutputStream fos = context.openFileOutput(DatabaseHelper.DB_NAME, Context.MODE_PRIVATE)) {
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        }
        // The helper is given filesDir with a trailing slash, the directory the copy was just
        // written to.
        return new DatabaseHelper(context, context.getFilesDir().getAbsolutePath() + "/");
    }

    @Test
    public void findsCityByNameAndListsItsDistricts() throws Exception {
        DatabaseHelper helper = openBundled(RuntimeEnvironment.getApplication());

        // A short city name finds the city and returns its full name, whereas a district's short
        // name finds nothing, as the last assertion shows.
        AreaEntry city = helper.findAreaByAreaName("深圳");
        assertEquals(77, city.getAreaId());
        assertEquals("深圳市", city.getAreaName());

        List<String> names = new ArrayList<String>();
        // queryArea(3, cityId) returns the districts under that city.
        for (AreaEntry district : helper.queryArea(3, city.getAreaId())) {
            names.add(district.getAreaName());
        }
        assertTrue(names.contains("南山区"));
        assertTrue(names.contains("福田区"));
        assertEquals(null, helper.findAreaByAreaName("南山"));
    }

    @Test
    public void missingFileGetsEmptyTables() {
        Context context = RuntimeEnvironment.getApplication();
        // The cache directory has no database file, yet the helper still opens, and its lookups
        // return null or an empty list.
        DatabaseHelper helper = new DatabaseHelper(context, context.getCacheDir().getAbsolutePath() + "/");
        assertNull(helper.findAreaByAreaName("深圳"));
        assertTrue(helper.queryAreaAll().isEmpty());
    }
}
