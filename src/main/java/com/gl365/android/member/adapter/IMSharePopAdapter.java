/*
 * Fills the share panel grid from a list of ShareMedia entries, showing each entry's icon resource
 * and platform name. Items come in through MyBaseAdapter.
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
import com.gl365.android.member.entity.ShareMedia;

/**
 * 分享面板的平台格子：图标和名称
 */
public class IMSharePopAdapter extends MyBaseAdapter<ShareMedia> {

    public IMSharePopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled view is given; otherwise both the icon and the name are
        // overwritten for the new position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_media, viewGroup, false);
        }
        ShareMedia media = getItem(position);
        ((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(media.getIconId());
        ((TextView) view.findViewById(R.id.tvName)).setText(media.getPlatformName());
        return view;
    }
}
