// Stand-in for the JPush push SDK's alias callback (the push service is not served here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
