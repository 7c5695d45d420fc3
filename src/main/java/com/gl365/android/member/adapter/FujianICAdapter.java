/*
 * Shows category names in a RecyclerView strip, using each row's inflated TextView directly. A tap
 * passes the row's position and entry to the subclass through itemOnClick. The list is kept by
 * reference, and a null list gives no rows.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.entity.FujianIc;

import java.util.List;

/**
 * 附近分类横条
 */
public abstract class FujianICAdapter extends RecyclerView.Adapter<FujianICAdapter.MyViewHolder> {

    List<FujianIc.ListBean> datas;
    Context mContext;

    public FujianICAdapter(Context context, List<FujianIc.ListBean> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fujianic, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final FujianIc.ListBean dataBean = datas.get(position);
        holder.nameV.setText(dataBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClick(position, dataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameV;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root view of item_fujianic to be a TextView.
            nameV = (TextView) itemView;
        }
    }

    /**
     * position is the entry's index in datas when its row was last bound.
     */
    public abstract void itemOnClick(int position, FujianIc.ListBean item);
}
