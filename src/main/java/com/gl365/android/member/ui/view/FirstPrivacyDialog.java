/*
 * Shows a non-cancelable privacy dialog from the first_privacy_dialog layout, with agree and
 * decline buttons and two text links. Agree and decline close the dialog and report true or false
 * through ResultOnclick.onclick. The two links leave the dialog open and pass a relative page path
 * to onclickurl, so the caller can show the page and the user can come back to decide. The
 * constructor builds everything, so show can be called at once.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.common.Constants;
import com.gl365.android.member.util.DisplayUtil;

public class FirstPrivacyDialog implements View.OnClickListener {
    //首调
    private Dialog dialog;
    private Context mContext;
    private ResultOnclick resultOnclick;
    public interface ResultOnclick{
        //点击退出或不同意
        void onclick(boolean agreed);
        //点击协议打开页面
        void onclickurl(String url);//展示个人信息保护政策
    }

    public FirstPrivacyDialog(Context mContext, ResultOnclick resultOnclick) {
        this.mContext = mContext;
        this.resultOnclick = resultOnclick;
        initView();
    }

    private void initView() {
        if (dialog == null) {
            // Built only once per instance; show and dismiss reuse this Dialog.
            dialog = new Dialog(mContext, R.style.dialog_custom);// 创建自定义样式dialog
            dialog.setContentView(R.layout.first_privacy_dialog);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Constants.SCREEN_WIDTH;
            lp.gravity = Gravity.CENTER;
            lp.x = 0;
            // Same centering as the other privacy dialogs but shifted down only 22dp.
            lp.y = DisplayUtil.dip2px(mContext,22);
            window.setAttributes(lp);
        }
        // Every one of these four ids must exist in first_privacy_dialog, or setOnClickListener
        // fails on a null view.
        TextView ysxytextV = (TextView) dialog.findViewById(R.id.ysxytext);
        TextView nonobtV = (TextView) dialog.findViewById(R.id.nonobt);
        TextView okbtV = (TextView) dialog.findViewById(R.id.okbt);
        TextView ysxytextyhV = (TextView) dialog.findViewById(R.id.ysxytextyh);
        ysxytextyhV.setOnClickListener(this);
        ysxytextV.setOnClickListener(this);
        nonobtV.setOnClickListener(this);
        okbtV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nonobt:
                dialog.dismiss();
                resultOnclick.onclick(false);
                break;
            case R.id.okbt:
                dialog.dismiss();
                resultOnclick.onclick(true);
                break;
            // The link branches do not dismiss, so the dialog is still showing when the caller
            // opens the page.
            case R.id.ysxytext:
                // The path is relative; the ResultOnclick implementation decides how to resolve
                // and open it.
                resultOnclick.onclickurl("index.html#/userCenter/sysInfo/privacyPolicy?from=glshapp");
                break;
            case R.id.ysxytextyh:
                resultOnclick.onclickurl("index.html#/register/protocol?from=glshapp");
                break;
        }
    }
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
