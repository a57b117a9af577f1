/*
 * Hosts an optional custom view in a dialog fragment whose content is a horizontally centered
 * RelativeLayout built in code. Each BaseDialogFragment hook reads its option from the Builder
 * when the dialog needs it, falling back when the builder or the field is null. A per-id view
 * cache is filled by findCachedView and emptied when the view is destroyed.
 */
package com.velvatra.doric.bixincommon.viewnode

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.base.BaseDialogFragment
import pub.doric.utils.DoricUtils
import java.io.Serializable

class BxAlertDialog(private val builder: Builder?) : BaseDialogFragment() {
    private var animStyleRes: Int = 0
    override fun getLayoutId() = animStyleRes

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(60379);
        val root = RelativeLayout(DoricUtils.unwrap(context))
        root.layoutParams
        root.gravity = Gravity.CENTER_HORIZONTAL
        var customView: View? = null
        // Adds the custom view's parent group when it has one, else the custom view itself
        builder?.customView?.let {
            customView = run {
                val parent = it.parent
                return@run (parent as? ViewGroup) ?: it;
            }
        }
        // With no builder or no custom view, the root stays empty.
        customView?.let { root.addView(it) }
        AppMethodBeat.o(60379);
        return root
    }

    override fun shouldCancelOnTouchOutside(): Boolean {
        AppMethodBeat.i(60389);
        // When the option is unset, outside touches do not cancel the dialog.
        val bol = builder?.canceledOnTouchOutside ?: false
        AppMethodBeat.o(60389);
        return bol;
    }

    override fun initView(view: View) {
        AppMethodBeat.i(60396);

        AppMethodBeat.o(60396);
    }

    override fun getWindowAnimStyle(): Int {
        AppMethodBeat.i(60412);
        val i = builder?.animStyle ?: -1
        AppMethodBeat.o(60412);
        return i;
    }

    private var viewCache12 = HashMap<Int, View?>();

    /**
     * A null lookup result is stored but counts as a miss, so the next call searches again; before
     * the view exists, or after it is destroyed, null is returned without caching.
     */
    override fun findCachedView(id: Int): View? {
        AppMethodBeat.i(60431);
        var view = viewCache12[id]
        if (view == null) {
            view = getView()
                    ?: run {
                        AppMethodBeat.o(60431);
                        return null
                    }
            view = view.findViewById(id)
            viewCache12[id] = view;
        }
        AppMethodBeat.o(60431);
        return view;
    }

    override fun clearViewCache() {
        AppMethodBeat.i(60437);
        viewCache12?.clear()
        AppMethodBeat.o(60437);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(60441);
        super.onDestroyView()
        // Cleared after destruction so that a recreated view is searched afresh instead of
        // returning views from the old hierarchy.
        clearViewCache()
        AppMethodBeat.o(60441);
    }

    class Builder : Serializable {
        var animStyle: Int? = null
        var customView: View? = null
        var canceledOnTouchOutside: Boolean? = null
        fun build(): BxAlertDialog {
            AppMethodBeat.i(60321);
            // The builder itself is kept, not copied, so field changes made before a hook reads
            // them still take effect.
            val bxAlertDialog = BxAlertDialog(this)
            AppMethodBeat.o(60321);
            return bxAlertDialog
        }
    }

    companion object
}
