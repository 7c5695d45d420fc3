/*
 * Dims the screen behind a dialog that asks for contacts access before the caller's confirm action
 * runs. On API 23 and above, confirm first checks READ_CONTACTS. If it is not granted, confirm
 * requests it with code 100 and leaves the dialog open. Otherwise confirm dismisses the dialog and
 * runs onclickok. Cancel always dismisses and runs onclickno. The context must be an Activity,
 * because the permission request casts it to one.
 */
package com.gl365.android.member.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gl365.android.member.R;

import java.util.ArrayList;

public class FirstContactDialog extends Dialog implements View.OnClickListener {

    private ShareToFriendDetailPopWindow.OnBtnClickListener onBtnClickListener;
    public ArrayList<Object> list = new ArrayList<Object>();
    Context context;
    View.OnClickListener onclickno;
    View.OnClickListener onclickok;


    public FirstContactDialog(Context context, View.OnClickListener onclickok, View.OnClickListener onclickno) {
        super(context);
        this.context = context;
        this.onclickno = onclickno;
        this.onclickok = onclickok;
        init();
    }

    private void init() {
        getContext().setTheme(android.R.style.Theme_InputMethod);
        // The content view has to be set before findViewById, or the buttons are not found.
        super.setContentView(R.layout.first_contact_dialog);
        TextView btConfirm = (TextView) findViewById(R.id.btConfirm);
        TextView cancelBtn = (TextView) findViewById(R.id.btCancel);
        btConfirm.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning flags this way replaces any flags already on the window, leaving only the dim
        // flag.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; // 背景变暗
        lp.dimAmount = 0.40F;// 背景变暗程度
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConfirm: {

                // Runtime permission checks exist only from API 23. Older versions grant the
                // permission at install, so they go straight to the confirm action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 检查该权限是否已经获取
                    int permissionState = context.checkSelfPermission(Manifest.permission.READ_CONTACTS);
                    // 权限是否已经 授权 GRANTED---授权  DENIED---拒绝
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        // 如果没有授予该权限，就去提示用户请求
                        ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
                        // The dialog stays open. The grant result goes to the Activity's
                        // onRequestPermissionsResult with code 100, and the user can press confirm
                        // again once access is granted.
                        return;
                    }
                    dismiss();
                    onclickok.onClick(v);
                } else {
                    dismiss();
                    onclickok.onClick(v);
                }
                break;
            }
            case R.id.btCancel: {
                dismiss();
                onclickno.onClick(v);
                break;
            }
        }
    }

}
