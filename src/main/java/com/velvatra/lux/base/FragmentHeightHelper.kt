/*
 * Optionally wraps a fragment's view in a MaxHeightFrameLayout that takes the helper's maxHeight;
 * the default of -1 leaves views unwrapped.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * 为 Fragment 的 View 限制最大高度
 */
class FragmentHeightHelper(fragment: Fragment?) {

    private var fragmentRef: WeakReference<Fragment?>
    private var maxHeight: Int


    fun getMaxHeight() = maxHeight

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    init {
        this.fragmentRef = WeakReference(fragment)
        maxHeight = -1
    }

    @Suppress("LocalVariableName")
    fun wrapWithMaxHeight(view: View?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = view
        if (view == null || view.context == null) {
            return view
        }
        // Example: maxHeight 400 wraps the view in a new layout given setMaxHeight(400), while 0
        // or -1 returns the original view unchanged.
        if (maxHeight > 0) {
            // Held as a non-null val because view is a reassigned var and cannot be smart-cast
            // inside the apply lambda; the qualified reference below reads the helper's field, not
            // a member of the layout.
            val _view: View = view
            view = MaxHeightFrameLayout(view.context).apply {
                addView(_view)
                setMaxHeight(this@FragmentHeightHelper.maxHeight)
            }
        }
        return view
    }
}
