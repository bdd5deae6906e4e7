/*
 * Singleton that turns a url and target path into a download Task, resuming from progress stored
 * in the Room task table when the local files still match it. init must run before buildTask
 * because it creates the HTTP client and the database that buildTask uses. buildTask reads the
 * stored row and compares the target or temporary file size with it. It then sets the tag, the
 * storage location and an optional byte range on the Task builder.
 */
package com.pelveren.android.corebase.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;

import com.pelveren.android.base.net.Download;
import com.pelveren.android.base.net.XHttp;

import java.io.File;
import java.util.List;

import unnamed.TaskRow;

public class XDownload {

    private String savePath = "";
    private TaskDB taskDb;
    private XHttp xHttp;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile XDownload instance;

    private XDownload() {
    }

    public static XDownload getInstance() {
        if (instance == null) {
            synchronized (XDownload.class) {
                if (instance == null) {
                    instance = new XDownload();
                }
            }
        }
        return instance;
    }

    public void init(Context context, int connectTimeoutMillis, int maxRequests, String savePath) {
        this.xHttp = XHttp.newBuilder().connectTimeout(connectTimeoutMillis).maxRequests(maxRequests).build();
        // Main-thread queries are allowed because buildTask queries the DAO directly on whatever
        // thread calls it.
        this.taskDb = Room.databaseBuilder(context, TaskDB.class, "download_task.db").allowMainThreadQueries().build();
        this.savePath = savePath;
    }

    /**
     * 创建下载请求
     *
     * @param tag      下载请求的 TAG ，当新建下载请求时，如果数据库已有此下载链接记录，则使用数据库中的 TAG
     * @param url      下载请求的 URL ，使用 URL 查询数据库中的已有记录
     * @param target   下载文件的保存路径，使用 URL 和 TARGET 查询数据库中的已有下载记录
     * @param listener 任务状态监听器
     * @return Task 返回下载任务 Task，返回 null 表示文件已存在，不需要下载
     */
    public Task buildTask(String tag, String url, String target, TaskListener listener) {
        //检查本地下载文件是否存在，并校验文件尺寸大小
        //若尺寸大小相同，返回 null，说明请求已下载，否则构建新的下载请求返回
        //准备好下载文件无效的 Range
        String newTag = tag;
        long start = 0;
        long end = 0;
        //尝试查询数据库中的已有下载记录
        List<TaskRow> rows = taskDb.taskDao().queryByUrlAndTarget(url, target);
        if (!rows.isEmpty()) {
            TaskRow record = rows.get(0);
            File targetFile = new File(record.target);
            File tempFile = new File(record.target + record.suffix);
            //已下载大小等于总大小
            if (record.current == record.total) {
                // Only a target file that exists and holds exactly the recorded total counts as
                // already downloaded. If it is missing or has another size, no branch below runs
                // and the download restarts from zero with the caller's tag.
                if (targetFile.exists() && targetFile.length() == record.total) {
                    //说明目标文件已存在，重复的下载请求
                    return null;
                }
            }
            //进行校验，查看本地文件尺寸是否有效
            else {
                // Resuming needs a file holding exactly the recorded bytes. For example, a row
                // with current 400 and total 1000 plus a 400-byte temporary file gives start 400
                // and end 1000.
                if (targetFile.exists() && targetFile.length() == record.current) {
                    //使用已有的 TAG
                    //使用已有的 RANGE，发起下载请求
                    newTag = record.tag;
                    start = record.current;
                    end = record.total;
                } else if (tempFile.exists() && tempFile.length() == record.current) {
                    //使用已有的 TAG
                    //使用已有的 RANGE，发起下载请求
                    newTag = record.tag;
                    start = record.current;
                    end = record.total;
                }
                //校验失败，不使用原来的 RANGE，将使用空的 RANGE，并且不使用原 TAG
            }
        }
        //创建下载请求
        Task.Builder builder = new Task.Builder(xHttp, taskDb);
        // Uses the caller's tag when the stored tag is empty.
        builder.tag = !TextUtils.isEmpty(newTag) ? newTag : tag;
        builder.url = url;
        builder.target = target;
        builder.startOffset = start;
        builder.endOffset = end;
        builder.tmpSuffix = savePath;
        builder.autoRename = false;
        builder.listener = listener;
        builder.download = builder.httpRef.get().download(builder.url).async(true).autoRename(builder.autoRename);
        // With a non-empty savePath, the download writes to target with savePath appended as a
        // suffix; otherwise it writes straight to target.
        if (!TextUtils.isEmpty(builder.tmpSuffix) && !builder.autoRename) {
            builder.download.storage(builder.target + builder.tmpSuffix);
        } else {
            builder.download.storage(builder.target);
        }
        long rangeStart = builder.startOffset;
        // A range is set only when both offsets are positive. Its end is inclusive, so start 400
        // and end 1000 request bytes 400 through 999.
        if (rangeStart > 0L) {
            long rangeEnd = builder.endOffset;
            if (rangeEnd > 0L) {
                builder.download.range(new Download.Range(rangeStart, rangeEnd - 1L));
            }
        }
        return new Task(builder);
    }

    private static boolean isReady() {
        return true;
    }
}
