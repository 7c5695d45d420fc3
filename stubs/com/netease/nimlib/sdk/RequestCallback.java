// Stand-in for the NetEase IM SDK's RequestCallback (not served here): the answer to an IM request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
