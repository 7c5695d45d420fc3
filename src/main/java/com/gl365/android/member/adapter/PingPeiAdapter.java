/*
 * List adapter, built on MyBaseAdapter's datas list, for brand entries. Each row shows a logo
 * loaded by Glide, the brand name and a discount label. addList appends further entries to the
 * same list without refreshing the view.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gl365.android.member.R;
import com.gl365.android.member.base.MyBaseAdapter;
import com.gl365.android.member.entity.Pingpai;

import java.util.List;

public class PingPeiAdapter extends MyBaseAdapter<Pingpai.DataBean.ListBean>
{
    public PingPeiAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GalleryItemViewHolder holder = null;
        ImageView imageView;
        TextView tvName;
        TextView zhekou;
        // The holder is kept as the view's tag, so a recycled view reuses its three child
        // references.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pingpai, null);
            imageView = (ImageView) convertView.findViewById(R.id.imge);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            zhekou = (TextView) convertView.findViewById(R.id.zhekou);
            holder = new GalleryItemViewHolder();
            holder.imageView = imageView;
            holder.tvName = tvName;
            holder.zhekou = zhekou;

            convertView.setTag(holder);
        }
        else
        {
            holder = (GalleryItemViewHolder) convertView.getTag();
            imageView = holder.imageView;
            tvName = holder.tvName;
            zhekou = holder.zhekou;
        }

        // Any exception while binding is printed, and the view is still returned.
        try
        {
            Pingpai.DataBean.ListBean item = getItem(position);
            // A null item skips binding entirely.
            if (item != null)
            {
                Glide.with(context).load(item.getBrandLogo()).into(imageView);
                tvName.setText(item.getBrandName());
                zhekou.setText(item.getLabel());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Appends after existing entries, so pages accumulate. A null argument makes addAll throw
     * NullPointerException.
     */
    public void addList(List<Pingpai.DataBean.ListBean> listBean) {
        datas.addAll(listBean);
    }

    class GalleryItemViewHolder
    {
        ImageView imageView;
        TextView tvName;
        TextView zhekou;
    }
}
