/*
 * Binds a JS ScaffoldLayout to a YPPScaffoldLayout view with four kinds of child: a pull-refresh
 * view, a header view, a tab bar and a list of pages, each named by an id in the model. Property
 * blending records the child ids, the page list and the ids of the JS callback functions. The
 * model-level blend then builds each child, rebuilding it only when its model id changes, and
 * passes it to the view. View events return through an OnScaffoldListener that calls the recorded
 * JS functions. Page-scroll and pull-distance events are queued on a DoricJSDispatcher, which is
 * cleared before each selection and each refresh start or stop.
 */
package com.velvatra.doric.common.scaffold

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSObject
import com.github.midatix.jscore.JSValue
import com.github.midatix.jscore.JavaValue
import com.velvatra.doric.common.scaffold.listeners.OnScaffoldListener
import java.util.concurrent.Callable
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.SuperNode
import pub.doric.shader.ViewNode
import pub.doric.utils.DoricJSDispatcher
import pub.doric.utils.ThreadMode

@DoricPlugin(name = "ScaffoldLayout")
class ScaffoldLayoutNode(doricContext: DoricContext) : SuperNode<YPPScaffoldLayout>(doricContext) {
    /**
     * Child nodes in use; each is replaced only when the model's id for its slot differs from the
     * node's id.
     */
    private var refreshViewNode: ViewNode<*>? = null
    private var headerViewNode: ViewNode<*>? = null
    private var tabBarNode: ViewNode<*>? = null
    /**
     * Page ids in model order, compared with each newly blended list to decide whether pages need
     * rebuilding.
     */
    private val pageList: ArrayList<String> = ArrayList()
    private val pageViewNodes = HashMap<String, ViewNode<*>>()
    /**
     * Set by handlePages when the id list changes and cleared by the next blendPageItems.
     */
    private var reloadPages = false

    /**
     * Ids of the refresh, header and tab bar children, resolved to models by getSubModel during
     * the model blend.
     */
    private var refreshViewId: String? = null
    private var headerViewId: String? = null
    private var tabBarViewId: String? = null

    /**
     * Props of the page nodes from the last rebuild, passed to the view along with the
     * nodes.
     */
    private val propMap = HashMap<String, JSObject>()

    /**
     * JS function ids called on view events; a null or empty id skips that callback.
     */
    private var onScrollingStickyFuncId: String? = null
    private var onPageScrollFuncId: String? = null
    private var onPageSelectedFuncId: String? = null
    private var onPullRefreshFuncId: String? = null

    /**
     * Frequent events go through dispatch, and the discrete events call clear() on it before
     * calling JS.
     */
    private val jsDispatcher = DoricJSDispatcher()

    override fun build(): YPPScaffoldLayout {
        val view = YPPScaffoldLayout(context)
        view.onScaffoldListener = object : OnScaffoldListener {
            override fun onPullRefresh() {
                if (!onPullRefreshFuncId.isNullOrEmpty()) {
                    callJSResponse(onPullRefreshFuncId)
                }
            }

            override fun onScrollingSticky(percent: Float) {
                if (!onScrollingStickyFuncId.isNullOrEmpty()) {
                    callJSResponse(onScrollingStickyFuncId, percent)
                }
            }

            override fun onPageScrolled(selectedIndex: Int, nextIndex: Int, percent: Float) {
                if (!onPageScrollFuncId.isNullOrEmpty()) {
                    jsDispatcher.dispatch(
                        Callable {
                            callJSResponse(
                                onPageScrollFuncId, selectedIndex, nextIndex, percent
                            )
                        }
                    )
                }
            }

            override fun onPageSelected(position: Int) {
                jsDispatcher.clear()
                if (!onPageSelectedFuncId.isNullOrEmpty()) {
                    callJSResponse(onPageSelectedFuncId, position)
                }
            }

            override fun onPullStartAnimation() {
                jsDispatcher.clear()
                // The refresh child's own JS methods, called by name, drive its animation:
                // startAnimation, setPullingDistance and stopAnimation.
                refreshViewNode?.callJSResponse("startAnimation")
            }

            override fun onPullingDistance(dy: Float) {
                if (refreshViewNode != null) {
                    jsDispatcher.dispatch(
                        Callable {
                            refreshViewNode?.callJSResponse("setPullingDistance", dy)
                        }
                    )
                }
            }

            override fun onPullStopAnimation() {
                jsDispatcher.clear()
                refreshViewNode?.callJSResponse("stopAnimation")
            }
        }
        return view
    }

    /**
     * Only ids and function ids are stored here; the child nodes are built later in blend(model).
     * A non-string value for a child slot leaves the earlier id in place.
     */
    override fun blend(view: YPPScaffoldLayout?, name: String?, prop: JSValue?) {
        super.blend(view, name, prop)
        when (name) {
            "headerView" ->
                if (prop?.isString == true) {
                    this.headerViewId = prop.asString().toString()
                }
            "pages" -> handlePages(prop)
            "tabBar" -> if (prop?.isString == true) {
                this.tabBarViewId = prop.asString().toString()
            }
            "pullRefreshView" -> if (prop?.isString == true) {
                this.refreshViewId = prop.asString().toString()
            }
            "onPullRefresh" -> this.onPullRefreshFuncId = prop?.asString().toString()
            "onScrollingSticky" -> this.onScrollingStickyFuncId = prop?.asString().toString()
            "onPageScroll" -> this.onPageScrollFuncId = prop?.asString().toString()
            "onPageSelected" -> this.onPageSelectedFuncId = prop?.asString().toString()
            else -> super.blend(view, name, prop)
        }
    }

