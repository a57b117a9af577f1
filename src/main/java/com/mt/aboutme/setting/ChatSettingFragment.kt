/*
 * Shows a settings page as a list loaded from UserService.getPageMenu(pageKey) and binds four row
 * types: group headers, switches, single-choice options and navigation rows. When the list loads,
 * every switch, select, navigation or group entry's value is copied into AppSettings through
 * applyLocalSetting. A switch toggle goes through onCheckedChanged, which may ask for
 * confirmation, then through saveCellSetting to viewModel.updateSetting. On success,
 * updateGroupSettings patches the adapter's items and applyLocalSetting updates the local
 * preference; on failure, the switch is reverted without firing the listener. settingValues keeps
 * the adapter positions of two special rows, so that saveCellSetting and onResume can reach them
 * later.
 */
package com.mt.aboutme.setting

import aboutme.R
import aboutme.api.UserService
import adapter.multitype.ItemViewHolder
import adapter.multitype.LayoutItemDelegate
import adapter.multitype.MultiTypeAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.device.info.BundleHelper
import app.network.viewmodel.observeResult
import app.preference.AppSettings
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.SmartRecycleView
import com.bx.core.utils.DeviceSettingUtil
import com.mt.aboutme.net.response.SettingInfo
import com.mt.aboutme.widget.MtDialog
import com.mt.repository.base.MTBaseFragment
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.utils.showWith
import com.velvatra.lux.widget.cell.LuxBaseCell
import ui.state.EmptyState

/**
 * @Describe: 聊天设置
 */
