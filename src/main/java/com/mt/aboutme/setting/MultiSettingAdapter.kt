/*
 * Binds a settings list in which each row type has its own binder: type 1 is a group title, type 3
 * is an arrow cell and type 2 is a switch cell. Both cell binders first set the row's top margin
 * and cell content, then call updateDividers, which compares the row with the next item in data to
 * decide which dividers to hide. Arrow binding also records the row position of certain keys in
 * keyPositions, so that map only covers rows that have already been bound. Switch cells carry
 * their SettingInfo as the view tag and share one checked-change listener.
 */
package com.mt.aboutme.setting

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.velvatra.adapter.MultiItemBinder
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.SettingInfo
import com.velvatra.adapter.MultiTypeAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.utils.showWith
import com.velvatra.lux.widget.cell.LuxBaseCell
import common.NotificationUtils
import res.R

/**
 * @Description 设置页适配器
 */
class MultiSettingAdapter(data: List<SettingInfo>) : MultiTypeAdapter<SettingInfo, SectionViewHolder>(data) {

    /**
     * Attached to every switch cell on bind; while it is null, switch cells are bound with no
     * listener.
     */
    private var checkedChangeListener: LuxBaseCell.OnCheckedChangeListener?=null

    /**
     * Maps a setting key to the adapter position at which it was last bound; only
     * "receiveMsgRange" is ever recorded, so the map stays empty until that row has been bound.
     */
    private val keyPositions = HashMap<String, Int>()

    init {
        AppMethodBeat.i(89053);
        // A null item sets the title text to null rather than skipping the bind.
        addItemBinder(1, object : MultiItemBinder<SettingInfo> {
            override fun getItemType(): Int {
                return R.layout.item_setting_title
            }

            override fun bindTitle(holder: SectionViewHolder, item: SettingInfo?, position: Int) {
                AppMethodBeat.i(88876);
                holder.getView<TextView>(R.id.tv_title)?.run {
                    text = item?.title
                }
                AppMethodBeat.o(88876);
            }

        })
        addItemBinder(3, createArrowDelegate())
        addItemBinder(2, createSwitchDelegate())
        AppMethodBeat.o(89053);
    }

    /**
     * Returns the live map rather than a copy, so callers see positions recorded by later binds.
     */
    fun getKeyPositions(): Map<String, Int> {
        return keyPositions
    }

    private fun createArrowDelegate(): MultiItemBinder<SettingInfo> {
        AppMethodBeat.i(89005);
        val binder = object : MultiItemBinder<SettingInfo> {
            override fun getItemType(): Int {
                return R.layout.item_setting_cell
            }

            override fun bindTitle(holder: SectionViewHolder, item: SettingInfo?, position: Int) {
                AppMethodBeat.i(88929);
                if (item == null) {
                    AppMethodBeat.o(88929);
                    return
                }

                // Only position 0 gets an 8dp top margin; every other row is set back to 0 because
                // a recycled holder would otherwise keep the margin from an earlier bind.
                if (position == 0) {
                    setItemPadding(holder.itemView, DensityUtils.dp(8))
                } else {
                    setItemPadding(holder.itemView, 0)
                }
                val cell = holder.getView<LuxBaseCell>(R.id.setting_cell)
                cell?.run {
                    // The "clearCache" row hides both the arrow and the switch; every other arrow
                    // row shows the arrow.
                    if (item.id == "clearCache") {
                        setArrowVisible(false)
                        setSwitchVisible(false)
                    }else{
                        setArrowVisible(true)
                    }

                    setDividerVisible(true)
                    title = item.title
                    // The right-hand text is shown only when it is non-null and non-empty.
                    subTitle.showWith(!item.rightText.isNullOrEmpty()) {
                        text = item.rightText
                    }
                }
                // 没有开系统通知才会显示
                val tvSetStatus = holder.getView<TextView>(R.id.tv_sub_title)
                // A sub-title can appear only when hasSubTitle is true and the key is
                // "receiveMsgRange"; every other case hides it, so a recycled view never keeps
                // stale text.
                if (item.hasSubTitle) {
                    when (item.key) {
                        "receiveMsgRange" -> {
                            // Records this row's position so callers can find the row by its key.
                            keyPositions.put("receiveMsgRange",position)
                            // 开启了系统通知
                            if (NotificationUtils.isNotificationEnabled()){
                                tvSetStatus?.visibility = View.GONE
                            }else{
                                tvSetStatus?.visibility = View.VISIBLE
                                //未开通知状态文案从接口配置
                                tvSetStatus?.text = item.subTitle
                            }
                        }
                        else -> tvSetStatus?.visibility = View.GONE
                    }
                } else {
                    tvSetStatus?.visibility = View.GONE
                }
                updateDividers(holder, item, data, position, cell)
                AppMethodBeat.o(88929);
            }

        }
        AppMethodBeat.o(89005);
        return binder
    }

