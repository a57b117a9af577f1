/*
 * Room database singleton that holds queued analytic rows in ypp_analytictable of yppanalytic.db
 * and exposes AnalyticRoomDao. getInstance builds it lazily from EnvironmentService's context,
 * registers the version 1 to 2 migration and allows queries on the main thread.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.velvatra.environment.EnvironmentService;

public abstract class AnalyticDataBase extends RoomDatabase {

    private static AnalyticDataBase instance;

    public abstract AnalyticRoomDao getAnalyticRoomDao();

    /**
     * Synchronized so that concurrent first calls build only one database. Because main-thread
     * queries are allowed, callers such as AnalyticRoomStore may run here on the UI thread.
     */
    public static synchronized AnalyticDataBase getInstance(){
        if (instance == null){
            instance = Room.databaseBuilder(EnvironmentService.getInstance().getContext(), AnalyticDataBase.class, "yppanalytic.db")
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                .build();
        }
        return instance;
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2)
    {
        @Override
        public void migrate(SupportSQLiteDatabase database)
        {
            try{
                // Moving from version 1 to 2 drops yppanalytic_table together with its rows and
                // creates an empty ypp_analytictable. A failure is only logged, and Room's schema
                // check then decides whether opening succeeds.
                database.execSQL("DROP TABLE yppanalytic_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jsonData` TEXT, `createTime` TEXT)");

            }catch (Exception e){
                Log.d("AnalyticDatabase 1_2","e:"+e);
                e.printStackTrace();
            }
        }
    };

}
