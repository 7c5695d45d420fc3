/*
 * Flat view of one stored payment row: PaymentEntity's systemType, tranType and transaction fields
 * on one level, plus _id and status.
 */
package com.gl365.android.member.entity;

/**
 * message_table_payment 的一行，交给网页
 */
public class PaymentCallbackEntity {

    public String _id;
    public String systemType;
    public String tranType;
    public String tranTime;
    public String tranAmount;
    public String merchantName;
    public String orderType;
    public String payTypeName;
    public String refundOperatorName;
    public String status;
}
