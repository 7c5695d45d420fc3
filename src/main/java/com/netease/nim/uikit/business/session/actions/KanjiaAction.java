/*
 * Input-panel action that sends a custom card message with fixed sample content to the current
 * session. Every attachment field is a hard-coded string, and the push text is fixed.
 */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.KanjiaSttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 自定义示例，测试消息
 */
public class KanjiaAction extends BaseAction {

    public KanjiaAction() {
        super(R.drawable.songli, R.string.kanjiatext);
    }

    @Override
    public void onClick() {
        KanjiaSttachment kanjiaSttachment = new KanjiaSttachment();
        kanjiaSttachment.setContent("留言信息！！");
        kanjiaSttachment.setUrl("https://www.baidu.com/");
        kanjiaSttachment.setHead_img("https://ss0.baidu.com/73x1bjeh1BF3odCf/it/u=542830897,1990205205&fm=85&s=AFB20B883EFF0E8666A4E6820300809E");
        kanjiaSttachment.setImgurl("https://ss0.baidu.com/73x1bjeh1BF3odCf/it/u=542830897,1990205205&fm=85&s=AFB20B883EFF0E8666A4E6820300809E");
        kanjiaSttachment.setNickname("tester");
        kanjiaSttachment.setTitle("商品标题--------shangp 商品标题--------");
        // getAccount() and getSessionType() supply the current chat's id and type, so the same
        // card goes to a P2P or a team chat alike. The third argument is fixed text content stored
        // with the message.
        IMMessage imMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "击鼓传花", kanjiaSttachment);
        imMessage.setPushContent("邀请你参与击鼓传花");
        sendMessage(imMessage);
    }
}
