// Stand-in for the QQ open SDK's UiError (the QQ SDK is not served): a failed request (the app reads
// nothing from it).
package com.tencent.tauth;

/**
 * Unlike the QQ SDK's UiError, this stub holds no error code, message or detail.
 */
public class UiError {
}
