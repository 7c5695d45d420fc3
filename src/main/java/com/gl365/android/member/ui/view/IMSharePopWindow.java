/*
 * Shows a bottom popup grid of every ShareMedia value; tapping a cell finds the media whose
 * platform name matches, passes its type to the registered OnBtnClickListener and closes the
 * popup. shareWithType turns such a type into a share through SocialShareManager, reading the
 * ShareEntity given to setShareEntity, so that entity must be set before any share runs. WeChat,
 * Weibo and SMS shares pass through shareCommonHandle. When no image is held, it first downloads
 * the entity's image on a worker thread with a progress dialog up, then makes the share call on
 * that worker thread; QQ and copy-link calls run directly on the caller's thread.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gl365.android.member.R;
import com.gl365.android.member.adapter.IMSharePopAdapter;
import com.gl365.android.member.base.BasePopWindow;
import com.gl365.android.member.common.Constants;
import com.gl365.android.member.entity.ShareMedia;
import com.gl365.android.member.manager.SocialShareManager;
import com.gl365.android.member.ui.IMContactSelectActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.entity.ShareEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;

public class IMSharePopWindow extends BasePopWindow {
    private Context mContext;
    private IMSharePopAdapter adapter;
    private GridView gridView;
    /**
     * Share content read by every share helper; its bitmap field is filled by shareCommonHandle on
     * first use and reused by later shares of the same entity.
     */
    private ShareEntity entity;
    private OnBtnClickListener onBtnClickListener;
    private CallbackContext callbackContext;

    /**
     * Built on the first showShareDialog call and reused afterwards.
     */
    private Dialog dialog;
    private GLProgressDialog mProgressDialog;

    public interface OnBtnClickListener {
        void onBtnClick(int type);
    }

    /**
     * Call order matters: initView creates gridView and adapter, addListener attaches to gridView,
     * and loadData fills the adapter, so neither later step can run before initView.
     */
    public IMSharePopWindow(Context context, CallbackContext callbackContext) {
        super(context);
        mContext = context;
        initView();
        addListener();
        loadData();
    }

    private void initView() {
        setAnimationStyle(R.style.pop_bot_style);
        gridView = (GridView) mPopView.findViewById(R.id.gridView);
        adapter = new IMSharePopAdapter(context);
        gridView.setAdapter(adapter);
    }

    public int getLayoutId() {
        return R.layout.pop_im_share;
    }

    private void addListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matching is by platform name, not identity: every ShareMedia with an equal name
                // fires the listener, so two values sharing a name would fire it twice. The popup
                // closes after the loop whether or not a listener is set.
                ShareMedia shareMedia = adapter.getItem(position);
                String platformName = shareMedia.getPlatformName();
                ShareMedia[] shareMedias = ShareMedia.values();
                for (int i = 0; i < shareMedias.length; i++) {
                    ShareMedia sharePlatform = shareMedias[i];
                    if (platformName.equals(sharePlatform.getPlatformName())) {
                        if (onBtnClickListener != null)
                            onBtnClickListener.onBtnClick(sharePlatform.getType());
                    }
                }
                dismiss();
            }
        });
    }

    private void loadData() {
        adapter.setDatas(Arrays.asList(ShareMedia.values()));
    }

    public void setShareEntity(ShareEntity entity) {
        this.entity = entity;
    }

    /**
     * The first call creates and shows the dialog, then stretches it to Constants.SCREEN_WIDTH and
     * pins it to the bottom; later calls re-show that same instance, which keeps those layout
     * params.
     */
    public void showShareDialog() throws RuntimeException {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog_custom);
            dialog.setContentView(R.layout.social_share_layout);
            dialog.show();

            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Constants.SCREEN_WIDTH;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        } else {
            dialog.show();
        }
    }

    /*******************************************************************************************社交分享********************************************************************************************/

    private void wxShare(final int flag, CallbackContext callbackContext) {
        // flag is 0 for WEIXIN and 1 for WEIXIN_CIRCLE, as chosen in shareWithType, and reaches
        // weChatShare unchanged.
        shareCommonHandle(new CallBack() {
            @Override
            public void onCall() {
                SocialShareManager.weChatShare(mContext, flag, entity, callbackContext);
            }
        });
    }

    private void qqZoneShare(boolean isShareToQzone, CallbackContext callbackContext) {
        // Runs on the caller's thread and does not preload entity.bitmap, unlike the WeChat, Weibo
        // and SMS paths.
        SocialShareManager.qqZoneShare(mContext, isShareToQzone, entity, callbackContext);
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

    private void copyLink(CallbackContext callbackContext) {
        SocialShareManager.copyLink(mContext, entity, callbackContext);
    }

    public void dismissProgressDialog() {
        // Does nothing if the progress dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // One GLProgressDialog is created lazily and reused; the tip text is reset on each call,
        // and show() is skipped when it is already visible.
        if (mProgressDialog == null) {
            mProgressDialog = new GLProgressDialog(mContext);
        }
        mProgressDialog.setTips("加载中...");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void shareCommonHandle(final CallBack mCallBack) {
        // Both branches run the callback on a new thread, so the share call never runs on the
        // thread that started it. If getShareBitmap returns null, bitmap stays null, the share
        // still proceeds, and the next share tries the download again. entity must be non-null
        // here.
        if (entity.bitmap == null) {
            showProgressDialog();
            new Thread() {
                @Override
                public void run() {
                    // getShareBitmap blocks on the network, which is why it runs here on the
                    // worker thread before the share callback.
                    entity.bitmap = getShareBitmap(entity.bitmapUrl);
                    dismissProgressDialog();
                    mCallBack.onCall();
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    mCallBack.onCall();
                }
            }.start();
        }
    }

    /**
     * Blocking network read; call only off the main thread. Returns null on a non-200 response, an
     * I/O error (a read stalled for 5 s included) or undecodable bytes.
     */
    public Bitmap getShareBitmap(String bitmapUrl) {
        Bitmap cacheBitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(bitmapUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // The 5000 ms timeouts are five seconds. Any status other than 200, including
            // redirects, yields null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // The body is read fully into memory in 1024-byte chunks until read returns -1;
                // for example a 2500-byte image could arrive as reads of 1024, 1024 and 452 bytes
                // before decoding.
                byte[] buffer = new byte[1024];
                int len = -1;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                is.close();
                // decodeByteArray gives null for bytes it cannot decode, and that null becomes the
                // result.
                cacheBitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());
                return cacheBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every path, including the early return above, so the
            // stream is closed and the connection disconnected after success or an IOException.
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

    public void shareWithType(int type, CallbackContext callbackContext) {
        int type_wx = ShareMedia.WEIXIN.getType();
        int type_wxcircle = ShareMedia.WEIXIN_CIRCLE.getType();
        int type_qq = ShareMedia.QQ.getType();
        int type_sms = ShareMedia.SMS.getType();
        int type_link = ShareMedia.LINK.getType();
        int type_lexin = ShareMedia.LEXIN.getType();

        // Types are compared in a fixed order (WEIXIN, WEIXIN_CIRCLE, QQ, SMS, LINK, LEXIN) and
        // the first match wins; a type matching none of them does nothing.
        if (type == type_wx) {
            wxShare(0, callbackContext);
        } else if (type == type_wxcircle) {
            wxShare(1, callbackContext);
        } else if (type == type_qq) {
            qqZoneShare(false, callbackContext);
        } else if (type == type_sms) {
            smsShare(callbackContext);
        } else if (type == type_link) {
            copyLink(callbackContext);
        } else if (type == type_lexin) {
            int teamMembersCapacity = 50;
            int requestCode = 2;

            // With no existing members, getCreateContactSelectOption turns capacity 50 into a
            // maxSelectNum of 50.
            IMContactSelectActivity.Option option = getCreateContactSelectOption(null, teamMembersCapacity);
            switch (requestCode) {
                default:
                    break;
            }

        }
    }

    /**
     * --------------------------------------------- 联系人选择器 -------------------------------------------
     */

    /**
     * 联系人选择
     */
    private IMContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts, int teamCapacity) {
        // Remaining slots are capacity minus the accounts passed in; for example capacity 50 with
        // 3 accounts gives 47, and a null list gives 50.
        int maxSelectNum = teamCapacity - (memberAccounts == null ? 0 : memberAccounts.size());
        IMContactSelectActivity.Option option = getContactSelectOption(memberAccounts);
        option.maxSelectNum = maxSelectNum;
        // The tip is formatted with the full capacity, not the remaining count.
        option.maxSelectedTip = NimUIKit.getContext().getString(R.string.reach_team_member_capacity, teamCapacity);
        option.allowSelectEmpty = true;
        option.alreadySelectedAccounts = memberAccounts;

        return option;
    }

    /**
     * 联系人选择配置，已有成员置为不可选
     */
    public static IMContactSelectActivity.Option getContactSelectOption(List<String> memberAccounts) {
        IMContactSelectActivity.Option option = new IMContactSelectActivity.Option();
        option.title = NimUIKit.getContext().getString(R.string.invite_member);

        // A null list sets no disable filter; otherwise the filter gets its own list, so later
        // changes to memberAccounts do not reach it.
        if (memberAccounts != null) {
            ArrayList<String> disableAccounts = new ArrayList<>();
            disableAccounts.addAll(memberAccounts);

            option.itemDisableFilter = new ContactIdFilter(disableAccounts);
        }

        return option;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Deferred share action that shareCommonHandle runs on its worker thread.
     */
    private interface CallBack {
        void onCall();
    }
}
