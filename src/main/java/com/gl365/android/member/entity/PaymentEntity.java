/*
 * Nested shape of a payment push message as Gson reads it; JPushReceiver copies systemType and
 * tranType by hand and the TranBodyBean strings by reflection, because only that innermost level
 * is flat.
 */
package com.gl365.android.member.entity;

/**
 * 支付推送消息；TranBodyBean 的字段即 message_table_payment 的列
 */
public class PaymentEntity {

    public String systemType;
    public SystemBodyBean systemBody;

    public static class SystemBodyBean {
        public String tranType;
        public TranBodyBean tranBody;

        public static class TranBodyBean {
            public String tranTime;
            public String tranAmount;
            public String merchantName;
            public String orderType;
            public String payTypeName;
            public String refundOperatorName;
        }
    }
}
