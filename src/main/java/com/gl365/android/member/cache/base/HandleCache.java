package com.gl365.android.member.cache.base;

/**
 * 各业务缓存（如 SelectCityCache）的基类，缓存实例以静态字段挂在子类上
 */
public class HandleCache {
}
