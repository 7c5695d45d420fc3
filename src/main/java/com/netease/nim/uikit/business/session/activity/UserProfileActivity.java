/*
 * Shows one IM user's avatar, display name and account. start passes the account id as an intent
 * extra; onCreate reads it back, loads the avatar by account and asks the UIKit user info provider
 * for the name.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户资料：头像、昵称、账号
 */
public class UserProfileActivity extends UI {

    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        ((HeadImageView) findView(R.id.user_head_image)).loadBuddyAvatar(account);
        ((TextView) findView(R.id.user_name)).setText(userInfo == null ? account : userInfo.getName());
        ((TextView) findView(R.id.user_account)).setText("账号：" + account);
    }
}
