package com.obtarel.infinity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.obtarel.BuildConfig;

import java.io.File;

/**
 * The game activity: locates the main (0) and patch (1) expansion files and starts their download
 * when the main file is missing. The native game engine is not part of this project.
 */
public class Engine extends Activity {
    public static String BASE64_PUBLIC_KEY;
    /**
     * Index 0 holds the main file and 1 the patch file; both are filled only by onCreate, so
     * getAPKPath gives null until an Engine has been created.
     */
    private static final String[] sAPKPaths = new String[2];

    public static String getAPKPath(int index) {
        return sAPKPaths[index];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] kinds = {"main", "patch"};
        for (int i = 0; i < kinds.length; i++) {
            // The kind, then the version code, then the package, e.g.
            // "main.5596.com.obtarel.icewinddale.obb".
            String name = kinds[i] + "." + BuildConfig.VERSION_CODE + "." + getPackageName() + ".obb";
            sAPKPaths[i] = new File(getObbDir(), name).getPath();
            Log.i("Engine", "Expansion file " + i + ": " + sAPKPaths[i]);
        }
        try {
            boolean required = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
                    new Intent(this, getClass()), BGDownloaderService.class);
            Log.i("Engine", "Expansion download required: " + required);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
