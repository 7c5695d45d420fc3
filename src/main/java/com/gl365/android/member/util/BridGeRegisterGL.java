/*
 * Registers JS bridge handlers that link two BridgeWebView pages: the one passed to register and
 * the one given to the constructor. Calls from the first page can report the app, open a URL in
 * the system browser, or trigger JS functions in the second page. The second page's onNotify is
 * shown as a toast and passed back into the first page. Payloads cross between pages through
 * toScriptArgument, which turns them into an argument for a javascript: URL.
 */
package com.gl365.android.member.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gl365.android.member.manager.Config;
import com.gl365.android.member.manager.JSONManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JS交互通信类
 */
public class BridGeRegisterGL {
    public static int LocationCode=1000;
    static public String Htmldata="htmldata";
    public CallBackFunction locationCallBack;
    public CallBackFunction WxPayCallBack;
    public long locationTime;
    public JSONObject jsonlocation=null;
    BridgeWebView webView_hrt;
    /**
     * The second page; register relies on it already being set.
     */
    public BridGeRegisterGL(BridgeWebView webView_hrt) {
        this.webView_hrt=webView_hrt;
    }

    //注册方法
    public void register(final Activity activity, BridgeWebView webView) {
        //注册默认处理
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Any bridge call without a registered name ends here: its data is toasted and a
                // fixed text is returned.
                Toast.makeText(activity,data, Toast.LENGTH_LONG).show();
                function.onCallBack("安卓返回给 JS 的消息内容");
            }
        });

        //判断是否app
        webView.registerHandler("isApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // If building the JSON fails, the JS callback is never answered.
                try {
                    JSONObject json = JSONManager.create(Config.SUCCESS).getJson();
                    json.put("isApp", "app");
                    function.onCallBack(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("hrtVcodeClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is ignored and no reply goes back through function.
                webView_hrt.loadUrl("javascript:hrtVcodeClick()");
            }
        });

        webView.registerHandler("hrtLoginClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // e.g. data {"u":1} becomes hrtLoginClick({"u":1}), and plain text ab becomes
                // hrtLoginClick("ab").
                webView_hrt.loadUrl("javascript:hrtLoginClick(" + toScriptArgument(data) + ")");
            }
        });

        webView.registerHandler("openSystemBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // data must be a JSON array whose first element is the URL; otherwise the
                    // trace is printed and nothing opens.
                    JSONArray jsonArray = new JSONArray(data);
                    //打开系统默认浏览器
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(jsonArray.getString(0));
                    intent.setData(content_url);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Registered on the second page, so this handler carries messages in the other direction.
        webView_hrt.registerHandler("onNotify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try{
                    JSONArray jsonArray = new JSONArray(data);
                    Toast.makeText(activity, jsonArray.getString(0), Toast.LENGTH_LONG).show();
                    // Sits in the same try as the parse, so data that is not a JSON array is
                    // neither toasted nor forwarded.
                    webView.loadUrl("javascript:onNotify("+toScriptArgument(data)+")");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //将数据转换为 JS 字面量参数
    private static String toScriptArgument(String data) {
        // null becomes the JS null literal; blank text becomes an empty string, which leaves the
        // call with no arguments.
        if (data == null) {
            return "null";
        }
        if (data.trim().length() == 0) {
            return "";
        }
        String literal;
        try {
            Object value = new JSONTokener(data).nextValue();
            // Strings are re-quoted and other JSON values keep their own text, e.g. 42 stays 42;
            // text that does not parse is quoted whole.
            literal = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        } catch (JSONException e) {
            literal = JSONObject.quote(data);
        }
        return literal.replace("%", "\\u0025");
    }

}
