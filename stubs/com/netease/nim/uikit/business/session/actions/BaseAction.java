// Stand-in for the NetEase IM UIKit's BaseAction (not served here): a button of a chat's "+" panel.
// The chat screen hands it its activity, session and message fragment before it is shown.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient Activity activity;
    private transient MessageFragment fragment;
    private String account;
    private SessionTypeEnum sessionType;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public void setContainer(Activity activity, String account, SessionTypeEnum sessionType, MessageFragment fragment) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.fragment = fragment;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The chat's session id: the other user's account, or the team id.
     */
    public String getAccount() {
        return account;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    protected void sendMessage(IMMessage message) {
        fragment.sendMessage(message);
    }

    public abstract void onClick();
}
