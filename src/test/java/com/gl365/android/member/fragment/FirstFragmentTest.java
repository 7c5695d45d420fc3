package com.gl365.android.member.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.FujianIc;
import com.gl365.android.member.manager.BDLocationManager;
import com.gl365.android.member.ui.NearbyActivity;
import com.gl365.android.member.ui.SelectCityActivityTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {

    private static MockWebServer server;
    private static final List<String> requests = new ArrayList<>();

    private NearbyActivity activity;
    private FirstFragment fragment;

    private static String merchants(int page) {
        StringBuilder sb = new StringBuilder("{\"data\":{\"contents\":[");
        for (int i = 1; i <= 2; i++) {
            sb.append(i > 1 ? "," : "").append("{\"merchantNo\":\"M").append(page).append(i)
                    .append("\",\"title\":\"店").append(page).append(i).append("\",\"commentGrade\":4.5,\"paymentCount\":10,")
                    .append("\"position\":{\"lat\":22.55,\"lon\":114.03},\"district\":\"福田区\",\"categoryName\":\"美食\",")
                    .append("\"perCapita\":50,\"saleRate\":5,\"merchantActivity\":[]}");
        }
        return sb.append("]}}").toString();
    }

    private static String reply(String path, String query) {
        switch (path) {
            case "/lifeAPI/exchange/channel/v1/list/":
                return "{\"code\":\"000000\",\"status\":1,\"data\":[{\"channelStatus\":1,\"channelName\":\"中国移动积分\","
                        + "\"channelUrl\":\"/index.html#/points/cmcc?from=glshapp\",\"exchangeType\":\"2\",\"channelColour\":\"1E88E5\"}]}";
            case "/lifeAPI/points/exchange/query":
                return "{\"result\":\"000000\",\"data\":{\"list\":[{\"message\":\"张**兑换了100乐豆\"},{\"message\":\"李**兑换了50乐豆\"}]}}";
            case "/kstore/mobile/gl/index/getQuickEntryList":
                return "{\"code\":\"SUCCESS\",\"status\":1,\"data\":[{\"entryUrl\":\"index.html#/food?from=glshapp\",\"entryTitle\":\"美食\"}]}";
            case "/lifeAPI/category/v1/list":
                return "{\"list\":[{\"name\":\"全部\",\"searchname\":\"\"},{\"name\":\"美食\",\"searchname\":\"%E7%BE%8E%E9%A3%9F\"},"
                        + "{\"name\":\"丽人\",\"searchname\":\"%E4%B8%BD%E4%BA%BA\"}]}";
            case "/kstore/mobile/citybanner/getAdvertBanner":
                return "{\"code\":\"SUCCESS\",\"status\":1,\"data\":[{\"skipUrl\":\"index.html#/banner1\"},{\"skipUrl\":\"index.html#/banner2\"}]}";
            case "/lifeAPI/today/special/v1/goods":
                return "{\"code\":\"000000\",\"status\":1,\"data\":{\"list\":[{\"goodsInfoId\":\"T1\",\"goodsInfoName\":\"特惠\",\"goodsOrigin\":1,\"distance\":1.5}]}}";
            case "/lifeAPI/brand/v1/list/perfect":
                return "{\"code\":\"SUCCESS\",\"status\":1,\"data\":{\"merchants\":[{\"merchantNo\":\"M100\",\"shortName\":\"近店\"}],"
                        + "\"list\":[{\"brandName\":\"品牌A\",\"label\":\"9折\",\"nearMerchantNo\":\"M200\",\"skipUrl\":\"\"}]}}";
            case "/lifeAPI/goods/hot/v1/special":
                return "{\"code\":\"000000\",\"status\":1,\"data\":{\"list\":[{\"goodsInfoId\":\"H1\",\"goodsInfoName\":\"霸王餐\",\"goodsOrigin\":2}]}}";
            case "/lifeAPI/merchant/v1/zone/es/queryMerchantList":
                return merchants(Integer.parseInt(query.replaceAll(".*[?&]page=(\\d+).*", "$1")));
            default:
                return null;
        }
    }

    @BeforeClass
    public static void backend() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String target = URLDecoder.decode(request.getPath().replace("+", "%2B"));
                synchronized (requests) {
                    requests.add(target);
                }
                String path = request.getRequestUrl().encodedPath();
                String body = reply(path, target);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // set before each test's application starts, which builds the category list's address from it
        System.setProperty("gl.api.url", server.url("/").toString());
    }

    @AfterClass
    public static void closeBackend() throws Exception {
        System.clearProperty("gl.api.url");
        server.shutdown();
    }

    @Before
    public void open() throws Exception {
        SelectCityActivityTest.installAreas();
        synchronized (requests) {
            requests.clear();
        }
        BDLocationManager.mLocationListener.clear();
        activity = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        fragment = (FirstFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        until(() -> fragment.listfujianic.size() == 3 && fragment.listhangye.size() == 1 && fragment.listjifen.size() == 1);
    }

    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; requests " + requests);
    }

    /** The location device reports a fix, on its own looper thread as the location client does. */
    public static void fix(double lat, double lng, String city) throws Exception {
        final BDLocation location = new BDLocation(lat, lng, city);
        HandlerThread device = new HandlerThread("device");
        device.start();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(device.getLooper()).post(() -> {
            for (BDLocationManager.LocationListener l : new ArrayList<>(BDLocationManager.mLocationListener)) {
                l.onLocaion(location);
            }
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        device.quitSafely();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request made to the path, or "" when none was made. */
    private static String last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).startsWith(path)) {
                    return requests.get(i);
                }
            }
        }
        return "";
    }

    private static int count(String path) {
        int n = 0;
        synchronized (requests) {
            for (String r : requests) {
                n += r.startsWith(path) ? 1 : 0;
            }
        }
        return n;
    }

    private static final String MERCHANTS = "/lifeAPI/merchant/v1/zone/es/queryMerchantList";

    private void locatedIn(double lat, double lng, String city) throws Exception {
        int before = count(MERCHANTS);
        fix(lat, lng, city);
        until(() -> count(MERCHANTS) > before && fragment.listfujianlist.size() == 2 && fragment.pingpaiAdatper.getCount() == 2
                && fragment.baWangDouAdapter.getCount() == 1 && fragment.listtehui.size() == 1 && fragment.mPagerAdapter.getCount() > 0);
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private String opened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("cordova_url");
    }

    private GridView popupGrid() {
        PopupWindow popup = fragment.popupWindow;
        assertTrue(popup.isShowing());
        return (GridView) popup.getContentView();
    }

    private static List<String> highlighted(GridView grid) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            FujianIc.ListBean bean = (FujianIc.ListBean) adapter.getItem(i);
            if (bean.isxuanzhe) {
                names.add(bean.getName());
            }
        }
        return names;
    }

    @Test
    public void firstLoadFillsTheSections() throws Exception {
        assertEquals("美食", fragment.listfujianic.get(1).getName());
        assertEquals("中国移动积分", fragment.listjifen.get(0).getChannelName());
        assertEquals("美食", fragment.listhangye.get(0).getEntryTitle());
        until(() -> ((TextView) fragment.jifentextlist.getCurrentView()).getText().length() > 0);
        assertEquals("张**兑换了100乐豆", ((TextView) fragment.jifentextlist.getCurrentView()).getText().toString());

        locatedIn(22.54, 114.05, "深圳市");
        assertEquals("深圳市", fragment.cityv.getText().toString());
        assertEquals(2, fragment.indicator.getChildCount());
        assertEquals(View.VISIBLE, fragment.dangjitehuiroot.getVisibility());
        assertEquals(View.GONE, fragment.jiazaigengduo.getVisibility());
        assertTrue(last(MERCHANTS).contains("city=深圳市&location=22.54,114.05"));
        layout();
        RecyclerView rows = fragment.fujianlist;
        assertEquals(2, rows.getChildCount());
        assertEquals("福田区,美食,距离2.34公里", ((TextView) rows.getChildAt(0).findViewById(R.id.quyu)).getText().toString());
    }

    @Test
    public void theLocationFixReloadsTheCitysSections() throws Exception {
        locatedIn(23.13, 113.26, "广州市");
        assertEquals("广州市", fragment.cityv.getText().toString());
        assertEquals("全部商圈", fragment.fujianV.getText().toString());
        assertTrue(last("/kstore/mobile/citybanner/getAdvertBanner").endsWith("cityId=76"));
        assertTrue(last("/lifeAPI/today/special/v1/goods").endsWith("cityId=76"));
        assertTrue(last("/lifeAPI/goods/hot/v1/special").contains("latitude=23.13&longitude=113.26&cityId=76"));
        assertTrue(last("/lifeAPI/brand/v1/list/perfect").endsWith("location=23.13,113.26"));
        // the merchants of the located city, with no Shenzhen radius
        assertTrue(last(MERCHANTS), last(MERCHANTS).contains("distance=&") && last(MERCHANTS).contains("city=广州市&location=23.13,113.26"));
    }

    @Test
    public void aDifferentCityAsksThroughCityChangeDialog() throws Exception {
        locatedIn(23.13, 113.26, "广州市");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the start's pull-to-refresh ends
        fragment.swipref.onNestedScroll(fragment.scrollvV, 0, 0, 0, 50);
        until(() -> fragment.listfujianlist.size() == 4);

        fix(22.54, 114.05, "深圳市");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("深圳市", ((TextView) dialog.findViewById(R.id.citytext)).getText().toString());
        int before = count(MERCHANTS);
        dialog.findViewById(R.id.okbt).performClick();
        until(() -> count(MERCHANTS) > before && fragment.listfujianlist.size() == 2);
        assertEquals("深圳市", fragment.cityv.getText().toString());
        assertTrue(last(MERCHANTS), last(MERCHANTS).contains("&page=0&") && last(MERCHANTS).contains("city=深圳市&location=22.54,114.05"));

        // back in Shenzhen the radius is offered again
        fragment.fujianV.performClick();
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
        popupGrid().performItemClick(null, 1, 1);
        until(() -> last(MERCHANTS).contains("&tags=美食&"));
        fragment.fenleiV.performClick();
        GridView categories = popupGrid();
        assertEquals(List.of("美食"), highlighted(categories));
        categories.performItemClick(null, 1, 1);
        assertEquals(List.of("美食"), highlighted(categories));

        fragment.paixunV.performClick();
        fragment.popupWindow.getContentView().findViewById(R.id.redu).performClick();
        until(() -> last(MERCHANTS).contains("&sortby=hotCount&"));

        fragment.fujianV.performClick();
        GridView districts = popupGrid();
        assertEquals("全部商圈", ((FujianIc.ListBean) districts.getAdapter().getItem(0)).getName());
        districts.performItemClick(null, 1, 1);
        fragment.fujianV.performClick();
        districts = popupGrid();
        districts.performItemClick(null, 2, 2);
        assertEquals(List.of("越秀区"), highlighted(districts));
        until(() -> last(MERCHANTS).endsWith("&district=越秀区") && last(MERCHANTS).contains("&page=0&"));
        assertEquals("越秀区", fragment.fujianV.getText().toString());
    }

    @Test
    public void loadMoreAddsPage2() throws Exception {
        locatedIn(22.54, 114.05, "深圳市");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the start's pull-to-refresh ends
        fragment.swipref.onNestedScroll(fragment.scrollvV, 0, 0, 0, 50);
        until(() -> fragment.listfujianlist.size() == 4);
        assertTrue(last(MERCHANTS).contains("&page=1&"));
        assertEquals("M02", fragment.listfujianlist.get(1).getMerchantNo());
        assertEquals("M11", fragment.listfujianlist.get(2).getMerchantNo());
    }

    @Test
    public void tapsOpenTheirPages() throws Exception {
        locatedIn(22.54, 114.05, "深圳市");
        layout();
        fragment.jifenlistV.getChildAt(0).performClick();
        assertEquals("index.html#/points/cmcc?from=glshapp", opened());
        fragment.hangyelist.getChildAt(0).performClick();
        assertEquals("index.html#/food?from=glshapp", opened());
        fragment.dangjitehui.getChildAt(0).performClick();
        assertEquals("index.html#/giftMall/detail/T1?from=glshapp&distance=1500.0", opened());
        fragment.pingpailist.performItemClick(null, 0, 0);
        assertEquals("index.html#/local/store/M100?from=glshapp", opened());
        fragment.pingpailist.performItemClick(null, 1, 1);
        assertEquals("index.html#/local/store/M200?from=glshapp", opened());
        fragment.bawangdoulist.performItemClick(null, 0, 0);
        assertEquals("index.html#/jingcheng/detail/H1?from=glshapp", opened());
        fragment.fujianic.getChildAt(1).performClick();
        assertEquals("index1.html?w=.r1217&from=glshapp#/tab/store_list/%25E7%25BE%258E%25E9%25A3%259F/?isCYUnionUSer=", opened());
        fragment.fujianlist.getChildAt(0).performClick();
        assertEquals("index.html#/local/store/M01?setpath=1&from=glshapp", opened());
        fragment.viewPager.getChildAt(0).performClick();
        assertTrue(opened().startsWith("index.html#/banner"));
        activity.findViewById(R.id.searchbt).performClick();
        assertEquals("index.html#/local/search?from=glshapp", opened());
        fragment.cityv.performClick();
        assertEquals(SelectCityActivity(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    private static String SelectCityActivity() {
        return com.gl365.android.member.ui.SelectCityActivity.class.getName();
    }
}
