/*
 * Tests the plugin's share actions through the page bridge: the share sheet that showShareView and
 * glShare open, its platform entries, SMS, the friend picker with its confirm dialog and the gift
 * messages it sends, and the poster dialog. Sheet tests read the latest dialog's grid, whose
 * adapter items give the platform names, and pick an entry by clicking its position. Replies are
 * read back as JSON. Effects that never reach the page are checked through toasts, the clipboard,
 * started intents or saved files. Work posted to the main looper is run with idle() before any
 * effect is checked.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.ShareMedia;
import com.gl365.android.member.ui.IMContactSelectActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.nim.android.seesion.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest extends PluginTestBase {

    /**
     * The link passed to every action; clipboard text, intent extras and the SMS body are compared
     * against it.
     */
    private static final String URL = "https://example.test/gift?id=7";

    /**
     * Runs all work waiting on the main looper, where clicks and replies post their effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The platforms the open share sheet offers. */
    private static List<String> platforms() {
        // Reads only the latest dialog, so it must run after the sheet opens and before any other
        // dialog shows.
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ShareMedia) grid.getAdapter().getItem(i)).getPlatformName());
        }
        return names;
    }

    private static void pick(String platform) {
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // The position is the name's index in the adapter, so a change in the sheet's order
        // doesn't break the pick.
        grid.performItemClick(null, platforms().indexOf(platform), 0);
        idle();
    }

    private String showShareView(WebView web, String withPoster) throws Exception {
        // Only the last argument, the poster switch, varies between tests; the rest stay fixed.
        return exec(web, "showShareView", "好礼相送", "快来看看", "", URL, "送你一份礼物", withPoster);
    }

    @Test
    public void theSheetOffersFriendsAndPosterOnlyWhenAsked() throws Exception {
        WebView web = web(openPage());
        // With 0 there is no poster entry; with Y one is placed just before copy link.
        showShareView(web, "0");
        assertEquals(List.of("微信", "朋友圈", "腾讯QQ", "短信", "复制链接"), platforms());
        String id = showShareView(web, "Y");
        assertEquals(List.of("微信", "朋友圈", "腾讯QQ", "短信", "分享海报", "复制链接"), platforms());
        pick("分享海报");
        // Picking the poster answers code 2 with shareType 9, compared as exact text, so key order
        // and spacing count.
        assertEquals("{\"code\":2,\"data\":{\"shareType\":9}}", answer(web, id).message);
        // glShare with these arguments adds an entry after the second platform and no poster
        // entry.
        exec(web, "glShare", "好礼相送", "快来看看", "", URL, "生日快乐", "1", "2", "1");
        assertEquals(List.of("微信", "朋友圈", "乐友", "腾讯QQ", "短信", "复制链接"), platforms());
    }

    @Test
    public void copyLinkPutsTheUrlOnTheClipboard() throws Exception {
        WebView web = web(openPage());
        String id = showShareView(web, "0");
        // Copy link answers code 1 and also shows a toast.
        pick("复制链接");
        assertEquals(1, answer(web, id).json().getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsOpensTheComposerWithTheText() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        // The SMS body is the message and the link joined by one space, sent as sms_body to an
        // smsto: address with no number.
        String id = exec(web, "sendSMS", "我在用会员app，一起来吧", URL);
        assertEquals(1, answer(web, id).json().getInt("code"));
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("我在用会员app，一起来吧 " + URL, sms.getStringExtra("sms_body"));
    }

    @Test
    public void weChatWithoutTheAppShowsItsToast() throws Exception {
        WebView web = web(openPage());
        showShareView(web, "0");
        pick("微信");
        // The toast may come from another thread, so the loop waits up to 100 rounds of 50 ms,
        // idling after each, for it to appear.
        for (int i = 0; i < 100 && !"微信客户端未安装！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("微信客户端未安装！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqAnswersThePageAsTheQqAppReports() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package by this name makes the platform count as present on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        MainActivity page = openPage();
        WebView web = web(page);
        String id = showShareView(web, "0");
        pick("腾讯QQ");
        // Code 1 is answered as soon as the share activity starts; the activity's result can
        // answer again later.
        assertEquals(1, answer(web, id).json().getInt("code"));
        ShadowActivity.IntentForResult share = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        assertEquals(10103, share.requestCode);
        assertEquals(URL, share.intent.getStringExtra("targetUrl"));

        // An error code in the returned extras makes the page get a second answer, code 2, under
        // the same callback id.
        shadowOf(page).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("key_error_code", -5).putExtra("key_error_msg", "分享失败"));
        assertEquals(2, answer(web, id).json().getInt("code"));
    }

    @Test
    public void twoFriendsPickedGetAGiftCardEachInTheirChats() throws Exception {
        // Logs in and registers two friends with display names, so the picker has two rows and the
        // dialog and chats have names to show.
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "t"));
        NimUIKit.setAccount("me");
        Preferences.saveUserAccount("me");
        UserService users = NIMClient.getService(UserService.class);
        users.putUserInfo(new NimUserInfo("me", "小明", null));
        for (String[] u : new String[][]{{"friend", "阿花"}, {"bob", "小波"}}) {
            users.putUserInfo(new NimUserInfo(u[0], u[1], null));
            NIMClient.getService(FriendService.class).addFriend(u[0]);
        }
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "glShare", "好礼相送", "快来看看", "", URL, "生日快乐", "1", "2", "1");
        pick("乐友");
        ShadowActivity.IntentForResult pickFriends = shadowOf(page).getNextStartedActivityForResult();
        // The friend picker is started for a result with request code 1.
        assertEquals(1, pickFriends.requestCode);
        ActivityController<IMContactSelectActivity> picker = Robolectric.buildActivity(IMContactSelectActivity.class, pickFriends.intent).setup();
        ListView friends = picker.get().findViewById(R.id.lvFriends);
        // Selects the first two rows, then confirms, which finishes the picker with the chosen
        // friends as its result.
        friends.performItemClick(null, 0, 0);
        friends.performItemClick(null, 1, 0);
        picker.get().findViewById(R.id.tvConfirm).performClick();
        shadowOf(page).receiveResult(pickFriends.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        idle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        View content = confirm.getWindow().getDecorView();
        // Measures and lays out the dialog 720 pixels wide, so its rows are built and the friends'
        // names are among its texts.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 720, content.getMeasuredHeight());
        // The heading counts one gift per chosen friend, so two friends give 2.
        assertTrue(texts(content).containsAll(List.of("赠送礼物给好友(2个礼物)", "阿花", "小波")));
        confirm.findViewById(R.id.tvRight).performClick();
        org.json.JSONObject reply = answer(web, id).json();
        assertEquals(1, reply.getInt("code"));
        // teamNum in the reply is the number of friends the gift went to.
        assertEquals(2, reply.getJSONObject("data").getInt("teamNum"));

        for (String friend : List.of("friend", "bob")) {
            // Opens each friend's chat and lays out its message list tall enough that the gift
            // message's text is found in it.
            SessionHelper.startP2PSession(page, friend);
            ActivityController<MessageActivity> chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(page).getNextStartedActivity()).setup();
            idle();
            ListView list = chat.get().findViewById(R.id.messageListView);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            assertTrue(friend, texts(list).contains("生日快乐"));
            chat.pause().stop().destroy();
        }
    }

    @Test
    public void leavingThePickerAnswersCancel() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "glShare", "好礼相送", "快来看看", "", URL, "生日快乐", "1", "2", "1");
        pick("乐友");
        ShadowActivity.IntentForResult pickFriends = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled picker with no data answers code 3 and teamNum 0.
        shadowOf(page).receiveResult(pickFriends.intent, Activity.RESULT_CANCELED, null);
        org.json.JSONObject reply = answer(web, id).json();
        assertEquals(3, reply.getInt("code"));
        assertEquals(0, reply.getJSONObject("data").getInt("teamNum"));
    }

    @Test
    public void thePosterShowsAndSavesAValidImageAndRefusesOtherText() throws Exception {
        // An 8 by 8 bitmap compressed as PNG and wrapped in a data URI makes a small but valid
        // poster.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        WebView web = web(openPage());
        exec(web, "glShareHaibao", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster.isShowing());
        assertNotNull(((ImageView) poster.findViewById(R.id.haibaoimg)).getDrawable());
        poster.findViewById(R.id.baocunimg).performClick();
        idle();
        // Saving writes exactly one file to the public DCIM folder, named gl_ then digits then
        // .png, and not empty.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("gl_\\d+\\.png") && saved[0].length() > 0);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        // Text without the image marker cannot be decoded, so only the failure toast is shown.
        exec(web, "glShareHaibao", "this is not an image at all");
        idle();
        assertEquals("海报生成失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPosterWithTheMarkerButNoDataIsRefused() throws Exception {
        WebView web = web(openPage());
        // The marker with nothing after it decodes to no image and fails like plain text.
        exec(web, "glShareHaibao", "data:image/png;base64,");
        idle();
        assertEquals("海报生成失败", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible text views count, so hidden labels are left out; children are walked depth
        // first in child order.
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