    private fun createSwitchDelegate(): MultiItemBinder<SettingInfo> {
        AppMethodBeat.i(89011);
        val binder = object : MultiItemBinder<SettingInfo> {
            override fun getItemType(): Int {
                return R.layout.item_setting_cell
            }

            override fun bindTitle(holder: SectionViewHolder, item: SettingInfo?, position: Int) {
                AppMethodBeat.i(88975);
                if (item == null) {
                    AppMethodBeat.o(88975);
                    return
                }

                if (position == 0) {
                    setItemPadding(holder.itemView, DensityUtils.dp(8))
                } else {
                    setItemPadding(holder.itemView, 0)
                }
                val cell = holder.getView<LuxBaseCell>(R.id.setting_cell)
                cell?.run {
                    setSwitchVisible(true)
                    //这里需要避免 unchecked, 之后重置 listener
                    setOnCheckedChangeListener(null);
                    // A status of 0 disables the cell and the switch and dims the title to 0.4.
                    // Any other status, including null, enables them at full opacity.
                    if (item.status in setOf(0)) { //灰色不可用
                        isEnabled = false
                        setSwitchEnabled(false)
                        titleAlpha = 0.4f
                    } else { //正常开启
                        isEnabled = true
                        setSwitchEnabled(true)
                        titleAlpha = 1.0f
                    }
                    // Only a value of 1 checks the switch; 0 or null leaves it unchecked.
                    isSwitchChecked = item.value == 1//状态开启值为1
                    title = item.title

                    // The shared listener can read the bound SettingInfo from this tag to tell
                    // which setting was toggled.
                    tag = item
                    setOnCheckedChangeListener(checkedChangeListener);//统一的监听器

                    // Shows the row divider only for rows in a group that have no sub-title;
                    // updateDividers may still hide it afterwards.
                    setDividerVisible(item.hasGroup && item.hasSubTitle != true)
                }
                //副文案 有则显示没有则消失
                val subTitle = holder.getView<TextView>(R.id.tv_sub_title)
                if (item.hasSubTitle) {
                    subTitle?.visibility = View.VISIBLE
                    subTitle?.text = item.subTitle
                } else {
                    subTitle?.visibility = View.GONE
                }
                // Runs after the cell is configured so that its setDividerVisible(false) for the last row or a
                // group boundary overrides the setDividerVisible(...) set above.
                updateDividers(holder, item, data, position, cell)
                AppMethodBeat.o(88975);
            }

        }
        AppMethodBeat.o(89011);
        return binder
    }

    /**
     * Sets the top margin and then re-assigns the same layout params so that the view requests a
     * new layout with the changed margin.
     */
    private fun setItemPadding(itemView: View, padding: Int) {
        AppMethodBeat.i(89014);
        itemView.setTopMargin(padding)
        itemView.setLayoutParams(itemView.getLayoutParams())
        AppMethodBeat.o(89014);
    }

    /**
     * Worked example with items A and B in group "x" and C in group "y": at position 1, the next
     * item is C from a different group, so the group divider shows if B has no sub-title, and the
     * cell divider is hidden. At position 2 there is no next item, so only the cell divider is
     * hidden.
     */
    private fun updateDividers(holder: SectionViewHolder, item: SettingInfo, data: List<SettingInfo>, position: Int, cell: LuxBaseCell?) {
        AppMethodBeat.i(89038);
        val groupDivider = holder.getView<View>(R.id.group_divider)
        val subTitleDivider = holder.getView<View>(R.id.sub_title_divider)
        subTitleDivider?.run {
            // The sub-title divider is visible exactly when the row has a sub-title, unless the
            // next item is a group title.
            showWith(item.hasSubTitle)
        }
        val size = data.size
        //gone or not
        if (size > position + 1) {
            val next = data[position + 1]
            val sameGroup = TextUtils.equals(item.groupName, next.groupName)
            groupDivider?.showWith(!item.hasSubTitle && !sameGroup)
            // 下一项是分组标题时隐藏分割线
            if (next.isGroupType) {
                subTitleDivider?.visibility = View.GONE
                groupDivider?.visibility = View.GONE
            }
            if (!sameGroup) {
                cell?.setDividerVisible(false)
            }
        } else {
            cell?.setDividerVisible(false)
        }
        AppMethodBeat.o(89038);
    }

}
