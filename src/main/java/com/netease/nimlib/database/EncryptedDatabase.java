/*
 * Builds a BaseDatabase whose engine is EncryptedEngine when encrypt is true and PlainEngine
 * otherwise. It then initialises it with a path from getDatabasePath, the given name, the key from
 * EncryptedDatabaseKey and the constant 15.
 */
package com.netease.nimlib.database;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.SdkInfo;
import com.netease.nimlib.database.core.BaseDatabase;
import com.netease.nimlib.database.encrypted.EncryptedEngine;
import com.netease.nimlib.database.plain.PlainEngine;

public class EncryptedDatabase extends BaseDatabase {

    public EncryptedDatabase(Context context, String account, String name, boolean encrypt) throws InstantiationException, IllegalAccessException {
        // The engine is created through Class.newInstance, which is why the constructor declares
        // InstantiationException and IllegalAccessException.
        super(encrypt ? EncryptedEngine.class.newInstance() : PlainEngine.class.newInstance());
        AppMethodBeat.i(120824);
        init(context, getDatabasePath(account, encrypt), name, EncryptedDatabaseKey.getKey(), 15);
        AppMethodBeat.o(120824);
    }

    public static String getDatabasePath(String account, boolean encrypt) {
        AppMethodBeat.i(120830);
        // The account becomes a subdirectory under the SDK root path.
        String firstDir = SdkInfo.getRootPath() + "/" + account;
        String secondDir = "";
        String path = String.format("", firstDir, secondDir, encrypt ? "" : "");
        AppMethodBeat.o(120830);
        return path;
    }
}
