/*
 * Places two BridgeWebViews in one screen. The upper one loads the page passed to start and the
 * lower one loads the bundled index.html. Each bridge registrar is built on one view and handed
 * the other, so calls arriving from one page can be passed across. The page address travels under
 * BridGeRegisterGL.Htmldata and the heading under "title".
 */
package com.gl365.android.member.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gl365.android.member.R;
import com.gl365.android.member.base.BaseActivity;
import com.gl365.android.member.util.BridGeRegisterGL;
import com.gl365.android.member.util.BridGeRegisterHRT;

/**
 * 详情页：上面是给定地址的页面（HRT 侧），下面是本应用的网页（GL 侧），两边经 JS 桥互通
 */
public class HrtWebActivity extends BaseActivity {

    /**
     * Base for pages bundled in the app's assets/www folder.
     */
    private static final String WWW = "file:///android_asset/www/";

    /**
     * Callers open the screen through this; the extra keys must match the ones onCreate reads
     * back.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, HrtWebActivity.class);
        intent.putExtra(BridGeRegisterGL.Htmldata, url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrt_web);
        ((TextView) findViewById(R.id.hrt_title)).setText(getIntent().getStringExtra("title"));
        BridgeWebView webViewHrt = (BridgeWebView) findViewById(R.id.webView_hrt);
        BridgeWebView webViewGl = (BridgeWebView) findViewById(R.id.webView_gl);
        // Both bridges are registered before either loadUrl runs, and each gets the opposite view.
        new BridGeRegisterGL(webViewHrt).register(this, webViewGl);
        new BridGeRegisterHRT(webViewGl).register(this, webViewHrt);
        String url = getIntent().getStringExtra(BridGeRegisterGL.Htmldata);
        webViewHrt.loadUrl(url.startsWith("http") ? url : WWW + url);
        webViewGl.loadUrl(WWW + "index.html");
    }
}
