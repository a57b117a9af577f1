// Stand-in for the Doric script context (pub.doric, not served by any registry): holds what a
// panel was configured with, its navigator and bar, the nodes the script shows, and the driver
// plugins run their work on. No script engine runs it.
package pub.doric;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.doric.async.AsyncResult;
import pub.doric.engine.DoricDriver;
import pub.doric.engine.IDoricDriver;
import pub.doric.navbar.IDoricNavBar;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.performance.DoricPerformanceProfile;
import pub.doric.shader.RootNode;
import pub.doric.shader.ViewNode;

public class DoricContext {
    private final String contextId = UUID.randomUUID().toString();
    private final Context context;
    private final String script;
    private final String source;
    private final String extra;
    private final RootNode rootNode;
    private final DoricPerformanceProfile performanceProfile = new DoricPerformanceProfile();
    private final Map<String, List<ViewNode<?>>> headNodes = new LinkedHashMap<>();
    private IDoricNavigator doricNavigator;
    private IDoricNavBar doricNavBar;

    public DoricContext(Context context, String script, String source, String extra) {
        this.context = context;
        this.script = script;
        this.source = source;
        this.extra = extra;
        this.rootNode = new RootNode(this);
        DoricContextManager.add(this);
    }

    public String getContextId() {
        return contextId;
    }

    public Context getContext() {
        return context;
    }

    public String getScript() {
        return script;
    }

    public String getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }

    public RootNode getRootNode() {
        return rootNode;
    }

    public IDoricDriver getDriver() {
        return DoricDriver.getInstance();
    }

    public DoricPerformanceProfile getPerformanceProfile() {
        return performanceProfile;
    }

    public IDoricNavigator getDoricNavigator() {
        return doricNavigator;
    }

    public void setDoricNavigator(IDoricNavigator navigator) {
        this.doricNavigator = navigator;
    }

    public IDoricNavBar getDoricNavBar() {
        return doricNavBar;
    }

    public void setDoricNavBar(IDoricNavBar navBar) {
        this.doricNavBar = navBar;
    }

    /** The node with this id under the root, or null. */
    public ViewNode<?> targetViewNode(String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(rootNode.getId())) {
            return rootNode;
        }
        for (List<ViewNode<?>> nodes : headNodes.values()) {
            for (ViewNode<?> node : nodes) {
                if (id.equals(node.getId())) {
                    return node;
                }
            }
        }
        return rootNode.getSubNodeById(id);
    }

    /** Shows a node above the page (a dialog, a toast) under a type. */
    public void addHeadNode(String type, ViewNode<?> node) {
        headNodes.computeIfAbsent(type, k -> new ArrayList<>()).add(node);
    }

    public void clearHeadNodes(String type) {
        headNodes.remove(type);
    }

    /**
     * Calls a method of the script's entity. No script engine runs here, so the call ends with an
     * error.
     */
    public AsyncResult<Object> callEntity(String methodName, Object... args) {
        AsyncResult<Object> result = new AsyncResult<>();
        result.setError(new IllegalStateException("No script engine for " + methodName));
        return result;
    }

    /** The host is gone: the context leaves the live contexts. */
    public void teardown() {
        DoricContextManager.remove(this);
    }
}
