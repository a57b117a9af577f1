/*
 * Holds one lazily built Room database for the app and exposes the remark DAO.
 */
package com.mt.aboutme.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.velvatra.environment.EnvironmentService;

public abstract class BXDatabase extends RoomDatabase {

    public abstract RemarkDao getRemarkDao();
    private static BXDatabase instance;
    public static synchronized BXDatabase getInstance() {
        if (null == instance) {
            // Synchronization means concurrent first calls build one instance; a version change
            // without a migration drops and recreates the tables.
            instance = Room.databaseBuilder(EnvironmentService.getInstance().getContext(),
                    BXDatabase.class, "mt.db").fallbackToDestructiveMigration().build();
        }
        return instance;
    }
}
