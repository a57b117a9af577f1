/*
 * Gathers three kinds of modules into one list of ModuleLifecycle adapters and starts them in two
 * passes for the current process. An InitTask maps shouldInit to the process check and init then
 * postInit to the two stages, while an AppModule gets an empty init stage. initModules asks the
 * process check once per module, then runs every accepted init before any onCreate, in the order
 * the modules were added, with the overridable hooks around each call.
 */
package moduleinit;

import android.app.Application;
import android.util.Log;

import com.bx.soraka.util.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

import module.AppModule;
import module.ModuleLifecycle;
import startup.InitTask;

/**
 * Starts the added modules in order for the current process: init() of each accepted module, then
 * onCreate() of each (for an InitTask: init() then postInit()). The hooks frame every call with the
 * module's name. A failing module is logged and does not stop the others.
 */
public abstract class BaseInitManager {
    private static final String TAG = "ModuleInitManager";
    /**
     * Insertion order is kept, so a module added earlier runs earlier in both passes.
     */
    private final List<ModuleLifecycle> modules = new ArrayList<>();

    public void addModule(ModuleLifecycle module) {
        modules.add(module);
    }

    public void addModule(final InitTask task) {
        modules.add(new ModuleLifecycle() {
            public String getModuleName() { return task.getName(); }

            public boolean isMainProcess(Application app, String processName) { return task.shouldInit(app, processName); }

            public void init(Application app) { task.init(app); }

            public void onCreate(Application app) { task.postInit(app); }
        });
    }

    public void addModule(final AppModule module) {
        modules.add(new ModuleLifecycle() {
            public String getModuleName() { return module.getModuleName(); }

            public boolean isMainProcess(Application app, String processName) { return module.isMainProcess(app, processName); }

            // An AppModule has no init stage, so in the first pass only its hooks fire.
            public void init(Application app) { }

            public void onCreate(Application app) { module.onCreate(app); }
        });
    }

    public void initModules(Application application) {
        String processName = ProcessUtil.getCurrentProcessName(application);
        // The process check is made once, so the same set of modules takes part in both passes.
        List<ModuleLifecycle> accepted = new ArrayList<>();
        for (ModuleLifecycle module : modules) {
            if (module.isMainProcess(application, processName)) accepted.add(module);
        }
        for (ModuleLifecycle module : accepted) {
            String tag = module.getModuleName();
            onInitStart(tag);
            try {
                module.init(application);
            } catch (Throwable t) {
                Log.e(TAG, "init failed: " + tag, t);
            }
            onInitEnd(tag);
        }
        for (ModuleLifecycle module : accepted) {
            String tag = module.getModuleName();
            onCreateStart(tag);
            try {
                module.onCreate(application);
            } catch (Throwable t) {
                Log.e(TAG, "onCreate failed: " + tag, t);
            }
            onCreateEnd(tag);
        }
    }

    /**
     * The four hooks do nothing here; subclasses can override them to time or trace each stage,
     * keyed by the module's name.
     */
    public void onInitStart(String tag) {
    }

    public void onInitEnd(String tag) {
    }

    public void onCreateStart(String tag) {
    }

    public void onCreateEnd(String tag) {
    }
}
