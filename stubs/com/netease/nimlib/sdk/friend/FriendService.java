// Stand-in for the NetEase IM SDK's FriendService (not served here): the friends of the in-memory IM
// service. A direct add makes both users friends; an account the service does not know answers 404.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendService {

    private final Map<String, Set<String>> friends = new HashMap<>();

    /**
     * The signed-in user's friends.
     */
    public List<String> getFriendAccounts() {
        return new ArrayList<>(friendsOf(NIMClient.getService(AuthService.class).getAccount()));
    }

    public InvocationFuture<Void> addFriend(String account) {
        String me = NIMClient.getService(AuthService.class).getAccount();
        if (NIMClient.getService(UserService.class).getUserInfo(account) == null || account.equals(me)) {
            return InvocationFuture.failed(404);
        }
        friendsOf(me).add(account);
        friendsOf(account).add(me);
        return InvocationFuture.success(null);
    }

    private Set<String> friendsOf(String account) {
        Set<String> set = friends.get(account);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(account, set);
        }
        return set;
    }
}