    @DoricMethod(name = "selectPage", thread = ThreadMode.UI)
    fun selectPage(param: JSObject?) {
        // Returns without change when param or its page number is missing; smooth defaults to
        // false, which jumps without animating.
        if (param == null) {
            return
        }
        val position = param.getProperty("page")?.asNumber()?.toInt() ?: return
        val smooth = param.getProperty("smooth")?.asBoolean()?.value() ?: false
        this.mView.getViewPager()?.setCurrentItem(position, smooth)
    }

    @DoricMethod(name = "setRefreshable", thread = ThreadMode.UI)
    fun setRefreshable(jsValue: JSValue?, promise: DoricPromise) {
        // A null argument counts as false; the promise resolves with no value once the view is
        // updated.
        val boolean = jsValue?.asBoolean()?.value() ?: false
        mView.setRefreshable(boolean)
        promise.resolve()
    }

    @DoricMethod(name = "setRefreshing", thread = ThreadMode.UI)
    fun setRefreshing(jsValue: JSValue?, promise: DoricPromise) {
        val boolean = jsValue?.asBoolean()?.value() ?: false
        mView.setRefreshing(boolean)
        promise.resolve()
    }

    @DoricMethod(name = "isRefreshable", thread = ThreadMode.UI)
    fun isRefreshable(promise: DoricPromise) {
        promise.resolve(JavaValue(mView.isRefreshable()))
    }

    @DoricMethod(name = "isRefreshing", thread = ThreadMode.UI)
    fun isRefreshing(promise: DoricPromise) {
        promise.resolve(JavaValue(mView.isRefreshing()))
    }

    /**
     * Builds the children from the recorded ids, in the order refresh view, header, tab bar, then
     * pages; a null model skips all of them.
     */
    override fun blend(model: JSObject?) {
        super.blend(model)
        model
            ?: return
        blendRefreshViewNode()
        blendHeaderViewNode()
        blendTabViewNode()
        blendPageItems()
    }

    private fun blendRefreshViewNode() {
        if (refreshViewId.isNullOrEmpty()) {
            return
        }
        // If no model is found for the id, the current node stays in place.
        val subModelObj = getSubModel(refreshViewId)
        if (subModelObj != null) {
            val subNodeId = subModelObj.viewId
            val subNodeType = subModelObj.viewType
            val subModelProps = subModelObj.viewProps
            val node = refreshViewNode
            if (node == null) {
                buildRefreshView(subNodeType, subNodeId, subModelProps)
            } else {
                // With the same id the existing node is kept and not re-blended here; a new id
                // builds a fresh node and adds its view again.
                if (node.id != subNodeId) {
                    buildRefreshView(subNodeType, subNodeId, subModelProps)
                }
            }
        }

    }

    private fun buildRefreshView(nodeType: String, nodeId: String, subModelProps: JSObject?) {
        // The node is created by type, given its id, attached to this parent and blended with its
        // props before its view goes to the scaffold.
        refreshViewNode = ViewNode.create(this.doricContext, nodeType)
        refreshViewNode!!.id = nodeId
        refreshViewNode!!.init(this)
        refreshViewNode!!.blend(subModelProps)
        mView.addRefreshHeader(refreshViewNode!!.nodeView)
    }

    private fun blendHeaderViewNode() {
        if (headerViewId.isNullOrEmpty()) {
            return
        }

        val subModelObj = getSubModel(headerViewId);
        if (subModelObj != null) {
            val subNodeId = subModelObj.viewId
            val subNodeType = subModelObj.viewType
            val subModelProps = subModelObj.viewProps
            val node = headerViewNode
            if (node == null) {
                buildHeaderView(subNodeType, subNodeId, subModelProps)
            } else {
                if (node.id != subNodeId) {
                    buildHeaderView(subNodeType, subNodeId, subModelProps)
                }
            }
        }
    }

    private fun buildHeaderView(nodeType: String, nodeId: String, subModelProps: JSObject?) {
        headerViewNode = create(this.doricContext, nodeType)
        headerViewNode!!.id = nodeId
        headerViewNode!!.init(this)
        headerViewNode!!.blend(subModelProps)
        mView.addHeaderView(headerViewNode!!.nodeView)
    }

    private fun blendTabViewNode() {
        if (tabBarViewId.isNullOrEmpty()) {
            return
        }

        val subModelObj = getSubModel(tabBarViewId)
        if (subModelObj != null) {
            val subNodeId = subModelObj.viewId
            val subNodeType = subModelObj.viewType
            val subModelProps = subModelObj.viewProps
            val node = tabBarNode
            if (node == null) {
                buildTabView(subNodeType, subNodeId, subModelProps)
            } else {
                if (node.id != subNodeId) {
                    buildTabView(subNodeType, subNodeId, subModelProps)
                }
            }
        }
    }

