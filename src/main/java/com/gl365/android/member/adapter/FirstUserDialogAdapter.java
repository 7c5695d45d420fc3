/*
 * Binds new-user gift entries held as plain Objects. Only KanjiaList.DataBean.NewGiftVoBean
 * entries are bound; a coupon (isCoupon 1) shows its name and a "满x减y" line, and any other gift
 * shows the goods name and price. A tap always calls the abstract itemOnClick first, and for goods
 * it then opens the detail page through MainActivity.start.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.KanjiaList;
import com.gl365.android.member.util.ImageManager;

import java.util.List;

/**
 * 新人大礼包的礼品列表：优惠券显示满减，商品显示价格，点击商品打开详情页
 */
public abstract class FirstUserDialogAdapter extends RecyclerView.Adapter<FirstUserDialogAdapter.MyViewHolder> {

	List<Object> datas;
	Context mContext;
	public FirstUserDialogAdapter(Context context, List<Object> datas) {
		this.datas=datas;
		this.mContext=context;
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view =LayoutInflater.from(mContext).inflate(R.layout.first_user_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Objects of other types are skipped entirely, click listener included, so such a row
		// keeps whatever it showed and did when it was last bound.
		if (datas.get(position) instanceof KanjiaList.DataBean.NewGiftVoBean)//新人礼
		{
			final KanjiaList.DataBean.NewGiftVoBean gift=(KanjiaList.DataBean.NewGiftVoBean) datas.get(position);
			if (gift.getIsCoupon()==1){//优惠券
				// The "" prefix turns the value into a String; a null name shows as the text
				// "null".
				holder.nameV.setText(""+gift.getCouponName());
				// A minimum of 100 and a reduction of 20 give "满100减20".
				holder.infoV.setText("满"+gift.getFullbuyPrice()+"减"+gift.getReducePrice());
			}else {
				holder.nameV.setText(""+gift.getGoodsInfoName());
				holder.infoV.setText("￥"+gift.getGoodsInfoPreferPrice());
			}
			ImageManager.load(mContext,gift.getGoodsInfoImgId(),holder.imgevV);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback runs for coupons and goods alike, before any page is opened.
					itemOnClick();
					if (gift.getIsCoupon()!=1){
						// A goods id of 123 opens "index.html#/giftMall/detail/123?from=glshapp".
						MainActivity.start(mContext,"index.html#/giftMall/detail/"+gift.getGoodsInfoId()+"?from=glshapp");
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		private ImageView imgevV;
		private TextView nameV;
		private TextView infoV;
		public MyViewHolder(@NonNull View itemView) {
			super(itemView);
			imgevV = (ImageView) itemView.findViewById(R.id.imgev);
			nameV =(TextView) itemView.findViewById(R.id.name);
			infoV=(TextView) itemView.findViewById(R.id.info);
		}
	}

	public abstract void itemOnClick();
}
