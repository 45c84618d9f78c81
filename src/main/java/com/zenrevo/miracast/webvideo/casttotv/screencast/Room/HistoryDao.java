package com.zenrevo.miracast.webvideo.casttotv.screencast.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/** Browser history queries; callers run them off the main thread. */
@Dao
public interface HistoryDao {
    @Query("SELECT * FROM history")
    List<HistoryEntity> getAll();

    @Insert
    void insert(HistoryEntity entity);

    @Query("DELETE FROM history")
    void clear();
}
