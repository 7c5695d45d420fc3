/*
 * Robolectric tests of the page's WeChat and Alipay bridge actions. Without the WeChat package
 * installed, each WeChat action answers code 0 and shows a "not installed" toast. With it
 * installed, wxLogin starts WeChat, and an auth response delivered to WXEntryActivity becomes the
 * answer. A pay response delivered to WXPayEntryActivity makes the open page load
 * "javascript:h5OpenApp()". The Alipay tests check the answer for the default result status and
 * for one preset with PayTask.setNextResultStatus.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.wxapi.WXEntryActivity;
import com.gl365.android.member.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatAndPayTest extends PluginTestBase {

    /**
     * The application context used both to register the WeChat package and to send and collect the
     * simulated WeChat intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device has the WeChat app (its package; the SDK here is created without signature check). */
    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat's answer as WeChat sends it: the SDK's message channel to the app's entry activity. */
    private Intent fromWeChat(String entryActivity, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is written into the bundle, and the token key is set to the message token
        // value, as on a delivery through WeChat's message channel.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entryActivity;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // MMessageActV2.send starts an activity from the application context, so the resulting
        // intent is taken from the application's shadow; the caller then builds the entry activity
        // from it.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutWeChatEachActionAnswersNotInstalled() throws Exception {
        WebView web = web(openPage());
        // Each row holds the action name followed by its arguments: weChatPay takes a JSON order
        // string and launchMiniProgram takes an id.
        String[][] calls = {{"wxLogin"},
                {"weChatPay", "{\"partnerid\":\"1\",\"prepayid\":\"p\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}"},
                {"launchMiniProgram", "gh_0001"}};
        for (String[] call : calls) {
            // Resetting the toast for every action makes each toast check apply to that action
            // alone.
            ShadowToast.reset();
            // Copying from index 1 drops the action name; for the one-element {"wxLogin"} row this
            // yields an empty array, so the call gets no arguments.
            Object[] args = java.util.Arrays.copyOfRange(call, 1, call.length, Object[].class);
            // The action name serves as the assertion message, so a failure reports which action
            // answered wrongly.
            assertEquals(call[0], 0, answer(web, exec(web, call[0], args)).json().getInt("code"));
            assertEquals("微信客户端未安装！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void signInCodeFromWeChatAnswersTheLogin() throws Exception {
        installWeChat();
        WebView web = web(openPage());
        String id = exec(web, "wxLogin");
        // The sign-in request is sent by starting an activity in the WeChat package.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        // setup() runs the entry activity's lifecycle, and that is where the response is handled
        // and the pending wxLogin call is answered.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("WXEntryActivity", resp)).setup();
        Answer answer = answer(web, id);
        assertEquals(1, answer.json().getInt("code"));
        assertEquals("auth-code-1", answer.json().getJSONObject("data").getString("code"));
    }

    @Test
    public void payResultFromWeChatReachesThePage() throws Exception {
        MainActivity page = openPage();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "p";
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat("WXPayEntryActivity", resp)).setup();
        // Pending main-thread work is drained so it can reach the web view before the last loaded
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:h5OpenApp()", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void aliPayLeavesTheOrderUnpaid() throws Exception {
        WebView web = web(openPage());
        // No result status is preset here, so the answer is code 3 with resultStatus "6001", which
        // this test treats as an order left unpaid.
        Answer answer = answer(web, exec(web, "aliPayPay", "app_id=1&biz_content=order"));
        assertEquals(3, answer.json().getInt("code"));
        assertEquals("6001", answer.json().getJSONObject("data").getString("resultStatus"));
    }

    @Test
    public void aliPayPaidOrderAnswersSuccess() throws Exception {
        // Presetting "9000" before the call makes the same order answer code 1 with ok set.
        PayTask.setNextResultStatus("9000");
        WebView web = web(openPage());
        Answer answer = answer(web, exec(web, "aliPayPay", "app_id=1&biz_content=order"));
        assertEquals(1, answer.json().getInt("code"));
        assertTrue(answer.ok);
    }
}
