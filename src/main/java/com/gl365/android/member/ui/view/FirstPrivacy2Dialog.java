/*
 * Shows a non-cancelable privacy dialog built from the first_privacy2_dialog layout and reports
 * the user's choice through a ResultOnclick callback. The constructor builds the dialog at once,
 * so show and dismiss can be called right after construction. Each of the two buttons closes the
 * dialog and then calls onclick: false for nonobt and true for okbt.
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

public class FirstPrivacy2Dialog implements View.OnClickListener {
    //首调
    private Dialog dialog;
    private Context mContext;
    private ResultOnclick resultOnclick;
    public interface ResultOnclick{
        //点击退出或不同意
        void onclick(boolean agreed);
        //点击协议打开页面
        void onclickurl();//展示个人信息保护政策
    }

    public FirstPrivacy2Dialog(Context mContext, ResultOnclick resultOnclick) {
        this.mContext = mContext;
        this.resultOnclick = resultOnclick;
        initView();
    }

    private void initView() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog_custom);// 创建自定义样式dialog
            dialog.setContentView(R.layout.first_privacy2_dialog);
            // Back key and outside taps cannot close the dialog, so the user has to pick one of
            // the two buttons.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, centered, then moved down by 52dp converted to pixels for this
            // device.
            lp.width = Constants.SCREEN_WIDTH;
            lp.gravity = Gravity.CENTER;
            lp.x = 0;
            lp.y = DisplayUtil.dip2px(mContext,52);
            window.setAttributes(lp);
        }

        // The views are looked up outside the null check, but initView runs only once, from the
        // constructor, so each listener is bound once.
        TextView nonobtV = (TextView) dialog.findViewById(R.id.nonobt);
        TextView okbtV = (TextView) dialog.findViewById(R.id.okbt);
        nonobtV.setOnClickListener(this);
        okbtV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nonobt:
                // The dialog is closed before the callback runs, so the callback sees it already
                // dismissed.
                dialog.dismiss();
                resultOnclick.onclick(false);
                break;
            case R.id.okbt:
                dialog.dismiss();
                resultOnclick.onclick(true);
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
