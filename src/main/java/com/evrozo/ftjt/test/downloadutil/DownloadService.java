package com.evrozo.ftjt.test.downloadutil;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app alive for the downloads of DownloadController while the app runs.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
