/*
 * Shows a bottom-anchored share sheet whose grid lists ShareMedia platforms filtered by ishaibao
 * and geileishow. The constructor needs its order: initView creates gridView and adapter,
 * addListener wires grid clicks, and loadData fills the adapter. A grid click resolves the chosen
 * platform to its type and hands that type to OnBtnClickListener. The caller then passes it to
 * shareWithType, which dispatches to SocialShareManager or to IM contact selection. setShareEntity
 * has to be called before sharing, because every share path reads entity. shareCommonHandle also
 * fetches entity's bitmap off the main thread when it is missing.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.adapter.IMSharePopAdapter;
import com.gl365.android.member.common.Constants;
import com.gl365.android.member.entity.ShareMedia;
import com.gl365.android.member.manager.SocialShareManager;
import com.gl365.android.member.service.ActionServiceImpl;
import com.gl365.android.member.ui.IMContactSelectActivity;
import com.gl365.android.member.util.DisplayUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.entity.ShareEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;

public class CommonShareDialog {
    private Context mContext;
    private Dialog dialog;
    private GridView gridView;
    private IMSharePopAdapter adapter;
    private OnBtnClickListener onBtnClickListener;
    private TextView tvTitle, tvDes;
    private ShareEntity entity;
    private String type;
    private TextView textsV;
    private String text, title;
    private String ishaibao;
    private String geileishow;
    private CallbackContext callbackContext;

    public CommonShareDialog(Context mContext, CallbackContext callbackContext, String type, String text, String title, String ishaibao, String geileishow) {
        this.mContext = mContext;
        this.type = type;
        this.text = text;
        this.title = title;
        this.ishaibao = ishaibao;
        this.geileishow = geileishow;
        this.callbackContext = callbackContext;
        initView();
        addListener();
        loadData(type);
    }

    private void initView() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog_custom);
            dialog.setContentView(R.layout.social_share_layout);
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Constants.SCREEN_WIDTH;
            lp.gravity = Gravity.BOTTOM;
            lp.x = 0;
            lp.y = DisplayUtil.dip2px(mContext, 52);
            window.setAttributes(lp);
        }
        gridView = (GridView) dialog.findViewById(R.id.gridView);
        tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvDes = (TextView) dialog.findViewById(R.id.tvDes);
        textsV = (TextView) dialog.findViewById(R.id.texts);
        // Only type "2" with non-empty text shows the extra text line; every other case hides it.
        if ("2".equals(type)) {
            if (!TextUtils.isEmpty(text) && text != null) {
                textsV.setVisibility(View.VISIBLE);
                textsV.setText(text);
            } else {
                textsV.setVisibility(View.GONE);
            }
        } else {
            textsV.setVisibility(View.GONE);
        }
        // For type "1" the adapter always reports five items, so the grid shows only the first
        // five loaded platforms.
        adapter = new IMSharePopAdapter(mContext) {
            @Override
            public int getCount() {
                if ("1".equals(type)) {
                    return 5;
                }
                return super.getCount();
            }
        };
        gridView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setDes(String des) {
        if (tvDes != null) {
            tvDes.setText(des);
        }
    }

    public void setShareEntity(ShareEntity entity) {
        this.entity = entity;
    }

    public void showShareDialog(int activityType) throws RuntimeException {
        // Does nothing while the dialog is already showing. An activityType outside 1–5 keeps
        // whatever title, description and text visibility are already set.
        if (dialog != null && !dialog.isShowing()) {
            if (activityType == 1) {
                tvTitle.setText("赠送礼品");
                tvDes.setVisibility(View.GONE);
            } else if (activityType == 2) {
                tvTitle.setText("邀请好友砍价 一起享受专属优惠");
                tvDes.setText("好友每有效查看1次，即可减价\n 好友越多减价越多！参与者均可优惠价购买");
                tvDes.setVisibility(View.VISIBLE);
            } else if (activityType == 3) {
                tvTitle.setText("分享给好友");
                tvTitle.setTextColor(Color.parseColor("#FF6A00"));
                tvDes.setVisibility(View.GONE);
            } else if (activityType == 4) {
                tvTitle.setText(title);
                tvTitle.setTextColor(Color.parseColor("#FF6A00"));

                textsV.setTextColor(Color.parseColor("#999999"));
                // Types 4 and 5 render text as HTML markup in the grey text line and hide the
                // description.
                textsV.setText(Html.fromHtml(text));
                textsV.setVisibility(View.VISIBLE);
                tvDes.setVisibility(View.GONE);
            } else if (activityType == 5) {
                tvTitle.setText(title);
                textsV.setText(Html.fromHtml(text));
                tvTitle.setTextColor(Color.parseColor("#FF6A00"));
                textsV.setTextColor(Color.parseColor("#999999"));

                textsV.setVisibility(View.VISIBLE);
                tvDes.setVisibility(View.GONE);
            }
            dialog.show();
        }
    }

    private void addListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The platform name is matched against every ShareMedia constant, and the listener
                // is called once per constant with that name.
                ShareMedia shareMedia = adapter.getItem(position);
                String platformName = shareMedia.getPlatformName();
                ShareMedia[] shareMedias = ShareMedia.values();
                for (int i = 0; i < shareMedias.length; i++) {
                    ShareMedia sharePlatform = shareMedias[i];
                    if (platformName.equals(sharePlatform.getPlatformName())) {
                        if (onBtnClickListener != null) {
                            onBtnClickListener.onBtnClick(sharePlatform.getType());
                        }
                    }
                }
                // Runs after every click, so the sheet closes even when no listener is set.
                dialog.dismiss();
            }
        });
    }

    /**
     * Filters ShareMedia.values() by ordinal. The type parameter is not read here.
     */
    private void loadData(String type) {
        List<ShareMedia> data;
        // When ishaibao is "Y", all constants are kept, except ordinal 2 unless geileishow is "1".
        if ("Y".equals(ishaibao)) {
            ShareMedia[] shareMedias = ShareMedia.values();
            data = new ArrayList<>();
            for (int i = 0; i < shareMedias.length; i++) {
                if ("1".equals(geileishow)) {
                    data.add(shareMedias[i]);
                } else {
                    if (i != 2) {
                        data.add(shareMedias[i]);
                    }
                }
            }

        } else {
            // Otherwise ordinal 5 is always dropped, and ordinal 2 as well unless geileishow is
            // "1". For example, with geileishow "0" the sheet keeps ordinals 0, 1, 3, 4 and any
            // above 5.
            ShareMedia[] shareMedias = ShareMedia.values();
            data = new ArrayList<>();
            for (int i = 0; i < shareMedias.length; i++) {
                if ("1".equals(geileishow)) {
                    if (i != 5) {
                        data.add(shareMedias[i]);
                    }
                } else {
                    if (i != 5 && i != 2) {
                        data.add(shareMedias[i]);
                    }
                }

            }
        }
        adapter.setDatas(data);
    }


    /**
     * flag is 0 for WEIXIN and 1 for WEIXIN_CIRCLE, as chosen in shareWithType.
     */
    private void wxShare(final int flag, CallbackContext callbackContext) {
        shareCommonHandle(new CallBack() {
            @Override
            public void onCall() {
                SocialShareManager.weChatShare(mContext, flag, entity, callbackContext);
            }
        });
    }


    /**
     * Unlike the other paths, this one calls SocialShareManager directly on the calling thread
     * without fetching the bitmap first.
     */
    private void qqZoneShare(final boolean qzone, CallbackContext callbackContext) {
        SocialShareManager.qqZoneShare(mContext, qzone, entity, callbackContext);
    }


    private void sinaWeiboShare() {
        shareCommonHandle(new CallBack() {
            @Override
            public void onCall() {
                SocialShareManager.sinaShare(mContext, entity);
            }
        });
    }


    private void smsShare(CallbackContext callbackContext) {
        shareCommonHandle(new CallBack() {
            @Override
            public void onCall() {
                SocialShareManager.sendSMS(mContext, entity, callbackContext);
            }
        });
    }


    private void copyLink() {
        // Uses the callbackContext field set in the constructor, not one passed to shareWithType.
        SocialShareManager.copyLink(mContext, entity, callbackContext);
    }

    private interface CallBack {
        void onCall();
    }

    /**
     * Created on first use by showProgressDialog and reused after that.
     */
    private GLProgressDialog mProgressDialog;

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new GLProgressDialog(mContext);
        }
        mProgressDialog.setTips("加载中...");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    /**
     * entity must be non-null. In both branches the callback runs on a new background thread. When
     * entity has no bitmap, the thread first downloads it and then shares even if the download
     * returned null.
     */
    private void shareCommonHandle(final CallBack mCallBack) {
        if (entity.bitmap == null) {
            showProgressDialog();
            new Thread() {
                public void run() {
                    entity.bitmap = getShareBitmap(entity.bitmapUrl);
                    dismissProgressDialog();
                    mCallBack.onCall();
                }
            }.start();
        } else {
            new Thread() {
                public void run() {
                    mCallBack.onCall();
                }
            }.start();
        }

    }

    /**
     * Returns null on any non-200 status or IOException. The connect and read timeouts are 5s, so
     * a stalled read gives up after 5s.
     */
    public Bitmap getShareBitmap(String bitmapUrl) {
        // Reads the whole response into memory in 1 KB chunks before decoding. Because it does
        // network I/O, it runs here on shareCommonHandle's worker thread.
        Bitmap cacheBitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // A malformed URL raises MalformedURLException, a subclass of IOException, so it also
            // ends in a null return.
            URL url = new URL(bitmapUrl);
            //根据url拿到 HttpURLConnection
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //得到输入流
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                is.close();
                byte[] data = bos.toByteArray();
                //把字节数组转换成Bitmap对象
                cacheBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                return cacheBitmap;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return cacheBitmap;
    }

    /**
     * Compares type with each ShareMedia type in turn. A type that matches none of them does
     * nothing.
     */
    public void shareWithType(boolean isShow, int type, int activityType, int giftNum, CallbackContext callbackContext) {
        int type_wx = ShareMedia.WEIXIN.getType();
        int type_wxcircle = ShareMedia.WEIXIN_CIRCLE.getType();
        int type_qq = ShareMedia.QQ.getType();
        int type_sms = ShareMedia.SMS.getType();
        int type_link = ShareMedia.LINK.getType();
        int type_lexin = ShareMedia.LEXIN.getType();
        if (type == type_wx) {
            wxShare(0, callbackContext);
        } else if (type == type_wxcircle) {
            wxShare(1, callbackContext);
        } else if (type == type_qq) {
            qqZoneShare(false, callbackContext);
        } else if (type == type_sms) {
            smsShare(callbackContext);
        } else if (type == type_link) {
            copyLink();
        } else if (type == type_lexin) {
            // No members are preselected, so up to giftNum contacts can be chosen.
            IMContactSelectActivity.Option option = getCreateContactSelectOption(null, giftNum);
            option.activityType = activityType;
            IMContactSelectActivity.startActivityForResult(mContext, option, entity, ActionServiceImpl.REQUEST_LEXIN);
        }
    }

    private IMContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> members, int teamCapacity) {
        // Free slots are capacity minus members already in the list, for example 5 - 2 = 3. The
        // tip still quotes the full capacity of 5.
        int maxSelectNum = teamCapacity - (members == null ? 0 : members.size());

        IMContactSelectActivity.Option option = getContactSelectOption(members);
        option.maxSelectNum = maxSelectNum;
        option.maxSelectedTip = String.format("可选择人数不能超过%d个", teamCapacity);
        option.allowSelectEmpty = false;
        option.alreadySelectedAccounts = members;

        return option;
    }


    /**
     * When a member list is given, copies it into a ContactIdFilter so those accounts show up
     * disabled in the picker.
     */
    public static IMContactSelectActivity.Option getContactSelectOption(List<String> alreadySelectedMembers) {
        IMContactSelectActivity.Option option = new IMContactSelectActivity.Option();
        option.title = NimUIKit.getContext().getString(R.string.invite_member);

        if (alreadySelectedMembers != null) {
            ArrayList<String> detailFilter = new ArrayList<>();
            detailFilter.addAll(alreadySelectedMembers);

            option.itemDisableFilter = new ContactIdFilter(detailFilter);
        }

        return option;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onBtnClick(int type);
    }
}
