/*
 * Builds the media file lists shown to the user. scanFiles walks one level of subfolders under a
 * root on an I/O thread, and convertFileInfos turns FileInfo records into FileItem entries.
 * getGroupedFiles groups either list by date, then by type, and flattens it with a date entry
 * ahead of each group. groupedFiles is the only shared state; it lives in the singleton and is
 * cleared and rebuilt on each getGroupedFiles call. buildDownloadTasks makes XDownload tasks that
 * write under a temporary name, and openFiles passes the local paths of same-typed items to
 * MediaFiles.deleteFiles.
 */
package com.pelveren.lercenker.main.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelveren.android.androidfit.MediaFiles;
import com.pelveren.android.corebase.download.Task;
import com.pelveren.android.corebase.download.XDownload;
import com.pelveren.android.corebase.unifiedlink.constant.Code;
import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;
import com.pelveren.lercenker.common.constant.PathConstants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.DownloadItem;
import unnamed.FileItem;
import unnamed.FileUtils2;

public class FileRepository {
    private static volatile FileRepository instance;

    /**
     * Maps a date key to a map of file type to items. Both levels are TreeMaps with descending
     * comparators, so iteration yields the largest date string and the largest type first.
     */
    private Map<String, Map<Integer, List<FileItem>>> groupedFiles;

    private FileRepository() {
        groupedFiles = new TreeMap<>(FileRepository::compareNamesDescending);
    }

