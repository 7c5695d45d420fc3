/*
 * Lists share recipients from RecentChatBean entries, loading each avatar through ImageManager and
 * showing the name. Items come in through MyBaseAdapter.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.base.MyBaseAdapter;
import com.gl365.android.member.util.ImageManager;
import com.netease.nim.uikit.business.entity.RecentChatBean;

/**
 * 发送给好友：收件人（头像、名称）
 */
public class ShareToFriendDetailPopAdapter extends MyBaseAdapter<RecentChatBean> {

    public ShareToFriendDetailPopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is given; otherwise the avatar and the name are
        // replaced for the new position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_to_friend_detail, viewGroup, false);
        }
        RecentChatBean data = getItem(position);
        ImageManager.load(data.headImgUrl, (ImageView) view.findViewById(R.id.ivHead), true);
        ((TextView) view.findViewById(R.id.tvName)).setText(data.name);
        return view;
    }
}
