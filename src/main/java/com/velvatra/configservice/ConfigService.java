/*
 * Singleton IConfigService that forwards each getter and refresh to an implementation looked up
 * through ARouter when the instance is built. It adds no caching or defaults of its own: key and
 * default value pass through unchanged and the delegate's answer is returned.
 */
package com.velvatra.configservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ConfigService implements IConfigService {
    private IConfigService delegate;
    
    private List<Object> listeners;

    private ConfigService() {
        AppMethodBeat.i(101298);
        this.listeners = new ArrayList<>();
        // Resolved once; whatever navigation returns is kept for the life of the instance, and a
        // null result makes each forwarding method throw NullPointerException.
        this.delegate = ARouter.getInstance().navigation(IConfigService.class);
        AppMethodBeat.o(101298);
    }

    private static class ConfigServiceHolder {
        /**
         * Assigned by the static initializer, which runs once on first access from getInstance.
         */
        private static ConfigService instance;

        static {
            AppMethodBeat.i(101289);
            instance = new ConfigService();
            AppMethodBeat.o(101289);
        }
    }

    public static ConfigService getInstance() {
        AppMethodBeat.i(101301);
        ConfigService returnInstance = ConfigServiceHolder.instance;
        AppMethodBeat.o(101301);
        return returnInstance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public JSONObject getConfigJson() {
        AppMethodBeat.i(101303);
        JSONObject configJson = delegate.getConfigJson();
        AppMethodBeat.o(101303);
        return configJson;
    }

    @Override
    public int getInt(String key, int defaultInt) {
        AppMethodBeat.i(101308);
        int returnInt = delegate.getInt(key, defaultInt);
        AppMethodBeat.o(101308);
        return returnInt;
    }

    @Override
    public String getString(String key, String defaultString) {
        AppMethodBeat.i(101315);
        String returnString = delegate.getString(key, defaultString);
        AppMethodBeat.o(101315);
        return returnString;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultBoolean) {
        AppMethodBeat.i(101316);
        boolean returnBoolean = delegate.getBoolean(key, defaultBoolean);
        AppMethodBeat.o(101316);
        return returnBoolean;
    }

    @Override
    public void refresh() {
        AppMethodBeat.i(101331);
        delegate.refresh();
        AppMethodBeat.o(101331);
    }
}
