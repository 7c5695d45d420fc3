/*
 * RecyclerView adapter for a strip of category entries, each showing an icon loaded by Glide and a
 * title. Cell width comes from screen width minus 30 dp, split evenly across the items, with four
 * cells at most sharing it. A tap passes the entry to the abstract itemOnClick.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.HangYe;
import com.gl365.android.member.util.DisplayUtil;

import java.util.List;

public abstract class HangYeAdapter extends RecyclerView.Adapter<HangYeAdapter.MyViewHolder> {

    List<HangYe.DataBean> datas;
    Context mContext;
    /**
     * Computed once in the constructor from the default display, so it does not follow later size
     * changes.
     */
    int width;

    public HangYeAdapter(Context context, List<HangYe.DataBean> datas) {
        this.datas = datas;
        this.mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth()- DisplayUtil.dip2px(context,30);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view =LayoutInflater.from(mContext).inflate(R.layout.first_hangye_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final HangYe.DataBean dataBean=datas.get(position);
        int cellWidth=0;
        // More than four items gives each cell a quarter of the width and lets the rest scroll.
        // Fewer divide the width by the count. For example, 1050 px with 3 items gives 350 each,
        // and with 6 items gives 262 after integer division. onBind only runs when the list is
        // non-empty, so the divisor is never zero.
        if (datas.size()>4)
            cellWidth=width/4;
        else
            cellWidth=width/datas.size();
        ViewGroup.LayoutParams  layoutParams=holder.imge.getRootView().getLayoutParams();
        layoutParams.width=cellWidth;
        // Height follows the parent while width is fixed to the cell width computed above.
        layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        holder.imge.getRootView().getRootView().setLayoutParams(layoutParams);
        holder.nameV.setText(dataBean.getEntryTitle());
        Glide.with(mContext).load(dataBean.getEntryIcon()).into(holder.imge);
        holder.imge.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, not the holder's current position.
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
        private ImageView imge;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameV=itemView.findViewById(R.id.name);
            imge =itemView.findViewById(R.id.imge);
        }
    }



    public abstract void itemOnClick(HangYe.DataBean item);

}
