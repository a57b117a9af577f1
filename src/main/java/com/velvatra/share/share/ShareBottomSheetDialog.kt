/*
 * Shows a share panel as a bottom-sheet dialog fragment with up to three horizontal rows: user
 * targets, share channels and extra config actions, plus an optional cancel button. A Builder
 * collects items, colors, flags and listeners. build() passes the Builder itself to the private
 * constructor, and initView copies everything from it into the fragment's own fields before
 * styling the views and wiring one adapter per non-empty row. Each row click reports to its
 * matching listeners and then closes the dialog. Channel clicks also update the shared ShareModel
 * and may route to a built-in panel screen. A fragment restored from saved state has no Builder,
 * so onCreate dismisses it.
 */
package com.velvatra.share.share

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.environment.EnvironmentService
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.base.BaseDialogFragment
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.setBottomPadding
import com.velvatra.lux.widget.LuxOnlinePoint
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.share.share.callback.ShareCallbackManager
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.model.ShareUserItemBean
import res.ResourceIds
import share.ShareChannelUtils
import app.device.info.CollectionUtils

/**
 * The Builder is null when the no-arg constructor is used, which is how the framework recreates a
 * fragment; every field below then keeps its initial value.
 */
class ShareBottomSheetDialog private constructor(private val builder: Builder?) : BaseDialogFragment() {

    companion object

    private val dialogLayoutId = ResourceIds.LayoutIds.dialog_share

    /**
     * These are the dialog's own list objects, refilled from the Builder in initView with clear
     * and addAll, so the dialog and the Builder never share a list instance.
     */
    private var threePartItems: MutableList<ShareItemBean> = mutableListOf()
    private var configItems: MutableList<ShareItemBean> = mutableListOf()
    private var userItems: MutableList<ShareUserItemBean> = mutableListOf()

    /**
     * Both stay 0 when there is no Builder, and the adapters apply them exactly as given.
     */
    private var itemTextColor: Int = 0
    private var itemTextSize: Int = 0
    private var showButton: Boolean = true
    private var hideTitle: Boolean = false
    /**
     * Null means the window keeps the dim amount its theme sets; onWindowReady overrides it only
     * when this is non-null.
     */
    private var dimAmount: Float? = null

    private var title: String? = null
    private var buttonText: String? = null
    private var shareModel: ShareModel? = null
    private var itemClickListener: OnShareItemClickListener? = null
    private var itemPositionClickListener: OnShareItemPositionClickListener? = null
    private var configClickListener: OnConfigItemClickListener? = null
    private var configPositionClickListener: OnConfigItemPositionClickListener? = null
    private var userClickListener: OnUserItemClickListener? = null
    private var cancelListener: OnCancelListener? = null
    private var interceptor: OnItemInterceptor? = null

    /**
     * These colors come only from the Builder, whose defaults read resource colors; a dialog
     * without a Builder uses 0 for each.
     */
    @ColorInt
    private var titleColor: Int = 0

    @ColorInt
    private var buttonTextColor: Int = 0

    @ColorInt
    private var shapeColor: Int = 0

    @ColorInt
    private var buttonColor: Int = 0

    @ColorInt
    private var dividerColor: Int = 0

    /**
     * An instance created this way has empty lists, so initView hides all three rows and leaves
     * only the title view and the cancel button visible.
     */
    constructor() : this(null)

    override fun getLayoutId(): Int {
        return dialogLayoutId
    }