    /**
     * 获取FileRepository-单例
     *
     * @return FileRepository
     */
    public static FileRepository getInstance() {
        if (instance == null) {
            synchronized (FileRepository.class) {
                if (instance == null) {
                    instance = new FileRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Reversed string comparison, so sorting puts the lexically larger time string first.
     */
    private static int compareByTime(FileItem o1, FileItem o2) {
        return o2.getTime().compareTo(o1.getTime());
    }

    /**
     * 扫描文件
     *
     * @param rootPath 根目录
     * @return 文件列表
     */
    private static List<FileItem> scanFiles(String rootPath) throws Exception {
        // 声明数据列表
        List<FileItem> dataList = new ArrayList<>();
        // 获取根目录
        File rootDir = new File(rootPath);
        // 获取子目录
        File[] subDirs = rootDir.listFiles();
        boolean cutFlag = false;
        int type = 0;

        // listFiles gives null when the path is not a directory or cannot be read; that case and
        // an empty folder both return an empty list.
        if (subDirs == null || subDirs.length == 0) {
            return dataList;
        }

        for (File subDir : subDirs) {
            // Reset for each folder: a folder with any other name keeps type 0 and no cut flag,
            // the same as the video folder.
            cutFlag = false;
            type = 0;
            // 设置标记
            if ("GMXP9_Photo".equals(subDir.getName())) {
                type = 1;
            } else if ("GMXP9_Video".equals(subDir.getName())) {
                type = 0;
            } else if ("GMXP9_Cut".equals(subDir.getName())) {
                type = 3;
                cutFlag = true;
            }
            // 获取子目录文件
            File[] subFiles = subDir.listFiles();
            // 校验文件
            if (subFiles == null || subFiles.length == 0) {
                continue;
            }
            // 遍历文件
            for (File file : subFiles) {
                // 跳过备份文件和隐藏文件
                if (file.getName().contains("hwbk")
                        || file.getName().startsWith(".")) {
                    continue;
                }
                // 生成FileItem对象
                FileItem fileItem = new FileItem(
                        cutFlag ? 1 : 0,
                        1
                );
                fileItem.setType(type);
                fileItem.setName(file.getName());
                fileItem.setSize(String.valueOf(file.length()));
                // The date is parsed back from the time string formatted from lastModified, so
                // both come from the same timestamp.
                fileItem.setTime(
                        FileUtils2.formatTimestamp(file.lastModified())
                );
                fileItem.setDate(
                        FileUtils2.parseDate(
                                fileItem.getTime()
                        )
                );
                fileItem.setUrl(file.getPath());
                // 添加到数据列表
                dataList.add(fileItem);
            }
        }
        // 返回数据列表
        return dataList;
    }

    /**
     * Reports cancellation as an error carrying Code.Net.CANCEL; a null listener is ignored.
     */
    private static void notifyError(DisposableObserver listener) throws Exception {
        if (listener != null) {
            listener.onError(
                    new UnifiedLinkException(
                            Code.Net.CANCEL
                    )
            );
        }
    }

    private static int compareNamesDescending(String o1, String o2) {
        return o2.compareTo(o1);
    }

    private static int compareIntegersDescending(Integer o1, Integer o2) {
        // Descending order: types 3, 1 and 0 iterate as 3, 1, 0.
        return o2 - o1;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. The base gets a
     * trailing separator, so a sibling such as /data/photos2 is not counted as inside
     * /data/photos. An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 分组命名
     *
     * @param tmpDataList 原始数据列表
     */
    private void groupFiles(List<FileItem> tmpDataList) {
        // Cleared first, so a null or empty input leaves no groups from an earlier call.
        groupedFiles.clear();

        if (tmpDataList == null || tmpDataList.isEmpty()) {
            return;
        }

        for (FileItem data : tmpDataList) {
            String date = data.getGroup();

            // Items without a group key are dropped, as are names containing "_tmp_", the marker
            // that buildDownloadTasks puts into temporary download names.
            if (TextUtils.isEmpty(date) || data.getFileName().contains("_tmp_")) {
                continue;
            }

            if (groupedFiles.containsKey(date)) {
                Map<Integer, List<FileItem>> innerMap = groupedFiles.get(date);
                if (innerMap != null) {
                    int type = data.getFileType();
                    if (innerMap.containsKey(type)) {
                        innerMap.get(type).add(data);
                    } else {
                        List<FileItem> typeList = new ArrayList<>();
                        typeList.add(data);
                        innerMap.put(type, typeList);
                    }
                }
            } else {
                List<FileItem> typeList = new ArrayList<>();
                Map<Integer, List<FileItem>> innerMap = new TreeMap<>(FileRepository::compareIntegersDescending);
                typeList.add(data);
                innerMap.put(data.getFileType(), typeList);
                groupedFiles.put(date, innerMap);
            }
        }
    }

    /**
     * 将指定类型的文件交给活动页处理，遇到空项或类型不符时直接返回
     *
     * @param activity 活动页
     * @param type     类型
     * @param files    文件列表
     */
    public void openFiles(Context activity, int type, List<FileItem> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        Object[] targetFiles = new Object[files.size()];
        for (int i = 0; i < targetFiles.length; i++) {
            FileItem item = files.get(i);

            // All-or-nothing: one null item or one item of another type ends the call before any
            // path is passed on. For example, types [1, 1, 0] requested with type 1 do nothing.
            if (item == null || item.getFileType() != type) {
                return;
            }

            targetFiles[i] = FileUtils2.getLocalPath(item);
        }

        // The Context is cast to Activity, so any other kind of Context throws ClassCastException
        // here.
        MediaFiles.deleteFiles(
                (Activity) activity,
                targetFiles);
    }

    /**
     * 构造下载任务-List
     *
     * @param files 文件列表
     * @return 下载任务列表
     */
    public List<DownloadItem> buildDownloadTasks(List<FileItem> files) {
        List<DownloadItem> downloadTasks = new ArrayList<>();
        // 最终的本地文件路径
        String destPath;
        // 下载用的临时文件路径
        String localPath;
        // 遍历文件列表
        for (FileItem item : files) {
            if (item == null) {
                continue;
            }
            String baseDir;
            // Type 1 goes to the photo folder and every other type to the video folder.
            if (item.getFileType() != 1) {
                baseDir = PathConstants.VIDEO_DIR;
                destPath = PathConstants.VIDEO_DIR + File.separator + item.getFileName();
                // String.replace changes every ".": with millisecond time T, "a.jpg" becomes
                // "a_tmp_T.jpg" and "x.y.mp4" gets the marker twice. A name without a dot keeps
                // its final name.
                localPath = PathConstants.VIDEO_DIR + File.separator
                        + item.getFileName().replace(".", "_tmp_" + System.currentTimeMillis() + ".");
            } else {
                baseDir = PathConstants.PHOTO_DIR;
                destPath = PathConstants.PHOTO_DIR + File.separator + item.getFileName();
                localPath = PathConstants.PHOTO_DIR + File.separator
                        + item.getFileName().replace(".", "_tmp_" + System.currentTimeMillis() + ".");
            }
            // 路径须位于目标目录内
            if (!isInsideDir(baseDir, destPath) || !isInsideDir(baseDir, localPath)) {
                continue;
            }
            // 已存在的文件不再下载
            if (new File(destPath).exists()) {
                continue;
            }
            // 构造下载任务
            Task task = XDownload.getInstance().buildTask(item.getFileName(), item.getUrl(), localPath, null);
            // A null task is skipped, so the returned list can be shorter than the input.
            if (task == null) {
                continue;
            }
            // The file size goes with the task for the download list.
            downloadTasks.add(new DownloadItem(task, item.getSize()));
        }
        return downloadTasks;
    }

    /**
     * 获取所有分组内容
     *
     * @return 文件列表
     */
    public List<FileItem> getGroupedFiles(int initType, List<FileItem> originFiles) {
        groupFiles(originFiles); // 更新 groupedFiles
        List<FileItem> files = new ArrayList<>();

        for (Map.Entry<String, Map<Integer, List<FileItem>>> entry : groupedFiles.entrySet()) {
            // Integer.MAX_VALUE means all types. Otherwise a date with no items of initType is
            // skipped entirely, so no date entry appears without files under it.
            if (initType != Integer.MAX_VALUE && !entry.getValue().containsKey(initType)) {
                continue;
            }
            // A FileItem built from the date key goes in ahead of that date's files; its type
            // lists follow in descending type order.
            files.add(new FileItem(0, entry.getKey()));

            for (Map.Entry<Integer, List<FileItem>> innerEntry : entry.getValue().entrySet()) {
                if (initType != Integer.MAX_VALUE && innerEntry.getKey() != initType) {
                    continue;
                }
                List<FileItem> subFileList = innerEntry.getValue();
                // Sorts the stored list in place, so groupedFiles keeps the newest-first order as
                // well.
                Collections.sort(subFileList, FileRepository::compareByTime);
                files.addAll(subFileList);
            }
        }

        return files;
    }

    /**
     * 异步读取文件列表
     *
     * @param rootPath 根目录
     * @param observer 观察者
     */
    public void loadFilesAsync(String rootPath, DisposableObserver<List<FileItem>> observer) {
        // scanFiles runs on the io scheduler and the list reaches the observer on the main thread;
        // an exception while scanning arrives as onError. Disposing the subscription calls
        // notifyError, which passes the observer a CANCEL error directly. onTerminateDetach drops
        // references to upstream and the observer once the stream ends or is disposed.
        Observable.just(rootPath)
                .onTerminateDetach()
                .map(FileRepository::scanFiles)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> notifyError(observer))
                .subscribe(observer);
    }

    /**
     * 转换FileInfo-为FileItem
     *
     * @param files 文件列表
     * @return 文件列表
     */
    public List<FileItem> convertFileInfos(List<FileInfo> files) {

        // Returns null, not an empty list, for null or empty input.
        if (files == null || files.isEmpty()) {
            return null;
        }

        List<FileItem> dataList = new ArrayList<>();
        for (FileInfo file : files) {
            // Unlike scanned files, these items are built with 2 as the first argument.
            FileItem fileItem = new FileItem(2, 1);
            fileItem.setName(file.getName());
            fileItem.setPath(file.getPath());
            fileItem.setUrl(file.getUrl());
            fileItem.setSize(file.getSize());
            // When the record has no time, a time derived from the file name is stored instead.
            fileItem.setTime(file.getTime() != null ? file.getTime() : FileUtils2.formatNameTime(file.getName()));
            fileItem.setAttr(file.getAttr());
            int type = FileUtils2.getFileType(file.getName(), file.getAttr());
            fileItem.setType(type);
            // The date is parsed from the record's own time, not the fallback stored above; if
            // parsing throws, a date derived from the name is used.
            try {
                fileItem.setDate(FileUtils2.parseDate(file.getTime()));
            } catch (Exception e) {
                fileItem.setDate(FileUtils2.defaultDate(file.getName()));
            }
            dataList.add(fileItem);
        }

        return dataList;
    }
}
