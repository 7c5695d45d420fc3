package com.gl365.android.member.service;

/**
 * 网页插件动作的实现
 */
public class ActionServiceImpl implements ActionService {

    /**
     * 各页面 onResume 只在它小于 5 时调用网页的 reflashPage()；主界面关闭时清零
     */
    public static int indexLocation = 0;
}
