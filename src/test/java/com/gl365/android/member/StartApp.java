/*
 * Runs the app's first screen once under Robolectric, with system properties choosing the
 * scenario, and reports what came up. The order of setup matters. BackendServer starts and its
 * address is published in @BeforeClass, before any application code reads it. Sign-in state and
 * location permissions are written before the activity is built, while the location fix and the
 * optional push are sent after setup, once the activity has registered its listeners. The main
 * looper then advances for start.seconds while real time passes for network threads. After that
 * the test prints the activity class, the login state, the numeric fragment tags and the visible
 * texts, shows any open dialog, and saves a 1080x1920 screenshot.
 */
package com.gl365.android.member;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.entity.MemberEntity;
import com.gl365.android.member.ui.SelectCityActivityTest;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.business.session.preference.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: launches the manifest's MAIN/LAUNCHER activity in Robolectric, lets its
 * main looper run, prints the texts visible on screen and writes target/start.png.
 * The backend stand-in (stubs/backend) runs on a free local port and gl.api.url points at it, before the
 * application starts; -Dstart.signedIn=true signs its member in first (the token where the login check
 * reads it), so the login check adds tabs 2-4; -Dstart.location=<lat>,<lng>,<city> plays the device: the
 * location permissions granted and that city from the geocoder (and the area database in place, as the
 * launcher leaves it) before the app starts, then that fix on the location providers as its first fix.
 * Left out of the test run (see pom.xml); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.LocatedCity.class)
public class StartApp {

    /** The stand-in's member that -Dstart.signedIn=true signs in. */
    private static final String MEMBER_MOBILE = "13800138000";
    /** Its user id (BackendData's member). */
    private static final String MEMBER_ID = "10001";

    /**
     * Shared by the class: created in startBackend before the test runs and stopped in
     * stopBackend.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = new BackendServer();
        // Its address goes into the property the app reads for its API base; stopBackend clears it
        // again.
        System.setProperty(Config2.API_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(Config2.API_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Prints the address the app actually resolved, which confirms that the property took
        // effect.
        System.out.println("START: backend stand-in at " + Config2.getApiURl(context) + " (category list " + Config2.FUJianICURL + ")");
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; any
        // other value, or no value, skips sign-in.
        if (Boolean.getBoolean("start.signedIn")) {
            // The token the server issues is stored both in Preferences and on the MemberSession
            // entity, all before the activity is built.
            String token = backend.signIn(MEMBER_MOBILE);
            Preferences.setAppkeyUserToken(token);
            MemberEntity member = new MemberEntity();
            member.user_id = MEMBER_ID;
            member.mobile = MEMBER_MOBILE;
            member.token = token;
            MemberSession.getSession().login(member);
            System.out.println("START: signed in as " + MEMBER_MOBILE);
        }
        String location = System.getProperty("start.location");
        if (location != null) {
            // Granted before launch, so the app's permission check already passes when it first
            // asks for a location.
            shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            SelectCityActivityTest.installAreas(); // the area database the launcher copies, for the city's id
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // -Dstart.activity names a class to start in place of the launcher activity; the intent
        // then carries only that component.
        if (System.getProperty("start.activity") != null) {
            launch = new Intent().setClassName(context, System.getProperty("start.activity"));
        }
        // Without a launcher entry and without -Dstart.activity, nothing is started and no
        // screenshot is written.
        if (launch == null) {
            System.out.println("START: no MAIN/LAUNCHER activity is declared in the manifest");
            return;
        }
        // Loaded by its name; asSubclass throws ClassCastException if the class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        if (location != null) {
            // A value such as "22.54,114.05,深圳市" gives latitude, longitude and city, and the limit
            // of 3 keeps any further commas inside the city part.
            String[] fix = location.split(",", 3);
            Location device = new Location(LocationManager.GPS_PROVIDER);
            device.setLatitude(Double.parseDouble(fix[0]));
            device.setLongitude(Double.parseDouble(fix[1]));
            // Stamped with the current time, so it reads as a fresh fix.
            device.setTime(System.currentTimeMillis());
            // Sent after setup, so it reaches the listeners the activity registered while
            // starting.
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);
            System.out.println("START: the device's first fix " + location);
        }
        String push = System.getProperty("start.push");
        if (push != null) {
            // -Dstart.push hands its text, with -Dstart.push.title (empty by default), to
            // JPushInterface.sendMessage.
            cn.jpush.android.api.JPushInterface.sendMessage(context, null, System.getProperty("start.push.title", ""), push);
        }
        // Defaults to 5. Each step advances the main looper by 100 ms and sleeps 10 ms of real
        // time so that background threads can post their results; 5 seconds gives 50 steps.
        long seconds = Long.getLong("start.seconds", 5);
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("START: " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        // Read after the run, so it shows the login state the app left behind, not only what
        // sign-in stored.
        System.out.println("START: login check: " + (Preferences.IsLogin() ? "logged in" : "logged out"));
        if (activity instanceof android.support.v4.app.FragmentActivity) {
            StringBuilder tabs = new StringBuilder();
            for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Only fragments with all-digit tags are listed as tabs, in the fragment manager's
                // order.
                if (fragment != null && fragment.getTag() != null && fragment.getTag().matches("\\d+")) {
                    tabs.append(' ').append(fragment.getTag());
                }
            }
            System.out.println("START: tabs added:" + tabs);
        }
        printTexts(root);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is measured at up to 1080x1920 and laid out at its own measured size
        // before its texts are printed.
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            dialogRoot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            dialogRoot.layout(0, 0, dialogRoot.getMeasuredWidth(), dialogRoot.getMeasuredHeight());
            System.out.println("START: dialog");
            printTexts(dialogRoot);
        }
        // The screen is laid out at exactly 1080x1920 and drawn into a bitmap of the same size;
        // NATIVE graphics mode is what makes that drawing produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screenshot " + png.getAbsolutePath());
    }

    /** The device's geocoder: -Dstart.location's city for any fix, none without the setting. */
    @Implements(Geocoder.class)
    public static class LocatedCity {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            String location = System.getProperty("start.location");
            if (location != null) {
                Address address = new Address(Locale.CHINA);
                address.setLocality(location.split(",", 3)[2]);
                found.add(address);
            }
            return found;
        }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
