/*
 * Implements the four TaskDao operations on one RoomDatabase, with rows identified by their url
 * and target pair, the table's primary key. The three write adapters are built once in the
 * constructor, each pairing an SQL string with a bind method. Each write runs inside its own
 * transaction, and the query maps cursor rows back to TaskRow by column name.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * TaskDao on the `task` table, in the form Room generates; every value is bound as a parameter.
 */
public final class TaskDaoImpl implements TaskDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TaskRow> __insertionAdapterOfTaskRow;
    private final EntityDeletionOrUpdateAdapter<TaskRow> __deletionAdapterOfTaskRow;
    private final EntityDeletionOrUpdateAdapter<TaskRow> __updateAdapterOfTaskRow;

    public TaskDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTaskRow = new EntityInsertionAdapter<TaskRow>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row with the same url and target as a whole, so a
                // resumed task's insert replaces its stored progress. The six placeholders follow
                // bindRow's positions 1 to 6.
                return "INSERT OR REPLACE INTO `task` (`tag`,`url`,`target`,`suffix`,`current`,`total`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskRow value) {
                bindRow(stmt, value);
            }
        };
        this.__deletionAdapterOfTaskRow = new EntityDeletionOrUpdateAdapter<TaskRow>(__db) {
            @Override
            public String createQuery() {
                // Matches by key only; the row's other fields play no part in the delete.
                return "DELETE FROM `task` WHERE `url` = ? AND `target` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskRow value) {
                stmt.bindString(1, value.url);
                stmt.bindString(2, value.target);
            }
        };
        this.__updateAdapterOfTaskRow = new EntityDeletionOrUpdateAdapter<TaskRow>(__db) {
            @Override
            public String createQuery() {
                // Positions 1 to 6 carry the new values from bindRow and 7 to 8 the key for the
                // WHERE. Both come from the same row, so an update never changes the key, and a
                // row with no match changes nothing.
                return "UPDATE OR ABORT `task` SET `tag` = ?,`url` = ?,`target` = ?,`suffix` = ?,`current` = ?,`total` = ? WHERE `url` = ? AND `target` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskRow value) {
                bindRow(stmt, value);
                stmt.bindString(7, value.url);
                stmt.bindString(8, value.target);
            }
        };
    }

    private static void bindRow(SupportSQLiteStatement stmt, TaskRow value) {
        stmt.bindString(1, value.tag);
        stmt.bindString(2, value.url);
        stmt.bindString(3, value.target);
        if (value.suffix == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.suffix);
        }
        stmt.bindLong(5, value.current);
        stmt.bindLong(6, value.total);
    }

    @Override
    public void insert(TaskRow row) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskRow.insert(row);
            // Reached only when the insert did not throw; endTransaction in finally commits when
            // it was marked successful and rolls back otherwise.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(TaskRow row) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of changed rows from handle is ignored, so updating a missing row is not
            // an error.
            __updateAdapterOfTaskRow.handle(row);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TaskRow row) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfTaskRow.handle(row);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<TaskRow> queryByUrlAndTarget(String url, String target) {
        // The 2 is the number of arguments to bind. The acquired statement must be released, which
        // the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM task WHERE url = ? AND target = ?", 2);
        _statement.bindString(1, url);
        _statement.bindString(2, target);
        __db.assertNotSuspendingTransaction();
        // false takes the cursor as it is rather than a copy, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name once and throw if a column is missing, so the table's
            // column order does not matter.
            final int _tag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _url = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _target = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
            final int _suffix = CursorUtil.getColumnIndexOrThrow(_cursor, "suffix");
            final int _current = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
            final int _total = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final List<TaskRow> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // isNull is checked first so a NULL suffix becomes null in the row.
                _result.add(new TaskRow(_cursor.getString(_tag), _cursor.getString(_url), _cursor.getString(_target),
                        _cursor.isNull(_suffix) ? null : _cursor.getString(_suffix),
                        _cursor.getLong(_current), _cursor.getLong(_total)));
            }
            return _result;
        } finally {
            // Runs even when mapping throws: the cursor is closed and the statement is returned to
            // Room.
            _cursor.close();
            _statement.release();
        }
    }
}
