/*
 * Renders an order or goods card message. bindContentView fills the title, content, an optional
 * order number and a rounded, center-cropped image from the attachment. A tap opens the attachment
 * url with an app marker and the session id, and a long press returns false instead of using the
 * base handling.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.GoodsInfoAttachment;
import com.netease.nim.uikit.business.utils.AndriodCallbake;
import com.netease.nim.uikit.business.utils.GlideRoundTransform;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderGoodsInfo extends MsgViewHolderBase {

    private ImageView imageView;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvNum;

    public MsgViewHolderGoodsInfo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);


    }

    @Override
    protected int getContentResId() {
        return R.layout.goods_info_item;
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findViewById(R.id.iv_goods_info);
        tvTitle = (TextView) findViewById(R.id.tv_goods_info_title);
        tvContent = (TextView) findViewById(R.id.tv_goods_info_content);
        tvNum = (TextView) findViewById(R.id.tvNum);
    }


    @Override
    protected void bindContentView() {
        if (message.getAttachment() != null) {
            GoodsInfoAttachment goodsInfoAttachment = (GoodsInfoAttachment) message.getAttachment();
            // An empty order code hides the number row; for example, code "A1" shows "订单编号:A1".
            if (TextUtils.isEmpty(goodsInfoAttachment.getOrderCode())){
                tvNum.setVisibility(View.GONE);
            }else{
                tvNum.setText("订单编号:"+goodsInfoAttachment.getOrderCode());
                tvNum.setVisibility(View.VISIBLE);
            }
            tvContent.setText(goodsInfoAttachment.getContent());
            tvTitle.setText(goodsInfoAttachment.getTitle());

            // Center crop runs first and then the round transform with radius argument 6; the
            // second apply adds the failure image and turns off disk caching, so the image is not
            // stored on disk.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop();
            requestOptions = requestOptions.transform(new GlideRoundTransform(context, 6));

            Glide.with(context).load(goodsInfoAttachment.getImageUrl()).apply(requestOptions).apply(new RequestOptions()
                    .error(R.drawable.nim_default_img_failed)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);

            // Unlike the gift and activity rows, this card keeps a bubble background.
            contentContainer.setBackgroundResource(R.drawable.chat_rith_bg2);
        }

    }


    @Override
    protected void onItemClick() {
        super.onItemClick();

        GoodsInfoAttachment goodsInfoAttachment = (GoodsInfoAttachment) message.getAttachment();
        // An empty url makes the tap do nothing beyond the base class handling.
        if (!TextUtils.isEmpty(goodsInfoAttachment.getUrl())) {
            AndriodCallbake.startActivity(goodsInfoAttachment.getUrl()+"&from=glshapp&chatid="+ message.getSessionId());
        }
    }

    @Override
    protected boolean onItemLongClick() {
        // Overrides the base long-press handling with a constant false.
        return false;
    }
}
