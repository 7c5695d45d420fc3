/*
 * A non-cancelable loading dialog with a progress bar and a percentage label, drawn over a dimmed
 * background at wrap-content size. The caller creates it, shows it and then calls setjdt as work
 * advances; closing it is left to the caller.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gl365.android.member.R;

public class HostLodingDialog extends Dialog {
    Context context;
    ProgressBar probV;
    TextView propbtext;
    public HostLodingDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // The user cannot close the dialog with the back key.
        setCancelable(false);
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(R.layout.host_loading_dialog);
        probV = (ProgressBar) findViewById(R.id.prob);
        propbtext = (TextView) findViewById(R.id.propbtext);


        Window window = getWindow();
        WindowManager.LayoutParams attributesParams = window.getAttributes();
        attributesParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;// 背景窗口变暗
        attributesParams.dimAmount = 0.4f;// 背景窗口的变暗程度，范围 0~1.0
        attributesParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributesParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributesParams);
    }
    /**
     * maxp must not be zero, since the percentage uses integer division and a zero divisor throws
     * ArithmeticException.
     */
    public void setjdt(int propress,int maxp){
        probV.setMax(maxp);
        probV.setProgress(propress);
        // Integer percent capped at 99, so the label never reads 100%: 50 of 200 gives 25, 199 of
        // 200 gives 99, and 200 of 200 gives 100, which is cut to 99.
        int percent = propress*100/maxp;
        if(percent>98){
            percent = 99;
        }
        propbtext.setText(percent+"%");
    }

    private ShareToFriendDetailPopWindow.OnBtnClickListener onBtnClickListener;

}
