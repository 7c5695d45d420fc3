/*
 * Forwards the outcome of a share to a static Cordova callback. setCallbackContext stores the JS
 * callback before the share starts, and the listener methods report complete as 1, error as 2 and
 * cancel as 3. A completed share also carries a team count taken from the response. The static
 * field is cleared after the first result is delivered, so a later event with no new registration
 * is only logged.
 */
package com.gl365.android.member.listener;

import android.util.Log;

import com.gl365.android.member.manager.JSONManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class LeXinOnShareListener implements IUiListener {
    /**
     * Static, so any listener instance reaches the callback the plugin registered.
     */
    private static CallbackContext callbackContext;

    @Override
    public void onComplete(Object response) {
        Log.e("share", "LeXinOnShareListener + 分享成功");
        if (null != callbackContext) {
            // An Integer response of 5 sends teamNum 5; any other response, including null, sends
            // 0.
            if(null!=response && response instanceof Integer){
                setCallback(callbackContext, 1, (Integer)response);
            }else{
                setCallback(callbackContext, 1,0);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("share", "LeXinOnShareListener + 分享失败");
        if (null != callbackContext) {
            setCallback(callbackContext, 2,0);
        }
    }

    @Override
    public void onCancel() {
        Log.d("share", "LeXinOnShareListener + 分享取消");
        if (null != callbackContext) {
            setCallback(callbackContext, 3,0);
        }
    }

    public static void setCallbackContext(CallbackContext callbackContext) {
        LeXinOnShareListener.callbackContext = callbackContext;
    }

    /**
     * Expects the JSON from JSONManager to hold a "data" object. If it does not, getJSONObject
     * throws, the stack trace is printed, and the callback stays set without an answer.
     */
    private void setCallback(CallbackContext callbackContext, int type, int team) {
        try {
            JSONObject json = JSONManager.create(type).getJson();
            JSONObject data = json.getJSONObject("data");
            data.put("teamNum",team);
            callbackContext.success(json);
            LeXinOnShareListener.callbackContext = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
