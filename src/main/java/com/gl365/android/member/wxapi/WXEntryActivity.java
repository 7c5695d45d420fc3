/*
 * Receives results the WeChat SDK sends back and closes itself once each is handled. onCreate and
 * onNewIntent pass the intent to the IWXAPI, which calls onResp; an auth result answers the static
 * loginCallback once, and a share result becomes a short toast. An intent the SDK does not handle
 * finishes the activity at once.
 */
package com.gl365.android.member.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gl365.android.member.manager.Config;
import com.gl365.android.member.manager.JSONManager;
import com.gl365.android.member.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * 微信回调页：登录授权把 code 交给网页的 wxLogin 回调，分享结果提示
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 等待微信授权结果的 wxLogin 回调
     */
    public static CallbackContext loginCallback;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when this activity instance
        // is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The callback is taken and cleared before use so a second auth response cannot answer
            // the same web request twice.
            CallbackContext callbackContext = loginCallback;
            loginCallback = null;
            if (callbackContext != null) {
                try {
                    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        // Success returns the SendAuth code in the JSON; cancel and other errors
                        // go through success too, as Config.CANCEL or Config.FAIL, so the page
                        // tells them apart by content.
                        callbackContext.success(JSONManager.create(Config.SUCCESS).put("code", ((SendAuth.Resp) resp).code).getJson());
                    } else {
                        callbackContext.success(JSONManager.createJOB(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? Config.CANCEL : Config.FAIL));
                    }
                } catch (JSONException e) {
                    // A JSON build failure is the only case reported through error.
                    callbackContext.error(e.getMessage());
                }
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            ToastUtil.showShort(this, resp.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "分享取消" : "分享失败");
        }
        finish();
    }
}
