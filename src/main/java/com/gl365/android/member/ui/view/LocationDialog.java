/*
 * Wraps a non-cancelable, screen-width Dialog built from location_dialog and reports the user's
 * choice to ResultOnclick: nonobt reports false, okbt reports true, and the xxbtv image only
 * closes it with no callback. The dialog is built once in the constructor; show and dismiss just
 * toggle it.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.common.Constants;
import com.gl365.android.member.util.DisplayUtil;

public class LocationDialog implements View.OnClickListener {

    private Dialog dialog;
    private Context mContext;
    private ImageView xxbtv;
    private TextView nonobtV, ysxytextyh;
    private TextView okbtV;
    private ResultOnclick resultOnclick;

    public LocationDialog(Context context, ResultOnclick resultOnclick) {
        mContext = context;
        this.resultOnclick = resultOnclick;
        initView();
    }

    private void initView() {
        // Called only from the constructor, so dialog is always null here and the guard always
        // builds it before the views are looked up in it.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog_custom);
            dialog.setContentView(R.layout.location_dialog);
            // The back key and outside taps cannot close it, leaving the three buttons and
            // dismiss() as the only ways out.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Constants.SCREEN_WIDTH;

            lp.gravity = Gravity.CENTER;


            lp.x = 0;
            // With CENTER gravity, y moves the dialog down from center by 22 dp converted to
            // pixels.
            lp.y = DisplayUtil.dip2px(mContext, 22);
            window.setAttributes(lp);
        }

        xxbtv = (ImageView) dialog.findViewById(R.id.xxbtv);
        nonobtV = (TextView) dialog.findViewById(R.id.nonobt);
        okbtV = (TextView) dialog.findViewById(R.id.okbt);
        ysxytextyh = (TextView) dialog.findViewById(R.id.ysxytextyh);
        nonobtV.setOnClickListener(this);
        okbtV.setOnClickListener(this);
        xxbtv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each result branch dismisses before notifying; closing with xxbtv leaves the caller with
        // no result at all.
        switch (v.getId()) {
            case R.id.nonobt:
                dialog.dismiss();
                resultOnclick.onclick(false);
                break;
            case R.id.okbt:
                dialog.dismiss();
                resultOnclick.onclick(true);
                break;

            case R.id.xxbtv:
                dialog.dismiss();
                break;
        }
    }

    public interface ResultOnclick {
        void onclick(boolean isEnable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
