/*
 * Wires the app's custom message types into the NetEase IM UIKit and opens chats. init registers
 * the attachment parser and a view holder for each attachment class, then routes contact taps to a
 * one-to-one chat and avatar taps to the profile page. Both chat openers build the same kind of
 * action list per open, and createTeam names a group after its members before opening it.
 */
package com.nim.android.seesion;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.GiftAction;
import com.netease.nim.uikit.business.session.actions.GoodsInfoAction;
import com.netease.nim.uikit.business.session.activity.UserProfileActivity;
import com.netease.nim.uikit.business.session.extension.CustomAttachParser;
import com.netease.nim.uikit.business.session.extension.GiftSttachment;
import com.netease.nim.uikit.business.session.extension.GoodsInfoAttachment;
import com.netease.nim.uikit.business.session.extension.KanjiaSttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGift;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGoodsInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderKanJia;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话：自定义消息（礼物、击鼓传花、商品）的注册，打开单聊和群聊
 */
public class SessionHelper {

    /**
     * Application 启动时，IM 和 UIKit 初始化之后调用
     */
    public static void init() {
        // The parser is registered with the SDK's message service, which hands it the JSON of
        // custom messages.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Each attachment class is paired with the view holder that draws it in the message list.
        NimUIKit.registerMsgItemViewHolder(GiftSttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(KanjiaSttachment.class, MsgViewHolderKanJia.class);
        NimUIKit.registerMsgItemViewHolder(GoodsInfoAttachment.class, MsgViewHolderGoodsInfo.class);
        NimUIKitImpl.setContactEventListener(new NimUIKitImpl.ContactEventListener() {
            @Override
            public void onItemClick(Context context, String account) {
                startP2PSession(context, account);
            }

            @Override
            public void onAvatarClick(Context context, String account) {
                UserProfileActivity.start(context, account);
            }
        });
    }

    public static void startP2PSession(Context context, String account) {
        // The action list is built at each open, so a chat opened before a goods entity is set has
        // no goods action.
        NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, getActions(SessionTypeEnum.P2P, account));
    }

    public static void startTeamSession(Context context, String tid) {
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, getActions(SessionTypeEnum.Team, tid));
    }

    /**
     * 发起群聊：以成员名（、隔开）建群，成功后进入群聊再回调
     */
    public static void createTeam(final Context context, List<String> accounts, final RequestCallback<Team> callback) {
        StringBuilder teamName = new StringBuilder();
        for (String account : accounts) {
            UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
            // Example: accounts a and b, where only a has a name A, give "A、b", since an unknown
            // user falls back to the account id.
            teamName.append(teamName.length() > 0 ? "、" : "").append(user == null ? account : user.getName());
        }
        NIMClient.getService(TeamService.class).createTeam(teamName.toString(), accounts).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                // On success the team chat opens before the caller's callback runs; failures and
                // exceptions pass through unchanged.
                startTeamSession(context, team.getId());
                callback.onSuccess(team);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    /**
     * "+" 面板：送礼物；从商品页带着商品进入时再加发商品（KanjiaAction 是测试示例，不提供）
     */
    private static ArrayList<BaseAction> getActions(SessionTypeEnum sessionType, String sessionId) {
        ArrayList<BaseAction> actions = new ArrayList<>();
        // Gift always comes first; goods follows only while GoodsInfoAttachment holds an entity at
        // the moment the chat opens.
        actions.add(new GiftAction(sessionType, sessionId));
        if (GoodsInfoAttachment.getGoodsInfoEntity() != null) {
            actions.add(new GoodsInfoAction());
        }
        return actions;
    }
}
