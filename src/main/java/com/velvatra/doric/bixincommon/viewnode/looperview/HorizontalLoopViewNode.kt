/*
 * Shows a horizontally auto-scrolling strip of image items as the BXHorizontalLoopView Doric view.
 * build returns a RelativeLayout that wraps an AutoPollRecyclerView, which uses a horizontal
 * LinearLayoutManager and a LooperAdapter, and all three are created lazily on first access.
 * Script properties arrive through blend. It passes each one to the base node, then applies
 * background color, scroll speed, item size and line spacing to the list or adapter. Scripts push
 * items with setData and drive scrolling with start and stop, each of which runs on the UI thread
 * and resolves its promise.
 */
package com.velvatra.doric.bixincommon.viewnode.looperview

import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.midatix.jscore.JSNumber
import com.github.midatix.jscore.JSObject
import com.github.midatix.jscore.JSValue
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.widget.filtertab.SpaceItemDecoration

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.ViewNode
import pub.doric.utils.ThreadMode

@DoricPlugin(name = "BXHorizontalLoopView")
class HorizontalLoopViewNode(doricContext: DoricContext) :
    ViewNode<RelativeLayout>(doricContext) {

    /**
     * One adapter instance is shared by the recycler view, the itemSize branch of blend and
     * setData.
     */
    private val adapter: LooperAdapter by lazy {
        LooperAdapter()
    }

    /**
     * Holds the decoration currently attached for lineSpace so a later update can detach it. It
     * stays null until the first lineSpace value arrives.
     */
    private var lineSpaceDecoration: SpaceItemDecoration? = null

    private val recyclerView: AutoPollRecyclerView by lazy {
        AutoPollRecyclerView(doricContext.context, null).apply {
            // the receiver's own adapter property shadows the node's one here
            setAdapter(this@HorizontalLoopViewNode.adapter)
            layoutManager = LinearLayoutManager(doricContext.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    /**
     * Reading this view first forces creation of recyclerView, and with it the adapter.
     */
    private val layout: RelativeLayout by lazy {
        RelativeLayout(doricContext.context).apply {
            layoutParams
            gravity = Gravity.CENTER_VERTICAL
            addView(recyclerView)
        }
    }

    override fun blend(view: RelativeLayout?, prop: String?, value: JSValue?) {
        blendLayout(view, prop, value)
    }

    /**
     * super.blend runs first for every prop, so a prop not matched below gets only the base node's
     * handling.
     */
    protected fun blendLayout(layout: RelativeLayout?, prop: String?, value: JSValue?) {
        super.blend(layout, prop, value)
        when (prop) {
            // base
            "backgroundColor" -> {
                // A value that is not a JSNumber becomes null here before it is handed to
                // orDefault with white.
                val integer = (value as? JSNumber)?.toInt()
                val color = DensityUtils.orDefault(integer, Color.WHITE)
                recyclerView.setBackgroundColor(color)
            }
            // self
            "velocity" -> {
                val integer = (value as? JSNumber)?.toInt()
                val velocity = DensityUtils.orDefault(integer, 1)
                // The resolved velocity goes straight to setScrollNum, with 1 passed as the
                // default.
                recyclerView.setScrollNum(velocity)
            }
            "itemSize" -> {
                (value as? JSObject)?.let {
                    val widthFromProp = (it.getProperty("width") as? JSNumber)?.toInt()
                    adapter.itemWidth = DensityUtils.orDefault(widthFromProp, 70)

                    val itemHeight = (it.getProperty("height") as? JSNumber)?.toInt()
                    adapter.itemHeight = DensityUtils.orDefault(itemHeight, 70)
                }
            }
            "interItemSpace" -> {
                val interItemSpace = (value as? JSNumber)?.toInt()
                val spacing = DensityUtils.orDefault(interItemSpace, 8)
            }
            "lineSpace" -> {
                val lineSpace = (value as? JSNumber)?.toInt()
                val space = DensityUtils.orDefault(lineSpace, 8)
                // Detaching the previous decoration first keeps repeated lineSpace updates from
                // stacking their spacing on top of each other.
                lineSpaceDecoration?.let { recyclerView.removeItemDecoration(it) }
                lineSpaceDecoration = SpaceItemDecoration(
                    0,
                    DensityUtils.toPx(space)
                )
                recyclerView.addItemDecoration(lineSpaceDecoration!!)
            }
        }
    }

    override fun build(): RelativeLayout {
        return buildLayout()
    }

    protected fun buildLayout(): RelativeLayout {
        return layout
    }

    @DoricMethod(thread = ThreadMode.UI)
    fun setData(params: JSObject?, promise: DoricPromise?) {
        // Entries that are not JSObjects are dropped, so a data array of three items with one
        // number yields two ImageBeans.
        val imageBean = params
            ?.getProperty("data")
            ?.takeIf { it.isArray }
            ?.run { asArray()?.toArray() }
            ?.mapNotNull {
                (it as? JSObject)?.run {
                    ImageBean(
                        getProperty("itemImg")?.toString(),
                        getProperty("itemLogo")?.toString()
                    )
                }
            }
        // If data is missing or not an array, the adapter keeps its old items and polling is not
        // restarted, but the promise still resolves.
        imageBean?.let {
            val data: MutableList<ImageBean> = it.toMutableList()
            adapter.setData(data)
            // Polling restarts after every successful data update.
            recyclerView.startPoll()
        }
        promise?.resolve()
    }

    @DoricMethod(thread = ThreadMode.UI)
    fun start(promise: DoricPromise?) {
        recyclerView.startPoll()
        promise?.resolve()
    }

    @DoricMethod(thread = ThreadMode.UI)
    fun stop(promise: DoricPromise?) {
        recyclerView.stopPoll()
        promise?.resolve()
    }

}
