// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): a handler the page
// calls by name through BridgeWebView.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
