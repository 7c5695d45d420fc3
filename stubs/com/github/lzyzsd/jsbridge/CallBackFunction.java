// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): the reply to one
// call from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
