// Stand-in for the NetEase IM UIKit's MsgViewHolderBase (not served here): one message row of the
// chat list: the sender's avatar and a content frame that the subclass fills with its own layout.
// A tap on the content calls onItemClick, a long press onItemLongClick.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;
    protected FrameLayout contentContainer;
    protected View.OnLongClickListener longClickListener;
    private HeadImageView avatar;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public View inflate(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        avatar = (HeadImageView) view.findViewById(R.id.message_item_portrait);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClick();
            }
        };
        contentContainer.setOnLongClickListener(longClickListener);
        return view;
    }

    /**
     * The stub binds only the avatar, the alignment and the content, unlike the UIKit's holder,
     * which also shows the send time and send status.
     */
    public void bind(IMMessage message) {
        this.message = message;
        boolean tip = message.getMsgType() == MsgTypeEnum.tip;
        boolean mine = message.getFromAccount() != null && message.getFromAccount().equals(NimUIKit.getAccount());
        ((LinearLayout) view).setGravity(tip ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
        avatar.setVisibility(tip ? View.GONE : View.VISIBLE);
        if (!tip) {
            avatar.loadBuddyAvatar(message.getFromAccount());
        }
        // The stub puts the bubble behind every row, tips included, unlike the UIKit, where a
        // subclass can turn the bubble off by overriding isShowBubble().
        contentContainer.setBackgroundResource(R.drawable.nim_message_bubble);
        bindContentView();
    }
}
