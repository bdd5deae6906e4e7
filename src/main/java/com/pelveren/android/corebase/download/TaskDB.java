/*
 * Room database with one TaskRow table at schema version 1, supplying the TaskDao that Task writes
 * through.
 */
package com.pelveren.android.corebase.download;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.TaskDao;
import unnamed.TaskRow;

@Database(entities = {TaskRow.class}, version = 1, exportSchema = false)
abstract class TaskDB extends RoomDatabase {
    abstract TaskDao taskDao();
}
