/*
 * Builds one Room database named history_db, holding the history table, and hands the same
 * instance to every caller.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.Room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/** The app's Room database: the browser history. */
@Database(entities = {HistoryEntity.class}, version = 1, exportSchema = false)
public abstract class HistoryDatabase extends RoomDatabase {
    // Volatile so a thread sees a fully built instance without locking.
    private static volatile HistoryDatabase instance;

    public abstract HistoryDao historyDao();

    public static HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryDatabase.class) {
                if (instance == null) {
                    // The application context keeps the database from holding an activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), HistoryDatabase.class, "history_db").build();
                }
            }
        }
        return instance;
    }
}
