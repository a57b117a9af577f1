package com.velvatra.yppanalytic.sdk.cache.room;

import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.i_2;

import al.a_2;
import an.b_2;

import com.velvatra.environment.EnvironmentService;

/**
 * Room database in the file yppanalytic.db at schema version 2, with one instance per process.
 */
public abstract class AnalyticDataBase extends RoomDatabase {

    private static AnalyticDataBase instance;

    public abstract AnalyticRoomDao getAnalyticRoomDao();

    public static synchronized AnalyticDataBase getInstance(){
        if (instance == null){
            instance = i_2.a(EnvironmentService.getInstance().getContext(), AnalyticDataBase.class, "yppanalytic.db")
                .a(MIGRATION_1_2)
                .a()
                .b();
        }
        return instance;
    }

    /**
     * Moving from version 1 discards yppanalytic_table and its rows; nothing is copied into
     * ypp_analytictable. An exception in either statement is only logged, leaving the schema check
     * at open to reject a wrong table.
     */
    public static final a_2 MIGRATION_1_2 = new a_2(1, 2)
    {
        @Override
        public void a(b_2 database)
        {
            try{
                database.c("DROP TABLE yppanalytic_table");
                database.c("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER NOT NULL, `jsonData` TEXT, `createTime` TEXT, PRIMARY KEY(`num`))");

            }catch (Exception e){
                Log.d("AnalyticDatabase 1_2","e:"+e);
                e.printStackTrace();
            }
        }
    };

}
