/*
 * Fakes the media content provider over the files under the external storage directory, and plays
 * the user who confirms delete prompts. install() must run first: it registers the provider,
 * remembers each resumed activity and listens for the private confirm broadcast. query() walks the
 * whole storage tree on every call and gives each file an id kept in a static map. call() queues
 * the URIs of a delete request and returns a broadcast PendingIntent; when that is sent, confirm()
 * empties the queue and answers the resumed activity. The static fields are shared by every
 * provider instance and by the receiver.
 */
package com.pelveren.lercenker;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's MediaStore provider (authority "media"), which the host lacks. It
 * knows the files on shared storage: a query by display name (or by id) answers _id,
 * _display_name, relative_path and _data. A delete request (MediaStore.createDeleteRequest) is
 * answered as a user who confirms the system prompt: the files are deleted and the activity that
 * sent the request gets RESULT_OK for its request code.
 */
public class SystemMediaStore extends ContentProvider {
    /**
     * The receiver is registered not exported and the confirm intent names this app's package, so
     * only this app's own PendingIntent reaches confirm().
     */
    private static final String ACTION_CONFIRM = "com.pelveren.lercenker.test.MEDIA_DELETE_CONFIRM";
    /**
     * Absolute path to id, handed out from 1 upward the first time a path is seen. Entries are
     * never removed, so a deleted file keeps its id, and a new file at the same path gets the old
     * id back.
     */
    private static final Map<String, Long> ids = new HashMap<>();
    /**
     * URIs from delete requests not yet confirmed; several requests pile up here until the next
     * confirm.
     */
    private static final List<Uri> pending = new ArrayList<>();
    /**
     * The last activity to resume; confirm() sends its answer here, so the activity that asked for
     * the delete has to be the one in front.
     */
    private static Activity resumed;

    /** Registers the provider and the "user" who answers its prompts. Call before the activity starts. */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SystemMediaStore.class, MediaStore.AUTHORITY);
        // Only onActivityResumed does anything: it keeps the latest resumed activity for
        // confirm().
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { resumed = activity; }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                confirm();
            }
        }, new IntentFilter(ACTION_CONFIRM), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Each pending URI's last segment is parsed as an id and mapped back to a path; ids with no
     * path are skipped.
     */
    private static void confirm() {
        for (Uri uri : pending) {
            File file = fileOf(ContentUris.parseId(uri));
            if (file != null) {
                file.delete();
            }
        }
        pending.clear();
        // The request code is taken from the last intent sender request the shadow recorded for
        // the resumed activity, so the app must have started the PendingIntent from that activity
        // with its own request code.
        int requestCode = shadowOf(resumed).getLastIntentSenderRequest().requestCode;
        // Calls the activity's hidden dispatchActivityResult by reflection with RESULT_OK and no
        // data intent, the same way a confirmed system prompt answers.
        ReflectionHelpers.callInstanceMethod(Activity.class, resumed, "dispatchActivityResult",
                ClassParameter.from(String.class, null), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null),
                ClassParameter.from(String.class, "media"));
    }

    /**
     * Example: the first file walked gets 1 and the next gets 2. A later query finds the same
     * paths in the map and returns the same ids.
     */
    private static long idOf(File file) {
        String path = file.getAbsolutePath();
        if (!ids.containsKey(path)) {
            ids.put(path, (long) ids.size() + 1);
        }
        return ids.get(path);
    }

    /**
     * Linear scan of the map; the Long value is unboxed, so ids are compared as numbers. Returns
     * null when no path has the id.
     */
    private static File fileOf(long id) {
        for (Map.Entry<String, Long> entry : ids.entrySet()) {
            if (entry.getValue() == id) {
                return new File(entry.getKey());
            }
        }
        return null;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory, so a missing storage root
        // yields an empty cursor instead of an exception.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private static boolean isKind(Uri uri, String name) {
        // The suffix is the text after the last dot, upper-cased; a name with no dot uses the
        // whole name. "clip.mov" gives "MOV".
        String suffix = name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.US);
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        switch (kind) {
            case "video":
                return suffix.equals("MP4") || suffix.equals("MOV") || suffix.equals("TS");
            case "images":
                return suffix.equals("JPG") || suffix.equals("PNG");
            case "audio":
                return suffix.equals("MP3") || suffix.equals("AAC");
            default:
                return true;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "relative_path", "_data"});
        List<File> files = new ArrayList<>();
        collect(new File(root), files);
        String last = uri.getLastPathSegment();
        for (File file : files) {
            // When the last segment is all digits the row is found by id alone, so kind and
            // selectionArgs are ignored. Otherwise the row must fit the kind, and must equal
            // selectionArgs[0] by name when arguments are given. The selection string is never
            // read. idOf also registers every file it is called on.
            boolean match = last != null && last.matches("\\d+") ? idOf(file) == Long.parseLong(last)
                    : isKind(uri, file.getName()) && (selectionArgs == null || file.getName().equals(selectionArgs[0]));
            if (match) {
                String parent = file.getParentFile().getAbsolutePath();
                // With root /x and parent /x/DCIM/Cam, relative becomes "DCIM/Cam/". A file
                // directly in the root gets "".
                String relative = parent.length() > root.length() ? parent.substring(root.length() + 1) + "/" : "";
                cursor.addRow(new Object[]{idOf(file), file.getName(), relative, file.getAbsolutePath()});
            }
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // Only delete requests are handled; any other method gets an empty bundle.
        if ("create_delete_request".equals(method)) {
            ClipData clip = extras.getParcelable(MediaStore.EXTRA_CLIP_DATA);
            for (int i = 0; i < clip.getItemCount(); i++) {
                pending.add(clip.getItemAt(i).getUri());
            }
            // Request code 0 and FLAG_IMMUTABLE; the receiver needs nothing from the intent beyond
            // its action.
            Intent confirm = new Intent(ACTION_CONFIRM).setPackage(getContext().getPackageName());
            result.putParcelable(MediaStore.EXTRA_RESULT,
                    PendingIntent.getBroadcast(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Returns true so the provider counts as created; it keeps no state of its own.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
