// Stand-in for the Doric script context (pub.doric, not served by any registry): holds what a
// panel was configured with.
package pub.doric;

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
}
