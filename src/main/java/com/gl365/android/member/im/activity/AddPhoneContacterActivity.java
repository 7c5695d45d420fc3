/*
 * Shows a simple screen for adding phone contacts. onCreate sets the layout, then initView sets
 * the title and looks up views, and then addListener wires the upload button to
 * ContactFriendActivity with an analytics event and the back view to finish.
 */
package com.gl365.android.member.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;

public class AddPhoneContacterActivity extends UI implements View.OnClickListener {

    /**
     * A convenience launcher that takes no extras, so callers only need a Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddPhoneContacterActivity.class);
        context.startActivity(intent);
    }

    TextView tvPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_contacter);
        // initView must run after setContentView, because findView looks up ids in the inflated
        // layout.
        initView();
        addListener();
    }

    private void initView() {
        TextView titlev = (TextView) findView(R.id.titlev);
        titlev.setText("添加手机联系人");
        tvPhoneNum = (TextView) findView(R.id.tvPhoneNum);
    }

    private void addListener() {
        findView(R.id.tvUploadContacter).setOnClickListener(this);
        findView(R.id.backv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the upload button goes through this listener, since the back view has its own
        // anonymous listener; any other id falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.tvUploadContacter:
                ContactFriendActivity.start(AddPhoneContacterActivity.this);
                // The Umeng event is sent after the next screen is started, with a fixed event id
                // and a label describing the click.
                MobclickAgent.onEvent(AddPhoneContacterActivity.this, "lexinAddContact", "点击上传通讯录查找乐友好友");
                break;
        }
    }

}
