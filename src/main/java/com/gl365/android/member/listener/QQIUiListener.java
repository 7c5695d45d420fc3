/*
 * Reports share results to a static Cordova callback with no extra payload. setCallbackContext
 * stores the callback, and complete, error and cancel send JSONManager results built from codes 1,
 * 2 and 3. The response and the UiError are only logged. After one result is sent the static
 * callback is cleared, so each registration gets one answer.
 */
package com.gl365.android.member.listener;

import android.util.Log;

import com.gl365.android.member.manager.JSONManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class QQIUiListener implements IUiListener {
    private static CallbackContext callbackContext;

    @Override
    public void onComplete(Object response) {
        Log.d("share", "QQIUiListener + 分享成功");
        if (null != callbackContext) {
            setCallback(callbackContext, 1);
        }
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("share", "QQIUiListener + 分享失败");
        if (null != callbackContext) {
            setCallback(callbackContext, 2);
        }
    }

    @Override
    public void onCancel() {
        Log.d("share", "QQIUiListener + 分享取消");
        if (null != callbackContext) {
            setCallback(callbackContext, 3);
        }
    }

    public static void setCallbackContext(CallbackContext callbackContext) {
        QQIUiListener.callbackContext = callbackContext;
    }

    /**
     * On JSONException the callback is neither answered nor cleared, so a later listener event can
     * still answer it.
     */
    private void setCallback(CallbackContext callbackContext, int type) {
        try {
            JSONObject json = JSONManager.create(type).getJson();
            callbackContext.success(json);
            QQIUiListener.callbackContext = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
