/*
 * Binds items from a single layout resource: createViewHolder inflates it into a plain
 * MultiViewHolder, and bindItem forwards to the optional lambda, doing nothing when none was
 * given.
 */
package com.mt.teenager

import android.view.ViewGroup

/**
 * 简单的layoutBinder类
 */
class LayoutItemBinder<T> : ItemBinder<T, MultiViewHolder> {

    private val layoutId: Int

    private var binder: ((MultiViewHolder, T, Int) -> Unit)? = null

    constructor(layoutId: Int) {
        this.layoutId = layoutId
    }

    constructor(layoutId: Int, binder: ((MultiViewHolder, T, Int) -> Unit)?) : this(layoutId) {
        this.binder = binder
    }

    override fun getType(): Int {
        // Always 0, the key MultiTypeAdapter's layout constructor registers this binder under.
        return 0
    }

    override fun bindItem(
        holder: MultiViewHolder,
        data: T,
        position: Int
    ) {
        binder?.invoke(holder, data, position)
    }

    override fun createViewHolder(parent: ViewGroup): MultiViewHolder {
        return MultiViewHolder(inflateView(parent, layoutId))
    }
}