    /**
     * Copies the Builder's state, then applies it to the views in this order: title, cancel button
     * and container padding, divider and container colors, then the user, channel and config rows.
     * Each lookup goes through this.view with safe calls, so a missing id only skips that one step
     * instead of throwing.
     */
    override fun initView(view: View) {
        AppMethodBeat.i(13747)
        // Values are copied one by one, so later changes to the Builder are picked up only if
        // initView runs again.
        builder?.let {
            threePartItems.clear()
            threePartItems.addAll(it.threePartItems)

            configItems.clear()
            configItems.addAll(it.configItems)

            userItems.clear()
            userItems.addAll(it.userItems)

            title = it.title
            buttonText = it.buttonText
            shareModel = it.shareModel
            itemClickListener = it.itemClickListener
            itemPositionClickListener = it.itemPositionClickListener
            interceptor = it.interceptor
            configClickListener = it.configClickListener
            configPositionClickListener = it.configPositionClickListener
            userClickListener = it.userClickListener
            cancelListener = it.cancelListener
            titleColor = it.titleColor
            buttonTextColor = it.buttonTextColor
            shapeColor = it.shapeColor
            buttonColor = it.buttonColor
            dividerColor = it.dividerColor
            itemTextColor = it.itemTextColor
            itemTextSize = it.itemTextSize
            showButton = it.isShowButton
            hideTitle = it.isHideTitle
            dimAmount = it.dimAmount
        }

        if (TextUtils.equals(EnvironmentService.getInstance().appKey, "110")) {
            if (CollectionUtils.isEmpty(threePartItems)) {
                if (TextUtils.equals(title, "")) {
                    title = ""
                }
            }
        }

        // The Builder's title defaults to an empty string, so with a Builder the text is always
        // overwritten; only a dialog without a Builder keeps the layout's own title text.
        title?.let {
            this.view?.findViewById<TextView>(ResourceIds.ViewIds.tv_title)?.text = it
            this.view?.findViewById<TextView>(ResourceIds.ViewIds.tv_title)?.setTextColor(titleColor)
        }

        if (hideTitle) {
            this.view?.findViewById<TextView>(ResourceIds.ViewIds.tv_title)?.visibility = View.GONE
        } else {
            this.view?.findViewById<TextView>(ResourceIds.ViewIds.tv_title)?.visibility = View.VISIBLE
        }

        // With the button shown, the container's bottom padding is 0; with it hidden, the
        // container gets 20 dp of bottom padding instead.
        if (showButton) {
            this.view?.findViewById<LuxButton>(ResourceIds.ViewIds.btn_cancel)?.visibility = View.VISIBLE
            this.view?.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_container)?.setBottomPadding(0)

            // Text, text color and background color are applied only when buttonText is non-null.
            // The Builder's default of an empty string still counts as non-null, so with a Builder
            // all three are always applied.
            buttonText?.let {
                this.view?.findViewById<LuxButton>(ResourceIds.ViewIds.btn_cancel)?.text = it

                this.view?.findViewById<LuxButton>(ResourceIds.ViewIds.btn_cancel)?.setTextColor(buttonTextColor)

                this.view?.findViewById<LuxButton>(ResourceIds.ViewIds.btn_cancel)?.setBackgroundColors(IntArray(1) { buttonColor })
            }
        } else {
            this.view?.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_container)?.setBottomPadding(DensityUtils.dpToPxInt(20))

