/*
 * Builds a per-page table from action names to the plugins that handle them. Static modules are
 * registered once under unique names, and each gets attach when a new manager is constructed;
 * attach is where a module calls registerPlugin. registerPlugin creates a plugin by reflection,
 * asks it for its actions through onPrepare, files it under each action, then runs onInitialize
 * with the shared H5Context. getHandlers then returns the list for an action.
 */
package com.velvatra.android.h5container.core;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5ContainerManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件管理类，管理每个插件下维护的Plugin
 */
public class PluginManager {
    public H5Context context;
    // Action到Plugin的映射，一个Action可对应多个Plugin
    private HashMap<String, List<H5Plugin>> pluginsByAction;

    /**
     * Shared by every manager; the concurrent map tolerates registerModule while a constructor
     * iterates it.
     */
    private static Map<String, PluginModule> modules;

    static {
        AppMethodBeat.i(80489);
        modules = new ConcurrentHashMap<>();
        AppMethodBeat.o(80489);
    }

    public PluginManager(H5Context context) {
        AppMethodBeat.i(80448);
        pluginsByAction = new HashMap<>();
        H5ContainerManager.getApplication();
        this.context = context;
        if (modules != null && modules.size() > 0) {
            Collection<PluginModule> values = modules.values();
            if (!values.isEmpty()) {
                // Modules are attached only here, so a module registered after a manager exists is
                // never applied to that manager.
                for (PluginModule module : values) {
                    if (module != null) {
                        module.attach(this);
                    }
                }
            }
        }
        AppMethodBeat.o(80448);
    }

    // 维护的注册Plugin的方法，由plugin中指定的action到Plugin的映射
    public void registerPlugin(Class<? extends H5Plugin> pc, Object
            arg) { //注册插件，pc 类信息，arg 为构造参数
        AppMethodBeat.i(80453);
        try {
            H5Plugin plugin = null;
            if (arg == null) {
                plugin = pc.newInstance();
            } else {
                // The lookup uses the argument's exact runtime class, so a constructor declared
                // with a supertype or interface parameter is not found. The NoSuchMethodException
                // is then printed and the plugin stays unregistered.
                plugin = pc.getDeclaredConstructor(arg.getClass())
                        .newInstance(arg);
            }

            ActionRegistry registry = new ActionRegistry();// 插件注册类
            plugin.onPrepare(registry); // 方法回调
            Iterator<String> it = registry.getActionIterator();// 获取到该插件中注册的Action列表
            while (it.hasNext()) {
                String action = it.next();
                List<H5Plugin> plugins = pluginsByAction.get(action);
                if (plugins == null) {
                    plugins = new ArrayList<>();
                    pluginsByAction.put(action, plugins);
                }
                plugins.add(plugin);
            }

            // Runs after the action mapping, so the plugin is already reachable through its
            // actions when it initializes.
            plugin.onInitialize(context);// 初始化插件

        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(80453);
    }

    /**
     * 通过Action获取到对应的Plugin
     */
    public List<H5Plugin> getHandlers(String action) {
        AppMethodBeat.i(80475);
        // Returns null for an action that no plugin registered, and otherwise the live stored
        // list.
        List<H5Plugin> handlers = pluginsByAction.get(action);
        AppMethodBeat.o(80475);
        return handlers;
    }

    public interface PluginModule { //插件
        /**
         * * 插件注册实现
         */
        void attach(PluginManager manager);

        /**
         * * 模块名称，唯一区分
         */
        String getName();
    }

    public static void registerModule(PluginModule module) {
        AppMethodBeat.i(80487);
        if (module == null || TextUtils.isEmpty(module.getName())) {
            AppMethodBeat.o(80487);
            return;
        }
        // A module with the same name replaces the earlier one.
        modules.put(module.getName(), module);
        AppMethodBeat.o(80487);
    }
}
