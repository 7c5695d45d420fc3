/*
 * Plain holder for a monthly bill push message; JPushReceiver's reflective column copy skips _id
 * because it carries @NotNeed.
 */
package com.gl365.android.member.entity;

import com.gl365.android.member.annotation.NotNeed;

/**
 * 月账单消息；未标 @NotNeed 的字段即 message_table_monthbill 的列
 */
public class MonthlyBillEntity {

    @NotNeed
    public String _id;
    public String systemType;
    public String title;
    public String content;
    public String sendTime;
    public String status;
}
