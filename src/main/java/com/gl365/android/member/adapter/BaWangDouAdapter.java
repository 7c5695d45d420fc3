/*
 * Fills the grid cells for a list of BaWangDou goods, setting each cell's image, name and price
 * text. Items come in through MyBaseAdapter's setDatas, addData and addDatas.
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
import com.gl365.android.member.entity.BaWangDou;

/**
 * 霸王豆商品格子：图片、名称、价格与赠送乐豆
 */
public class BaWangDouAdapter extends MyBaseAdapter<BaWangDou.DataBean.ListBean> {

    public BaWangDouAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; a recycled cell has all three fields
        // overwritten for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bawangdou, parent, false);
        }
        BaWangDou.DataBean.ListBean item = getItem(position);
        Glide.with(context).load(item.getGoodsInfoImgId()).into((ImageView) convertView.findViewById(R.id.imge));
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getGoodsInfoName());
        ((TextView) convertView.findViewById(R.id.price)).setText("¥" + item.getGoodsInfoPreferPrice() + " 赠" + item.getHappyBean() + "乐豆");
        return convertView;
    }
}
