/*
 * Deletes media files given as path strings, android.net.Uri or java.net.URI objects, and turns
 * such values into File objects. deleteFiles picks one of two routes by SDK level. Above 29, each
 * input is resolved to a typed MediaStore content Uri by querying the content resolver, and one
 * system delete request is launched with REQUEST_CODE_DELETE, so the answer arrives through the
 * activity's own result callback. At 29 and below, inputs become filesystem paths that are deleted
 * directly, and onActivityResult is then called by reflection with the same request code and
 * RESULT_OK, so callers handle both routes in one place.
 */
package com.pelveren.android.androidfit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelveren.android.androidfit.base.Constants;
import com.pelveren.android.base.logger.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaFiles {
    /**
     * Suffixes are stored upper-case and compared with an upper-cased file suffix, so "clip.mov"
     * and "CLIP.MOV" both select the video collection.
     */
    private static final String[] VIDEO_SUFFIXES = {"MP4", "MOV", "TS"};
    private static final String[] IMAGE_SUFFIXES = {"JPG", "PNG"};
    private static final String[] AUDIO_SUFFIXES = {"MP3", "AAC"};
    /**
     * The request code that requestDeleteUris and invokeOnActivityResult pass.
     */
    public static final int REQUEST_CODE_DELETE = 110;

    public static void deleteFiles(Activity activity, Object... files) {
        // A null activity, a null array or no arguments returns at once, with no delete and no
        // result callback.
        if (activity == null || files == null || files.length == 0) {
            return;
        }
        // On the newer route the call returns after launching the request, and the system delivers
        // the result later, so nothing is deleted by the time this method returns.
        if (isAndroidROrLater()) {
            List<Uri> uris = collectUris(activity, files);
            requestDeleteUris(activity, uris);
            return;
        }
        List<String> paths = collectPaths(activity, files);
        deleteLocalFiles(paths);
        invokeOnActivityResult(activity);
    }

    public static File getFile(Context context, String fileName) {
        // Both null and "" count as empty here and raise NullPointerException.
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException();
        }
        if (isExternalMediaUri(fileName)) {
            return getFileFromUri(context, Uri.parse(fileName));
        } else if (isFileScheme(fileName)) {
            URI fileUri = null;
            try {
                fileUri = parseUri(fileName);
            } catch (Exception e) {
                Logger.t(Constants.TAG).exception(e, "getFile catch an exception");
            }
            if (fileUri == null) {
                return new File("");
            }
            return toFile(fileUri);
        } else {
            return new File(fileName);
        }
    }

    public static File toFile(@NonNull URI uri) {
        return new File(uri);
    }

    private static Uri resolveUri(Activity activity, String pathString) {
        Uri uri;
        if (isExternalMediaUri(pathString)) {
            uri = normalizeUri(activity, Uri.parse(pathString));
        } else if (isFileScheme(pathString)) {
            try {
                pathString = parseUri(pathString).getPath();
            } catch (Exception e) {
                Logger.t(Constants.TAG).exception(e, "castStringPath catch an exception");
            }
            File file = new File(pathString);
            if (!file.exists() || file.isDirectory()) {
                return null;
            }
            uri = findMediaUri(activity, pathString);
        } else {
            File file = new File(pathString);
            if (!file.exists() || file.isDirectory()) {
                return null;
            }
            uri = findMediaUri(activity, pathString);
        }
        return uri;
    }

    public static URI parseUri(String uriString) throws IllegalArgumentException {
        return URI.create(uriString.replace(" ", "%20"));
    }

    private static List<Uri> collectUris(Activity activity, Object... files) {
        Uri uri_res;
        List<Uri> uris = new ArrayList<>();
        // Inputs that resolve to null are skipped, while an element of any other type ends the
        // loop and returns the Uris gathered so far.
        for (Object file : files) {
            if (file instanceof String) {
                uri_res = resolveUri(activity, (String) file);
            } else if (file instanceof Uri) {
                uri_res = normalizeUri(activity, (Uri) file);
            } else if (file instanceof URI) {
                uri_res = uriToMediaUri(activity, (URI) file);
            } else {
                return uris;
            }
            if (uri_res != null) {
                uris.add(uri_res);
            }
        }
        return uris;
    }

    private static Uri normalizeUri(Activity activity, Uri uri) {
        String uriString = uri.toString();
        // Generic file Uris are rebuilt as typed ones, typed video, images or audio Uris pass
        // through, and any other Uri gives null.
        if (isMediaFileUri(uriString)) {
            return toMediaUri(activity, uri);
        }
        if (isMediaUri(uriString)) {
            return uri;
        }
        return null;
    }

    private static Uri toMediaUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        Uri mediaUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index_id = cursor.getColumnIndexOrThrow("_id");
                int index_title = cursor.getColumnIndexOrThrow("_display_name");
                int id = cursor.getInt(index_id);
                String title = cursor.getString(index_title);
                String suffix = getFileSuffix(title);
                Logger.t(Constants.TAG).debug("getFileTypeByPathName suffix: %s : %s", title, suffix);
                Uri baseUri = null;
                if (Arrays.asList(VIDEO_SUFFIXES).contains(suffix.toUpperCase())) {
                    baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (Arrays.asList(IMAGE_SUFFIXES).contains(suffix.toUpperCase())) {
                    baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (Arrays.asList(AUDIO_SUFFIXES).contains(suffix.toUpperCase())) {
                    baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // A suffix outside all three lists leaves baseUri null, so null is returned and
                // collectUris drops the entry.
                if (baseUri != null) {
                    mediaUri = ContentUris.withAppendedId(baseUri, id);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    private static Uri findMediaUri(Context context, String filePath) {
        String mediaPath;
        Uri baseUri;
        String selection;
        String fileName = getFileName(filePath);
        String suffix = getFileSuffix(fileName);
        boolean isAndroidR = isAndroidROrLater();
        // Above SDK 29 only the typed collection matching the suffix is searched; at 29 and below
        // the generic Files collection is searched for any suffix.
        if (isAndroidR) {
            if (Arrays.asList(VIDEO_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                selection = "_display_name = ?";
            } else if (Arrays.asList(IMAGE_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = "_display_name = ?";
            } else if (Arrays.asList(AUDIO_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                selection = "_display_name = ?";
            } else {
                baseUri = null;
                selection = null;
            }
        } else {
            baseUri = MediaStore.Files.getContentUri("external");
            selection = "_display_name = ?";
        }
        Uri mediaUri = null;
        if (baseUri == null) {
            return null;
        }
        if (TextUtils.isEmpty(selection)) {
            return null;
        }
        // Several rows can share a display name, so each row's full path is rebuilt and compared
        // with filePath, and the first exact match wins.
        String[] selectionArgs = {fileName};
        Cursor cursor = context.getContentResolver().query(baseUri, null, selection, selectionArgs, null);
        while (true) {
            if (cursor == null || !cursor.moveToNext()) {
                break;
            }
            int index_id = isAndroidROrLater() ? Arrays.asList(VIDEO_SUFFIXES).contains(suffix.toUpperCase()) ? cursor.getColumnIndexOrThrow("_id") : Arrays.asList(IMAGE_SUFFIXES).contains(suffix.toUpperCase()) ? cursor.getColumnIndexOrThrow("_id") : Arrays.asList(AUDIO_SUFFIXES).contains(suffix.toUpperCase()) ? cursor.getColumnIndexOrThrow("_id") : cursor.getColumnIndexOrThrow("_id") : cursor.getColumnIndexOrThrow("_id");
            if (isAndroidROrLater()) {
                int index_rp = cursor.getColumnIndexOrThrow("relative_path");
                String path = cursor.getString(index_rp);
                // For example relative_path "DCIM/Camera/" and name "a.jpg" give the external
                // storage root, a separator, then "DCIM/Camera/a.jpg"; relative_path is joined
                // without adding a separator.
                mediaPath = Environment.getExternalStorageDirectory() + File.separator + path + fileName;
            } else {
                mediaPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            int id = cursor.getInt(index_id);
            Uri uri = ContentUris.withAppendedId(baseUri, id);
            Logger.t(Constants.TAG).debug("getContentByPathName relativePath: %s : uri: %s", mediaPath, uri.toString());
            // The comparison is an exact string match, so filePath must be spelled the same way as
            // the rebuilt path.
            if (filePath.equals(mediaPath)) {
                mediaUri = uri;
                break;
            }
        }
        // The cursor is closed after the loop whether or not a match was found.
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    private static String getFileSuffix(String fileName) {
        // A name with no dot yields the whole name, since lastIndexOf returns -1 and the substring
        // starts at 0.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    private static boolean isMediaUri(String uriString) {
        // Unlike the other checks this one is case-sensitive and matches anywhere in the string,
        // not only at the start.
        return uriString.contains("content://media/external/video") || uriString.contains("content://media/external/images") || uriString.contains("content://media/external/audio");
    }

    private static boolean isMediaFileUri(String uriString) {
        return uriString.toLowerCase().startsWith("content://media/external/file");
    }

    private static void requestDeleteUris(Activity activity, List<Uri> uris) {
        // With an empty list no dialog is shown and no result is delivered, so the caller gets no
        // callback.
        if (uris.isEmpty()) {
            Logger.t(Constants.TAG).e("deleteOnAndroidR: %s", "uris is null!");
            return;
        }
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            // createDeleteRequest exists only from API 30, which the isAndroidROrLater check in
            // deleteFiles guarantees; any failure in building or launching is logged and
            // swallowed.
            PendingIntent deletePendingIntent = MediaStore.createDeleteRequest(contentResolver, uris);
            activity.startIntentSenderForResult(deletePendingIntent.getIntentSender(), REQUEST_CODE_DELETE, null, 0, 0, 0, null);
        } catch (Exception e) {
            Logger.t(Constants.TAG).exception(e, "deleteOnAndroidR catch an exception!");
        }
    }

    private static List<String> collectPaths(Activity activity, Object... files) {
        String path;
        List<String> localFiles = new ArrayList<>();
        for (Object file : files) {
            // Same type dispatch as collectUris, producing paths; empty paths, including the ""
            // from a failed query, are skipped.
            if (file instanceof String) {
                path = resolvePath(activity, (String) file);
            } else if (file instanceof Uri) {
                path = getPathFromUri(activity, (Uri) file);
            } else if (file instanceof URI) {
                path = uriToPath((URI) file);
            } else {
                return localFiles;
            }
            if (!TextUtils.isEmpty(path)) {
                localFiles.add(path);
            }
        }
        return localFiles;
    }

    private static boolean isExternalMediaUri(String uriString) {
        return uriString.toLowerCase().startsWith("content://media/external");
    }

    private static boolean isFileScheme(String uriString) {
        return uriString.toLowerCase().startsWith("file://");
    }

    private static Uri uriToMediaUri(Activity activity, URI uri) {
        if (isFileScheme(uri.toString())) {
            return findMediaUri(activity, uri.getPath());
        }
        return null;
    }

    private static String uriToPath(URI uri) {
        if (isFileScheme(uri.toString())) {
            return uri.getPath();
        }
        return null;
    }

    private static String resolvePath(Activity activity, String pathString) {
        String path;
        // Content Uri strings are resolved through the media store without checking that the
        // resulting file exists.
        if (isExternalMediaUri(pathString)) {
            return getPathFromUri(activity, Uri.parse(pathString));
        }
        if (isFileScheme(pathString)) {
            try {
                path = parseUri(pathString).getPath();
            } catch (Exception e) {
                Logger.t(Constants.TAG).exception(e, "castStringPath catch an exception");
                path = pathString;
            }
        } else {
            path = pathString;
        }
        File file = new File(path);
        // Missing files and directories give null, so collectPaths leaves them out.
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        return path;
    }

    private static String getFileName(String pathString) {
        return pathString.substring(pathString.lastIndexOf("/") + 1);
    }

    public static File getFileFromUri(Context context, @NonNull Uri uri) {
        if (!isExternalMediaUri(uri.toString())) {
            throw new IllegalArgumentException("Uri not file!");
        }
        return new File(getPathFromUri(context, uri));
    }

    private static String getPathFromUri(Context context, Uri uri) {
        // Returns "" when the query yields no row or throws, since errors are logged and not
        // rethrown.
        String path = "";
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index_title = isAndroidROrLater() ? cursor.getColumnIndexOrThrow("_display_name") : cursor.getColumnIndexOrThrow("_display_name");
                String fileName = cursor.getString(index_title);
                String path2;
                // Above SDK 29 the path is rebuilt from relative_path and the display name as in
                // findMediaUri; older releases read the _data column directly.
                if (isAndroidROrLater()) {
                    int index_rp = cursor.getColumnIndexOrThrow("relative_path");
                    String relativePath = cursor.getString(index_rp);
                    path2 = Environment.getExternalStorageDirectory() + File.separator + relativePath + fileName;
                } else {
                    path2 = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
                Logger.t(Constants.TAG).debug("castUriToStringPath path: %s", path2);
                path = path2;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.t(Constants.TAG).exception(e, "castUriToStringPath catch an exception");
        }
        return path;
    }

    private static boolean isAndroidROrLater() {
        // SDK 30 is Android R, so "greater than 29" means R or later.
        return Build.VERSION.SDK_INT > 29;
    }

    private static void deleteLocalFiles(List<String> files) {
        for (String path : files) {
            File file = new File(path);
            // Each path is checked again before deleting, and the boolean from delete() is only
            // logged; a failed delete does not stop the loop.
            if (file.exists() && !file.isDirectory()) {
                boolean status = file.delete();
                Logger.t(Constants.TAG).debug("deleteUnderAndroidR path: %s, %s", path, status);
            }
        }
    }

    private static void invokeOnActivityResult(Activity activity) {
        try {
            Class<?> superClass = activity.getClass();
            // getDeclaredMethod looks only at one class, so the lookup walks up the superclasses
            // until one of them declares onActivityResult.
            Method method = null;
            // The search stops at Activity at the latest, since Activity declares
            // onActivityResult.
            while (method == null) {
                try {
                    method = superClass.getDeclaredMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class);
                } catch (NoSuchMethodException e) {
                    superClass = superClass.getSuperclass();
                }
            }
            // setAccessible is needed because onActivityResult is protected and may be declared in
            // a superclass.
            method.setAccessible(true);
            // No Intent data is passed.
            method.invoke(activity, REQUEST_CODE_DELETE, Activity.RESULT_OK, null);
        } catch (Exception e) {
            // Reflection errors are printed and not rethrown, so deleteFiles itself never fails
            // here.
            e.printStackTrace();
        }
    }
}
