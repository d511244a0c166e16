/*
 * Content provider serving files from the game's expansion zips. The first request opens the main
 * archive and adds the patch archive, both from Engine.getAPKPath. Each URI path is then looked up
 * in the combined index.
 */
package com.obtarel.infinity;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.android.vending.expansion.zipfile.APEZProvider;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.FileNotFoundException;
import java.io.IOException;

public class EHZipUriProvider extends APEZProvider {
    private ZipResourceFile mMainAndPatch;

	@Override
	public String getAuthority() {
		return "EHZipUriProvider";
	}

	@Override
	public synchronized AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
        try {
            // Opened once and cached. The synchronized method keeps concurrent requests from
            // opening the archives twice.
            if (mMainAndPatch == null) {
                mMainAndPatch = new ZipResourceFile(Engine.getAPKPath(0));
                mMainAndPatch.addPatchFile(Engine.getAPKPath(1));
            }
            String path = uri.getEncodedPath();
            
            // Removing leading / if it exists
            if(path.startsWith("/")) {
                path = path.substring(1);
            }

            return mMainAndPatch.getAssetFileDescriptor(path);
        } catch(IOException e) {
            e.printStackTrace();
        }
        // On IOException the error is logged and null is returned. If the main archive failed to
        // open, the field stays null and the next request retries.
        return null;
	}
}
