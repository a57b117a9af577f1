/*
 * Keeps a Context; PayManager gives it the application context.
 */
package app.pay;

import android.content.Context;

public class ContextHolder {
    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
