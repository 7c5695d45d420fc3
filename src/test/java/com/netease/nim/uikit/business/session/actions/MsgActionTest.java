/*
 * Robolectric test of MsgAction's sending of gift, goods and bargain cards with their notes, to
 * each friend and to a team. It signs in as "me" with a nickname and an avatar, creates a
 * two-member team, sends all six kinds, and reads every chat back with chat(). For friends, each
 * card is followed by its note; for the team, an empty note adds no message, and only the goods
 * card carries a push payload with the team name.
 */
package com.netease.nim.uikit.business.session.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.entity.RecentChatBean;
import com.netease.nim.uikit.business.entity.ShareEntity;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MsgActionTest {

    /** Each stored message of the chat: its content, then a card's type and fields, then any push payload. */
    private static List<String> chat(String sessionId, SessionTypeEnum type) {
        // Lines are filled inside the callback, and the idle below runs that callback before
        // returning; on failure or exception the list stays empty.
        final List<String> lines = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, type).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                for (IMMessage message : messages) {
                    String line = message.getContent();
                    if (message.getAttachment() != null) {
                        JSONObject json = JSON.parseObject(message.getAttachment().toJson(false));
                        // Wrapping the data in a TreeMap sorts its keys, so the string has a fixed
                        // order such as content, imageUrl, title, url.
                        line += "|" + json.getIntValue("type") + new TreeMap<>(json.getJSONObject("data"));
                    }
                    // A push payload, when present, is appended after a space.
                    lines.add(message.getPushPayload() == null ? line : line + " " + message.getPushPayload());
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return lines;
    }

    /**
     * Only the id is set, since that is all the sending methods need to address each friend.
     */
    private static RecentChatBean friend(String id) {
        RecentChatBean bean = new RecentChatBean();
        bean.id = id;
        return bean;
    }

    @Test
    public void sendsGiftGoodsAndBargainCardsWithTheirNotesToFriendsAndTeams() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "token"));
        Preferences.saveUserAccount("me");
        NIMClient.getService(UserService.class).putUserInfo(new NimUserInfo("me", "小明", "http://img/me.png"));
        // A one-element array carries the team out of the anonymous callback; it is filled once
        // the main looper is drained below.
        final Team[] team = new Team[1];
        NIMClient.getService(TeamService.class).createTeam("周末聚会", Arrays.asList("amy", "bob")).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team result) {
                team[0] = result;
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<RecentChatBean> friends = Arrays.asList(friend("amy"), friend("bob"));
        ShareEntity gift = new ShareEntity();
        gift.url = "index.html#/gift?id=1";
        // This is the literal string "null", not null; the expected gift card then carries the
        // content "小小心意,不成敬意".
        gift.meg = "null";
        ShareEntity goods = new ShareEntity();
        goods.title = "保温杯";
        goods.description = "304不锈钢";
        goods.url = "index.html#/goods?id=7";
        goods.bitmapUrl = "http://img/cup.png";

        MsgAction msgAction = new MsgAction();
        msgAction.sengdGiftP2pMsg(friends, gift, "收下吧");
        msgAction.sengdGoodP2pMsg(friends, goods, "看看这个");
        msgAction.sengdKanjiaP2pMsg(friends, goods, "帮我砍一刀");
        msgAction.sengdGiftTeamMsg(team[0], gift, "");
        msgAction.sengdGoodTeamMsg(team[0], goods, "大家看看");
        msgAction.sengdKanjiaTeamMsg(team[0], goods, "");

        String giftCard = "礼物|1{content=小小心意,不成敬意, url=index.html#/gift?id=1}";
        String goodsCard = "商品|3{content=304不锈钢, imageUrl=http://img/cup.png, title=保温杯, url=index.html#/goods?id=7}";
        // The bargain card takes its content and title from the goods title, and its nickname and
        // head_img from the signed-in user's info.
        String bargainCard = "击鼓传花|2{content=保温杯, head_img=http://img/me.png, imgurl=http://img/cup.png, nickname=小明, "
                + "title=保温杯, url=index.html#/goods?id=7}";
        for (String account : Arrays.asList("amy", "bob")) {
            assertEquals(Arrays.asList(giftCard, "收下吧", goodsCard, "看看这个", bargainCard, "帮我砍一刀"),
                    chat(account, SessionTypeEnum.P2P));
        }
        // In the team, the empty gift and bargain notes add no message, and only the goods card
        // carries an apsField payload with the team name and "小明: 给你发来一件商品".
        assertEquals(Arrays.asList(giftCard, goodsCard + " {apsField={alert={title=周末聚会, body=小明: 给你发来一件商品}}}", "大家看看",
                bargainCard), chat(team[0].getId(), SessionTypeEnum.Team));
    }
}
