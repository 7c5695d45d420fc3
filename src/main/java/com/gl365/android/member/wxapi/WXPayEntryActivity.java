/*
 * Reuses the WeChat entry setup but replaces onResp without calling the parent, so auth and share
 * results are ignored here; a payment result posts a PayEvent on the default EventBus whatever its
 * error code, and every response closes the page.
 */
package com.gl365.android.member.wxapi;

import com.gl365.android.member.event.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页：支付结束后通知网页（PayEvent，网页自己查询订单状态）
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayEvent());
        }
        finish();
    }
}