    private fun buildTabView(nodeType: String, nodeId: String, subModelProps: JSObject?) {
        tabBarNode = create(this.doricContext, nodeType)
        tabBarNode!!.id = nodeId
        tabBarNode!!.init(this)
        tabBarNode!!.blend(subModelProps)
        mView.addTabView(tabBarNode!!.nodeView)
    }

    /**
     * Non-string entries are dropped, so ["a", 3, "b"] gives [a, b]. Pages are marked for rebuild
     * only when this list differs in content or order from the stored one, so sending the same ids
     * again leaves pages untouched.
     */
    private fun handlePages(pageValue: JSValue?) {
        pageValue ?: return

        if (pageValue.isArray) {
            val pageList1 = ArrayList<String>()
            for (value in pageValue.asArray().toArray()) {
                if (value.isString) {
                    pageList1.add(value.asString().toString())
                }
            }

            if (pageList != pageList1) {
                pageList.clear()
                pageList.addAll(pageList1)
                reloadPages = true
            }
        }
    }

    /**
     * Builds fresh maps for the current page list. A page keeps its node when the stored node's id
     * equals its model id; otherwise it gets a new node. Pages with no model are left out of both
     * maps but stay in pageList.
     */
    private fun blendPageItems() {
        if (!reloadPages) {
            return
        }
        // Cleared first, so later model blends do nothing until handlePages sees another change.
        reloadPages = false
        val newMap = HashMap<String, ViewNode<*>>()
        val propMap = HashMap<String, JSObject>()

        for (nodeId in pageList) {
            val subModel = getSubModel(nodeId)
            if (subModel != null) {
                val subNodeId = subModel.viewId
                val subNodeType = subModel.viewType
                val subModelProps = subModel.viewProps

                //如果nodeId的内容没有变化不需要刷新ViewNode,
                //如果变化需要新建ViewNode
                val existViewNode = pageViewNodes[nodeId]
                if (existViewNode == null) {
                    val node = createViewNode(subNodeType, subNodeId, subModelProps)
                    propMap[nodeId] = subModelProps
                    newMap[nodeId] = node
                } else {
                    if (existViewNode.id != subNodeId) {
                        val node = createViewNode(subNodeType, subNodeId, subModelProps)
                        propMap[nodeId] = subModelProps
                        newMap[nodeId] = node
                    } else {
                        // A reused node gets its latest props in the map but is not re-blended
                        // here.
                        propMap[nodeId] = subModelProps
                        newMap[nodeId] = existViewNode
                    }
                }
            }
        }

        //item全量更新
        pageViewNodes.clear()
        // Nodes for pages no longer listed are dropped here along with the old map.
        pageViewNodes.putAll(newMap)
        this.propMap.clear()
        this.propMap.putAll(propMap)
        // On every rebuild the view receives the full id list and both maps.
        mView.updatePages(pageList, pageViewNodes, this.propMap)
    }

    /**
     * 创建ViewNode
     */
    private fun createViewNode(nodeType: String, nodeId: String, subModelProps: JSObject?): ViewNode<*> {
        val pageViewNode = create(this.doricContext, nodeType)
        pageViewNode.id = nodeId
        pageViewNode.init(this)
        pageViewNode.blend(subModelProps)
        return pageViewNode
    }

    /**
     * nodeId is compared with the header, tab bar and refresh ids in that order, so a shared id
     * resolves to the first match. Any other id is looked up among the pages and may give null.
     */
    override fun getSubNodeById(nodeId: String?): ViewNode<*>? {
        return when (nodeId) {
            headerViewId -> {
                headerViewNode
            }
            tabBarViewId -> {
                tabBarNode
            }
            refreshViewId -> {
                refreshViewNode
            }
            else -> {
                pageViewNodes[nodeId]
            }
        }
    }

    /**
     * Updates an existing child in place from its partial model; an id with no node is ignored.
     */
    override fun blendSubNode(model: JSObject?) {
        model
            ?: return
        val nodeId = model.viewId
        val subNodeById = getSubNodeById(nodeId)
        subNodeById?.blend(model.viewProps)
    }
}

/**
 * Reads a child model's "id" string, which the blends use to match child models with existing
 * nodes.
 */
internal val JSObject.viewId: String
    get() {
        AppMethodBeat.i(54487)
        return getProperty("id").asString().value().also {
            AppMethodBeat.o(54487)
        }
    }

/**
 * Reads the child model's "type", which ViewNode.create uses to pick the node class.
 */
internal val JSObject.viewType: String
    get() {
        AppMethodBeat.i(54491)
        return getProperty("type").asString().value().also {
            AppMethodBeat.o(54491)
        }
    }

/**
 * Reads the child model's "props" object, which is blended into the node and, for pages, stored in
 * propMap.
 */
internal val JSObject.viewProps: JSObject
    get() {
        AppMethodBeat.i(54495)
        return getProperty("props").asObject().also {
            AppMethodBeat.o(54495)
        }
    }
