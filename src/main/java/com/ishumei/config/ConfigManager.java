/*
 * Keeps one shared ConfigManager, created on the first getInstance call, that owns an ordered list
 * of two config handlers and a Config built from the default constants.
 */
package com.ishumei.config;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.common.Constants;
import com.ishumei.common.basic.BasicConfigHandler;
import com.ishumei.common.extended.ExtendedConfigHandler;

import java.util.ArrayList;
import java.util.List;

public class ConfigManager {

    private List<ConfigHandler> handlers;
    /**
     * Volatile so every thread calling getConfig sees the latest assigned reference.
     */
    private volatile Config config;

    private ConfigManager() {
        AppMethodBeat.i(111803);
        initHandlers();
        this.config = new Config(Constants.DEFAULT_CONFIG);
        AppMethodBeat.o(111803);
    }

    public static ConfigManager getInstance() {
        AppMethodBeat.i(111797);
        ConfigManager configManager = SingletonHolder.INSTANCE;
        AppMethodBeat.o(111797);
        return configManager;
    }

    private void initHandlers() {
        AppMethodBeat.i(111807);
        this.handlers = new ArrayList<>();
        this.handlers.add(new BasicConfigHandler());
        // The list order is basic then extended, and getHandlers returns it in that order.
        this.handlers.add(new ExtendedConfigHandler());
        AppMethodBeat.o(111807);
    }

    public Config getConfig() {
        return this.config;
    }

    public List<ConfigHandler> getHandlers() {
        // Returns the live list, so a caller's changes reach all users.
        return this.handlers;
    }

    // Holder class so the singleton is created lazily on first access.
    private static class SingletonHolder {
        private static final ConfigManager INSTANCE;

        static {
            AppMethodBeat.i(111782);
            // Class initialisation runs once, so concurrent first calls share this instance.
            INSTANCE = new ConfigManager();
            AppMethodBeat.o(111782);
        }
    }
}
