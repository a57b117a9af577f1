/*
 * Serves Doric view nodes as ViewPager pages, keyed by page name. updateDoricPages replaces the
 * name list, the node map and the property map, then notifies the pager. Because getItemPosition
 * returns POSITION_NONE, the pager drops and re-creates every page after each update.
 * instantiateItem looks up the node for the position's name, detaches its view from any old
 * parent, and wraps it in a NestedScrollView (for HVScrollView) or a FrameLayout. It then
 * reapplies the stored properties through blend and adds the wrapper to the container. The wrapper
 * is the page key, so isViewFromObject compares by identity and destroyItem removes the wrapper.
 */
package com.velvatra.doric.common.scaffold

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSObject
import pub.doric.shader.ViewNode
import pub.doric.widget.HVScrollView

class ScaffoldPagerAdapter : PagerAdapter() {

    /**
     * Page names in pager order; position i maps to pageList[i], and both maps are looked up by
     * that name.
     */
    private val pageList: ArrayList<String>
    private val pageViewNodes: HashMap<String, ViewNode<*>>

    /**
     * Property objects by page name, reapplied to the node each time its page is instantiated.
     */
    private val propMap: HashMap<String, JSObject>

    init {
        AppMethodBeat.i(50607)
        pageList = arrayListOf()
        pageViewNodes = hashMapOf()
        propMap = hashMapOf()
        AppMethodBeat.o(50607)
    }

    /**
     * Elements are copied into the adapter's own collections, so later changes to the caller's
     * list or maps don't reach the pager until the next call.
     */
    fun updateDoricPages(pageList: ArrayList<String>, pageViewNodes: Map<String, ViewNode<*>>, jsObjectMap: HashMap<String, JSObject>) {
        AppMethodBeat.i(50537)
        this.pageList.clear()
        this.pageViewNodes.clear()
        this.pageList.addAll(pageList)
        this.pageViewNodes.putAll(pageViewNodes)
        this.propMap.clear()
        this.propMap.putAll(jsObjectMap)
        // Comes after all three collections are refilled, so the pager reads consistent data when
        // it re-queries the adapter.
        this.notifyDataSetChanged()
        AppMethodBeat.o(50537)
    }

    override fun getCount(): Int {
        AppMethodBeat.i(50540)
        val count = pageList.size
        AppMethodBeat.o(50540)
        return count
    }

    override fun getItemPosition(obj: Any): Int {
        // Every update replaces the pages wholesale, so each existing page is rebuilt.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        AppMethodBeat.i(50547)
        val viewFromObject = view === obj
        AppMethodBeat.o(50547)
        return viewFromObject
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        AppMethodBeat.i(50591)
        // getOrNull tolerates a position past the list; the null name then finds no node.
        val name = pageList.getOrNull(position)
        val viewNode = pageViewNodes[name]
        // With no node, an empty NestedScrollView becomes the page, so the pager still owns a view
        // that destroyItem can remove.
        if (viewNode == null) {
            val pager = NestedScrollView(container.context)
            container.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            AppMethodBeat.o(50591)
            return pager
        }
        val viewNodeView = viewNode.getView()
        // A View can have only one parent, and after a rebuild the node's view may still sit in
        // its previous wrapper; addView would throw IllegalStateException without this removal.
        if (viewNodeView.parent != null) {
            (viewNodeView.parent as? ViewGroup)?.removeView(viewNodeView)
        }
        // HVScrollView content goes into a NestedScrollView with fillViewport set; any other view
        // gets a plain FrameLayout.
        val needNestedScrollView = viewNodeView is HVScrollView
        val pagerItem = if (needNestedScrollView) {
            NestedScrollView(container.context).apply {
                isFillViewport = true
            }
        } else {
            FrameLayout(container.context)
        }
        pagerItem.addView(viewNodeView)
        propMap[name]?.let {
            // 给对应的view重新赋值属性
            viewNode.blend(it)
        }
        if (needNestedScrollView) {
            (viewNodeView as HVScrollView).isNestedScrollingEnabled = false
        }
        container.addView(pagerItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        AppMethodBeat.o(50591)
        return pagerItem
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        AppMethodBeat.i(50597)
        // obj is the wrapper from instantiateItem; the node view stays inside it until the next
        // instantiateItem detaches it.
        container.removeView(obj as View)
        AppMethodBeat.o(50597)
    }
}
