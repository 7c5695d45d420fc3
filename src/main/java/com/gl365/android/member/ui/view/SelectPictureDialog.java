/*
 * Offers take-photo, pick-picture and cancel buttons in a bottom dialog and reports the choice to
 * OnSelectedListener as 0, 1 or 2. On Android 6 or later, taking a photo first checks the camera
 * permission and, without it, only requests it. A first back press sets CordovaWebViewImpl.isOCR,
 * closes the dialog and sends JSONManager.createJOB(2) to the Cordova callback. The content view
 * is inflated once in the constructor and placed in a fresh Dialog on each showDialog call.
 */
package com.gl365.android.member.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.gl365.android.member.R;
import com.gl365.android.member.manager.JSONManager;
import com.gl365.android.member.service.ActionServiceImpl;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONException;

public class SelectPictureDialog implements View.OnClickListener {

    private Dialog dialog;
    private OnSelectedListener mOnSelectedListener;
    private View mMenuView;
    private Button takePhotoBtn, pickPictureBtn, cancelBtn;
    private CallbackContext callbackContext;
    Context context;
    public SelectPictureDialog(Context context, CallbackContext callbackContext) {
        this.context = context;
        this.callbackContext = callbackContext;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused by every dialog that showDialog creates; the three buttons
        // route to this class's onClick.
        mMenuView = inflater.inflate(R.layout.get_image_dialog, null);
        takePhotoBtn = (Button) mMenuView.findViewById(R.id.takePhotoBtn);
        pickPictureBtn = (Button) mMenuView.findViewById(R.id.pickPhotoBtn);
        cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtn);

        takePhotoBtn.setOnClickListener(this);
        pickPictureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void showDialog(Activity activity) {
        // Each call creates a new Dialog anchored to the bottom of the window, and outside taps do
        // not close it.
        dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.setContentView(mMenuView);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the first back press is consumed and acted on; any other key returns false
                // and goes on to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    CordovaWebViewImpl.isOCR = true;
                    CordovaWebViewImpl.isOCR = true;
                    dialog.dismiss();
                    try {
                        callbackContext.success(JSONManager.createJOB(2));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result = true;
                }
                return result;
            }
        });
        dialog.show();
    }

    public void dismissDialog() {
        // Nulling the field after dismissal makes further calls do nothing until showDialog runs
        // again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // No branch closes the dialog itself; dismissDialog does that.
        switch (v.getId()) {
            case R.id.takePhotoBtn:
                // Without a listener the take-photo button does nothing, not even the permission
                // request.
                if (mOnSelectedListener != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android 6 and above without camera permission, only the permission
                        // request is made. The listener is not told; the hosts hand the result of
                        // request code 887 to FragmentActivity's PermiSonin, which the caller sets.
                        // This path requires context to be an Activity.
                        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //请求权限返回到onRequestPermissionsResult中
                            ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, ActionServiceImpl.REQUEST_PERMISSION);
                        } else {
                            mOnSelectedListener.OnSelected(v, 0);
                        }
                    } else {
                        mOnSelectedListener.OnSelected(v, 0);
                    }
                }
                break;
            case R.id.pickPhotoBtn:

                if (mOnSelectedListener != null)
                    mOnSelectedListener.OnSelected(v, 1);
                break;
            case R.id.cancelBtn:
                if (mOnSelectedListener != null)
                    mOnSelectedListener.OnSelected(v, 2);
                break;
            default:
                break;
        }
    }

    /**
     * v is the clicked button, so its id identifies the choice as well as position does.
     */
    public interface OnSelectedListener {
        public void OnSelected(View v, int position);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }
}
