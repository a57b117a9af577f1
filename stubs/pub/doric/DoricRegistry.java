// Stand-in for Doric's registry (pub.doric, not served by any registry): what the app's libraries
// register (script bundles, native plugins by their @DoricPlugin name, view nodes, monitors,
// resource loaders) is kept here, beside the engine's own notification plugin. No script engine reads it.
package pub.doric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.NotificationPlugin;
import pub.doric.resource.DoricResourceManager;

public class DoricRegistry {
    private static final DoricRegistry INSTANCE = new DoricRegistry();

    private final Map<String, byte[]> bundles = new ConcurrentHashMap<>();
    private final Map<String, Class<?>> plugins = new ConcurrentHashMap<>();
    private final Map<String, Class<?>> viewNodes = new ConcurrentHashMap<>();
    private final List<IDoricMonitor> monitors = new ArrayList<>();
    private final DoricResourceManager resourceManager = new DoricResourceManager();

    private DoricRegistry() {
        // Only this plugin and no view node is built in here, while Doric's registry also
        // registers its own plugins and view nodes, such as Text, Image and Stack.
        registerNativePlugin(NotificationPlugin.class);
    }

    public static void register(DoricLibrary library) {
        library.load(INSTANCE);
    }

    public static DoricRegistry getInstance() {
        return INSTANCE;
    }

    public void registerJSBundle(String name, byte[] bundle) {
        bundles.put(name, bundle);
    }

    public void registerJSBundle(String name, String bundle) {
        bundles.put(name, bundle.getBytes());
    }

    public void registerNativePlugin(Class<?> pluginClass) {
        plugins.put(nameOf(pluginClass), pluginClass);
    }

    public void registerViewNode(Class<?> nodeClass) {
        viewNodes.put(nameOf(nodeClass), nodeClass);
    }

    public void registerMonitor(IDoricMonitor monitor) {
        monitors.add(monitor);
    }

    public DoricResourceManager getResourceManager() {
        return resourceManager;
    }

    public Class<?> acquirePluginInfo(String name) {
        return plugins.get(name);
    }

    public Class<?> acquireViewNodeInfo(String name) {
        return viewNodes.get(name);
    }

    private static String nameOf(Class<?> type) {
        DoricPlugin annotation = type.getAnnotation(DoricPlugin.class);
        return annotation != null ? annotation.name() : type.getSimpleName();
    }
}
