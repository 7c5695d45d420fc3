package com.gl365.android.member.service;

/**
 * 网页插件动作的服务接口（CordovaPluginManager 转交的动作，随其接入逐个声明）
 */
public interface ActionService {
}
