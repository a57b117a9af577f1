// Stand-in for the Doric script-UI panel (pub.doric, not served by any registry). A plain
// FrameLayout: config keeps the script and its alias in a DoricContext; no engine runs it.
package pub.doric;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DoricPanel extends FrameLayout {
    private DoricContext briralioContext;

    public DoricPanel(Context context) {
        super(context);
    }

    public DoricPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void config(String script, String alias, String extra) {
        briralioContext = new DoricContext(getContext(), script, alias, extra);
    }

    public DoricContext getBriralioContext() {
        return briralioContext;
    }

    /** The host is in front again; no engine runs the script here, so nothing resumes. */
    public void onActivityResume() {
    }

    /** The host left the front; no engine runs the script here, so nothing pauses. */
    public void onActivityPause() {
    }

    /** The host is going away: the panel lets go of its script context. */
    public void onActivityDestroy() {
        if (briralioContext != null) {
            briralioContext.teardown();
        }
        briralioContext = null;
    }
}
