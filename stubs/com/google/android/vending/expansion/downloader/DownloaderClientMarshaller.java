package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;

/**
 * Replacement for Play's APK expansion downloader, which no registry here serves: written from
 * this app's callers.
 */
public class DownloaderClientMarshaller {
    /**
     * Starts serviceClass, handing the caller's intent on, when the main expansion file is missing
     * from the obb dir; returns whether a download is required.
     */
    public static boolean startDownloadServiceIfRequired(Context context, Intent intent,
            Class<?> serviceClass) throws NameNotFoundException {
        String packageName = context.getPackageName();
        int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        File main = new File(context.getObbDir(), "main." + versionCode + "." + packageName + ".obb");
        // Only existence decides here; the library also checks the size and its download records.
        if (main.exists()) {
            return false;
        }
        context.startService(new Intent(context, serviceClass).putExtra("caller", intent));
        return true;
    }
}
