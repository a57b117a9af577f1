// Stand-in for the Doric script context (pub.doric, not served by any registry): holds what a
// panel was configured with.
package pub.doric;

import pub.doric.async.AsyncResult;

import android.content.Context;

public class DoricContext {
    private final Context context;
    private final String script;
    private final String source;
    private final String extra;

    public DoricContext(Context context, String script, String source, String extra) {
        this.context = context;
        this.script = script;
        this.source = source;
        this.extra = extra;
    }

    public Context getContext() {
        return context;
    }

    public String getSource() {
        return source;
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
}
