/*
 * Declares the SDK database by name and schema version and registers it with DbManager with the
 * cache and config tables; the two getters fetch those tables from DbManager after init.
 */
package com.g.gysdk.internal;

import android.content.Context;

import com.getui.gtc.base.db.AbstractDb;
import com.getui.gtc.base.db.DbManager;

/**
 * @Description 数据库
 */
public class GyDatabase extends AbstractDb {


    @Override
    public String getDbName() {
        return "gy3.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    public static void init(Context context) {
        try {
            // Any Throwable, including Errors, is logged and swallowed, so init never throws to
            // its caller.
            DbManager.init(context, GyDatabase.class, CacheTable.class, ConfigTable.class);
        }catch (Throwable e) {
            Logger.error("db create failed", e);
        }
    }

    public static CacheTable getCacheTable() {
        return DbManager.getTable(GyDatabase.class, CacheTable.class);
    }


    public static ConfigTable getSettingsTable() {
        return DbManager.getTable(GyDatabase.class, ConfigTable.class);
    }
}
