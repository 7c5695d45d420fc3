/*
 * Holds the user id, mobile number, nickname and token as public String fields; only the user id
 * also has a getter.
 */
package com.gl365.android.member.entity;

/**
 * 当前登录用户；MemberSession 按字段名逐项存入本地配置，所以只放 String 字段
 */
public class MemberEntity {

    public String user_id;
    public String mobile;
    public String nickname;
    public String token;

    public String getUser_id() {
        return user_id;
    }
}
