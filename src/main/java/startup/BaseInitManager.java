/*
 * Starts the app's tasks for the current process in two phases: it filters the added tasks once
 * through shouldInit, then runs init on each accepted task in the order they were added, then
 * postInit on the same tasks. Subclass hooks bracket each phase and receive the process name.
 */
package startup;

import android.app.Application;
import android.util.Log;

import com.bx.soraka.util.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the added tasks in order for the current process: first every accepted task's init(),
 * then their postInit(). A failing task is logged and does not stop the others.
 */
public abstract class BaseInitManager {
    private static final String TAG = "InitManager";
    private final List<InitTask> tasks = new ArrayList<>();

    protected void addTask(InitTask task) {
        tasks.add(task);
    }

    public void init(Application application) {
        // Read once and passed to both the filter and every hook.
        String processName = ProcessUtil.getCurrentProcessName(application);
        // Filtering first means both phases run exactly the same tasks.
        List<InitTask> accepted = new ArrayList<>();
        for (InitTask task : tasks) {
            if (task.shouldInit(application, processName)) accepted.add(task);
        }
        onInitStart(processName);
        for (InitTask task : accepted) {
            // Catching Throwable lets one failing task be logged without stopping the tasks after
            // it.
            try {
                task.init(application);
            } catch (Throwable t) {
                Log.e(TAG, "init failed: " + task.getName(), t);
            }
        }
        onInitFinish(processName);
        onPostInitStart(processName);
        for (InitTask task : accepted) {
            try {
                // Reached even for tasks whose init failed.
                task.postInit(application);
            } catch (Throwable t) {
                Log.e(TAG, "postInit failed: " + task.getName(), t);
            }
        }
        onPostInitFinish(processName);
    }

    public abstract void onInitStart(String processName);

    public abstract void onInitFinish(String processName);

    public abstract void onPostInitStart(String processName);

    public abstract void onPostInitFinish(String processName);
}
