/*
 * Builds a base dialog fragment that subclasses fill by supplying a layout and overriding hooks.
 * onCreate sets the base style and runs initViews and initData before any view exists.
 * onCreateView hands the inflated layout to the height helper, and onCreateDialog builds the
 * dialog. On every onStart, the window is styled, the onWindowReady hook runs, and the stored
 * margins are applied. The margins and max height are saved in onSaveInstanceState and restored in
 * onActivityCreated, which comes before onStart, so restored margins reach the view. View lookups
 * are cached until onDestroyView.
 */
package com.velvatra.lux.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.velvatra.lux.utils.setBottomMargin
import com.velvatra.lux.utils.setEndMargin
import com.velvatra.lux.utils.setStartMargin
import com.velvatra.lux.utils.setTopMargin
import org.jetbrains.annotations.NotNull
import resources.AppResources
import java.util.HashMap

abstract class BaseDialogFragment : AppCompatDialogFragment() {
    companion object {
        @JvmField
        val DEFAULT_THEME = AppResources.StyleRes.dialogDefault
        @JvmField
        val THEME_BOTTOM = AppResources.StyleRes.dialogBottom
        @JvmField
        val THEME_CENTER = AppResources.StyleRes.dialogCenter
        @JvmField
        val THEME_TOP = AppResources.StyleRes.dialogTop
        @JvmField
        val THEME_FULLSCREEN = AppResources.StyleRes.dialogFullscreen
        /** Window animation of sheets that rise from the bottom. */
        @JvmField
        val BOTTOM_ANIM_STYLE = AppResources.StyleRes.bottomAnim
        /**
         * Bundle keys carry a class-specific prefix so they stay apart from other entries in the
         * same saved state.
         */
        private const val KEY_MARGIN_ARRAY = "luxBaseDialogFragment:marginArray"
        private const val KEY_MAX_HEIGHT = "luxBaseDialogFragment:maxHeight"
    }

    /**
     * Holds the margins in the order start, top, end, bottom, indexed 0 to 3; setMargins writes
     * them and applyMargins reads them.
     */
    private val marginArray by lazy { intArrayOf(0, 0, 0, 0) }
    private val presenter by lazy { FragmentHeightHelper(this) }
    /**
     * Created on the first lookup and emptied in onDestroyView, so views from a destroyed
     * hierarchy are never returned.
     */
    private var viewCache: HashMap<Int, View>? = null
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog runs, for the dialog to use it.
        setStyle(STYLE_NORMAL, AppResources.StyleRes.dialogBase)
        showsDialog = true
        initViews()
        initData()
    }

    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the helper's result, not this view, becomes the fragment's
        // view.
        val contentView = inflater.inflate(getLayoutId(), null, false)
        return presenter.wrapWithMaxHeight(contentView, container, savedInstanceState)
    }

    override fun onViewCreated(@NotNull view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

    /**
     * 初始化一些配置
     */
    protected open fun initViews() {

    }

    /**
     * 配置view的一些样式
     */
    @SuppressLint("ClickableViewAccessibility")
    protected abstract fun initView(view: View)

    /**
     * 初始化数据
     */
    protected open fun initData() {

    }

    /**
     * 创建Dialog
     *
     * @return 返回null表示创建默认的Dialog
     */
    @Nullable
    protected open fun createCustomDialog(): Dialog? {
        return null
    }

    /**
     * Defaults to not cancelling on an outside touch, because shouldCancelOnTouchOutside returns
     * false unless overridden.
     */
    protected open fun configureDialog(dialog: Dialog?) {
        dialog?.setCanceledOnTouchOutside(shouldCancelOnTouchOutside())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If createCustomDialog returns null, the default dialog is used; either way
        // configureDialog then runs on it.
        val dialog = createCustomDialog() ?: super.onCreateDialog(savedInstanceState)
        configureDialog(dialog)
        return dialog
    }

    /**
     * A null manager does nothing, and an already added fragment returns early, so repeated calls
     * don't show it twice.
     */
    open fun showSafely(manager: FragmentManager?) {
        manager?.let {
            if (isAdded) {
                return
            }
            doShow(manager)
        }
    }

    private fun doShow(manager: FragmentManager) {
        try {
            // The class's canonical name is used as the fragment tag; any exception thrown by show
            // is swallowed.
            show(manager, this::class.java.canonicalName)
        } catch (ignored: Exception){}
    }

    /**
     * 使用 dismissAllowingStateLoss 关闭，并忽略异常
     */
    override fun dismiss() {
        try {
            dismissAllowingStateLoss()
        } catch (ignored: Exception){}
    }

    /**
     * 是否响应外部点击事件
     */
    protected open fun shouldCancelOnTouchOutside(): Boolean = false

    private fun applyWindowStyle(window: Window?) {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.addFlags(getWindowFlags())
        window?.setWindowAnimations(getWindowAnimStyle())
        // The attributes are edited in place and then assigned back, so the window applies the new
        // dim, gravity and width.
        window?.attributes = window?.attributes?.apply {
            applyLayoutParams(this)
        }
    }


    /**
     * 配置Window的LayoutParams
     */
    private fun applyLayoutParams(params: WindowManager.LayoutParams) {
        // Dims the background to half strength, centers the window and stretches it to full width;
        // onWindowReady runs after this and can override it.
        params.dimAmount = 0.5f
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * 配置window
     */
    protected open fun onWindowReady(window: Window?) {
    }

    override fun onStart() {
        super.onStart()
        // The order matters: the base style is applied first, then the subclass hook, then the
        // margins on the content view.
        applyWindowStyle(dialog?.window)
        onWindowReady(dialog?.window)
        applyMargins()
    }

    private fun applyMargins() {
        // If there is no view yet, each call is skipped.
        this.view?.setStartMargin(marginArray[0])
        this.view?.setTopMargin(marginArray[1])
        this.view?.setEndMargin(marginArray[2])
        this.view?.setBottomMargin(marginArray[3])
    }

    /**
     * Takes effect at the next onStart. For example, setMargins(16, 0, 16, 0) gives 16 px side
     * insets when the fragment next starts.
     */
    protected fun setMargins(start: Int, top: Int, end: Int, bottom: Int) {
        marginArray[0] = start
        marginArray[1] = top
        marginArray[2] = end
        marginArray[3] = bottom
    }

    protected open fun getWindowFlags(): Int = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    @StyleRes
    protected open fun getWindowAnimStyle(): Int = -1

    open fun findCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // When the view or id is missing, `return null` leaves the whole method without caching
        // anything, so a later call searches again.
        return viewCache?.getOrPut(id) { view?.findViewById(id) ?: return null }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putIntArray(KEY_MARGIN_ARRAY, marginArray)
        outState.putInt(KEY_MAX_HEIGHT, presenter.getMaxHeight())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.apply {
            val arrayTmp = getIntArray(KEY_MARGIN_ARRAY)
            arrayTmp?.apply {
                // Goes through setMargins, so the restored values are applied by the onStart that
                // follows.
                setMargins(arrayTmp[0], arrayTmp[1], arrayTmp[2], arrayTmp[3])
            }
            // If no max height was saved, getInt gives 0.
            presenter.setMaxHeight(this.getInt(KEY_MAX_HEIGHT))
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }


}
