/*
 * Registers JS bridge handlers on one BridgeWebView page and forwards its onError calls into
 * another page, the one given to the constructor. The default and isApp handlers answer the
 * calling page directly. onError passes the payload on through toScriptArgument, which converts it
 * to a JS literal argument.
 */
package com.gl365.android.member.util;

import android.app.Activity;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gl365.android.member.manager.Config;
import com.gl365.android.member.manager.JSONManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JS交互通信类
 */
public class BridGeRegisterHRT {

    BridgeWebView webView_gl;
    public BridGeRegisterHRT(BridgeWebView webView_gl) {
        this.webView_gl=webView_gl;
    }

    //注册方法
    public void register(final Activity activity, BridgeWebView webView) {
        //注册默认处理
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Bridge calls with no registered name are toasted and answered with a fixed text.
                Toast.makeText(activity,data, Toast.LENGTH_LONG).show();
                function.onCallBack("安卓返回给 JS 的消息内容");
            }
        });

        //判断是否app
        webView.registerHandler("isApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = JSONManager.create(Config.SUCCESS).getJson();
                    json.put("isApp", "app");
                    function.onCallBack(json.toString());
                } catch (JSONException e) {
                    // On failure, the isApp callback gets no reply.
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("onError", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // No reply is sent to the caller; e.g. data "x" (a JSON string) arrives as
                // onError("x").
                webView_gl.loadUrl("javascript:onError("+toScriptArgument(data)+")");
            }
        });

    }

    //将数据转换为 JS 字面量参数
    private static String toScriptArgument(String data) {
        // Same conversion as in BridGeRegisterGL: null gives null, blank gives no argument, and
        // unparseable text is quoted whole.
        if (data == null) {
            return "null";
        }
        if (data.trim().length() == 0) {
            return "";
        }
        String literal;
        try {
            Object value = new JSONTokener(data).nextValue();
            literal = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        } catch (JSONException e) {
            literal = JSONObject.quote(data);
        }
        // % is escaped so that loadUrl does not percent-decode it.
        return literal.replace("%", "\\u0025");
    }

}
