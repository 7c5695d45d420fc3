/*
 * RecyclerView adapter for a shop list. Each row shows the shop's title, image, rating, consumer
 * count, area, category and per-capita price. Its distance is measured from the shop's position to
 * the static FirstFragment.latitude/longitude. When the shop has merchant activities, a sub-panel
 * shows only the first one. A tap on the row goes to the abstract itemOnClick, and a tap on the
 * sub-panel opens that goods' gift-mall detail page in MainActivity.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.Point;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.FuJianList;
import com.gl365.android.member.fragment.FirstFragment;
import com.netease.nim.uikit.business.utils.GlideRoundTransform;

import java.text.DecimalFormat;
import java.util.List;

public abstract class FujianIListdapter extends RecyclerView.Adapter<FujianIListdapter.MyViewHolder> {

    List<FuJianList.DataBean.ContentsBean> datas;
    Context mContext;
    /**
     * Applied to both the shop and the goods image: center-crop, then rounded corners with radius
     * 15 through GlideRoundTransform.
     */
    RequestOptions myOptions;
    /**
     * At least one integer digit and exactly two decimals, for example 2.5 km gives "2.50" and
     * 0.3456 gives "0.35".
     */
    DecimalFormat df = new DecimalFormat("######0.00");//保留2位小数

    public FujianIListdapter(Context context, List<FuJianList.DataBean.ContentsBean> datas) {
        this.datas = datas;
        this.mContext = context;
        myOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context, 15));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view =LayoutInflater.from(mContext).inflate(R.layout.fujianlist_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        final FuJianList.DataBean.ContentsBean dataBean=datas.get(position);
        holder.tile.setText(dataBean.getTitle());
        Glide.with(mContext).applyDefaultRequestOptions(myOptions).load(dataBean.getImages()).into(holder.imge);
        // The same grade drives both the star bar and the score text on the next line.
        holder.ratingBar.setRating(dataBean.getCommentGrade());
        holder.xiaofei.setText("  "+dataBean.getCommentGrade()+"分 "+dataBean.getPaymentCount()+"人已消费");
        //计算距离
        LatLng shopLocation = new LatLng(dataBean.getPosition().getLat(),dataBean.getPosition().getLon());
        // Read from static fields, so the distance is only as current as the last value
        // FirstFragment stored there.
        LatLng currentLocation = new LatLng(FirstFragment.latitude,FirstFragment.longitude);
        double distance = getDistance(shopLocation,currentLocation);
        // getDistance returns meters, so dividing by 1000 gives kilometers, for example 2500 m
        // shows as "距离2.50公里".
        holder.quyu.setText(dataBean.getDistrict() + "," + dataBean.getCategoryName() + ",距离" + df.format(distance/1000) + "公里");
        holder.renjuan.setText(  "人均 ¥" + dataBean.getPerCapita() + "/人");

        // A positive sale rate adds the gift-percentage text. Zero or a negative rate shows only
        // the conversion note.
        if (dataBean.getSaleRate()>0)
            holder.ledouinfo.setText("赠"+dataBean.getSaleRate()+"%乐豆" +" · 1乐豆抵1元");
        else
            holder.ledouinfo.setText("1乐豆抵1元");

        //如果店铺有商品
        if (dataBean.getMerchantActivity()==null||dataBean.getMerchantActivity().size()==0){
            holder.itemroot.setVisibility(View.GONE);
        }else {
            // Only element 0 of the activity list is bound, whatever its size.
            holder.itemroot.setVisibility(View.VISIBLE);
            holder.tile_item.setText(dataBean.getMerchantActivity().get(0).getGoodsInfoName());
            holder.ledouinfo_item.setText("¥"+dataBean.getMerchantActivity().get(0).getGoodsInfoPreferPrice()+" 最高赠"+ dataBean.getMerchantActivity().get(0).getHappyBean()+"乐豆");
            Glide.with(mContext).applyDefaultRequestOptions(myOptions).load(dataBean.getMerchantActivity().get(0).getGoodsInfoImgId()).into(holder.img_item);
        }
        holder.imge.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClick(dataBean);
            }
        });
        // Attached even when the panel is hidden. A GONE view receives no touches, so get(0) only
        // runs for a row whose list was non-empty when bound.
        holder.itemroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(mContext,"index.html#/giftMall/detail/"+dataBean.getMerchantActivity().get(0).getGoodsInfoId()+"?from=glshapp");
            }
        });
    }


    /**
     * 计算两点之间的距离
     *
     * @param p1 点位置1
     * @param p2 点位置2
     * @return 距离（单位 米），无法计算时返回 -1
     */
    public double getDistance(LatLng p1, LatLng p2) {
        // Returns -1 when a location is missing or cannot be converted, so any negative result
        // means no distance.
        if (p1 == null || p2 == null) {
            return -1;
        }
        Point point1 = CoordUtil.ll2point(p1); //将经纬度转换为坐标
        Point point2 = CoordUtil.ll2point(p2); //将经纬度转换为坐标
        if (point1 == null || point2 == null) {
            return -1;
        }
        double distance = CoordUtil.getDistance(point1, point2);
//利用百度提供的计算两个点的距离的方法，计算出距离（单位 米）
        return distance;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        //店铺
        private TextView tile;//名字
        private TextView xiaofei;//消费
        private TextView quyu;//区域
        private TextView ledouinfo;//乐豆信息
        private TextView renjuan;//人均
        private ImageView imge;//图片


        //子商品
        private View itemroot;
        private TextView tile_item;
        private TextView ledouinfo_item;

        private ImageView img_item;

        private RatingBar ratingBar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemroot=itemView.findViewById(R.id.itemroot);
            tile=itemView.findViewById(R.id.tile);
            tile_item=itemView.findViewById(R.id.tile_item);
            ledouinfo_item=itemView.findViewById(R.id.ledouinfo_item);
            xiaofei=itemView.findViewById(R.id.xiaofei);
            quyu=itemView.findViewById(R.id.quyu);
            ledouinfo=itemView.findViewById(R.id.ledouinfo);
            renjuan=itemView.findViewById(R.id.renjuan);
            imge=itemView.findViewById(R.id.img);
            img_item=itemView.findViewById(R.id.img_item);
            ratingBar=itemView.findViewById(R.id.ratingBar);
        }
    }

    /**
     * Receives the bound shop bean when the row itself is tapped.
     */
    public abstract void itemOnClick(FuJianList.DataBean.ContentsBean item);

}
