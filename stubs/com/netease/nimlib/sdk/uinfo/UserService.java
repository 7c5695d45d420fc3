// Stand-in for the NetEase IM SDK's UserService (not served here): the user profiles the in-memory
// IM service knows. putUserInfo is the cloud's side (for runs and tests): a profile becomes known.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserService {

    private final Map<String, NimUserInfo> users = new LinkedHashMap<>();

    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public void putUserInfo(NimUserInfo userInfo) {
        users.put(userInfo.getAccount(), userInfo);
    }
}
