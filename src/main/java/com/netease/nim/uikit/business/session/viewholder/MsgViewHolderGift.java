/*
 * Renders a gift message row whose look depends on whether a claim state has been recorded for it.
 * bindContentView picks the background and label from the message's local extension. onItemClick
 * opens the gift page with session details attached and posts an analytics event. onMessageEvent
 * writes a new label into the extension, saves the message through MsgService and refreshes the
 * adapter, and the next bind then shows the claimed look.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.UMengEventNew;
import com.netease.nim.uikit.business.session.extension.GiftSttachment;
import com.netease.nim.uikit.business.utils.AndriodCallbake;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus while its row is attached to the window. When a MessageUp event arrives,
 * its text is saved into the message's local extension, and that changes what the holder shows.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {

    private TextView contentV;

    private TextView gift_stateV;

    private View gif_bgV;
    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.goods_gift_item;
    }

    @Override
    protected void inflateContentView() {

        contentV = (TextView) findViewById(R.id.gift_content);
        gif_bgV = findViewById(R.id.gif_bg);
        gift_stateV = (TextView) findViewById(R.id.gift_state);
        // Each holder is registered while its row is attached to a window, so posting one event
        // reaches the holders of every open chat and none of a closed one. Only the holder whose
        // message uuid matches reacts.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(MsgViewHolderGift.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(MsgViewHolderGift.this);
            }
        });
    }


    @Override
    protected void bindContentView() {
        // With no attachment, nothing is rebound, so the row keeps whatever a recycled view
        // showed.
        if (message.getAttachment() != null) {
            GiftSttachment giftAttachment = (GiftSttachment) message.getAttachment();
            Map<String, Object> localExtension = message.getLocalExtension();
            // No extension means no MessageUp has reached this message yet, so the row shows the
            // unclaimed background and the "领取礼物" label. Once an extension exists, its "text"
            // entry becomes the label.
            if (localExtension == null){
                gif_bgV.setBackgroundResource(R.drawable.bgliwu22x);
                gift_stateV.setText("领取礼物");
            }else{
                gif_bgV.setBackgroundResource(R.drawable.lipinbg02x);
                gift_stateV.setText((String) localExtension.get("text"));
            }

            // An empty attachment content hides the text view; otherwise the content is shown,
            // which also restores visibility on a recycled row.
            if (TextUtils.isEmpty(giftAttachment.getContent())){
                contentV.setVisibility(View.GONE);
            }else if (!TextUtils.isEmpty(giftAttachment.getContent())){
                contentV.setText(giftAttachment.getContent());
                contentV.setVisibility(View.VISIBLE);
            }else{
                contentV.setVisibility(View.GONE);
            }
            // Fully transparent, so only the gift background from the layout is visible.
            contentContainer.setBackgroundColor(Color.parseColor("#00000000"));
        }

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        GiftSttachment attachment = (GiftSttachment) message.getAttachment();
        // Any session type other than Team yields "1"; for example, P2P gives "1" and Team gives
        // "2".
        String chat_type = "1";
        if (message.getSessionType() == SessionTypeEnum.P2P){
            chat_type = "1";//单聊
        }else if (message.getSessionType() == SessionTypeEnum.Team){
            chat_type = "2";//群组
        }
        // The parameters begin with "&", so the attachment url is expected to already hold a
        // query; for example, "…?id=5" becomes
        // "…?id=5&from=glshapp&chatid=S&chattype=2&messageid=U".
        AndriodCallbake.startActivity(attachment.getUrl()+"&from=glshapp&chatid="+ message.getSessionId()
                +"&chattype="+chat_type+"&messageid="+message.getUuid() );

        //友盟
        UMengEventNew uMengEvent = new UMengEventNew();
        uMengEvent.setEventId("lexinChat");
        uMengEvent.setLab("点击领取礼物");
        // The event goes out on the default EventBus for some other subscriber to record.
        EventBus.getDefault().post(uMengEvent);

    }


    /**
     * Event carrying the uuid of the message to update and the label text to store for it.
     */
    public static class MessageUp{
        String msgId;
        String text;
        public MessageUp(String msgId,String text) {
            this.msgId = msgId;
            this.text = text;

        }
    }

    /**
     * Delivered on the main thread, so touching the message and calling the adapter here is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUp event) {
        String msgId = event.msgId;
        String text = event.text;
        if (message.getUuid().equals(msgId)) {
            MsgAttachment attachment = message.getAttachment();

            if (attachment instanceof GiftSttachment){
                // Replaces the whole local extension with a single "text" entry, which is the key
                // bindContentView reads.
                HashMap<String, Object> map = new HashMap<>();
                map.put("text",text);
                message.setLocalExtension(map);
                // Saving the message keeps the new state when the chat is loaded again;
                // notifyDataSetChanged rebinds the rows so this one switches to the claimed
                // background.
                NIMClient.getService(MsgService.class).updateIMMessage(message);
                adapter.notifyDataSetChanged();
            }

        }
    }

}
