/*
 * Holds seven int keys numbered 1 through 7, one for each profile field; any code that switches on
 * them relies on each value staying distinct.
 */
package com.netease.nim.uikit.business.session.module;

/**
 * 用户资料各字段对应的键值
 */
public class UserConstant {
    public static final int KEY_NICKNAME = 1;
    public static final int KEY_GENDER = 2;
    public static final int KEY_BIRTH = 3;
    public static final int KEY_PHONE = 4;
    public static final int KEY_EMAIL = 5;
    public static final int KEY_SIGNATURE = 6;
    public static final int KEY_ALIAS = 7;
}
