/*
 * Binds a list of DangJiTehui items into RecyclerView rows that show the name, the price and the
 * first image, and passes taps to the subclass through itemOnClick. The constructor keeps the
 * caller's list reference rather than a copy, so later changes to that list show up only after the
 * caller notifies the adapter.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.DangJiTehui;

import java.util.List;

/**
 * 当季特惠横向列表：图片、名称、价格
 */
public abstract class DanjiTehuiAdapter extends RecyclerView.Adapter<DanjiTehuiAdapter.MyViewHolder> {

    List<DangJiTehui.DataBean.ListBean> datas;
    Context mContext;

    public DanjiTehuiAdapter(Context context, List<DangJiTehui.DataBean.ListBean> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_danjitehui, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DangJiTehui.DataBean.ListBean dataBean = datas.get(position);
        holder.nameV.setText(dataBean.getGoodsInfoName());
        holder.priceV.setText("¥" + dataBean.getGoodsInfoPreferPrice());
        // The image is loaded only when the list has at least one entry; otherwise a recycled row
        // keeps the image it showed before.
        if (dataBean.getGoodsInfoImages() != null && dataBean.getGoodsInfoImages().size() > 0) {
            Glide.with(mContext).load(dataBean.getGoodsInfoImages().get(0).getImageInName()).into(holder.imge);
        }
        // A new listener is set on every bind so that it holds this row's current item and
        // replaces the listener from the row's previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClick(dataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameV;
        private TextView priceV;
        private ImageView imge;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameV = itemView.findViewById(R.id.name);
            priceV = itemView.findViewById(R.id.price);
            imge = itemView.findViewById(R.id.imge);
        }
    }

    /**
     * Receives the tapped item; the subclass decides what happens next.
     */
    public abstract void itemOnClick(DangJiTehui.DataBean.ListBean item);
}
