package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Replacement for Play's APK expansion downloader service, which no registry here serves: the
 * licence check that would hand out the files' addresses always refuses, so nothing is downloaded.
 */
public abstract class DownloaderService extends Service {
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!checkLicence(getPublicKey(), getSALT())) {
            Log.w("DownloaderService", "Unlicensed: no expansion file is downloaded");
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    /** Stand-in for the licence server, which is outside and not rebuilt: it always refuses. */
    private boolean checkLicence(String publicKey, byte[] salt) {
        // Always refuses here; the library asks the Play licence server.
        return false;
    }
}
