package com.pelveren.android.corebase.share;

import android.app.Activity;
import android.app.PendingIntent;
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
import androidx.annotation.RequiresApi;

import com.pelveren.android.base.logger.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaFiles {

    /**
     * Request code for the system delete confirmation and for the simulated result below Android
     * R; callers match it in onActivityResult.
     */
    public static final int REQUEST_DELETE_CODE = 110;

    /**
     * Suffixes are compared in upper case, so "clip.mov" and "clip.MOV" both count as video.
     */
    private static final String[] VIDEO_SUFFIXES = {"MP4", "MOV", "TS"};
    private static final String[] IMAGE_SUFFIXES = {"JPG", "PNG"};
    private static final String[] AUDIO_SUFFIXES = {"MP3", "AAC"};

    /**
     * 由相册Uri获取媒体文件Uri
     */
    private static Uri getMediaUri(Context context, Uri uri) {
        Uri mediaUri = null;
        String displayName;
        int fileId;
        // Only the first row is read, for its numeric id and display name.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int displayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            fileId = cursor.getInt(idIndex);
            displayName = cursor.getString(displayNameIndex);
            String suffix = getSuffix(displayName);
            Logger.t(ShareTag.TAG).b("getFileTypeByPathName suffix: %s : %s", displayName, suffix);
            Uri baseUri = null;
            // Example: display name "clip.mov" has suffix "mov", which is in VIDEO_SUFFIXES, so
            // the result is the video collection URI with the row id appended. A suffix in none of
            // the lists leaves the result null.
            if (Arrays.asList(VIDEO_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (Arrays.asList(IMAGE_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (Arrays.asList(AUDIO_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (baseUri != null) {
                mediaUri = ContentUris.withAppendedId(baseUri, fileId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    /**
     * 由Activity 和 uris 执行删除操作
     */
    public static void deleteFiles(Activity activity, Object... uris) {
        if (activity == null) {
            return;
        }

        if (uris == null || uris.length == 0) {
            return;
        }
        // On scoped storage the system asks the user and reports the outcome itself. Below it,
        // files are removed directly and the outcome is reported through the activity's own
        // callback.
        if (isScopedStorage()) {
            List<Uri> uriList = collectUris(activity, uris);
            deleteOnAndroidR(activity, uriList);
        } else {
            List<String> pathList = collectPaths(activity, uris);
            deleteUnderAndroidR(pathList);
            // Reports RESULT_OK whether or not any file was actually deleted.
            invokeOnActivityResult(activity);
        }
    }

    /**
     * 由相册Url获取文件真实路径
     *
     * @param context 上下文
     * @param pathUrl 待解析的相册Url路径
     * @return 相册Url 解析出来的实际路径
     */
    private static String castUriToPath(Context context, Uri pathUrl) {
        // Stays empty when no row is found or the query throws.
        String path = "";
        try {
            Cursor cursor = context.getContentResolver().query(pathUrl, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int displayNameIndex;
                if (isScopedStorage()) {
                    displayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                } else {
                    displayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                }
                String displayName = cursor.getString(displayNameIndex);
                // Scoped storage joins the external storage root, RELATIVE_PATH and the display
                // name: "DCIM/Camera/" and "a.jpg" give the root followed by "/DCIM/Camera/a.jpg".
                if (isScopedStorage()) {
                    int relativePathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH);
                    String relativePath = cursor.getString(relativePathIndex);
                    path = Environment.getExternalStorageDirectory() + File.separator + relativePath + displayName;
                } else {
                    int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    path = cursor.getString(dataIndex);
                }
                Logger.t(ShareTag.TAG).b(
                        "castUriToStringPath path: %s",
                        path
                );
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.t(ShareTag.TAG).l(e, "castUriToStringPath catch an exception");
        }
        return path;
    }

    /**
     * AndroidQ及以下由path 执行删除操作
     *
     * @param paths 文件路径列表
     */
    private static void deleteUnderAndroidR(List<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            // Missing paths and directories are skipped; a failed delete is only logged.
            if (file.exists() && !file.isDirectory()) {
                boolean delete = file.delete();
                Logger.t(ShareTag.TAG).b(
                        "deleteUnderAndroidR path: %s, %s",
                        path, delete
                );
            }
        }
    }

    /**
     * AndroidR中 由Activity 和 uris 执行删除操作
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static void deleteOnAndroidR(Activity activity, List<Uri> uris) {
        // An empty list logs and returns without launching a request, so no result callback
        // arrives.
        if (uris.isEmpty()) {
            Logger.t(ShareTag.TAG).e("deleteOnAndroidR: %s", "uris is null!");
            return;
        }
        try {
            // The outcome returns to the activity's onActivityResult with REQUEST_DELETE_CODE.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
            activity.startIntentSenderForResult(
                    pendingIntent.getIntentSender(), REQUEST_DELETE_CODE,
                    null, 0, 0, 0,
                    null
            );
        } catch (Exception e) {
            Logger.t(ShareTag.TAG).l(e, "deleteOnAndroidR catch an exception!");
        }
    }

    /**
     * 通过反射调用Activity的onActivityResult发送删除结果回调
     *
     * @param activity 用于回调
     */
    private static void invokeOnActivityResult(Activity activity) {
        try {
            // `getDeclaredMethod` searches one class at a time, so the class hierarchy is walked
            // until a class declaring onActivityResult is found.
            Method method = null;
            // Walks up the class chain and stops at the first class that declares the method.
            for (Class<?> c = activity.getClass(); method == null && c != null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                } catch (NoSuchMethodException ignored) {
                }
            }
            // If no class in the chain declares the method, method is still null here; the
            // resulting exception is caught and its stack trace printed.
            method.setAccessible(true);
            method.invoke(activity, REQUEST_DELETE_CODE, Activity.RESULT_OK, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * StringPath解析
     *
     * @param path 待解析的路径
     * @return 解析出来的实际路径
     */
    private static String resolvePath(Activity activity, String path) {
        String resolvePath = "";
        // Media content URLs resolve through their MediaStore row. Anything else is treated as a
        // file path, which must exist and not be a directory, or null is returned.
        if (isMediaContentUrl(path)) {
            resolvePath = castUriToPath(activity, Uri.parse(path));
        } else {
            String filePath = path;
            if (isFileUrl(path)) {
                try {
                    filePath = parseFileUri(path).getPath();
                } catch (Exception e) {
                    Logger.t(ShareTag.TAG).l(e, "castStringPath catch an exception");
                }
            }

            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            if (file.isDirectory()) {
                return null;
            }
            resolvePath = filePath;
        }
        return resolvePath;
    }

    /**
     * StringPath转File
     *
     * @param context  上下文
     * @param filePath 待解析的路径
     * @return 文件
     */
    public static File getFile(Context context, String filePath) {
        // Null or empty input throws NullPointerException instead of returning a file.
        if (!TextUtils.isEmpty(filePath)) {
            if (isMediaContentUrl(filePath)) {
                return getFileFromUri(context, Uri.parse(filePath));
            } else {
                if (isFileUrl(filePath)) {
                    URI uri = null;
                    try {
                        uri = MediaFiles.parseFileUri(filePath);
                    } catch (Exception e) {
                        Logger.t(ShareTag.TAG).l(e, "getFile catch an exception");
                    }
                    if (uri == null) {
                        // An unparsable file URL yields a File with an empty path instead of null.
                        return new File("");
                    }
                    return uriToFile(uri);
                }
                return new File(filePath);
            }
        } else {
            throw new NullPointerException();
        }

    }

    /**
     * Uri转File
     *
     * @param context uri 所属的ResolverContext
     * @param uri     待解析的uri对象
     * @return 文件
     */
    public static File getFileFromUri(Context context, @NonNull Uri uri) {
        if (!isMediaContentUrl(uri.toString())) {
            throw new IllegalArgumentException("Uri not file!");
        }
        // The path is empty when the content row cannot be read.
        return new File(castUriToPath(context, uri));
    }

    public static File uriToFile(@NonNull URI uri) {
        return new File(uri);
    }

    private static boolean isFileUrl(String fileUrl) {
        return fileUrl.toLowerCase().startsWith("file://");
    }

    private static URI parseFileUri(String fileUrl) throws IllegalArgumentException {
        return URI.create(fileUrl.replace(" ", "%20"));
    }

    /**
     * 获取文件名
     *
     * @param path 全路径
     * @return 文件名
     */
    private static String getFileName(String path) {
        // A path without slashes is returned whole, since lastIndexOf gives -1 and the substring
        // starts at 0.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 获取文件后缀名，不带点
     *
     * @param path 全路径
     * @return 文件后缀名，不带点
     */
    private static String getSuffix(String path) {
        // Without a dot the whole string is returned, so "README" yields "README".
        return path.substring(path.lastIndexOf(".") + 1);
    }

    private static boolean isScopedStorage() {
        // True only above Android Q, that is from Android R on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    /**
     * 转化为分享Uri
     *
     * @param context Context
     * @param path    path
     * @return Uri
     */
    public static Uri toShareUri(Activity context, String path) {
        Uri shareUri = null;
        // Returns null when the file is missing, is a directory, or has no matching MediaStore
        // row.
        if (isMediaContentUrl(path)) {
            shareUri = toMediaUri(context, Uri.parse(path));
        } else {
            String filePath = path;
            if (isFileUrl(path)) {
                try {
                    filePath = parseFileUri(path).getPath();
                } catch (Exception e) {
                    Logger.t(ShareTag.TAG).l(e, "castStringPath catch an exception");
                }
            }

            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            if (file.isDirectory()) {
                return null;
            }
            shareUri = getContentUriByPath(context, filePath);
        }
        return shareUri;
    }

    private static boolean isMediaUrl(String path) {
        // Unlike isMediaContentUrl, this match is case-sensitive and may occur anywhere in the
        // string.
        return path.contains("content://media/external/video")
                || path.contains("content://media/external/images")
                || path.contains("content://media/external/audio");
    }

    private static boolean isMediaFileUrl(String path) {
        return path.toLowerCase().startsWith("content://media/external/file");
    }

    private static boolean isMediaContentUrl(String path) {
        return path.toLowerCase().startsWith("content://media/external");
    }

    private static Uri toMediaUri(Activity activity, Uri uri) {
        String path = uri.toString();
        Uri shareUri = null;
        // A row from the generic files collection is re-addressed in its typed video, image or
        // audio collection. Typed URIs pass through unchanged, and other media URIs give null.
        if (isMediaFileUrl(path)) {
            shareUri = getMediaUri(activity, uri);
        } else {
            if (isMediaUrl(path)) {
                shareUri = uri;
            }
        }
        return shareUri;
    }

    /**
     * 通过文件PathName获取到媒体库的Uri对象
     *
     * @param context  上下文
     * @param pathName PathName
     * @return 媒体库Uri对象
     */
    private static Uri getContentUriByPath(Context context, String pathName) {
        Uri baseUri = null;
        Uri sharedUri = null;
        String where = null;
        String fileName = getFileName(pathName);
        String suffix = getSuffix(fileName);
        // On scoped storage only known suffixes select a typed collection, so any other file
        // returns null. Below it, the generic files collection is searched whatever the suffix.
        if (isScopedStorage()) {
            if (Arrays.asList(VIDEO_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                where = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
            } else if (Arrays.asList(IMAGE_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                where = MediaStore.Images.Media.DISPLAY_NAME + " = ?";
            } else if (Arrays.asList(AUDIO_SUFFIXES).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                where = MediaStore.Audio.Media.DISPLAY_NAME + " = ?";
            }
        } else {
            baseUri = MediaStore.Files.getContentUri("external");
            where = MediaStore.Files.FileColumns.DISPLAY_NAME + " = ?";
        }
        if (baseUri == null || TextUtils.isEmpty(where)) {
            return sharedUri;
        }
        String[] selectionArgs = new String[]{fileName};
        Cursor cursor = context.getContentResolver().query(baseUri, null, where, selectionArgs, null);
        // Several files can share a display name, so each matching row's full path is rebuilt and
        // compared exactly with pathName. The first equal row wins.
        while (cursor != null && cursor.moveToNext()) {
            int idIndex;
            if (isScopedStorage()) {
                if (Arrays.asList(VIDEO_SUFFIXES).contains(suffix.toUpperCase())) {
                    idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                } else if (Arrays.asList(IMAGE_SUFFIXES).contains(suffix.toUpperCase())) {
                    idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                } else if (Arrays.asList(AUDIO_SUFFIXES).contains(suffix.toUpperCase())) {
                    idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                } else {
                    idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                }
            } else {
                idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            }
            String currentPathName;
            if (isScopedStorage()) {
                int relativePathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH);
                String relativePath = cursor.getString(relativePathIndex);
                currentPathName = Environment.getExternalStorageDirectory() + File.separator + relativePath + fileName;
            } else {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                currentPathName = cursor.getString(dataColumn);
            }
            int fileId = cursor.getInt(idIndex);
            Uri uri = ContentUris.withAppendedId(baseUri, fileId);
            Logger.t(ShareTag.TAG).b("getContentByPathName relativePath: %s : uri: %s", currentPathName, uri.toString());
            if (pathName.equals(currentPathName)) {
                sharedUri = uri;
                break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return sharedUri;
    }

    private static List<String> collectPaths(Activity activity, Object... objects) {
        List<String> paths = new ArrayList<>();
        String path;
        for (Object obj : objects) {
            path = null;
            if (obj instanceof String) {
                path = resolvePath(activity, (String) obj);
            } else if (obj instanceof Uri) {
                path = castUriToPath(activity, (Uri) obj);
            } else if (obj instanceof URI) {
                path = uriToPath((URI) obj);
            } else {
                // An element of an unsupported type ends the scan; only what was collected before
                // it is returned, and later elements are ignored.
                return paths;
            }
            // Inputs that resolve to null or an empty path are dropped.
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static List<Uri> collectUris(Activity activity, Object... objects) {
        List<Uri> uriList = new ArrayList<>();
        Uri uri;
        for (Object obj : objects) {
            uri = null;
            if (obj instanceof String) {
                uri = toShareUri(activity, (String) obj);
            } else if (obj instanceof Uri) {
                uri = toMediaUri(activity, (Uri) obj);
            } else if (obj instanceof URI) {
                uri = uriToContentUri(activity, (URI) obj);
            } else {
                // As in collectPaths, an unsupported element stops collection at that point.
                return uriList;
            }
            if (uri != null) {
                uriList.add(uri);
            }
        }
        return uriList;
    }

    private static Uri uriToContentUri(Activity activity, URI uri) {
        // Only file-scheme URIs are looked up; any other scheme gives null, which collectUris
        // drops.
        if (isFileUrl(uri.toString())) {
            return getContentUriByPath(activity, uri.getPath());
        }
        return null;
    }

    private static String uriToPath(URI uri) {
        // A non-file URI gives null, which collectPaths drops.
        if (isFileUrl(uri.toString())) {
            return uri.getPath();
        }
        return null;
    }

}
