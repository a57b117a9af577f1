/*
 * Builds a BaseDatabase whose engine is EncryptedEngine when encrypt is true and PlainEngine
 * otherwise. It then initialises it with a path from getDatabasePath, the given name, the key from
 * DatabaseKey and the constant 22.
 */
package com.netease.nimlib.database;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.SdkInfo;
import com.netease.nimlib.database.core.BaseDatabase;
import com.netease.nimlib.database.encrypted.EncryptedEngine;
import com.netease.nimlib.database.plain.PlainEngine;

public class PlainDatabase extends BaseDatabase {

    public PlainDatabase(Context context, String account, String name, boolean encrypt) throws InstantiationException, IllegalAccessException {
        // The engine is created through Class.newInstance, which is why the constructor declares
        // InstantiationException and IllegalAccessException.
        super(encrypt ? EncryptedEngine.class.newInstance() : PlainEngine.class.newInstance());
        AppMethodBeat.i(121767);
        init(context, getDatabasePath(account, encrypt), name, DatabaseKey.getKey(), 22);
        AppMethodBeat.o(121767);
    }

    public static String getDatabasePath(String account, boolean encrypt) {
        AppMethodBeat.i(121773);
        // The account becomes a subdirectory under the SDK root path, alongside the file name
        // msg.db.
        String firstDir = SdkInfo.getRootPath() + "/" + account;
        String fileName = "msg.db";
        String path = String.format("", firstDir, fileName, encrypt ? "" : "");
        AppMethodBeat.o(121773);
        return path;
    }
}
