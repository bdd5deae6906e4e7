package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Access to the download table. A resumed task inserts its row again, so insert replaces.
 */
@Dao
public interface TaskDao {
    @Query("SELECT * FROM task WHERE url = :url AND target = :target")
    List<TaskRow> queryByUrlAndTarget(String url, String target);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TaskRow row);

    @Update
    void update(TaskRow row);

    @Delete
    void delete(TaskRow row);
}
