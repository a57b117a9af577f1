package mention.editor

import android.text.SpanWatcher
import android.text.Spannable
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * A span watcher that does nothing so can be safely extended for options.
 */
open class NoOpSpanWatcher : SpanWatcher {
    /**
     * Every callback does nothing, so a subclass overrides only the events it needs.
     */
    override fun onSpanAdded(text: Spannable?, what: Any?, start: Int, end: Int) {}
    override fun onSpanRemoved(text: Spannable?, what: Any?, start: Int, end: Int) {}
    override fun onSpanChanged(
        text: Spannable, what: Any, ostart: Int, oend: Int,
        nstart: Int, nend: Int
    ) {
        // Only the trace markers run here. The span change itself is ignored.
        AppMethodBeat.i(124594)
        AppMethodBeat.o(124594)
    }

}
