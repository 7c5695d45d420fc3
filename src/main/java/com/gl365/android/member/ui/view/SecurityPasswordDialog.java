/*
 * Collects a six-digit password through a CustomGuardEdit set up with a scrambled number pad,
 * mirroring the typed length in six indicator images. When the sixth digit arrives the dialog
 * closes and the edit's AES ciphertext goes to the OnSelectedListener. Closing with the close icon
 * or the back key instead sends JSONManager.createJOB(2) to the Cordova callback. Although the
 * class extends Dialog, what appears on screen is a separate Dialog created in showDialog around
 * the view inflated in the constructor. The listener must be set before the sixth digit is typed,
 * because it is called without a null check.
 */
package com.gl365.android.member.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.passguard.PassGuardEdit;

import com.gl365.android.member.R;
import com.gl365.android.member.manager.JSONManager;
import com.gl365.android.member.util.DisplayUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityPasswordDialog extends Dialog {
    private Dialog dialog;
    private View mMenuView;
    /**
     * Number of indicator images updated on each text change; it matches the six-slot imageViews
     * array and the edit's maximum length.
     */
    private int count = 6;
    private ImageView ivColse, imageViews[];
    private CustomGuardEdit editText;
    private CallbackContext callbackContext;
    private OnSelectedListener mOnSelectedListener;

    public interface OnSelectedListener {
        public void OnSelected(String aesCiphertext);
    }

    public SecurityPasswordDialog(Context context, String key, final CallbackContext callbackContext) {
        super(context);
        this.callbackContext = callbackContext;
        imageViews = new ImageView[6];
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.security_password_dialog, null);
        ivColse = (ImageView) mMenuView
                .findViewById(R.id.iv_close_password_dialog);
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses first, then reports code 2 through the callback; unlike
                // the back-key path it leaves CordovaWebViewImpl.isOCR untouched.
                dismissDialog();
                try {
                    JSONObject json = JSONManager.createJOB(2);
                    callbackContext.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        editText = (CustomGuardEdit) mMenuView
                .findViewById(R.id.item_edittext);
        imageViews[0] = (ImageView) mMenuView.findViewById(R.id.item_password_iv1);
        imageViews[1] = (ImageView) mMenuView.findViewById(R.id.item_password_iv2);
        imageViews[2] = (ImageView) mMenuView.findViewById(R.id.item_password_iv3);
        imageViews[3] = (ImageView) mMenuView.findViewById(R.id.item_password_iv4);
        imageViews[4] = (ImageView) mMenuView.findViewById(R.id.item_password_iv5);
        imageViews[5] = (ImageView) mMenuView.findViewById(R.id.item_password_iv6);
        setImageViewBg();
        PassGuardEdit.setLicense("RldFcVhQOE9uQ0pOeVILcWCoSV1rBKQ8ufkmNCd2QLL8Ot07SM7yDeQikrTcDOT8DPsGbbg3U3LCWQVHK9tlRLfqHxeTtAYaUNlKU7q7M12NWyhUOWYil8zgHDL8ATcqVBX1iSdmRWm3IgszaMqEIGQOe4x3HOZeT3IVa3E6gBZ5R9gIl5nyGFHBUBx6KWYzIK9GSCrOtYsXKZLUfHSxWUF4n9I4QAlxi6IQAAutaXWaHwMjKrR6bKXsMhZyqj4brGZ4BidycVTua7LpSJI4MfXks59jR0ckWaEpTT2nre6aMG8iAB3gDJTfRRahUOZciMunIL6mYbqlDqb4klH8kFbNe+a1naIvAOMeeLY9Zw1twWD4Am1=");
        editText.setCipherKey(key);
        editText.useNumberPad(true);
        editText.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        editText.setCursorVisible(false);
        // Capping input at six characters lets the completion check in textChangedListener fire at
        // exactly six.
        editText.setMaxLength(6);
        editText.setEncrypt(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textChangedListener(editable);
            }
        });
        editText.initPassGuardKeyBoard();
    }

    private void setImageViewBg() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setBackgroundResource(R.drawable.shape_password_unselect_bg);
        }
    }

    private void textChangedListener(Editable editable) {
        String edit = editable.toString();
        // Slots below the typed length get the selected background and the rest the unselected
        // one, so deleting a digit clears its slot again; for example three typed digits fill
        // images 0 to 2 and clear 3 to 5.
        for (int i = 0; i < count; i++) {
            if (i < edit.length()) {
                imageViews[i].setBackgroundResource(R.drawable.shape_password_select_bg);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.shape_password_unselect_bg);
            }
        }
        // Only a length of exactly 6 completes entry. The dialog closes even when the ciphertext
        // is null or empty, and in that case the listener is not called.
        if (edit.length() > 0 && !edit.equals("") && edit.length() == 6) {
            //密码长度 -- 6位
            dismissDialog();
            if (editText.getAESCiphertext() != null && !editText.getAESCiphertext().equals("")) {
                mOnSelectedListener.OnSelected(editText.getAESCiphertext());
            }
        }
    }

    public void showDialog(Activity activity) {
        // Each call builds a new Dialog around the same mMenuView. A view can have only one
        // parent, so it is first detached from any earlier dialog's content, since setContentView
        // would otherwise throw. Width is 80% of the screen, so 1080 px gives 864, and the window
        // sits at the top, pushed down 150 dp.
        dialog = new Dialog(activity, R.style.MyDialogStyle);
        if (mMenuView.getParent() != null) {
            ((ViewGroup) mMenuView.getParent()).removeView(mMenuView);
        }
        dialog.setContentView(mMenuView);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = activity.getResources().getDisplayMetrics();
        dialogWindow.setGravity(Gravity.TOP);
        lp.width = (int) (d.widthPixels * 0.8);
        lp.y = DisplayUtil.dip2px(activity, 150);
        dialogWindow.setAttributes(lp);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // onKey returns true, so every key is consumed. Only a first back press (repeat
                // count 0) acts: it sets CordovaWebViewImpl.isOCR, closes the dialog and reports
                // code 2.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    CordovaWebViewImpl.isOCR = true;
                    dialog.dismiss();
                    try {
                        JSONObject json = JSONManager.createJOB(2);
                        callbackContext.success(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        dialog.show();
    }

    public void dismissDialog() {
        // Clearing the field after dismissal makes repeated calls do nothing until showDialog
        // builds the next dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

}
