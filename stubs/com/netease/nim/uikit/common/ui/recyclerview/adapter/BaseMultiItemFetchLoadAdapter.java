// Stand-in for the NetEase IM UIKit's BaseMultiItemFetchLoadAdapter (not served here): the chat's
// message list. Each message gets the view holder registered for its attachment's class, others
// the text view holder.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView BaseAdapter that keeps each holder in its row's tag, while the UIKit's class is a
 * RecyclerView adapter.
 */
public class BaseMultiItemFetchLoadAdapter extends BaseAdapter {

    private final List<IMMessage> items;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> items) {
        this.items = items;
        holderTypes.add(MsgViewHolderText.class);
        for (Class<? extends MsgViewHolderBase> type : NimUIKitImpl.getMsgItemViewHolders().values()) {
            if (!holderTypes.contains(type)) {
                holderTypes.add(type);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return holderTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return holderTypes.indexOf(holderType(items.get(position)));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgViewHolderBase holder;
        if (convertView == null) {
            try {
                holder = holderType(items.get(position)).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            convertView = holder.inflate(parent);
            convertView.setTag(holder);
        } else {
            holder = (MsgViewHolderBase) convertView.getTag();
        }
        holder.bind(items.get(position));
        return convertView;
    }

    private Class<? extends MsgViewHolderBase> holderType(IMMessage message) {
        Class<? extends MsgViewHolderBase> type = null;
        if (message.getAttachment() != null) {
            type = NimUIKitImpl.getMsgItemViewHolders().get(message.getAttachment().getClass());
        }
        // The message type is not checked, so tips and unregistered attachments get the text
        // holder; the UIKit gives them its tip and unknown holders.
        return type == null ? MsgViewHolderText.class : type;
    }
}
