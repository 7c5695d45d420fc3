/*
 * Asks the user to confirm an agent's binding request and, on confirmation, posts it to the
 * server. handleBind shows a centered dialog on FragmentActivity.instance. The confirm button
 * starts a background thread that sends userId, userMobile and agentNo as JSON, then switches back
 * to the UI thread to show the outcome. Nothing is shown when there is no current FragmentActivity
 * instance.
 */
package com.gl365.android.member.manager;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.member.FragmentActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.AgentBindUserEntity;
import com.gl365.android.member.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.Config2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AgentBindUserManager {


    /**
     * The entity supplies the agent name for the prompt and the three fields of the request.
     */
    public void handleBind(final AgentBindUserEntity agentBindUserEntity) {
        if (null != FragmentActivity.instance) {
            final Activity activity = FragmentActivity.instance;
            final Dialog dialog = new Dialog(activity, R.style.dialog_custom);
            dialog.setContentView(R.layout.bind_user_confirm_info_layout);
            dialog.show();
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Moves the dialog 50 pixels up from the centered position.
            lp.y = -50;
            window.setAttributes(lp);
            final TextView confirm = (TextView) dialog.findViewById(R.id.bind_confirm);
            TextView cancel = (TextView) dialog.findViewById(R.id.bind_cancel);

            TextView agentName = (TextView) dialog.findViewById(R.id.agent_name);

            agentName.setText("代理人:" + agentBindUserEntity.getAgentName() + "\n请求绑定，是否确认？");

            // Each tap on confirm starts its own thread and request; the dialog stays open until a
            // success reply arrives.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送请求通知界面
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // OkHttp's execute blocks, and network calls on the main thread throw
                            // NetworkOnMainThreadException, so the request runs on this worker
                            // thread.
                            OkHttpClient client = new OkHttpClient();
                            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                            Map<String, Object> map = new HashMap<>();
                            map.put("userId", agentBindUserEntity.getUserId());
                            map.put("userMobile", agentBindUserEntity.getMobilePhone());
                            map.put("agentNo", agentBindUserEntity.getAgentNo());
                            Gson gson = new Gson();

                            // Gson turns the map into a JSON object whose keys are userId,
                            // userMobile and agentNo.
                            RequestBody body = RequestBody.create(JSON, gson.toJson(map));
                            // Appends the endpoint path to the base API URL that Config2 returns
                            // for this activity.
                            String url = Config2.getApiURl(activity) + "lifeApi/agent/confirmBind";
                            Request reqeust = new Request.Builder().url(url).post(body).build();
                            Call call = client.newCall(reqeust);
                            try {
                                Response response = call.execute();
                                // A null body or non-JSON reply throws an unchecked exception,
                                // handled as a failure below.
                                final String result = response.body().string();
                                Log.d(AgentBindUserManager.this.getClass().getName(), "wust==>" + result);

                                final JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
                                String resultCode = jsonObject.get("result").getAsString();
                                // Only result "000000" counts as success, and only then is the
                                // dialog dismissed. Any other code shows the reply's "description"
                                // and keeps the dialog open, so the user can confirm again or
                                // cancel.
                                if ("000000".equals(resultCode)) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            ToastUtil.show(activity, "绑定成功", Toast.LENGTH_SHORT);
                                        }
                                    });

                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(activity, jsonObject.get("description").getAsString(), Toast.LENGTH_SHORT);

                                        }
                                    });


                                }
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(activity, "绑定失败", Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        }
                    }).start();
                }
            };

            confirm.setOnClickListener(clickListener);
            // Cancel only closes the dialog; no request is sent.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        }
    }
}