class ChatSettingFragment(private val layoutId: Int = R.layout.fragment_mt_recycleview) :
    MTBaseFragment(), LuxBaseCell.OnCheckedChangeListener {

    /**
     * Read from the fragment arguments in onCreate, so it is set before initView builds the data
     * source.
     */
    private var pageKey: String = ""

    /**
     * Created lazily on first use, scoped to this fragment, so repeated saves share one instance.
     */
    private val viewModel: SettingViewModel by lazy {
        ViewModelProvider(this).get(SettingViewModel::class.java)
    }

    companion object {
        /**
         * The key stored here must match the "pageKey" read back in onCreate.
         */
        fun newInstance(pageKey: String?) = ChatSettingFragment().apply {
            arguments = Bundle().apply {
                putString("pageKey", pageKey)
            }
        }
    }

    override fun needToolBar() = false

    override fun getLayoutId() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string when no "pageKey" argument is present.
        pageKey = with(BundleHelper) { arguments.getString("pageKey", "") }
    }

    override fun initView() {
        super.initView()

        // 列表
        requireView().findViewById<SmartRecycleView>(R.id.rlv)
            .setNeedLoadingView(false)
            .enableLoadMore(false)
            .setDataSource(this, {
                // Runs on each load of the list; pageKey selects which menu the server returns.
                UserService.getPageMenu(pageKey)
            })
            .onEmpty {
                // Called when the loaded menu has no entries, and shows the empty placeholder in
                // the same list view.
                requireView().findViewById<SmartRecycleView>(R.id.rlv).showEmpty(
                    EmptyState.EmptyStateParams(
                        "暂无设置",
                        R.drawable.ic_auth_content_empty
                    )
                )
            }.setOnDataLoaded<SettingInfo> { list ->

                for (data in list.asSequence().filter { it.getType() == SettingInfo.TYPE_GROUP || it.getType() == SettingInfo.TYPE_SWITCH || it.getType() == SettingInfo.TYPE_NAVIGATION || it.getType() == SettingInfo.TYPE_SELECT }.toMutableList()) {
                    if ("chatSetting_msgCancel" == data.id) {
                    }
                    // A value of 1 counts as checked; keys that applyLocalSetting does not know,
                    // including null keys on group rows, change nothing.
                    applyLocalSetting(data.key, isChecked = data.value == 1)
                }

                // The whole unfiltered list goes to the adapter; the filter above only limits
                // which entries feed local preferences.
                requireView().findViewById<SmartRecycleView>(R.id.rlv)
                    .setData(list)
            }
            .addItemDelegate(LayoutItemDelegate<SettingInfo>(R.layout.item_chat_setting_text) { data, position ->
                (getView(R.id.tv_title) as TextView?)?.text = data.title
            }, SettingInfo.TYPE_GROUP)
            .addItemDelegate(LayoutItemDelegate<SettingInfo>(R.layout.item_chat_setting_switch) { data, position ->
                // 首项顶部留白
                applyPadding(itemView, if (position == 0) DensityUtils.dp2px(8) else 0)
                // Stores this row's position so that turning "location" on in saveCellSetting can
                // find the row and tick it.
                if ("nearTimeline" == data.key) settingValues["nearTimeline"] = position
                // Binds a switch row. The cell is recycled, so every state below is set on each
                // bind rather than only when it differs.
                val cell = getView(R.id.cell_switch) as LuxBaseCell?
                cell?.apply {
                    setSwitchVisible(true)
                    setOnCheckedChangeListener(null)
                    // A status of 0 marks a locked setting: the row and the switch are disabled
                    // and the title is dimmed to 40% opacity.
                    if (data.status == 0) {
                        setEnabled(false)
                        setSwitchEnabled(false)
                        setTitleAlpha(0.4f)
                    } else {
                        setEnabled(true)
                        setSwitchEnabled(true)
                        setTitleAlpha(1f)
                    }
                    setSwitchChecked(data.value == 1)
                    setTitle(data.title)
                    // onCheckedChanged reads this tag back to find which setting was toggled.
                    setTag(data)
                    setOnCheckedChangeListener(this@ChatSettingFragment)
                    // Default per-cell divider; bindGroupDivider may still hide it below.
                    setDividerVisible(data.hasGroup && !data.hasSubTitle)
                }
                val sub = getView(R.id.tv_sub_title) as TextView?
                if (data.hasSubTitle) {
                    sub?.visibility = View.VISIBLE
                    sub?.text = data.subTitle
                } else {
                    sub?.visibility = View.GONE
                }
                bindGroupDivider(this, data, requireView().findViewById<SmartRecycleView>(R.id.rlv).adapter, position, cell)
            }, SettingInfo.TYPE_SWITCH)
            .addItemDelegate(LayoutItemDelegate<SettingInfo>(R.layout.item_chat_setting_switch) { data, position ->
                // 首项顶部留白
                applyPadding(itemView, if (position == 0) DensityUtils.dp2px(8) else 0)
                // Binds a single-choice option: same layout as a switch row, but the switch is
                // hidden and the chosen option shows the arrow text instead.
                val cell = getView(R.id.cell_switch) as LuxBaseCell?
                cell?.apply {
                    setSwitchVisible(false)
                    if (data.status == 0) {
                        setEnabled(false)
                        setTitleAlpha(0.4f)
                    } else {
                        setEnabled(true)
                        setTitleAlpha(1f)
                    }
                    setArrowText(ColorUtils.getString(R.string.icon_font_lv))
                    setArrowSize(ColorUtils.getDimension(R.dimen.text_size_body1).toInt())
                    setArrowColor(ColorUtils.getColor(R.color.brand_color))

                    // Only the option whose value is 1 shows the arrow text, so within a group it
                    // marks the current choice.
                    setArrowVisible(data.value == 1)
                    setTitle(data.title)
                    setOnClickListener {
                        // Tapping the option that is already chosen does nothing. tiped is false
                        // because a select row has no switch to revert if the save fails.
                        if (data.value != 1) {
                            saveCellSetting(
                                cell = this,
                                groupKey = data.groupKey,
                                key = data.key!!,
                                value = true,
                                tiped = false,
                                type = SettingInfo.TYPE_SELECT
                            )
                        }
                    }
                    setDividerVisible(data.hasGroup && !data.hasSubTitle)
                }
                val sub = getView(R.id.tv_sub_title) as TextView?
                if (data.hasSubTitle) {
                    sub?.visibility = View.VISIBLE
                    sub?.text = data.subTitle
                } else {
                    sub?.visibility = View.GONE
                }
                bindGroupDivider(this, data, requireView().findViewById<SmartRecycleView>(R.id.rlv).adapter, position, cell)
            }, SettingInfo.TYPE_SELECT)
            .addItemDelegate(LayoutItemDelegate<SettingInfo>(R.layout.item_chat_setting_switch) { data, position ->
                // 首项顶部留白
                applyPadding(itemView, if (position == 0) DensityUtils.dp2px(8) else 0)
                // Binds a navigation row: it always shows an arrow and opens data.schema when
                // tapped.
                val cell = getView(R.id.cell_switch) as LuxBaseCell?
                cell?.apply {
                    setArrowVisible(true)
                    setTitle(data.title)
                    // The right-hand text is shown only when rightText is not blank.
                    subTitle.showWith(!data.rightText.isNullOrBlank()) {
                        text = data.rightText
                        // This one entry gets its right text drawn as a small rounded badge, with
                        // 9sp text and 4dp/1dp padding.
                        if ("chatSetting_msgCancel" == data.id) {
                            setTextSize(0, DensityUtils.sp2px(9).toFloat())
                            setTextColor(ColorUtils.getColor(R.color.normal_text_color))
                            setPadding(DensityUtils.dp2px(4), DensityUtils.dp2px(1), DensityUtils.dp2px(4), DensityUtils.dp2px(1))
                            background = LuxShapeBuilder()
                                .setSolidColor(ColorUtils.getColor(R.color.line_color))
                                .setCornerRadius(radius = DensityUtils.sp2px(15))
                                .build()
                        }
                    }
                    setOnClickListener {
                        // Rows with no schema do nothing when tapped.
                        if (!TextUtils.isEmpty(data.schema)) {
                            ARouter.getInstance().build(data.schema).navigation()
                        }
                    }
                }
                val sub = getView(R.id.tv_sub_title) as TextView?
                if (data.hasSubTitle) {
                    // The position of this row is kept for onResume. When notifications are
                    // already enabled, its subtitle is hidden and the bind returns early, which
                    // also skips bindGroupDivider for this row.
                    if ("receiveMsgRange" == data.key) {
                        settingValues["receiveMsgRange"] = position
                        if (DeviceSettingUtil.isNotificationEnabled()) {
                            sub?.visibility = View.GONE
                            return@LayoutItemDelegate
                        }
                    }
                    sub?.visibility = View.VISIBLE
                    sub?.text = data.subTitle
                } else {
                    sub?.visibility = View.GONE
                }
                bindGroupDivider(this, data, requireView().findViewById<SmartRecycleView>(R.id.rlv).adapter, position, cell)
            }, SettingInfo.TYPE_NAVIGATION)
            .load()
    }

    override fun onResume() {
        super.onResume()
        // 回到前台，刷新
        if (settingValues["receiveMsgRange"] != null) {
            // Rebinds the "receiveMsgRange" row so that its subtitle follows the current
            // notification state each time the page resumes.
            requireView().findViewById<SmartRecycleView>(R.id.rlv).adapter.notifyItemChanged(settingValues["receiveMsgRange"]!!)
        }
    }

    /**
     * Maps a setting key to the adapter position recorded when that row was bound; only
     * "nearTimeline" and "receiveMsgRange" are stored.
     */
    private val settingValues = HashMap<String, Int?>()

    /**
     * 选项分组显示
     * @param data 当前选项
     * @param adapter 列表适配器
     * @param position 下标
     */
    private fun bindGroupDivider(holder: ItemViewHolder, data: SettingInfo, adapter: MultiTypeAdapter, position: Int, cell: LuxBaseCell?) {
        // Decides which dividers to show by comparing this item with the next one in the adapter.
        val dividerNormal = holder.getView(R.id.divider_normal)
        val dividerSub = holder.getView(R.id.divider_sub)
        // The subtitle divider first follows hasSubTitle, and the checks below may hide it again.
        dividerSub?.setVisibility(if (data.hasSubTitle) View.VISIBLE else View.GONE)
        val items = adapter.getItems()
        // The last item has no successor, so it goes to the else branch and loses its cell
        // divider.
        if (items != null && items.size > (position + 1)) {
            val next = items.get(position + 1) as SettingInfo
            // Example: if A and B share group "x" and C has group "y", then A keeps its cell
            // divider, while B shows the normal divider (when it has no subtitle) and loses its
            // cell divider.
            val haveCommonGroup = TextUtils.equals(data.groupName, next.groupName)
            dividerNormal?.setVisibility(if (!data.hasSubTitle && !haveCommonGroup) View.VISIBLE else View.GONE)
            // When the next row is a group header, the header itself separates the sections, so
            // both extra dividers are hidden.
            if (next.isGroupType) {
                dividerSub?.setVisibility(View.GONE)
                dividerNormal?.setVisibility(View.GONE)
            }
            // The cell divider only joins consecutive rows of the same view type within the same
            // group.
            if ((next.viewType != data.viewType) || !haveCommonGroup) {
                cell?.setDividerVisible(false)
            }
        } else {
            cell?.setDividerVisible(false)
        }
    }

    private fun applyPadding(view: View, amend: Int) {
        // Reassigning layoutParams makes the view request a new layout, so the changed margin
        // takes effect.
        view.setTopMargin(amend)
        view.layoutParams = view.layoutParams
    }

    /**
     * 保存单项设置
     * @param cell     当前用户操作view
     * @param groupKey 当前用户操作群组
     * @param key      当前用户操作设置key
     * @param value    当前用户操作设置value
     * @param tiped    当前用户操作是否需要提醒
     * @param type     选项类型
     */
    private fun saveCellSetting(cell: LuxBaseCell?, groupKey: String?, key: String?, value: Boolean, tiped: Boolean, type: Int) {
        // An empty or null key cannot be sent to the server, so nothing happens.
        if (key.isNullOrEmpty()) return
        // No request is made when the fragment is detached from its activity.
        activity?.let {
            observeResult(viewModel.updateSetting(it, key, value),
                this,
                onData = { _ ->
                    updateGroupSettings(groupKey, key, value, type)
                    applyLocalSetting(key, value)

                },
                failureAction = {
                    if (tiped) {
                        // Only switch saves (tiped true) revert the cell on failure, by setting it
                        // to the opposite of the value that was requested.
                        setSwitchCheckedSilently(cell, isChecked = value)
                    }
                }
            )
        }
        // This runs right away, without waiting for the server result: turning location on also
        // ticks the "nearTimeline" switch if that row is currently laid out.
        if (key == "location" && value) {
            val position = settingValues["nearTimeline"]
            if (position != null) {
                // findViewByPosition returns null for rows that are off screen, so in that case
                // only the data changes later.
                val view = requireView().findViewById<SmartRecycleView>(R.id.rlv).recyclerView?.layoutManager?.findViewByPosition(position)
                view?.findViewById<LuxBaseCell>(R.id.cell_switch)?.setSwitchChecked(true)
            }
        }
    }

    /**
     * 互斥组处理
     *
     * @param groupKey 群组key
     * @param key      更新选项
     * @param value    更新值
     * @param type     选项类型：2开关 4单选
     */
    private fun updateGroupSettings(groupKey: String?, key: String?, value: Boolean, type: Int) {
        // Keeps the adapter's items in step with a successful save, so that rebinding shows the
        // saved value.
        if (key.isNullOrEmpty()) return
        if (type == SettingInfo.TYPE_SWITCH || type == SettingInfo.TYPE_SELECT) {
            requireView().findViewById<SmartRecycleView>(R.id.rlv).adapter.getItems()?.let { data ->
                when (type) {
                    // Every item with this key is set, 1 for on and 0 for off; the switch already
                    // shows the new state, so no rebind follows.
                    SettingInfo.TYPE_SWITCH -> {
                        (data as List<SettingInfo>).filter { it.key == key }.forEach { it.value = if (value) 1 else 0 }
                    }
                    // Exclusive choice within one groupKey: with options a, b and c where a is
                    // chosen, choosing c sets a=0, b=0 and c=1.
                    SettingInfo.TYPE_SELECT -> {
                        (data as List<SettingInfo>).filter { groupKey == it.groupKey && it.getType() == SettingInfo.TYPE_SELECT }.forEach {
                            if (it.key == key) it.value = 1 else it.value = 0
                        }
                    }
                }
                // Only select changes need a rebind, so the arrow moves to the newly chosen
                // option.
                if (type == SettingInfo.TYPE_SELECT) {
                    requireView().findViewById<SmartRecycleView>(R.id.rlv).adapter.setData(data, true)
                }
            }
        }
    }

    /**
     * 应用本地
     *
     * @param key       key
     * @param isChecked 是否Checked
     */
    private fun applyLocalSetting(key: String?, isChecked: Boolean) {
        // Maps server keys to local preferences. "chatRead" is inverted: checked calls
        // setDisplayChatRead(false).
        when (key) {
            "chatRead" -> AppSettings.setDisplayChatRead(!isChecked)
            "detailMessageContent" -> AppSettings.setMessageDetail(isChecked)
            "vibrator" -> AppSettings.setNewMsgShake(isChecked)
            "sound" -> AppSettings.setNewMsgSound(isChecked)
            "privateMessage" -> AppSettings.setRemindPrivateMessage(if (isChecked) 1 else 0)
            "bixinBanner" -> AppSettings.setRemindBixinBanner(isChecked)
            "messageFree" -> AppSettings.setRemindMessageFree(if (isChecked) 1 else 0)
        }
    }

    // 设置开关状态静默刷新
    private fun setSwitchCheckedSilently(cell: LuxBaseCell?, isChecked: Boolean) {
        // Detaching the listener stops the revert from being treated as a new toggle and saved
        // again.
        cell?.setOnCheckedChangeListener(null)
        cell?.setSwitchChecked(!isChecked)
        cell?.setOnCheckedChangeListener(this)
    }

    /**
     * Entry point for user toggles on switch rows; the cell's tag holds the bound SettingInfo.
     */
    override fun onCheckedChanged(cell: LuxBaseCell?, isChecked: Boolean) {
        val data = cell?.getTag() as? SettingInfo
        if (null != data && !TextUtils.isEmpty(data.key)) {
            // Confirmation is asked only when a switch is turned off and its item has a
            // tipMessage. Cancel reverts the switch, and confirm saves the new value.
            if (!TextUtils.isEmpty(data.tipMessage) && !isChecked)
                MtDialog.Builder(activity)
                    .setMessage(data.tipMessage)
                    .setNegativeButton("取消") { _, _ ->
                        setSwitchCheckedSilently(cell, isChecked)
                    }
                    .setPositiveButton("确定") { _, _ ->
                        saveCellSetting(
                            cell = cell,
                            groupKey = data.groupKey,
                            key = data.key,
                            value = isChecked,
                            tiped = true,
                            type = SettingInfo.TYPE_SWITCH
                        )
                    }.show()
            else
                saveCellSetting(cell, data.groupKey, data.key, isChecked, true, SettingInfo.TYPE_SWITCH)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
