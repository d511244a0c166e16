package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.ZipEntry;

/**
 * Replacement for the APK expansion zip library's reader, which no registry here serves: the
 * entries of several zips, a later (patch) file's over the earlier ones; commons-compress reads
 * where each entry's data lies.
 */
public class ZipResourceFile {
    private final HashMap<String, File> mFiles = new HashMap<>();
    private final HashMap<String, ZipArchiveEntry> mEntries = new HashMap<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    public void addPatchFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        try (ZipFile zip = ZipFile.builder().setFile(file).get()) {
            for (ZipArchiveEntry entry : Collections.list(zip.getEntries())) {
                mFiles.put(entry.getName(), file);
                mEntries.put(entry.getName(), entry);
            }
        }
    }

    /** The stored bytes of that entry in its zip file; null when it is missing or compressed. */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        ZipArchiveEntry entry = mEntries.get(assetPath);
        if (entry == null || entry.getMethod() != ZipEntry.STORED) {
            return null;
        }
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(mFiles.get(assetPath),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(descriptor, entry.getDataOffset(), entry.getSize());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
