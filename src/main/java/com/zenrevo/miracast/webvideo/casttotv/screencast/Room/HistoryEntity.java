package com.zenrevo.miracast.webvideo.casttotv.screencast.Room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One visited page of the browser history (HistoryAdapter shows its url). */
@Entity(tableName = "history")
public class HistoryEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @NonNull
    public String url;

    public HistoryEntity(@NonNull String url) {
        this.url = url;
    }
}
