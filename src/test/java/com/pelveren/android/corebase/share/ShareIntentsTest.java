package com.pelveren.android.corebase.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.pelveren.lercenker.ManifestProviders;
import com.pelveren.lercenker.SystemMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareIntentsTest {
    private static final String AUTHORITY = "com.pelveren.lightstarP9.fileprovider";

    @Test
    public void sendsAContentUriOfTheFileThroughTheFileProviderAndNothingForANonMediaFile() throws Exception {
        // Without the providers the resolver query below would find no FileProvider to answer it.
        ManifestProviders.install();
        SystemMediaStore.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] bytes = "a photo".getBytes(StandardCharsets.UTF_8);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/2024_0101_120000.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), bytes);

        ShareIntents.shareFile(activity, photo.getPath(), AUTHORITY, "Share");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getData();
        // The "external" segment stands for the external storage root, so the path after it is the
        // file's path below that root.
        assertEquals(Uri.parse("content://" + AUTHORITY + "/external/DCIM/2024_0101_120000.jpg"), uri);
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Queried through the resolver, the FileProvider reports SIZE as the file's length: 7 for
        // "a photo".
        try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(bytes.length, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        // from Android 11 the stream is the file's MediaStore entry
        assertEquals(MediaStore.AUTHORITY, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // a missing file, and one that the MediaStore does not hold, are not shared
        ShareIntents.shareFile(activity, new File(photo.getParent(), "gone.jpg").getPath(), AUTHORITY, "Share");
        File privateFile = new File(activity.getFilesDir(), "notes.jpg");
        Files.write(privateFile.toPath(), new byte[]{1});
        ShareIntents.shareFile(activity, privateFile.getPath(), AUTHORITY, "Share");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
