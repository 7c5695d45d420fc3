// Stand-in for the NetEase IM SDK's AuthService (not served here). The in-memory cloud has no
// password store: an account with a token signs in, one without is refused (code 302).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {

    private String account;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return InvocationFuture.failed(302);
        }
        account = info.getAccount();
        return InvocationFuture.success(info);
    }

    public void logout() {
        account = null;
    }

    /**
     * The signed-in account (null when signed out); messages are built from it.
     */
    public String getAccount() {
        return account;
    }
}
