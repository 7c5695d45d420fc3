/*
 * Holds an agent's name and number together with a user id and mobile phone; there are only
 * getters, so nothing in this class sets the fields.
 */
package com.gl365.android.member.entity;

/**
 * 代理人请求绑定用户
 */
public class AgentBindUserEntity {

    private String agentName;
    private String agentNo;
    private String userId;
    private String mobilePhone;

    public String getAgentName() {
        return agentName;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
