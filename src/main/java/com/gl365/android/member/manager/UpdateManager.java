/*
 * Checks for a newer app version and offers it at most once per run. checkUpdate asks the server
 * asynchronously unless the user has already answered or a prompt is showing, and a higher
 * versionCode posts show to the UI thread, which builds a dialog that cannot be cancelled. Either
 * button sets answered, which stops further checks until the process restarts. dismiss drops the
 * dialog without setting answered, so the next checkUpdate asks again.
 */
package com.gl365.android.member.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.gl365.android.member.util.NetUtils;
import com.gl365.android.member.util.SystemUtil;
import com.netease.nim.uikit.api.Config2;

import org.apache.cordova.CordovaInterface;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 应用更新：向后台查询当前版本（GET app/version，回复 {versionCode, versionName, url}），
 * 比本机新时提示下载
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    /**
     * The prompt currently open, or null; static, so it is shared by every activity.
     */
    private static AlertDialog dialog;
    private static boolean answered;//本次运行中用户已答复过，不再提示

    public static void checkUpdate(CordovaInterface cordova) {
        final Activity activity = cordova.getActivity();
        // Two calls made before the first reply both send a request; the check in show keeps a
        // second dialog from appearing.
        if (answered || (dialog != null && dialog.isShowing())) {
            return;
        }
        NetUtils.getInstance().getDataAsynFromNet(Config2.getApiURl(activity) + "app/version", new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    final String versionName = json.optString("versionName");
                    // getString and getInt throw JSONException when url or versionCode is missing,
                    // which is caught below; versionName falls back to an empty string.
                    final String url = json.getString("url");
                    // Compares integers: e.g. a server code of 12 against a local "11" shows the
                    // prompt, while equal codes do nothing. A non-numeric local code throws
                    // NumberFormatException, which is logged.
                    if (json.getInt("versionCode") > Integer.parseInt(SystemUtil.getVersionCode(activity))) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show(activity, versionName, url);
                            }
                        });
                    }
                } catch (JSONException | NumberFormatException e) {
                    Log.e(TAG, "版本信息无法读取", e);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e(TAG, "版本查询失败", e);
            }
        });
    }

    private static void show(final Activity activity, String versionName, final String url) {
        // Checked again on the UI thread, because the activity may have finished, or another reply
        // may have opened a prompt, since the request started.
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本 " + versionName + " 已发布，是否现在更新？")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered = true;
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered = true;
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 页面离开时关闭提示；未答复的，下次回到页面再提示
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so the guard in checkUpdate no longer sees a dialog.
        dialog = null;
    }
}
