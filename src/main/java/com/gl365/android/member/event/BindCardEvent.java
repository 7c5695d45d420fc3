/*
 * Event carrying one string that tells listeners how the bind-card or account-opening flow ended.
 */
package com.gl365.android.member.event;

/**
 * 绑卡/开户流程结束："bindCard" 绑卡完成，"Finished" 开户完成，其他值关闭页面
 */
public class BindCardEvent {

    private String type;

    public BindCardEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
