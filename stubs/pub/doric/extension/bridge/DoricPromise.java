// Stand-in for Doric's promise (pub.doric, not served by any registry): the answer a native
// method gives a script call. No script engine runs here, so the answer is kept for whoever
// reads it and goes no further.
package pub.doric.extension.bridge;

import com.github.midatix.jscore.JavaValue;

import pub.doric.DoricContext;

public class DoricPromise {
    private final DoricContext context;
    private final String callbackId;
    private JavaValue[] resolved;
    private JavaValue[] rejected;

    public DoricPromise(DoricContext context, String callbackId) {
        this.context = context;
        this.callbackId = callbackId;
    }

    public void resolve(JavaValue... values) {
        resolved = values;
    }

    public void reject(JavaValue... values) {
        rejected = values;
    }

    public JavaValue[] getResolved() {
        return resolved;
    }

    public JavaValue[] getRejected() {
        return rejected;
    }
}
