/*
 * Checks that the location and cityList actions answer a city as code plus data.cityId,
 * data.cityName and data.latitude. Three cases are covered: permission refused (code 2, default
 * city 77 深圳市), a reported location in 广州市 (code 1, city 76) and a city picked in
 * SelectCityActivity. Before each test the area data is installed and the static BDLocationManager
 * listener list is emptied. That way a listener left by an earlier test cannot receive this test's
 * location.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.fragment.FirstFragmentTest;
import com.gl365.android.member.manager.BDLocationManager;
import com.gl365.android.member.ui.SelectCityActivity;
import com.gl365.android.member.ui.SelectCityActivityTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationActionTest extends PluginTestBase {

    /**
     * Both location permissions, granted up front where the permission dialog is to be skipped.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void areas() throws Exception {
        // The city ids 76 and 77 checked below come from the areas SelectCityActivityTest
        // installs.
        SelectCityActivityTest.installAreas();
        // The list is static and outlives each test, so earlier listeners must go.
        BDLocationManager.mLocationListener.clear();
    }

    /**
     * latitude is compared as a string; it is "" when no location was reported.
     */
    private static void assertCity(JSONObject reply, int code, int cityId, String cityName, String latitude) throws Exception {
        assertEquals(code, reply.getInt("code"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals(cityId, data.getInt("cityId"));
        assertEquals(cityName, data.getString("cityName"));
        assertEquals(latitude, data.getString("latitude"));
    }

    @Test
    public void locationPermissionRefusedShowsTheDialogThenTheDefaultCity() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        // With no permission granted, location first shows a dialog; its ok button makes the page
        // ask for permissions with request code 887.
        String id = exec(web, "location");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.okbt).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(887, asked.requestCode);
        // Both permissions denied: the answer is code 2 with the default city 77 深圳市 and no
        // latitude.
        page.onRequestPermissionsResult(887, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertCity(answer(web, id).json(), 2, 77, "深圳市", "");
    }

    @Test
    public void locationFixInAKnownCityGivesItsIdAndName() throws Exception {
        // Granting both permissions first means location waits for a position instead of showing
        // the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        WebView web = web(openPage());
        String id = exec(web, "location");
        // A location of 23.13, 113.26 named 广州市 gives city 76, with the latitude echoed as
        // "23.13".
        FirstFragmentTest.fix(23.13, 113.26, "广州市");
        assertCity(answer(web, id).json(), 1, 76, "广州市", "23.13");
    }

    @Test
    public void cityListAnswersThePickedCity() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        // cityList starts the picker for a result with request code 112.
        String id = exec(web, "cityList");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(112, started.requestCode);
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, started.intent).setup().get();
        ((ListView) picker.findViewById(R.id.citylist)).performItemClick(null, 3, 3);

        // Hands the picker's result intent back to the page; the picked row gives 深圳市, id 77, with
        // an empty latitude.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertCity(answer(web, id).json(), 1, 77, "深圳市", "");
    }
}
