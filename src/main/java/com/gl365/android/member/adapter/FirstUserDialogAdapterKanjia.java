/*
 * RecyclerView adapter that shows bargain goods, binding a row only when its entry in the mixed
 * object list is a KanjiaList.DataBean.BargainGoodsInfoVoBean. Each bound row shows the goods
 * name, price, image, an optional free-order note and a sponsor or participant badge. A row tap
 * first calls the abstract itemOnClick hook and then opens a bargain web page in MainActivity.
 * That page's address is built from the item's goods, bargain, user and share fields.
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

public abstract class FirstUserDialogAdapterKanjia extends RecyclerView.Adapter<FirstUserDialogAdapterKanjia.MyViewHolder> {

	/**
	 * Held by reference as passed in. A null list counts as empty in getItemCount.
	 */
	List<Object> datas;
	Context mContext;
	public FirstUserDialogAdapterKanjia(Context context, List<Object> datas) {
		this.datas=datas;
		this.mContext=context;
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View  view =LayoutInflater.from(mContext).inflate(R.layout.first_user_item_kanjia, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		// Entries of any other type are not bound here, so their row views are left untouched.
		if (datas.get(position) instanceof KanjiaList.DataBean.BargainGoodsInfoVoBean)//砍价
		{
			final KanjiaList.DataBean.BargainGoodsInfoVoBean bargain=(KanjiaList.DataBean.BargainGoodsInfoVoBean) datas.get(position);
			// The empty-string prefix turns a null name into the text "null" rather than throwing.
			holder.nameV.setText(""+bargain.getGoodsInfoName());
			// Zero clears the note, so a recycled row does not keep an earlier item's message.
			if (bargain.getFreeOrderNum()==0)
				holder.infoV.setText("");
			else
				holder.infoV.setText(bargain.getFreeOrderNum()+"人购买发起者享1次赠送");
			holder.priceV.setText("￥"+bargain.getGoodsInfoPreferPrice());
			ImageManager.load(mContext,bargain.getGoodsInfoImgId(),holder.imgevV);
			holder.nameV.getRootView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemOnClick();
					// Hash route plus query, for example goods 12, bargain 3, user 7 and sign abc
					// give "index.html#/giftMall/bargain/12?r=si3_st8_uri7_encabc&from=glshapp".
					MainActivity.start(mContext,"index.html#/giftMall/bargain/"+bargain.getGoodsInfoId()+"?r=si"+bargain.getBargainId()+"_st8_uri"+bargain.getUserId()+"_enc"+bargain.getShareSign()+"&from=glshapp");
				}
			});
			// Both badges are hidden first, so a recycled row keeps no badge from an earlier item.
			// Values other than 0 and 1 show neither.
			holder.cangyuV.setVisibility(View.GONE);
			holder.wofaqiV.setVisibility(View.GONE);
			if (1==bargain.getIsSponsorOrPartic()){//1参与
				holder.cangyuV.setVisibility(View.VISIBLE);
			}else if (bargain.getIsSponsorOrPartic()==0){//0发起
				holder.wofaqiV.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public int getItemViewType(int position) {

		// Every row gets the default type, so all rows share the one inflated layout.
		return super.getItemViewType(position);
		
	}
	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		private ImageView imgevV;
		private TextView nameV;
		private TextView infoV;
		private TextView priceV;
		private TextView wofaqiV;
		private TextView cangyuV;
		public MyViewHolder(@NonNull View itemView) {
			super(itemView);
			 imgevV = (ImageView) itemView.findViewById(R.id.imgev);
			 nameV =(TextView) itemView.findViewById(R.id.name);
			 infoV=(TextView) itemView.findViewById(R.id.info);
			 priceV=(TextView) itemView.findViewById(R.id.price);
			 wofaqiV=(TextView) itemView.findViewById(R.id.wofaqi);
			 cangyuV=(TextView) itemView.findViewById(R.id.cangyu);
		}
	}

	/**
	 * Runs on each row tap, before MainActivity.start is called.
	 */
	public abstract void itemOnClick();
}
