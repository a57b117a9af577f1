/*
 * Builds a ClickableSpan that forwards clicks to the given listener and draws its text in the
 * linkText color with no underline.
 */
package config;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class LinkSpanFactory {
    public static ClickableSpan createLinkSpan(final View.OnClickListener listener) {
        AppMethodBeat.i(1720);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(10749);
                listener.onClick(view);
                AppMethodBeat.o(10749);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                AppMethodBeat.i(10761);
                // The color is resolved on each draw state update from the context that
                // EnvironmentService holds, so the span keeps no context of its own.
                ds.setColor(ContextCompat.getColor(EnvironmentService.getInstance().getContext(), AppResources.color.linkText));
                ds.setUnderlineText(false);
                AppMethodBeat.o(10761);
            }
        };
        AppMethodBeat.o(1720);
        return span;
    }
}
