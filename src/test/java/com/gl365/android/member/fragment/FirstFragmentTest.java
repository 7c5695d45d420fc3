/*
 * Exercises FirstFragment inside NearbyActivity against one MockWebServer for the whole class. The
 * server's dispatcher logs every decoded request target and answers from reply(), unless a test
 * has put its own body in replaced. A test can also hold one path so that its replies wait on a
 * latch; this lets it check behavior while a reply is still in flight or after the activity is
 * gone. Before each test a fresh activity starts with the area data installed and the log,
 * overrides, hold and location listeners cleared, and setup waits for the first round of lists.
 * fix() feeds a location from a background looper, and locatedIn() waits for the reload that
 * follows it.
 */
package com.gl365.android.member.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.FujianIc;
import com.gl365.android.member.manager.BDLocationManager;
import com.gl365.android.member.ui.NearbyActivity;
import com.gl365.android.member.ui.SelectCityActivity;
import com.gl365.android.member.ui.SelectCityActivityTest;
import com.netease.nim.uikit.api.Config2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {

    /**
     * The merchant list path. Its query carries the page, distance, city, location, tags, sortby
     * and district values that the tests check.
     */
    private static final String MERCHANTS = "/lifeAPI/merchant/v1/zone/es/queryMerchantList";
    private static MockWebServer server;
    /**
     * Decoded request targets in arrival order. They are written on the server's threads and read
     * on the test thread, so every access locks the list.
     */
    private static final List<String> requests = new ArrayList<>();
    /** A test's own replies by path; the replies to heldPath wait for held. */
    private static final Map<String, String> replaced = new ConcurrentHashMap<>();
    /**
     * Both fields are volatile so that the server's threads see the path and latch the test thread
     * last set; an empty heldPath holds nothing.
     */
    private static volatile String heldPath = "";
    private static volatile CountDownLatch held;

    /**
     * Set again by open() before each test.
     */
    private ActivityController<NearbyActivity> controller;
    private NearbyActivity activity;
    private FirstFragment fragment;

    /** The backend's replies, in the shapes the fragment parses ('' for ""). */
    private static String reply(String path, String target) {
        // Bodies are written with single quotes; dispatch turns every ' into " before sending, so
        // no reply text can contain a literal apostrophe.
        String ok0 = "'code':'000000','status':1,", okS = "'code':'SUCCESS','status':1,";
        switch (path) {
            case "/lifeAPI/exchange/channel/v1/list/":
                return "{" + ok0 + "'data':[{'channelStatus':1,'channelName':'中国移动积分','channelUrl':'/index.html#/points/cmcc','channelColour':'1E88E5'}]}";
            case "/lifeAPI/points/exchange/query":
                return "{'result':'000000','data':{'list':[{'message':'张**兑换了100乐豆'},{'message':'李**兑换了50乐豆'}]}}";
            case "/kstore/mobile/gl/index/getQuickEntryList":
                return "{" + okS + "'data':[{'entryUrl':'index.html#/food','entryTitle':'美食'}]}";
            case "/lifeAPI/category/v1/list":
                return "{'list':[{'name':'全部','searchname':''},{'name':'美食','searchname':'%E7%BE%8E%E9%A3%9F'},{'name':'丽人','searchname':'x'}]}";
            case "/kstore/mobile/citybanner/getAdvertBanner":
                return "{" + okS + "'data':[{'skipUrl':'index.html#/banner1'},{'skipUrl':'index.html#/banner2'}]}";
            case "/lifeAPI/today/special/v1/goods":
                return "{" + ok0 + "'data':{'list':[{'goodsInfoId':'T1','goodsOrigin':1,'distance':1.5}]}}";
            case "/lifeAPI/brand/v1/list/perfect":
                return "{" + okS + "'data':{'merchants':[{'merchantNo':'M100','shortName':'近店'}],'list':[{'brandName':'品牌A','nearMerchantNo':'M200','skipUrl':''}]}}";
            case "/lifeAPI/goods/hot/v1/special":
                return "{" + ok0 + "'data':{'list':[{'goodsInfoId':'H1','goodsOrigin':2}]}}";
            case MERCHANTS:
                // Each page holds two merchants numbered from the request's page parameter: page 0
                // gives M01 and M02, page 1 gives M11 and M12. Without a page parameter the regex
                // does not match and the whole target ends up in the number.
                String page = target.replaceAll(".*[?&]page=(\\d+).*", "$1"), row = "{'merchantNo':'M%s%d','position':{'lat':22.55,'lon':114.03},"
                        + "'district':'福田区','categoryName':'美食'}";
                return "{'data':{'contents':[" + String.format(row, page, 1) + "," + String.format(row, page, 2) + "]}}";
            default:
                // Any other path gets null, which dispatch turns into a 404.
                return null;
        }
    }

    @BeforeClass
    public static void backend() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // target is the decoded path plus query, used for the log and the assertions, so
                // they compare readable text; path is the encoded path alone, used for routing,
                // holding and overrides.
                String target = URLDecoder.decode(request.getPath()), path = request.getRequestUrl().encodedPath();
                synchronized (requests) {
                    requests.add(target);
                }
                // A held path blocks this server thread for at most 5 s and is then answered
                // anyway, so a test that never releases the latch still finishes.
                if (path.equals(heldPath)) {
                    held.await(5, TimeUnit.SECONDS);
                }
                // An override wins over reply() and is matched on the path without its query.
                String body = replaced.containsKey(path) ? replaced.get(path) : reply(path, target);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body.replace('\'', '"'));
            }
        });
        server.start();
        // before each test's application starts: it builds the category list's address from it
        System.setProperty(Config2.API_URL_PROPERTY, server.url("/").toString());
    }

    @AfterClass
    public static void closeBackend() throws Exception {
        // Cleared so that tests run later do not resolve their API base to a server that has shut
        // down.
        System.clearProperty(Config2.API_URL_PROPERTY);
        server.shutdown();
    }

    @Before
    public void open() throws Exception {
        // Puts the area database in place before the activity starts, because the cityId values in
        // the requests are looked up there.
        SelectCityActivityTest.installAreas();
        synchronized (requests) {
            requests.clear();
        }
        // Without this, listeners left by earlier tests' activities would also receive the
        // locations sent by fix().
        BDLocationManager.mLocationListener.clear();
        replaced.clear();
        heldPath = "";
        controller = Robolectric.buildActivity(NearbyActivity.class).setup();
        activity = controller.get();
        // The fragment is the one that NearbyActivity places in android.R.id.content.
        fragment = (FirstFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Waits until the first round of lists is filled; each count follows from the matching
        // body in reply().
        until(() -> fragment.listfujianic.size() == 3 && fragment.listhangye.size() == 1 && fragment.listjifen.size() == 1);
    }

    private static void until(Callable<Boolean> done) throws Exception {
        // Runs up to 200 rounds, each advancing the main looper 20 ms and sleeping 20 ms of real
        // time for server replies, about 4 s in all. If the condition still fails, the assertion
        // message lists every logged request.
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out; requests " + requests, done.call());
    }

    /** The location device reports a fix, on its own looper thread as the location client does. */
    public static void fix(double lat, double lng, String city) throws Exception {
        // A HandlerThread has its own looper, so the listeners run off the main thread. Iterating
        // over a copy lets a listener add or remove itself during the loop.
        HandlerThread device = new HandlerThread("device");
        device.start();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(device.getLooper()).post(() -> {
            for (BDLocationManager.LocationListener l : new ArrayList<>(BDLocationManager.mLocationListener)) {
                l.onLocaion(new BDLocation(lat, lng, city));
            }
            done.countDown();
        });
        // Fails if the listeners have not finished within 5 s, which also happens when one throws
        // on the device thread. The main looper is then drained so that work they posted to it
        // runs.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        device.quitSafely();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request to the path, "" when none. */
    private static String last(String path) {
        synchronized (requests) {
            // Scans from the newest entry backwards; startsWith matches the path with any query
            // after it.
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).startsWith(path)) {
                    return requests.get(i);
                }
            }
        }
        return "";
    }

    private static void hold(String path) {
        // A new latch each time, so only one path can be held at once.
        held = new CountDownLatch(1);
        heldPath = path;
    }

    private void locatedIn(double lat, double lng, String city) throws Exception {
        synchronized (requests) {
            // Clearing the log first means last(MERCHANTS) becomes non-empty only once this fix
            // has caused a new merchant request.
            requests.clear();
        }
        fix(lat, lng, city);
        // Waits until a merchant request is logged and each reloaded section holds the count that
        // reply() gives it, such as the two merchants of page 0.
        until(() -> !last(MERCHANTS).isEmpty() && fragment.listfujianlist.size() == 2 && fragment.pingpaiAdatper.getCount() == 2
                && fragment.baWangDouAdapter.getCount() == 1 && fragment.listtehui.size() == 1 && fragment.mPagerAdapter.getCount() > 0);
    }

    private void loadMore() throws Exception {
        // The 2 s of looper time let the pull-to-refresh started by the load finish first. The 50
        // px nested scroll then fetches the next page, which brings the list to four merchants.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the start's pull-to-refresh ends
        fragment.swipref.onNestedScroll(fragment.scrollvV, 0, 0, 0, 50);
        until(() -> fragment.listfujianlist.size() == 4);
    }

    private String opened(View tapped) {
        // Grid items react only through performItemClick with their position, while other views
        // take a plain click. The page is read from the cordova_url extra of the activity the tap
        // started.
        if (tapped.getParent() instanceof GridView) {
            GridView grid = (GridView) tapped.getParent();
            grid.performItemClick(tapped, grid.indexOfChild(tapped), 0);
        } else {
            tapped.performClick();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getStringExtra("cordova_url");
    }

    private GridView popupGrid() {
        // Asserts that the popup is open before treating its content view as the grid.
        assertTrue(fragment.popupWindow.isShowing());
        return (GridView) fragment.popupWindow.getContentView();
    }

    private static List<String> highlighted(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            FujianIc.ListBean bean = (FujianIc.ListBean) grid.getAdapter().getItem(i);
            // Reads the flag from the adapter's items, so the result reflects the model rather
            // than the drawn views.
            if (bean.isxuanzhe) {
                names.add(bean.getName());
            }
        }
        return names;
    }

    @Test
    public void firstLoadFillsTheSections() throws Exception {
        // The ticker's first text is the first message from the points query reply.
        until(() -> ((TextView) fragment.jifentextlist.getCurrentView()).getText().length() > 0);
        assertEquals("张**兑换了100乐豆", ((TextView) fragment.jifentextlist.getCurrentView()).getText().toString());

        locatedIn(22.54, 114.05, "深圳市");
        assertEquals("深圳市", fragment.cityv.getText().toString());
        assertEquals(2, fragment.indicator.getChildCount());
        assertEquals(View.VISIBLE, fragment.dangjitehuiroot.getVisibility());
        assertEquals(View.GONE, fragment.jiazaigengduo.getVisibility());
        // In Shenzhen the merchant query carries distance=20000, and its city and location come
        // from the fix.
        assertTrue(last(MERCHANTS).contains("distance=20000&") && last(MERCHANTS).contains("city=深圳市&location=22.54,114.05"));
        // Laid out so that the list creates its row views before one of them is read.
        activity.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        // The reply gives no distance, so the 2.34 km comes from the fix and the merchant's
        // position at 22.55,114.03: about 1.11 km north and 2.06 km west, which is sqrt(1.24 +
        // 4.23) ≈ 2.34 km.
        assertEquals("福田区,美食,距离2.34公里", ((TextView) fragment.fujianlist.getChildAt(0).findViewById(R.id.quyu)).getText().toString());
    }

    @Test
    public void theLocationFixReloadsTheCitysSections() throws Exception {
        locatedIn(23.13, 113.26, "广州市");
        assertEquals("广州市", fragment.cityv.getText().toString());
        // After the reload the district button shows its first, all-districts entry.
        assertEquals("全部商圈", fragment.fujianV.getText().toString());
        // cityId=76 is the located city's id, taken from the installed area data.
        assertTrue(last("/kstore/mobile/citybanner/getAdvertBanner").endsWith("cityId=76"));
        assertTrue(last("/lifeAPI/today/special/v1/goods").endsWith("cityId=76"));
        assertTrue(last("/lifeAPI/goods/hot/v1/special").endsWith("latitude=23.13&longitude=113.26&cityId=76"));
        assertTrue(last("/lifeAPI/brand/v1/list/perfect").endsWith("location=23.13,113.26"));
        // the located city's merchants, without Shenzhen's radius
        assertTrue(last(MERCHANTS), last(MERCHANTS).contains("distance=&") && last(MERCHANTS).contains("city=广州市&location=23.13,113.26"));
    }

    @Test
    public void aDifferentCityAsksThroughCityChangeDialog() throws Exception {
        locatedIn(23.13, 113.26, "广州市");
        // Loads past page 0 first, so the city change must restart paging, as the &page=0& check
        // below confirms.
        loadMore();

        // A fix in a different city from the one shown opens the city-change dialog instead of
        // reloading at once; okbt accepts the change.
        fix(22.54, 114.05, "深圳市");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("深圳市", ((TextView) dialog.findViewById(R.id.citytext)).getText().toString());
        dialog.findViewById(R.id.okbt).performClick();
        until(() -> last(MERCHANTS).contains("city=深圳市") && fragment.listfujianlist.size() == 2);
        assertEquals("深圳市", fragment.cityv.getText().toString());
        assertTrue(last(MERCHANTS), last(MERCHANTS).contains("&page=0&") && last(MERCHANTS).contains("&location=22.54,114.05"));

        // Shenzhen's radius is offered again
        fragment.fujianV.performClick();
        // Back in Shenzhen the radius popup offers 20 km again. Progress 5 on the seek bar becomes
        // distance=5000 once tracking stops.
        View radius = fragment.popupWindow.getContentView();
        assertEquals("20公里", ((TextView) radius.findViewById(R.id.gongli)).getText().toString());
        SeekBar seek = radius.findViewById(R.id.seekb);
        seek.setProgress(5);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        until(() -> last(MERCHANTS).startsWith(MERCHANTS + "?distance=5000&"));
    }

    @Test
    public void popupsChangeTheMerchantQuery() throws Exception {
        locatedIn(23.13, 113.26, "广州市");

        fragment.fenleiV.performClick();
        // Picking grid item 1 sends its name as tags. Reopening the grid keeps that item
        // highlighted, and picking it a second time leaves it the only highlighted item.
        popupGrid().performItemClick(null, 1, 1);
        until(() -> last(MERCHANTS).contains("&tags=美食&"));
        fragment.fenleiV.performClick();
        GridView categories = popupGrid();
        assertEquals(List.of("美食"), highlighted(categories));
        categories.performItemClick(null, 1, 1);
        assertEquals(List.of("美食"), highlighted(categories));

        fragment.paixunV.performClick();
        // The redu option switches the merchant query to sortby=hotCount.
        fragment.popupWindow.getContentView().findViewById(R.id.redu).performClick();
        until(() -> last(MERCHANTS).contains("&sortby=hotCount&"));

        fragment.fujianV.performClick();
        // Item 0 of the district grid is the all-districts entry. Item 2 selects 越秀区, which
        // becomes the button text and restarts the list at page 0.
        assertEquals("全部商圈", ((FujianIc.ListBean) popupGrid().getAdapter().getItem(0)).getName());
        popupGrid().performItemClick(null, 1, 1);
        fragment.fujianV.performClick();
        GridView districts = popupGrid();
        districts.performItemClick(null, 2, 2);
        assertEquals(List.of("越秀区"), highlighted(districts));
        assertEquals("越秀区", fragment.fujianV.getText().toString());
        until(() -> last(MERCHANTS).endsWith("&district=越秀区") && last(MERCHANTS).contains("&page=0&"));
    }

    @Test
    public void loadMoreAddsPage2() throws Exception {
        locatedIn(22.54, 114.05, "深圳市");
        loadMore();
        assertTrue(last(MERCHANTS).contains("&page=1&"));
        // Page 1 is appended after page 0's two merchants, so the order reads M01, M02, M11.
        assertEquals("M02", fragment.listfujianlist.get(1).getMerchantNo());
        assertEquals("M11", fragment.listfujianlist.get(2).getMerchantNo());
    }

    @Test
    public void merchantsJoinTheListOnTheUiThread() throws Exception {
        locatedIn(22.54, 114.05, "深圳市");
        // The merchant reply is held while the sort change sends a new request. After release, the
        // loop waits up to 250 × 20 ms for the reply's callback to post work to the main looper,
        // and the list must stay empty until that work runs.
        hold(MERCHANTS);
        fragment.paixunV.performClick();
        fragment.popupWindow.getContentView().findViewById(R.id.redu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        held.countDown();
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20); // until the reply's callback posts to the UI thread
        }
        assertEquals(0, fragment.listfujianlist.size());
        until(() -> fragment.listfujianlist.size() == 2);
    }

    @Test
    public void aReplyAfterTheUserLeftIsDropped() throws Exception {
        // The reply arrives only after the activity is destroyed. The default handler catches any
        // exception this causes on a background thread within about 2 s, and the test fails if one
        // was caught.
        hold(MERCHANTS);
        fix(22.54, 114.05, "深圳市");
        until(() -> !last(MERCHANTS).isEmpty());
        controller.pause().stop().destroy();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            held.countDown();
            for (int i = 0; i < 100 && crashes.isEmpty(); i++) {
                Thread.sleep(20);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aFixAfterTheUserLeftIsIgnored() throws Exception {
        controller.pause().stop().destroy();
        // The fix arrives after the activity is destroyed; fix() passes only if every listener
        // still registered returns within its 5 s.
        fix(23.13, 113.26, "广州市"); // fails when a listener throws on the device's thread
    }

    @Test
    public void aHotGoodsErrorIsShown() throws Exception {
        // Only this path's body is replaced, with a failure whose message must then appear as a
        // toast.
        replaced.put("/lifeAPI/goods/hot/v1/special", "{'code':'999999','status':0,'message':'系统繁忙'}");
        fix(22.54, 114.05, "深圳市");
        until(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCategoryFilterOpensBeforeTheCategoriesArrive() throws Exception {
        // The category reply is held, so the filter is clicked before any categories exist. The
        // finally block releases the held server thread at once, even if the click throws.
        hold("/lifeAPI/category/v1/list");
        FirstFragment early = (FirstFragment) Robolectric.buildActivity(NearbyActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        try {
            early.fenleiV.performClick();
        } finally {
            held.countDown();
        }
        assertTrue(early.popupWindow.isShowing());
    }

    @Test
    public void anotherCityBringsItsOwnDistricts() throws Exception {
        // After a district in the first city is chosen, moving to another city must send an empty
        // district and list the new city's districts.
        locatedIn(23.13, 113.26, "广州市");
        fragment.fujianV.performClick();
        popupGrid().performItemClick(null, 2, 2);
        until(() -> last(MERCHANTS).endsWith("&district=越秀区"));

        fix(31.23, 121.47, "上海市");
        ShadowDialog.getLatestDialog().findViewById(R.id.okbt).performClick();
        until(() -> last(MERCHANTS).contains("city=上海市"));
        assertTrue(last(MERCHANTS), last(MERCHANTS).endsWith("&district="));
        fragment.fujianV.performClick();
        assertEquals("黄浦区", ((FujianIc.ListBean) popupGrid().getAdapter().getItem(1)).getName());
    }

    @Test
    public void tapsOpenTheirPages() throws Exception {
        locatedIn(22.54, 114.05, "深圳市");
        // Laid out so the lists create their children before the taps.
        activity.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        assertEquals("index.html#/points/cmcc", opened(fragment.jifenlistV.getChildAt(0)));
        assertEquals("index.html#/food", opened(fragment.hangyelist.getChildAt(0)));
        // The item's distance of 1.5 becomes 1500.0 in the page address, a factor of 1000.
        assertEquals("index.html#/giftMall/detail/T1?from=glshapp&distance=1500.0", opened(fragment.dangjitehui.getChildAt(0)));
        assertEquals("index.html#/local/store/M100?from=glshapp", opened(fragment.pingpailist.getChildAt(0)));
        assertEquals("index.html#/local/store/M200?from=glshapp", opened(fragment.pingpailist.getChildAt(1)));
        assertEquals("index.html#/jingcheng/detail/H1?from=glshapp", opened(fragment.bawangdoulist.getChildAt(0)));
        // The category's searchname is percent-encoded a second time inside the store-list
        // address, so each % becomes %25.
        assertEquals("index1.html?w=.r1217&from=glshapp#/tab/store_list/%25E7%25BE%258E%25E9%25A3%259F/?isCYUnionUSer=",
                opened(fragment.fujianic.getChildAt(1)));
        assertEquals("index.html#/local/store/M01?setpath=1&from=glshapp", opened(fragment.fujianlist.getChildAt(0)));
        assertTrue(opened(fragment.viewPager.getChildAt(0)).startsWith("index.html#/banner"));
        assertEquals("index.html#/local/search?from=glshapp", opened(activity.findViewById(R.id.searchbt)));
        // The city label opens SelectCityActivity for a result.
        fragment.cityv.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), picker.getComponent().getClassName());
    }
}
