package unnamed;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One row of the download table `task`: where a download of url into target stands.
 */
@Entity(tableName = "task", primaryKeys = {"url", "target"})
public class TaskRow {
    @NonNull
    public String tag;
    @NonNull
    public String url;
    @NonNull
    public String target;
    public String suffix;
    public long current;
    public long total;

    public TaskRow(@NonNull String tag, @NonNull String url, @NonNull String target, String suffix, long current, long total) {
        this.tag = tag;
        this.url = url;
        this.target = target;
        this.suffix = suffix;
        this.current = current;
        this.total = total;
    }
}
