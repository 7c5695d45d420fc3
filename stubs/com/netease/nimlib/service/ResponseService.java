// Stand-in for the NetEase IM SDK's ResponseService (not served here): the Android service that
// keeps the IM connection alive. The in-memory IM service needs no connection, so it only runs.
package com.netease.nimlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ResponseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
