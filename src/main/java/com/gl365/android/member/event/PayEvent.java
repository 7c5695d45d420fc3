package com.gl365.android.member.event;

/**
 * 支付
 */
public class PayEvent {

}
