/*
 * Checks, under Robolectric, how the game activity names its two expansion files, when the
 * downloader service is started, how that service ends, and how the content provider serves zip
 * entries. Every test starts from a freshly created IWDEE activity, which fills the static paths
 * in Engine that the tests then read and write to. The alarm and provider tests create files at
 * those paths. Zips are written with stored entries because the zip reader gives null for
 * compressed ones.
 */
package com.obtarel.icewinddale;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.obtarel.infinity.BGAlarmReceiver;
import com.obtarel.infinity.BGDownloaderService;
import com.obtarel.infinity.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {
    private Application app;
    private IWDEE game;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Must precede building the activity, whose onCreate builds both paths under getObbDir.
        ShadowEnvironment.addExternalDir(RuntimeEnvironment.getTempDirectory().create("storage").toString());
        // create() runs Engine.onCreate: it fills both paths and, since no main file exists yet,
        // starts BGDownloaderService. That start is the one the first test sees.
        game = Robolectric.buildActivity(IWDEE.class).create().get();
    }

    @Test
    public void startLocatesExpansionFilesAndStartsTheirDownload() {
        assertEquals(new File(game.getObbDir(), "main.5596.com.obtarel.icewinddale.obb").getPath(), Engine.getAPKPath(0));
        assertEquals(new File(game.getObbDir(), "patch.5596.com.obtarel.icewinddale.obb").getPath(), Engine.getAPKPath(1));
        assertEquals(IWDEE.IWDEE_KEY, Engine.BASE64_PUBLIC_KEY);
        assertStartedDownload();
    }

    @Test
    public void alarmStartsDownloadOnlyWhileMainFileIsMissing() throws IOException {
        // Drops the start made in start(), so any service start seen next can only come from the
        // receiver.
        shadowOf(app).clearStartedServices();
        new BGAlarmReceiver().onReceive(app, new Intent());
        assertStartedDownload();
        // An empty main file is enough, since the download check only asks whether the file
        // exists.
        assertTrue(new File(Engine.getAPKPath(0)).createNewFile());
        new BGAlarmReceiver().onReceive(app, new Intent());
        // Null means the second alarm started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void alarmForAMissingPackageStartsNothing() {
        shadowOf(app).clearStartedServices();
        // The wrapper reports a package that is not installed, so the package lookup fails. The
        // test expects that no exception escapes and that no service starts.
        new BGAlarmReceiver().onReceive(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.package";
            }
        }, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void downloadIsRefusedAndStops() {
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1. The licence check
        // refuses, so the service logs one warning and stops itself.
        BGDownloaderService service = Robolectric.buildService(BGDownloaderService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, ShadowLog.getLogsForTag("DownloaderService").size());
        assertFalse(new File(Engine.getAPKPath(0)).exists());
    }

    @Test
    public void providerServesEntriesWithThePatchOverTheMainZip() throws IOException {
        // Main holds a and b, and patch holds only b. So a reads from main, b from patch (the
        // later file's entry replaces the earlier one), and c, which neither holds, reads as null.
        zip(Engine.getAPKPath(0), "a", "main a", "b", "main b");
        zip(Engine.getAPKPath(1), "b", "patch b");
        assertEquals("main a", read("a"));
        assertEquals("patch b", read("b"));
        assertNull(read("c"));
    }

    private void assertStartedDownload() {
        // getNextStartedService takes the oldest recorded start, so this checks the order of
        // starts as well as their target.
        assertEquals(BGDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private String read(String entry) throws IOException {
        // The authority must match the provider's, and the path after it is the entry name.
        Uri uri = Uri.parse("content://com.obtarel.infinity.EHZipUriProviderIWDEE/" + entry);
        AssetFileDescriptor descriptor = app.getContentResolver().openAssetFileDescriptor(uri, "r");
        // A non-null descriptor spans only the entry's stored bytes, so reading its stream to the
        // end yields just that entry's text.
        return descriptor == null ? null : new String(descriptor.createInputStream().readAllBytes(), UTF_8);
    }

    /** Writes a zip of stored entries: name, text, name, text... */
    private static void zip(String path, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path))) {
            // Stored entries need size and CRC set before putNextEntry, or ZipOutputStream throws.
            out.setMethod(ZipOutputStream.STORED);
            // Arguments are read in name/text pairs, and an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                byte[] data = namesAndTexts[i + 1].getBytes(UTF_8);
                CRC32 crc = new CRC32();
                crc.update(data);
                ZipEntry entry = new ZipEntry(namesAndTexts[i]);
                entry.setSize(data.length);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(data);
            }
        }
    }
}
