/*
 * Builds its whole view in the constructor, so setTips can be called before show.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gl365.android.member.R;

/**
 * 加载中的转圈提示，文字由 setTips 设置
 */
public class GLProgressDialog extends Dialog {
    private TextView tipsV;

    public GLProgressDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.gl_progress_dialog);
        // Touches outside do not dismiss it; the back key still cancels it unless the caller
        // changes that.
        setCanceledOnTouchOutside(false);
        tipsV = (TextView) findViewById(R.id.tvTips);
    }

    public void setTips(String tips) {
        tipsV.setText(tips);
    }
}
