/*
 * A RecyclerView holder that caches child views by id and keeps a set of registered views.
 * findView checks a lazily created SparseArray first and falls back to findViewById, storing each
 * hit so later lookups skip the tree walk. registerViewById passes the result of that same lookup
 * to addRegisteredView.
 */
package adapter.multitype

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Created on the first lookup, so holders that never look up a view allocate no cache.
     */
    private val viewCache: Lazy<SparseArray<View>> = lazy { createViewCache() }

    var registeredViews: HashSet<View>? = null
        private set

    var unusedViews: HashSet<View>? = null
        private set
        get() {
            return field
        }

    @Suppress("UNCHECKED_CAST")
    fun getView(id: Int): View? = findView(id)

    fun <T : View> findView(id: Int): T? {
        AppMethodBeat.i(79128)
        // NO_ID is never searched for or cached.
        if (id == View.NO_ID) {
            AppMethodBeat.o(79128)
            return null
        }
        var view = cachedViews().get(id)
        if (view == null) {
            // Misses are not cached, so an absent id is searched again on every call.
            view = itemView.findViewById(id) ?: kotlin.run { AppMethodBeat.o(79128); return null }
            cachedViews().put(id, view)
        }
        AppMethodBeat.o(79128)
        // The cast is unchecked, so asking for the wrong view type fails where the result is used,
        // not here.
        return view as T?
    }

    open fun recycle() {

    }

    open fun addRegisteredView(view: View?) {
        AppMethodBeat.i(79146)
        if (view != null) {
            if (registeredViews == null) {
                registeredViews = HashSet()
            }
            registeredViews!!.add(view)
        }
        AppMethodBeat.o(79146)
    }

    fun registerViewById(id: Int) {
        AppMethodBeat.i(79150)
        addRegisteredView(findView<View>(id))
        AppMethodBeat.o(79150)
    }

    private fun cachedViews(): SparseArray<View> {
        AppMethodBeat.i(79105)
        val value = viewCache.value
        AppMethodBeat.o(79105)
        return value
    }

    private fun createViewCache(): SparseArray<View> {
        AppMethodBeat.i(79084)
        val sparseArray = SparseArray<View>()
        AppMethodBeat.o(79084)
        return sparseArray
    }
}
