package com.gl365.android.member.event;

/**
 * webview 加载结束
 */
public class WebLoadOverEvent {

}
