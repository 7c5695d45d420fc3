/*
 * Shows a cancelable gift popup in the ExitDialog style. It displays the sender's nickname with a
 * fixed greeting, and tapping the open button only shows a short toast.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;

/**
 * Dialog - 礼物弹框
 */
public class LiwuDialog extends Dialog {

    private Context mContext;
    private boolean isForce = false;
    private String liuyan;
    private String liwuimge;
    private String headerimg;
    private String dialogContent;
    private String nicname;

    /**
     * The constructor stores these values; onCreate shows only the nickname.
     */
    public LiwuDialog(Context context, String liuyan,String liwuimge,String headerimg
    ,String nicname) {
        super(context, R.style.ExitDialog);
        this.mContext = context;
        this.liuyan = liuyan;
        this.liwuimge = liwuimge;
        this.headerimg = headerimg;
        this.nicname = nicname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liwu_dialog);
        // The popup closes on an outside touch or the back key.
        setCanceledOnTouchOutside(true);
        setCancelable(true);


        TextView xxtextv = findViewById(R.id.xxtextv);
        // String concatenation turns a null nickname into the literal text "null".
        xxtextv.setText(nicname + " 送了你一个礼物");

        // The tap does not dismiss the dialog; it stays open after the toast.
        findViewById(R.id.chaikai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),"拆开",Toast.LENGTH_SHORT).show();
            }
        });


    }





}
