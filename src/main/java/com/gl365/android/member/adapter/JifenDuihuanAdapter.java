/*
 * RecyclerView adapter for points-exchange channels. Each name is split over two lines and colored
 * with the channel's own colour. A status of 1 shows an active exchange label, and any other
 * status shows a greyed "coming soon" label. A tap passes the channel to the abstract itemOnClick.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.entity.TopJifen;

import java.util.List;

public abstract class JifenDuihuanAdapter extends RecyclerView.Adapter<JifenDuihuanAdapter.MyViewHolder> {

    List<TopJifen.DataBean> datas;
    Context mContext;
    public JifenDuihuanAdapter(Context context, List<TopJifen.DataBean> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view =LayoutInflater.from(mContext).inflate(R.layout.first_jifen_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        String name=datas.get(position).getChannelName();
        // Moves the last two characters to a second line, for example "ABCDEF" becomes "ABCD\nEF".
        // A name shorter than two characters makes substring throw.
        holder.nameV.setText(name.substring(0,name.length()-2)+"\n"+name.substring(name.length()-2,name.length()));
        // The colour is expected without '#', for example "FF6600" becomes "#FF6600".
        // Color.parseColor throws IllegalArgumentException on an unparseable value.
        holder.nameV.setTextColor(Color.parseColor("#"+datas.get(position).getChannelColour()));
        // Only status 1 counts as open. Every other value gets the second style, so a recycled row
        // is always fully restyled.
        if (datas.get(position).getChannelStatus()==1) {
            holder.infoV.setText("兑换霸王豆");
            holder.infoV.setTextColor(Color.parseColor("#444444"));
            holder.infoV.setBackgroundResource(R.drawable.duihuanbwd);
        }
        else {
            holder.infoV.setText("即将开始");
            holder.infoV.setTextColor(Color.parseColor("#CCCCCC"));
            holder.infoV.setBackgroundResource(R.drawable.duihuanbwd2);
        }
        holder.infoV.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                itemOnClick(datas.get(position));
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
        private TextView infoV;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameV=itemView.findViewById(R.id.name);
            infoV=itemView.findViewById(R.id.info);
        }
    }



    public abstract void itemOnClick(TopJifen.DataBean item);

}
