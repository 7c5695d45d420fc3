/*
 * Input-panel action that opens the gift library page for the current chat. On click it first
 * posts an analytics event on the EventBus, then shows a toast and stops when the account equals
 * the online-service id. Otherwise it builds a page path for AndriodCallbake.startActivity. For a
 * P2P chat, giftnumber is 1 and chattype is 1. For a team, giftnumber is the member count minus
 * one and chattype is 2.
 */
package com.netease.nim.uikit.business.session.actions;

import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.UMengEventNew;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nim.uikit.business.utils.AndriodCallbake;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import org.greenrobot.eventbus.EventBus;

public class GiftAction extends BaseAction {

    MessageFragment messageFragment;
    SessionTypeEnum sessionType;
    String sessionId;

    /**
     * The songli drawable and gifttext2 string give the icon and label, and sessionType and
     * sessionId are kept to pick the page parameters on click.
     */
    public GiftAction(SessionTypeEnum sessionType, String sessionId) {
        super(R.drawable.songli, R.string.gifttext2);
        this.sessionType = sessionType;
        this.sessionId = sessionId;
    }


    @Override
    public void onClick() {
        UMengEventNew uMengEvent=new UMengEventNew();
        uMengEvent.setEventId("lexinChat");
        uMengEvent.setLab("点击发送礼品");
        EventBus.getDefault().post(uMengEvent);

        if ((getAccount().equals(Preferences.getOnlineserviceId()))) {
            Toast.makeText(getActivity(), "不能给客服发礼物", Toast.LENGTH_LONG).show();
        }else {
            if (sessionType == SessionTypeEnum.P2P) {
                AndriodCallbake.startActivity("index.html#/userCenter/giftLibrary?from=glshapp&giftnumber=" + 1 + "&classpath=receive&chatid=" + sessionId + "&chattype=" + 1);
            } else {
                // The team's size is only known after an asynchronous query, so the page opens
                // inside onSuccess. A team of 5 members gives giftnumber=4, which leaves out the
                // sender. On failure or exception nothing opens.
                NIMClient.getService(TeamService.class).queryTeam(sessionId).setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        AndriodCallbake.startActivity("index.html#/userCenter/giftLibrary?from=glshapp&classpath=receive&giftnumber=" + (team.getMemberCount() - 1) + "&chatid=" + sessionId + "&chattype=" + 2);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            }
        }
    }
}
