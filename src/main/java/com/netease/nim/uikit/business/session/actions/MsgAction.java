/*
 * Sends share content from a ShareEntity into chats as gift cards, goods cards and invitation
 * cards. Each kind goes either to a list of P2P recipients or to a single team. Each card sender
 * builds a custom attachment from the entity's fields, sets a fixed push text and hands the
 * message to MsgService.sendMessage with true as the second argument. When shareMsg is non-empty,
 * it then sends that text as a separate plain message to the same chat. sengdsystem instead sends
 * a tip message with push disabled. The class holds no fields, so its methods can be called in any
 * order.
 */
package com.netease.nim.uikit.business.session.actions;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.entity.RecentChatBean;
import com.netease.nim.uikit.business.entity.ShareEntity;
import com.netease.nim.uikit.business.session.extension.GiftSttachment;
import com.netease.nim.uikit.business.session.extension.GoodsInfoAttachment;
import com.netease.nim.uikit.business.session.extension.KanjiaSttachment;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAction {



    /**
     * 礼品P2P消息
     *
     * @param data
     */
    public void sengdGiftP2pMsg(List<RecentChatBean> data, ShareEntity shareEntity, String shareMsg) {
        // The sender's profile is looked up once before the loop, so every recipient receives the
        // same sender data.
        String accountId = Preferences.getUserAccount();
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(accountId);
        for (RecentChatBean recipient : data) {
            // The string "1" selects a P2P session in the shared builder. For recipients A and B
            // the send order is card A, text A, card B, text B.
            sengdGiftP2pMsg(shareEntity.meg, shareEntity.bitmapUrl, userInfo.getAvatar(), userInfo.getName(), shareEntity.url, recipient.id, "1");
            if (!TextUtils.isEmpty(shareMsg)) {
                IMMessage msgText = MessageBuilder.createTextMessage(recipient.id, SessionTypeEnum.P2P, shareMsg);
                NIMClient.getService(MsgService.class).sendMessage(msgText, true);
            }
        }
    }

    /**
     * 礼品群聊消息
     *
     * @param team
     */
    public void sengdGiftTeamMsg(Team team, ShareEntity shareEntity, String shareMsg) {
        String accountId = Preferences.getUserAccount();
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(accountId);
        // Uses the same builder with "2", so the card goes to the team id as a Team session. At
        // most two messages are sent: the card, then the optional text.
        sengdGiftP2pMsg(shareEntity.meg, shareEntity.bitmapUrl, userInfo.getAvatar(), userInfo.getName(), shareEntity.url, team.getId(), "2");

        if (!TextUtils.isEmpty(shareMsg)) {
            IMMessage msgText = MessageBuilder.createTextMessage(team.getId(), SessionTypeEnum.Team, shareMsg);
            NIMClient.getService(MsgService.class).sendMessage(msgText, true);
        }
    }

    /**
     * 礼物自定义消息基本结构
     *
     * @param meg         内容
     * @param sessionType 会话类型："1" 单聊，"2" 群聊
     */
    public void sengdGiftP2pMsg(String meg, String bitmapUrl, String pic, String name, String url, String sessionId, String sessionType) {
        GiftSttachment giftSttachment = new GiftSttachment();
        // The literal string "null" is treated like an empty message. A meg of "null" or ""
        // becomes the fixed default greeting, and any other value is used as given.
        giftSttachment.setContent("" + ("null".equals(meg) || StringUtil.isEmpty(meg) ? "小小心意,不成敬意" : meg));
        giftSttachment.setUrl(url);

        IMMessage imMessage = null;
        // Only "1" and "2" are recognised. Any other sessionType leaves imMessage null, so nothing
        // is sent and no error is raised.
        if ("1".equals(sessionType)) {
            imMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "礼物", giftSttachment);
        } else if ("2".equals(sessionType)) {
            imMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team, "礼物", giftSttachment);
        }
        if (imMessage != null) {
            imMessage.setPushContent("给你赠送一份礼物");
            NIMClient.getService(MsgService.class).sendMessage(imMessage, true);
        }
    }

    /**
     * 商品P2P消息
     *
     * @param data
     */
    public void sengdGoodP2pMsg(List<RecentChatBean> data, ShareEntity shareEntity, String shareMsg) {
        // A missing or "null" meg is replaced on the caller's entity itself, so the new value
        // stays visible after this method returns.
        if (("null".equals(shareEntity.meg) || StringUtil.isEmpty(shareEntity.meg))) {
            shareEntity.meg = "小小心意,不成敬意";
        }
        // One attachment object serves every recipient. Its fields are set again from the same
        // entity on each pass, so every card carries identical values.
        GoodsInfoAttachment goodsInfoAttachment = new GoodsInfoAttachment();
        for (RecentChatBean recipient : data) {
            // Prefixing "" turns a null title into the text "null" rather than passing null.
            goodsInfoAttachment.setTitle("" + shareEntity.title);
            goodsInfoAttachment.setUrl(shareEntity.url);
            goodsInfoAttachment.setImageUrl(shareEntity.bitmapUrl);
            goodsInfoAttachment.setContent(shareEntity.description);
            IMMessage msg = MessageBuilder.createCustomMessage(recipient.id, SessionTypeEnum.P2P, "商品", goodsInfoAttachment);
            msg.setPushContent("给你发来一件商品");

            if (msg.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> content = new HashMap<>();
                Map<String, Object> apsField = new HashMap<>();
                Map<String, String> alert = new HashMap<>();
                UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(Preferences.getUserAccount());
                Team team = NimUIKit.getTeamProvider().getTeamById(recipient.id);
                alert.put("title", team.getName() + "");
                alert.put("body", userInfo.getName() + ": 给你发来一件商品");
                content.put("apsField", apsField);
                apsField.put("alert", alert);
                msg.setPushPayload(content);
            }

            NIMClient.getService(MsgService.class).sendMessage(msg, true);
            if (!TextUtils.isEmpty(shareMsg)) {
                IMMessage msgText = MessageBuilder.createTextMessage(recipient.id, SessionTypeEnum.P2P, shareMsg);
                NIMClient.getService(MsgService.class).sendMessage(msgText, true);
            }
        }

    }

    /**
     * 商品群聊消息
     *
     * @param team
     */
    public void sengdGoodTeamMsg(Team team, ShareEntity shareEntity, String shareMsg) {
        // Builds the goods card once for the team. The title gets the same "" prefix, while url,
        // image and description are copied as they are.
        GoodsInfoAttachment goodsInfoAttachment = new GoodsInfoAttachment();
        goodsInfoAttachment.setTitle("" + shareEntity.title);
        goodsInfoAttachment.setUrl(shareEntity.url);
        goodsInfoAttachment.setImageUrl(shareEntity.bitmapUrl);
        goodsInfoAttachment.setContent(shareEntity.description);
        IMMessage msg = MessageBuilder.createCustomMessage(team.getId(), SessionTypeEnum.Team, "商品", goodsInfoAttachment);
        msg.setPushContent("给你发来一件商品");

        // Adds the apsField alert map. Its title comes from the team looked up again by id through
        // NimUIKit's team provider, and its body is the sender's name followed by the fixed text.
        if (msg.getSessionType() == SessionTypeEnum.Team) {
            Map<String, Object> content = new HashMap<>();
            Map<String, Object> apsField = new HashMap<>();
            Map<String, String> alert = new HashMap<>();
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(Preferences.getUserAccount());
            Team teamCur = NimUIKit.getTeamProvider().getTeamById(team.getId());
            alert.put("title", teamCur.getName() + "");
            alert.put("body", userInfo.getName() + ": 给你发来一件商品");
            content.put("apsField", apsField);
            apsField.put("alert", alert);
            msg.setPushPayload(content);
        }
        // The card is sent before the optional text, so the text arrives after it in the team
        // chat.
        NIMClient.getService(MsgService.class).sendMessage(msg, true);
        if (!TextUtils.isEmpty(shareMsg)) {
            IMMessage msgText = MessageBuilder.createTextMessage(team.getId(), SessionTypeEnum.Team, shareMsg);
            NIMClient.getService(MsgService.class).sendMessage(msgText, true);
        }
    }
    /**
     * 给指定人 发消息
     *
     * @param data
     */
    public void sengdKanjiaP2pMsg(List<RecentChatBean> data, ShareEntity shareEntity, String shareMsg) {
        // One attachment and one profile lookup serve all recipients. Each card's nickname and
        // head image are the sender's own, and its content repeats the share title.
        KanjiaSttachment kanjiaSttachment=new KanjiaSttachment();
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(Preferences.getUserAccount());

        for (RecentChatBean recipient : data) {

            kanjiaSttachment.setTitle("" + shareEntity.title);
            kanjiaSttachment.setUrl(shareEntity.url);
            kanjiaSttachment.setNickname(userInfo.getName());
            kanjiaSttachment.setHead_img(userInfo.getAvatar());
            kanjiaSttachment.setImgurl(shareEntity.bitmapUrl);
            kanjiaSttachment.setContent(shareEntity.title);
            IMMessage msg = MessageBuilder.createCustomMessage(recipient.id, SessionTypeEnum.P2P, "击鼓传花", kanjiaSttachment);
            msg.setPushContent("邀请你参与击鼓传花");

            NIMClient.getService(MsgService.class).sendMessage(msg, true);
            // shareMsg is sent as a plain text message following the card.
            if (!TextUtils.isEmpty(shareMsg)) {
                IMMessage msgText = MessageBuilder.createTextMessage(recipient.id, SessionTypeEnum.P2P, shareMsg);
                NIMClient.getService(MsgService.class).sendMessage(msgText, true);
            }
        }

    }
    /**
     * 给指定群 发消息
     *
     * @param team
     */
    public void sengdKanjiaTeamMsg(Team team, ShareEntity shareEntity, String shareMsg) {
        KanjiaSttachment kanjiaSttachment=new KanjiaSttachment();
        // The sender's name and avatar come from NimUIKit's user-info provider, not from
        // UserService as in the gift senders.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(Preferences.getUserAccount());
        kanjiaSttachment.setTitle("" + shareEntity.title);
        kanjiaSttachment.setUrl(shareEntity.url);
        kanjiaSttachment.setNickname(userInfo.getName());
        kanjiaSttachment.setHead_img(userInfo.getAvatar());
        kanjiaSttachment.setImgurl(shareEntity.bitmapUrl);
        kanjiaSttachment.setContent(shareEntity.title);
        IMMessage msg = MessageBuilder.createCustomMessage(team.getId(), SessionTypeEnum.Team, "击鼓传花", kanjiaSttachment);
        msg.setPushContent("邀请你参与击鼓传花");
        NIMClient.getService(MsgService.class).sendMessage(msg, true);
        if (!TextUtils.isEmpty(shareMsg)) {
            IMMessage msgText = MessageBuilder.createTextMessage(team.getId(), SessionTypeEnum.Team, shareMsg);
            NIMClient.getService(MsgService.class).sendMessage(msgText, true);
        }
    }

    /**
     * 系统消息
     */
    public void sengdsystem(String urlStr, String sessionId, String sessionType) {
       // The tip carries urlStr as its text, and an empty or null urlStr sends nothing.
       IMMessage tipMessage=null;
        if (!TextUtils.isEmpty(urlStr)) {
            if ("1".equals(sessionType)) {
                tipMessage = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P);
            } else if ("2".equals(sessionType)) {
                tipMessage = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.Team);
            }

         tipMessage.setContent(urlStr);
            CustomMessageConfig config = new CustomMessageConfig();
            // Passing a CustomMessageConfig with enablePush false keeps this tip out of push
            // notifications while still delivering it to the chat.
            config.enablePush = false; // 该消息不推送
            tipMessage.setConfig(config);

            NIMClient.getService(MsgService.class).sendMessage(tipMessage, true);

        }
    }
}
