// Stand-in for the NetEase IM UIKit's chat screens (not served here): one screen for single and team
// chats, titled with the user's or the team's name, holding the MessageFragment.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;

/**
 * The stub serves both single and team chats in this one activity, unlike the NetEase IM UIKit,
 * which opens separate P2P and team message activities.
 */
public class MessageActivity extends UI {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ACTIONS = "actions";

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType, ArrayList<BaseAction> actions) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, sessionId);
        intent.putExtra(EXTRA_TYPE, sessionType);
        intent.putExtra(EXTRA_ACTIONS, actions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        String sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        String title = sessionId;
        if (getIntent().getSerializableExtra(EXTRA_TYPE) == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(sessionId);
            if (team != null) {
                title = team.getName();
            }
        } else {
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(sessionId);
            if (userInfo != null) {
                title = userInfo.getName();
            }
        }
        ((TextView) findView(R.id.nim_message_title)).setText(title);

        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(getIntent().getExtras());
        fragment.setContainerId(R.id.message_fragment_container);
        addFragment(fragment);
    }
}
