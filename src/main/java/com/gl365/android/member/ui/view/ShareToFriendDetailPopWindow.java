/*
 * Shows a share-to-friend dialog with a grid of recent chats, a description line, a header, and a
 * text field whose content goes to a caller-set callback when the right button is tapped. The
 * class extends Dialog but builds a second, styled Dialog and routes show and dismiss to it, so
 * the outer window is never displayed. Callers fill it with setDatas and setTitle, register a
 * listener, then call show.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.adapter.ShareToFriendDetailPopAdapter;
import com.netease.nim.uikit.business.entity.RecentChatBean;

import java.util.List;

/**
 * 分享给好友详情弹窗
 */
public class  ShareToFriendDetailPopWindow extends Dialog {
    private Context context;
    /**
     * The styled dialog that owns the layout; every view lookup is made on it, not on this Dialog.
     */
    private Dialog dialog;
    private TextView tvLeft,tvRight,fasonggeiV,tvDes;
    private GridView gridView;
    private EditText etSearchV;

    private ShareToFriendDetailPopAdapter adapter;

    public ShareToFriendDetailPopWindow(Context context) {
        super(context);
        this.context =context;
        // Must follow initView, because the listeners attach to views that initView finds.
        initView();
        addListener();
    }

    private void initView(){
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.pop_share_to_friend_detail);
        tvLeft = (TextView) dialog.findViewById(R.id.tvLeft);
        fasonggeiV = (TextView) dialog.findViewById(R.id.fasonggei);
        tvRight = (TextView) dialog.findViewById(R.id.tvRight);
        gridView = (GridView)dialog.findViewById(R.id.gridView);
        tvDes=(TextView)dialog.findViewById(R.id.tvDes);
        etSearchV=(EditText)dialog.findViewById(R.id.etSearch);

        adapter = new ShareToFriendDetailPopAdapter(context);
        gridView.setAdapter(adapter);
    }

    private void addListener(){
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the dialog stays open.
                if (onBtnClickListener!=null){
                    onBtnClickListener.onBtnClick(etSearchV.getText().toString());
                }
            }
        });
    }

    //用于判断只有一个推荐好友按钮居中显示
    public void setDatas(List<RecentChatBean> dataList) {
        // dataList must not be null, since size() is called on it.
        if (dataList.size()==1){
            gridView.setNumColumns(1);
        }
        adapter.setDatas(dataList);
    }

    public void setTitle(String title,int activityType,int Giftnumber) {
       tvDes.setText(title);
       if (activityType==1){
           // Giftnumber is read only for type 1, e.g. 3 gives a header ending in (3个礼物); an
           // activityType other than 1 to 3 leaves the header text unchanged.
           fasonggeiV.setText("赠送礼物给好友("+Giftnumber+"个礼物)");
       }else if (activityType==2){
           fasonggeiV.setText("邀请好友砍价");
       }else if (activityType==3){
           fasonggeiV.setText("发送给");
       }
    }

    public interface OnBtnClickListener{
        void onBtnClick(String content);
    }

    private OnBtnClickListener onBtnClickListener;
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener){
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void dismiss(){
        // Closes the inner dialog, which is also what the left button triggers.
        dialog.dismiss();
    }

    @Override
    public void show(){
        dialog.show();
    }
}
