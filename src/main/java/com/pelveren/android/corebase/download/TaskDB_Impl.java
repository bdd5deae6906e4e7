/*
 * Room database implementation for a single `task` table whose primary key is url plus target.
 * createOpenHelper builds the SQLite helper; its delegate creates the schema, checks an existing
 * table against the expected layout, and starts invalidation tracking when the database opens.
 * taskDao lazily creates one DAO bound to this database and shares it, and clearAllTables empties
 * the table inside the database's own transaction.
 */
package com.pelveren.android.corebase.download;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.TaskDao;
import unnamed.TaskDaoImpl;

public final class TaskDB_Impl extends TaskDB {
    /**
     * Volatile so that the unsynchronized first read in taskDao sees a DAO that another thread has
     * fully built.
     */
    private volatile TaskDao _taskDao;

    public final void clearAllTables() {
        // The delete, checkpoint and VACUUM below are blocking disk work, so this call is refused
        // on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `task`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM sit in finally, after the transaction ends, so they run
            // even if the delete throws. The checkpoint copies logged WAL pages back into the main
            // file before that file is compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    protected final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "task");
    }

    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is schema version 1. The two strings after it are the identity hashes that
        // RoomOpenHelper compares with the value stored in room_master_table.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public final void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `task` (`tag` TEXT NOT NULL, `url` TEXT NOT NULL, `target` TEXT NOT NULL, `suffix` TEXT, `current` INTEGER NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`url`, `target`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"659fe4ae286bb1603403e53f5ffb6951\")");
            }

            public final void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `task`");
            }

            protected final void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            public final void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the tracker initialized before the user callbacks
                // run, so a callback that queries or observes tables finds them ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            protected final void validateMigration(SupportSQLiteDatabase _db) {
                // The last argument is the column's position in the primary key: url is 1, target
                // is 2, and 0 marks a column outside the key.
                HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(6);
                _columnsTask.put("tag", new TableInfo.Column("tag", "TEXT", true, 0));
                _columnsTask.put("url", new TableInfo.Column("url", "TEXT", true, 1));
                _columnsTask.put("target", new TableInfo.Column("target", "TEXT", true, 2));
                _columnsTask.put("suffix", new TableInfo.Column("suffix", "TEXT", false, 0));
                _columnsTask.put("current", new TableInfo.Column("current", "INTEGER", true, 0));
                _columnsTask.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
                TableInfo _infoTask = new TableInfo("task", _columnsTask, _foreignKeysTask, _indicesTask);
                TableInfo _existingTask = TableInfo.read(_db, "task");
                // Any difference from the table on disk, such as a missing column or changed
                // nullability, aborts opening with an exception that prints both layouts.
                if (!_infoTask.equals(_existingTask)) {
                    throw new IllegalStateException("Migration didn't properly handle task(com.pelveren.android.corebase.download.TaskRow).\n Expected:\n" + _infoTask + "\n Found:\n" + _existingTask);
                }
            }
        }, "659fe4ae286bb1603403e53f5ffb6951", "3eb030c8d038cd51b26d9cbc9a1e9f33")).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    final TaskDao taskDao() {
        // Double-checked locking: once the DAO exists this fast path skips the lock, and the
        // recheck inside the lock stops two racing threads from building two instances.
        if (_taskDao != null) {
            return _taskDao;
        } else {
            synchronized (this) {
                if (_taskDao == null) {
                    _taskDao = new TaskDaoImpl(this);
                }
                return _taskDao;
            }
        }
    }
}
