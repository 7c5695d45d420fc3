/*
 * Screen with a text field and an add button. The trimmed account is sent to the friend service;
 * success shows a toast and closes the screen, and any failure code shows the not-found message.
 */
package com.gl365.android.member.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gl365.android.member.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

/**
 * 添加好友：按账号查找用户并加为好友
 */
public class AddFriendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_activity);
        final EditText accountV = (EditText) findViewById(R.id.etSearch);
        findViewById(R.id.backv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.addfriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that input of only spaces counts as empty and is rejected before any
                // request is sent.
                String account = accountV.getText().toString().trim();
                if (account.length() == 0) {
                    Toast.makeText(AddFriendActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is asynchronous; the screen stays open and the button can be pressed
                // again while it runs.
                NIMClient.getService(FriendService.class).addFriend(account).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Toast.makeText(AddFriendActivity.this, "已添加好友", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Every failure code, not only an unknown account, produces this same
                        // message; exceptions show nothing.
                        Toast.makeText(AddFriendActivity.this, "未找到该用户", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
            }
        });
    }
}
