/*
 * Shows a poster image, passed in as a base64 data URI, in a dialog anchored to the bottom of the
 * screen, with save, share and cancel actions. The constructor strips the data URI prefix, keeps
 * only the payload in srcBeas64, and then builds the view, which decodes the payload into the
 * ImageView. show refuses to open the dialog when no payload was kept. Save decodes the payload
 * again and stores it through ImageFactory as a PNG. The three share actions write the decoded
 * bytes to a timestamped JPG in the public DCIM folder and pass that file to SocialShareManager.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.common.Constants;
import com.gl365.android.member.manager.SocialShareManager;
import com.gl365.android.member.util.Base64Utils;
import com.gl365.android.member.util.DisplayUtil;
import com.gl365.android.member.util.ImageFactory;
import com.gl365.android.member.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.cordova.CallbackContext;

public class HaibaoDialog extends Dialog implements View.OnClickListener {
    public ArrayList<Object> list = new ArrayList<>();
    Context context;
    CallbackContext callbackContext;
    String srcBeas64;
    public HaibaoDialog(Context context,String srcBeas64,CallbackContext callbackContext) {
        super(context);
        this.context = context;
        this.callbackContext = callbackContext;
        // Input must be a data URI longer than 10 chars; the part after "base64," is kept, e.g.
        // "data:image/png;base64,AAAA" gives "AAAA". On short, null, non-base64 or empty input
        // only a toast is shown, srcBeas64 stays null and show does not show the dialog.
        if(srcBeas64!=null&&srcBeas64.length()>10&&srcBeas64.split("base64,").length>1){
            this.srcBeas64 = srcBeas64.split("base64,")[1];
        }else {
            ToastUtil.showShort(context,"海报生成失败");
        }
        // init runs whether or not a payload was kept, so the view is built in both cases.
        init();
    }

    @Override
    public void show() {
        // Guard paired with the constructor check: with no usable payload, show does nothing.
        if (srcBeas64 != null) {
            super.show();
        }
    }

    private void init() {
        // Theme is set before setContentView so the layout inflates under dialog_custom.
        getContext().setTheme(R.style.dialog_custom);
        super.setContentView(R.layout.haibao_dialog);
        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Constants.SCREEN_WIDTH;
        // Anchored to the bottom edge; y lifts the window 52dp above it, converted to pixels.
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = DisplayUtil.dip2px(context,52);
        window.setAttributes(lp);
        TextView quxiao = (TextView) findViewById(R.id.quxiao);
        TextView baocunimg = (TextView) findViewById(R.id.baocunimg);
        TextView qqv = (TextView) findViewById(R.id.qqv);
        TextView pengyouquan = (TextView) findViewById(R.id.pengyouquan);
        TextView weixin = (TextView) findViewById(R.id.weixin);
        ImageView haibaoimg = (ImageView) findViewById(R.id.haibaoimg);
        // Decoded once for display; the save branch decodes the same payload again rather than
        // reading it from this view.
        haibaoimg.setImageBitmap(Base64Utils.base64ToBitmap(srcBeas64));
        quxiao.setOnClickListener(this);
        baocunimg.setOnClickListener(this);
        qqv.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        weixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baocunimg:// 保存
                // The file name uses the current time in milliseconds, so repeated saves create
                // separate files.
                long time = System.currentTimeMillis();
                ImageFactory.saveBitmap(context, Base64Utils.base64ToBitmap(srcBeas64), "gl_" + time + ".png");
                break;
            case R.id.quxiao:// 取消
                dismiss();
                break;
            case R.id.pengyouquan:// 朋友圈
            {
                // The name has one-second resolution, so two shares within the same second write
                // to the same DCIM file.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String name = format.format(new Date()) + ".jpg";
                File file = new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DCIM), name);
                try {
                    // Any failure in writing or sharing is caught and shown only as a toast; the
                    // dialog stays open.
                    Base64Utils.decodeToFile(file.getPath(), srcBeas64);
                    // The same steps as the weixin branch, which passes 0 where this passes 1.
                    SocialShareManager.weChatShareImg(context, file, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context,"海报异常");
                }
            }
            break;
            case R.id.weixin: {

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String name = format.format(new Date()) + ".jpg";
                File file = new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DCIM), name);
                try {
                    Base64Utils.decodeToFile(file.getPath(), srcBeas64);
                    // Here a failure only shows the toast, without printing the stack trace.
                    SocialShareManager.weChatShareImg(context, file, 0);
                } catch (Exception e) {
                    ToastUtil.showShort(context,"海报异常");
                }

            }
            break;
            case R.id.qqv: {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String name = format.format(new Date()) + ".jpg";
                File file = new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DCIM), name);
                try {
                    Base64Utils.decodeToFile(file.getPath(), srcBeas64);
                    // The file is written under DCIM exactly as for the WeChat branches, then
                    // handed to the QQ share with false as its flag.
                    SocialShareManager.qqZoneShareImg(context, false, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context,"海报异常");
                }
            }
                break;

        }
    }
}
