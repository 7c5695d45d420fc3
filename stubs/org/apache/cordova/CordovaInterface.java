// Stand-in for Apache Cordova's CordovaInterface, in the form the app's Cordova has it (not served
// here; it has no getContext()): what a web view's plugins ask of the screen that hosts it.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    /** Page and plugin messages (onPageStarted, onPageFinished, onReceivedError, savePicture, exit...). */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
