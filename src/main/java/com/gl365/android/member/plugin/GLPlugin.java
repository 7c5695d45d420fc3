/*
 * Cordova plugin that forwards each call it receives to a CordovaPluginManager obtained for its
 * cordova interface and this plugin. JavaScript actions arrive through execute, and activity and
 * permission results are passed on too, so the manager can finish requests it started.
 */
package com.gl365.android.member.plugin;

import android.content.Intent;

import com.gl365.android.member.manager.CordovaPluginManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 网页的原生动作插件（config.xml 中的 GLPlugin），每个网页一个，动作交给 CordovaPluginManager
 */
public class GLPlugin extends CordovaPlugin {

    private CordovaPluginManager manager;

    @Override
    protected void pluginInitialize() {
        // Cordova runs pluginInitialize before any execute, so manager is set by the time the
        // other methods use it.
        manager = CordovaPluginManager.getInstance(cordova, this);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return manager.execute(action, args, callbackContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        manager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        manager.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
