/*
 * Input-panel action that sends the product held by GoodsInfoAttachment as a custom goods message
 * to the current session. It copies the static entity's image URL, title, description, order code
 * and link into a fresh attachment, then sets a fixed push text. For team sessions it also
 * attaches an apsField alert payload naming the team and the sender before sending.
 */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.entity.GoodsInfoEntity;
import com.netease.nim.uikit.business.session.extension.GoodsInfoAttachment;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品分享消息
 */
public class GoodsInfoAction extends BaseAction {

    public GoodsInfoAction() {
        super(R.drawable.nim_emoji_icon, R.string.input_panel_guess);
    }

    @Override
    public void onClick() {

        GoodsInfoAttachment goodsInfoAttachment = new GoodsInfoAttachment();
        // The entity comes from a static accessor on the attachment class, so it has to be set
        // before this click.
        GoodsInfoEntity goodsInfoEntity = GoodsInfoAttachment.getGoodsInfoEntity();

        goodsInfoAttachment.setImageUrl(goodsInfoEntity.bitmapUrl);
        goodsInfoAttachment.setTitle(goodsInfoEntity.title);
        goodsInfoAttachment.setContent(goodsInfoEntity.description);
        goodsInfoAttachment.setOrderCode(goodsInfoEntity.orderCode);
        goodsInfoAttachment.setUrl(goodsInfoEntity.url);

        IMMessage msg = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "商品详情链接", goodsInfoAttachment);
        msg.setPushContent("给你发来一件商品");

        // The payload nests alert (title, body) inside apsField inside the top-level map. The
        // title is the team name, found by using getAccount() as the team id, and the body is the
        // current user's name followed by the fixed text.
        if (msg.getSessionType() == SessionTypeEnum.Team) {
            Map<String, Object> content = new HashMap<>();
            Map<String, Object> apsField = new HashMap<>();
            Map<String, String> alert = new HashMap<>();
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(Preferences.getUserAccount());
            Team team = NimUIKit.getTeamProvider().getTeamById(getAccount());
            alert.put("title", team.getName() + "");
            alert.put("body", userInfo.getName() + ": 给你发来一件商品");
            content.put("apsField", apsField);
            apsField.put("alert", alert);
            msg.setPushPayload(content);
        }
        sendMessage(msg);
    }
}
