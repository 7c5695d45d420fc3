package com.gl365.android.member.event;

/**
 * 首页内容显示
 */
public class ShowMainContentEvent {

}