            this.view?.findViewById<LuxButton>(ResourceIds.ViewIds.btn_cancel)?.visibility = View.GONE
        }

        this.view?.findViewById<View>(ResourceIds.ViewIds.divider_user)?.setBackgroundColor(dividerColor)

        this.view?.findViewById<View>(ResourceIds.ViewIds.divider_config)?.setBackgroundColor(dividerColor)

        // Rounds corners 0 and 1 by 16 dp and fills the shape with shapeColor, replacing any
        // background the layout declared.
        this.view?.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_container)?.background =
            LuxShapeBuilder().setCornerRadius(0, DensityUtils.dpToPxF(16))
                .setCornerRadius(1, DensityUtils.dpToPxF(16))
                .setSolidColor(shapeColor).build()

        // The user row and its divider are shown together, and only when there is at least one
        // user item.
        if (!CollectionUtils.isEmpty(userItems)) {
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_user)?.visibility = View.VISIBLE
            this.view?.findViewById<View>(ResourceIds.ViewIds.divider_user)?.visibility = View.VISIBLE
            val userAdapter = UserAdapter(itemTextColor, itemTextSize)
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_user)?.apply {

                layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.list_threepart).context, LinearLayoutManager.HORIZONTAL, false)
                adapter = userAdapter
                addSpaceDecoration(this)
            }
            // The click handler reads the adapter's data at click time rather than the userItems
            // field, so it sees whatever setNewData last supplied.
            userAdapter.setNewData(userItems)
            userAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, SectionViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    AppMethodBeat.i(13576)
                    val models = userAdapter.getData() as List<ShareUserItemBean>
                    // An out-of-range position skips the callback, but unlike the other two rows
                    // the dialog is still dismissed.
                    if (CollectionUtils.isValidIndex(models, position)) {
                        val bean = models[position]
                        bean?.let {
                            userClickListener?.apply {
                                onUserItemClick(it, position)
                            }
                        }
                    }
                    // Dismisses after every user click, whether or not a listener is registered.
                    dismiss()
                    AppMethodBeat.o(13576)
                }

            })

        } else {
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_user)?.visibility = View.GONE
            this.view?.findViewById<View>(ResourceIds.ViewIds.divider_user)?.visibility = View.GONE
        }

        if (!CollectionUtils.isEmpty(threePartItems)) {
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_threepart)?.visibility = View.VISIBLE
            val threePartAdapter = ThreePartAdapter(itemTextColor, itemTextSize)
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_threepart)?.apply {
                layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.list_threepart).context, LinearLayoutManager.HORIZONTAL, false)
                adapter = threePartAdapter
                addSpaceDecoration(this)
            }
            threePartAdapter.setNewData(threePartItems)
            threePartAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, SectionViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    AppMethodBeat.i(13618)
                    val models = threePartAdapter.getData() as MutableList<ShareItemBean>
                    // An empty list goes straight to dismiss. A non-empty list with an
                    // out-of-range position returns early without dismissing, calling
                    // AppMethodBeat.o first so the i call stays paired.
                    if (!models.isEmpty()) {
                        if (position < 0 || position >= (models.size)) {
                            AppMethodBeat.o(13618)
                            return
                        }
                        val bean = models[position]
                        bean?.let {
                            // The clicked channel is written into the ShareModel and handed to
                            // ShareCallbackManager before the interceptor or listeners run, so all
                            // of them see the chosen channel. The model is changed in place, so
                            // the Builder's shareModel reference sees the new channel as well.
                            shareModel?.let { model ->
                                model.channel = it.channel
                                ShareCallbackManager.getInstance().setShareModel(model)
                            }

                            // Navigation to the panel route happens when there is no interceptor
                            // or the interceptor returns false, and then only for channels that
                            // ShareChannelUtils reports as built in. Example: a built-in channel
                            // with an interceptor returning true opens nothing; returning false
                            // opens the route with the ShareModel as a serializable extra.
                            interceptor?.apply {
                                if (!onItemIntercept(bean, position)) {
                                    if (ShareChannelUtils.isBuiltInChannel(bean.channel)) {
                                        ARouter.getInstance().build("/share/pannelactivity")
                                            .withSerializable("shareModel", shareModel)
                                            .navigation()
                                    }
                                }
                            } ?: apply {
                                if (ShareChannelUtils.isBuiltInChannel(bean.channel)) {
                                    ARouter.getInstance().build("/share/pannelactivity")
                                        .withSerializable("shareModel", shareModel)
                                        .navigation()
                                }
                            }

                            // Both item listeners run after the routing step, whatever the
                            // interceptor returned; the first gets the bean, the second gets the
                            // bean and its position.
                            itemClickListener?.apply {
                                onItemClick(it)
                            }
                            itemPositionClickListener?.apply {
                                onItemClick(it, position)
                            }
                        }
                    }
                    dismiss()
                    AppMethodBeat.o(13618)
                }

            })

        } else {
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_threepart)?.visibility = View.GONE
        }

        if (!CollectionUtils.isEmpty(configItems)) {
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_config)?.visibility = View.VISIBLE

            // The config divider follows the title flag: it is hidden when the title is hidden and
            // shown otherwise.
            if (hideTitle) {
                this.view?.findViewById<View>(ResourceIds.ViewIds.divider_config)?.visibility = View.GONE
            } else {
                this.view?.findViewById<View>(ResourceIds.ViewIds.divider_config)?.visibility = View.VISIBLE
            }
            val configAdapter = ConfigAdapter(itemTextColor, itemTextSize)
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_config)?.apply {
                layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.list_threepart).context,
                    LinearLayoutManager.HORIZONTAL, false)
                adapter = configAdapter
                visibility = if (CollectionUtils.isEmpty(configItems)) View.GONE else View.VISIBLE

                addSpaceDecoration(this)
            }

            configAdapter.setNewData(configItems)
            configAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, SectionViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    AppMethodBeat.i(13513)
                    val models = configAdapter.getData() as MutableList<ShareItemBean>
                    if (!models.isEmpty()) {
                        if (position < 0 || position >= (models.size)) {
                            AppMethodBeat.o(13513)
                            return
                        }
                        val bean = models[position]
                        // Both config listeners get the same bean; this row does no ShareModel
                        // update and no routing.
                        configClickListener?.apply {
                            onItemClick(bean)
                        }
                        configPositionClickListener?.apply {
                            onItemClick(bean, position)
                        }
                    }
                    dismiss()
                    AppMethodBeat.o(13513)
                }

            })

        } else {
            // An empty config list hides the divider too, whatever hideTitle says.
            this.view?.findViewById<RecyclerView>(ResourceIds.ViewIds.list_config)?.visibility = View.GONE
            this.view?.findViewById<View>(ResourceIds.ViewIds.divider_config)?.visibility = View.GONE
        }

        // Calls the optional cancelListener, then dismisses; in this class cancelListener is
        // invoked only from this button's click handler.
        this.view?.findViewById<LuxButton>(ResourceIds.ViewIds.btn_cancel)?.setOnClickListener {
            AppMethodBeat.i(13559)
            cancelListener?.apply {
                onCancel()
            }
            dismiss()
            AppMethodBeat.o(13559)
        }

        AppMethodBeat.o(13747)
    }

    /**
     * Adds the spacing decoration only when the list has no decorations at all, so running
     * initView again on the same RecyclerView does not stack offsets. Any other existing
     * decoration also prevents it from being added.
     */
    private fun addSpaceDecoration(view: RecyclerView) {
        AppMethodBeat.i(13750)
        if (view.itemDecorationCount == 0) view.addItemDecoration(ShareItemSpaceDecoration())
        AppMethodBeat.o(13750)
    }


    override fun shouldCancelOnTouchOutside(): Boolean {
        return true
    }

    override fun getWindowAnimStyle(): Int {
        return BaseDialogFragment.DEFAULT_THEME
    }

    /**
     * Pins the window to the bottom and applies the Builder's dim amount when one was given;
     * assigning the attributes back to the window is what makes the window apply the changed
     * values.
     */
    override fun onWindowReady(window: Window?) {
        AppMethodBeat.i(13764)
        super.onWindowReady(window)
        window?.let {
            val attributes = it.attributes
            attributes?.apply {
                gravity = Gravity.BOTTOM
                this@ShareBottomSheetDialog.dimAmount?.let { windowDimAmount ->
                    this.dimAmount = windowDimAmount
                }
            }
            it.attributes = attributes
        }

        AppMethodBeat.o(13764)
    }

    /**
     * Uses a Material BottomSheetDialog with the fragment's theme when a context is available, and
     * the base dialog otherwise. Both paths call AppMethodBeat.o before returning.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppMethodBeat.i(13775)
        return context?.let {
            var bottomSheetDialog = BottomSheetDialog(it, theme)
            bottomSheetDialog.setCanceledOnTouchOutside(true)
            AppMethodBeat.o(13775)
            bottomSheetDialog
        } ?: super.onCreateDialog(savedInstanceState).apply {
            AppMethodBeat.o(13775)
        }
    }

    /**
     * Once the view is attached, paints its direct parent with the dialog parent background color;
     * the type check skips a parent that is not a View.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(13790)
        super.onActivityCreated(savedInstanceState)
        view?.apply {
            val parent = this.parent
            if (parent is View) {
                parent.setBackgroundColor(ColorUtils.getColor(ResourceIds.ColorDimenIds.dialog_parent_background))
            }
        }
        AppMethodBeat.o(13790)
    }

    /**
     * A non-null saved state means the fragment was recreated through the no-arg constructor and
     * has lost its Builder, items and listeners, so it closes itself instead of showing an empty
     * panel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(13794)
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
        AppMethodBeat.o(13794)
    }

    /**
     * Binds one avatar and one nickname per user item; the text color and size are fixed for the
     * whole adapter when it is constructed.
     */
    class UserAdapter(private val textColor: Int, private val textSize: Int) :
        BaseQuickAdapter<ShareUserItemBean, SectionViewHolder>(ResourceIds.LayoutIds.item_share_user, null) {
        override fun convert(helper: SectionViewHolder, item: ShareUserItemBean?) {
            AppMethodBeat.i(13451)
            item?.apply {

                val avatarIv: YppImageView? = helper.getView(ResourceIds.ViewIds.iv_icon)
                helper.setText(ResourceIds.ViewIds.tv_name, nickname)
                        .setTextColor(ResourceIds.ViewIds.tv_name, textColor)
                val nicknameTv = helper.getView<TextView>(ResourceIds.ViewIds.tv_name)

                // The size is read in dp units, so the Builder default of 12 gives 12 dp text.
                nicknameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())

                val onLinePoint: LuxOnlinePoint? = helper.getView(ResourceIds.ViewIds.online_point)

                helper.getView<TextView>(ResourceIds.ViewIds.tv_name)?.gravity = Gravity.CENTER

                avatarIv?.apply {
                    // Circle avatars set the online point to 1 when online and to 2 otherwise.
                    // Every other avatar type forces the point to 2, uses shape 2, and applies
                    // avatarCornerRadius only when it is positive.
                    if (avatarType == ShareUserItemBean.AvatarType.CIRCLE) {
                        setShape(1)
                        onLinePoint?.setOnlineStatus(if (!online) 2 else 1)
                    } else {
                        onLinePoint?.setOnlineStatus(2)
                        setShape(2)
                        if (avatarCornerRadius > 0) {
                            setCornerRadius(avatarCornerRadius)
                        }
                    }
                    // A positive resId wins over the avatar address; otherwise the avatar is
                    // loaded with a placeholder resource set first.
                    if (resId > 0) {
                        load(resId)
                    } else {
                        setPlaceholderResource(ResourceIds.ColorDimenIds.button_color)?.load(avatar)
                    }
                }
            }
            AppMethodBeat.o(13451)
        }
    }

    /**
     * Binds the icon, the name and an optional bubble badge for each share channel, using the
     * adapter-wide text color and size.
     */
    class ThreePartAdapter(
        private val textColor: Int,
        private val textSize: Int
    ) : BaseQuickAdapter<ShareItemBean, SectionViewHolder>(ResourceIds.LayoutIds.item_share_threepart, null) {
        override fun convert(helper: SectionViewHolder, item: ShareItemBean?) {
            AppMethodBeat.i(13407)
            item?.let {

                val badgeView = helper.getView<BadgeView>(ResourceIds.ViewIds.badge_view)
                // The badge needs both conditions: the item reports isYppFriends and
                // bubbleBadgeTitle is non-empty. Setting GONE in the other branch also clears a
                // badge left on a recycled holder.
                if (it.isYppFriends() && !TextUtils.isEmpty(it.bubbleBadgeTitle)) {
                    badgeView.apply {
                        visibility = View.VISIBLE
                        setBadgeText(it.bubbleBadgeTitle)
                    }
                } else {
                    badgeView.visibility = View.GONE
                }

                helper.getView<TextView>(ResourceIds.ViewIds.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())

                helper.setImageResource(ResourceIds.ViewIds.iv_icon, it.resId)
                    .setText(ResourceIds.ViewIds.tv_name, it.name)
                    .setTextColor(ResourceIds.ViewIds.tv_name, textColor)

            }
            AppMethodBeat.o(13407)
        }
    }

    /**
     * Binds config items the same way as channels, but the badge is driven by badgeId rather than
     * a title and is not limited to any item type.
     */
    class ConfigAdapter(private val textColor: Int, private val textSize: Int) :
        BaseQuickAdapter<ShareItemBean, SectionViewHolder>(ResourceIds.LayoutIds.item_share_config, null) {
        override fun convert(helper: SectionViewHolder, item: ShareItemBean?) {
            AppMethodBeat.i(13270)
            item?.apply {
                helper.setImageResource(ResourceIds.ViewIds.iv_icon, resId)
                        .setText(ResourceIds.ViewIds.tv_name, name)
                        .setTextColor(ResourceIds.ViewIds.tv_name, textColor)
                helper.getView<TextView>(ResourceIds.ViewIds.tv_name)
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
                val textBadgeView = helper.getView<BadgeView>(ResourceIds.ViewIds.badge_view)

                // Visibility is set in both branches because holders are recycled; an item without
                // a badgeId must not keep a previous item's badge.
                if (!TextUtils.isEmpty(badgeId)) {
                    textBadgeView.setBadgeId(badgeId)
                    textBadgeView.visibility = View.VISIBLE

                } else {
                    textBadgeView.visibility = View.GONE
                }

            }
            AppMethodBeat.o(13270)
        }

    }

    /**
     * Starts with the default channel list from ShareChannelUtils.getShareItems(false) and with
     * colors read from resources. The setters return the Builder for chaining, and build() hands
     * the Builder itself to the dialog, which copies from it in initView.
     */
    class Builder(val shareModel: ShareModel?) {
        var threePartItems: MutableList<ShareItemBean> = ShareChannelUtils.getShareItems(false).toMutableList()
        var configItems: MutableList<ShareItemBean> = mutableListOf()
        var userItems: MutableList<ShareUserItemBean> = mutableListOf()

        /**
         * Read only by setChannelsByType; changing it after that call has no effect on the items.
         */
        var channelType: Int = 1

        var title: String = ""
        var buttonText: String = ""

        var interceptor: OnItemInterceptor? = null
        var itemClickListener: OnShareItemClickListener? = null
        @set:JvmSynthetic var itemPositionClickListener: OnShareItemPositionClickListener? = null
        var configClickListener: OnConfigItemClickListener? = null
        @set:JvmSynthetic var configPositionClickListener: OnConfigItemPositionClickListener? = null
        var userClickListener: OnUserItemClickListener? = null
        var cancelListener: OnCancelListener? = null

        @ColorInt
        var titleColor: Int = ColorUtils.getColor(ResourceIds.ColorDimenIds.title_color)

        @ColorInt
        var buttonTextColor: Int = ColorUtils.getColor(ResourceIds.ColorDimenIds.text_color)

        @ColorInt
        var shapeColor: Int = ColorUtils.getColor(ResourceIds.ColorDimenIds.shape_color)

        @ColorInt
        var buttonColor: Int = ColorUtils.getColor(ResourceIds.ColorDimenIds.button_color)

        @ColorInt
        var dividerColor: Int = ColorUtils.getColor(ResourceIds.ColorDimenIds.divider_color)

        @ColorInt
        var itemTextColor: Int = ColorUtils.getColor(ResourceIds.ColorDimenIds.text_color)

        /**
         * Label text size in dp, applied by all three adapters.
         */
        var itemTextSize: Int = 12

        var isShowButton = true

        var isHideTitle = false

        /**
         * Null leaves the window's dim amount as the theme sets it; any value is copied to the
         * dialog and applied in onWindowReady.
         */
        var dimAmount: Float? = null


        /**
         * Each of these setters assigns the property and returns this from inside apply, so calls
         * can be chained.
         */
        fun setItemClickListener(listener: OnShareItemClickListener?): Builder {
            apply {
                this.itemClickListener = listener
                return this
            }
        }

        fun setItemPositionClickListener(listener: OnShareItemPositionClickListener?): Builder {
            apply {
                this.itemPositionClickListener = listener
                return this
            }
        }

        fun setConfigClickListener(listener: OnConfigItemClickListener?): Builder {
            apply {
                this.configClickListener = listener
                return this
            }
        }

        fun setConfigPositionClickListener(listener: OnConfigItemPositionClickListener?): Builder {
            apply {
                this.configPositionClickListener = listener
                return this
            }
        }


        /**
         * A null list keeps the current items, including the default channels. A non-null list
         * replaces them, even an empty one; for example, passing an empty list leaves no channels,
         * so initView hides the channel row.
         */
        fun setThreePartItems(items: List<ShareItemBean>?): Builder {
            AppMethodBeat.i(13138)
            items?.let {
                threePartItems.clear()
                threePartItems.addAll(it)
            }
            AppMethodBeat.o(13138)
            return this
        }

        fun setConfigItems(items: List<ShareItemBean>?): Builder {
            AppMethodBeat.i(13147)
            items?.let {
                configItems.clear()
                configItems.addAll(it)
            }
            AppMethodBeat.o(13147)
            return this
        }

        /**
         * Replaces the channel list object with the timeline-aware items for channelType; a
         * negative channelType leaves the items unchanged. This call and setThreePartItems both
         * replace the channels, so whichever runs last decides them.
         */
        fun setChannelsByType(): Builder {
            AppMethodBeat.i(13163)
            if (channelType >= 0) {
                threePartItems = ShareChannelUtils.getShareItemsWithTimeline(channelType).toMutableList()
            }
            AppMethodBeat.o(13163)
            return this
        }


        /**
         * Resolves channel ids to items through ShareChannelUtils and replaces the current
         * channels with the result; a null id list keeps the current items.
         */
        fun setThreePartItemsByIds(channelIds: List<String>?): Builder {
            AppMethodBeat.i(13175)
            channelIds?.let {
                threePartItems.clear()
                threePartItems.addAll(ShareChannelUtils.getShareItemsByChannels(channelIds))
            }
            AppMethodBeat.o(13175)
            return this
        }


        /**
         * The dialog keeps a reference to this Builder, so changes made to the Builder before the
         * dialog's view is created still reach what initView copies.
         */
        fun build(): ShareBottomSheetDialog {
            AppMethodBeat.i(13180)
            val dialog = ShareBottomSheetDialog(this)
            AppMethodBeat.o(13180)
            return dialog
        }
    }

    /**
     * Receives the clicked channel after the routing step; the dialog always passes a non-null
     * bean.
     */
    interface OnShareItemClickListener {
        fun onItemClick(model: ShareItemBean?)
    }

    interface OnShareItemPositionClickListener {
        fun onItemClick(model: ShareItemBean, position: Int)
    }

    interface OnConfigItemClickListener {
        fun onItemClick(model: ShareItemBean?)
    }

    interface OnConfigItemPositionClickListener {
        fun onItemClick(model: ShareItemBean, position: Int)
    }

    interface OnCancelListener {
        fun onCancel()
    }

    interface OnUserItemClickListener {
        fun onUserItemClick(bean: ShareUserItemBean, position: Int)
    }

    /**
     * Returning true suppresses only the built-in panel navigation for that click; the item
     * listeners still run and the dialog still dismisses.
     */
    interface OnItemInterceptor {
        fun onItemIntercept(bean: ShareItemBean, position: Int): Boolean
    }

    /**
     * The first item gets 19 dp on its left, every item gets 18 dp on its right, and there is no
     * vertical offset. Example with three items: 19 before the first plus 18 after each gives 19 +
     * 3 × 18 = 73 dp of added width. A view whose adapter position is unknown reports -1 and gets
     * no left offset.
     */
    class ShareItemSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            AppMethodBeat.i(13482)
            super.getItemOffsets(outRect, view, parent, state)
            outRect.set(
                if (parent.getChildAdapterPosition(view) == 0) DensityUtils2.dpToPx(
                    19F
                ) else 0,
                0, DensityUtils2.dpToPx(18F),
                0
            )
            AppMethodBeat.o(13482)
        }

    }

    override fun onDestroyView() {
        AppMethodBeat.i(13852)
        super.onDestroyView()
        AppMethodBeat.o(13852)
    }

}
