package unnamed;

import com.pelveren.android.corebase.download.Task;

/**
 * A download task of the list with the file's size in bytes as the device gave it.
 */
public class DownloadItem {
    private final Task task;
    private final String size;

    public DownloadItem(Task task, String size) {
        this.task = task;
        this.size = size;
    }

    public Task getTask() {
        return task;
    }

    public String getSize() {
        return size;
    }
}
