/*
 * Renders an activity card message. bindContentView shows the attachment's content as the title,
 * the nickname, an avatar and a goods image, and both images are loaded by Glide without disk
 * caching. The container is made transparent and given the base long-click listener. A tap opens
 * the attachment url with an app marker and the session id and posts an analytics event.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.UMengEventNew;
import com.netease.nim.uikit.business.session.extension.KanjiaSttachment;
import com.netease.nim.uikit.business.utils.AndriodCallbake;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderKanJia extends MsgViewHolderBase {


    private TextView titleV;
    private TextView nicknameV;
    ImageView head_imgV;
    ImageView imagegoodV;
    public MsgViewHolderKanJia(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.goods_kanjia_item;
    }

    @Override
    protected void inflateContentView() {

        head_imgV = (ImageView) findViewById(R.id.head_img);
        titleV = (TextView) findViewById(R.id.title);
        nicknameV = (TextView) findViewById(R.id.nickname);
        imagegoodV = (ImageView) findViewById(R.id.imagegood);
    }


    @Override
    protected void bindContentView() {
        if (message.getAttachment() != null) {
            KanjiaSttachment kanjiaAttachment = (KanjiaSttachment) message.getAttachment();

            // An empty content clears the title a recycled view showed before.
            if (!TextUtils.isEmpty(kanjiaAttachment.getContent()))
            titleV.setText(kanjiaAttachment.getContent());
            else
            titleV.setText("");
            nicknameV.setText(kanjiaAttachment.getNickname());

            // If the avatar fails to load, the default avatar is shown.
            Glide.with(context).load(kanjiaAttachment.getHead_img()).apply(new RequestOptions()
                    .error(R.drawable.nim_avatar_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(head_imgV);

            // If the goods image fails to load, a gift drawable is shown.
            Glide.with(context).load(kanjiaAttachment.getImgurl()).apply(new RequestOptions()
                    .error(R.drawable.liwul2x)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imagegoodV);
            // Fully transparent, so only the card drawn by the layout shows.
            contentContainer.setBackgroundColor(Color.parseColor("#00000000"));
            // The listener is reattached on every bind, so each recycled row gets the long-click
            // behavior.
            contentContainer.setOnLongClickListener(longClickListener);
        }

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        KanjiaSttachment kanjiaAttachment = (KanjiaSttachment) message.getAttachment();
        // The parameters are appended to whatever url the attachment holds; a null url becomes the
        // text "null" followed by them.
        AndriodCallbake.startActivity(kanjiaAttachment.getUrl()+"&from=glshapp&chatid="+ message.getSessionId());

        //友盟
        UMengEventNew uMengEvent = new UMengEventNew();
        uMengEvent.setEventId("lexinChat");
        // Uses the same event id as the gift tap, so this label is what tells the two taps apart.
        uMengEvent.setLab("点击击鼓传花活动");
        EventBus.getDefault().post(uMengEvent);
    }





}
