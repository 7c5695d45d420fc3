/*
 * Builds a centred confirmation dialog that shows a caller-supplied text and reports the user's
 * choice once through ResultOnclick. The dialog is built in the constructor, shown by show(), and
 * cannot be cancelled, so it closes only through its two buttons or dismiss().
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

public class CityChangeDialog implements View.OnClickListener {
  private   Context mContext;
    private  Dialog dialog;
    private ResultOnclick resultOnclick;
    private String text;
    public CityChangeDialog(Context context, ResultOnclick resultOnclick, String text){
        this.mContext = context;
        this.resultOnclick = resultOnclick;
        this.text = text;
        initView();
    }

    private void initView() {
        if (dialog == null) {
            // The null check keeps a dialog that already exists, but the text and listeners below
            // are bound every time initView runs.
            dialog = new Dialog(mContext, R.style.dialog_custom);
            dialog.setContentView(R.layout.city_change_dialog);
            // Disables closing with the back key, so the user has to pick one of the two buttons.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Constants.SCREEN_WIDTH;
            lp.gravity = Gravity.CENTER;
            lp.x = 0;
            // With CENTER gravity, a y offset moves the window 52dp below the screen's centre.
            lp.y = DisplayUtil.dip2px(mContext, 52);
            window.setAttributes(lp);
        }
        TextView citytext = (TextView) dialog.findViewById(R.id.citytext);
        // The concatenation turns a null text into the literal "null" rather than throwing.
        citytext.setText(""+text);
        TextView nonobtV = (TextView) dialog.findViewById(R.id.nonobt);
        TextView okbtV = (TextView) dialog.findViewById(R.id.okbt);
        nonobtV.setOnClickListener(this);
        okbtV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nonobt:
                // The dialog is dismissed before the callback runs. nonobt reports false and okbt
                // reports true.
                dialog.dismiss();
                resultOnclick.onclick(false);
                break;
            case R.id.okbt:
                dialog.dismiss();
                resultOnclick.onclick(true);
                break;
        }
    }
     public  void show(){
         dialog.show();
     }
    public  void dismiss(){
        dialog.dismiss();
    }
    /**
     * Only onclick is invoked from this class.
     */
    public interface  ResultOnclick{
        void onclick(boolean flag);
        void onclickurl();
    }

}
