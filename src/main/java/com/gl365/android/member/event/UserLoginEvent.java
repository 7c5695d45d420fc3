/*
 * Event carrying the session token so listeners can react to login and logout.
 */
package com.gl365.android.member.event;

/**
 * 登录/登出，携带当前令牌（登出时为空）
 */
public class UserLoginEvent {

    private String token;

    public UserLoginEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
