/*
 * Passes a URL to ARouter navigation only when it starts with one of four listed schemes, and
 * ignores all other URLs; the work sits between matching AppMethodBeat calls.
 */
package app.bridge;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

import h5.bridge.UrlRouter;

public class SchemeRouter implements UrlRouter {
    @Override
    public void route(Context context, String url) {
        AppMethodBeat.i(85419);
        // The prefix match is case-sensitive, and a null url throws here.
        if(url.startsWith("bixin://") || url.startsWith("velvatra://") || url.startsWith("ypp://") || url.startsWith("st://")) {
            ARouter.getInstance().build(url).navigation(context);
        }
        AppMethodBeat.o(85419);
    }
}
