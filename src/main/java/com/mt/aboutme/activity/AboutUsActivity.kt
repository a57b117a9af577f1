/*
 * Shows an about-us page: a list of config items placed between a header and a footer. The header
 * shows a logo and the app version, and the footer shows a customer-service number. initViewModel
 * observes aboutUsConfigLiveData through the viewModel set in createViewModel, then triggers
 * loadAboutUsConfig. Each emission adds a header, replaces the list items, and posts a footer that
 * is added after layout so it can fill the leftover height. Tapping an item either opens this
 * app's store page ("likeUs") or routes through ARouter to the item's url. Tapping the number asks
 * for confirmation in a dialog, requests call permission, and then opens the dialer.
 */
package com.mt.aboutme.activity

import aboutme.R
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cityselect.ToolbarHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.AboutUsConfig
import com.mt.aboutme.net.response.AboutUsConfigItem
import com.mt.repository.base.MTBaseActivity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.dialog.MessageDialog
import app.device.info.DeviceInfo
import app.mine.AboutUsViewModel
import permission.request.PermissionRequester
import app.toast.LuxToast

/**
 * 关于我们页面
 */
class AboutUsActivity constructor(
    private val layoutId: Int = R.layout.activity_about_us
) : MTBaseActivity() {

    /**
     * Returns the constructor value, which defaults to activity_about_us.
     */
    override fun getLayoutId(): Int = layoutId

    private var viewModel: AboutUsViewModel? = null

    private var adapter: AboutUsAdapter? = null

    override fun createViewModel() {
        AppMethodBeat.i(82946)
        super.createViewModel()
        viewModel = ViewModelProvider(this).get(AboutUsViewModel::class.java)
        AppMethodBeat.o(82946)
    }

    override fun initToolbar() {
        AppMethodBeat.i(82950)
        super.initToolbar()
        luxToolbar?.let {
            // A null luxToolbar skips both the setup and the title.
            ToolbarHelper.setup(it, this)
            it.setTitle(R.string.about_us_title)
        }
        AppMethodBeat.o(82950)
    }

    override fun initView() {
        AppMethodBeat.i(82953)
        super.initView()
        adapter = AboutUsAdapter(R.layout.item_about_us)
        adapter?.apply {
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, SectionViewHolder>?,
                    view: View,
                    i: Int
                ) {
                    AppMethodBeat.i(82898)
                    // The tapped row is looked up by index in the adapter data. A row that isn't
                    // an AboutUsConfigItem casts to null, falls to the else branch, and has no
                    // url, so nothing happens.
                    val clickItem = this@AboutUsActivity.adapter?.data?.get(i) as? AboutUsConfigItem
                    when (clickItem?.type) {
                        "likeUs" -> {
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW).apply {
                                    // The market: URI points at this app's own package. When no
                                    // app can handle it, startActivity throws
                                    // ActivityNotFoundException, which is caught below and shown
                                    // as a toast.
                                    data = Uri.parse("market://details?id=$packageName")
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LuxToast.showIconFont("打开应用市场错误")
                            }
                        }
                        else -> {
                            // A null or empty url is ignored.
                            if (!TextUtils.isEmpty(clickItem?.url)) ARouter.getInstance()
                                .build(clickItem?.url).navigation()
                        }
                    }
                    AppMethodBeat.o(82898)
                }
            })
        }
        findViewById<RecyclerView>(R.id.listViewAboutUs).apply {
            adapter = this@AboutUsActivity.adapter
        }
        AppMethodBeat.o(82953)
    }

    override fun initViewModel() {
        AppMethodBeat.i(82959)
        super.initViewModel()
        // Every emission calls addHeaderView and addFooterView again, while setNewData replaces
        // only the list items.
        viewModel?.aboutUsConfigLiveData?.observe(this, {
            AppMethodBeat.i(82915)
            addHeaderView(it)
            // A null config or null itemList leaves the current items in place.
            it?.itemList?.let { mMenuList ->
                adapter?.setNewData(mMenuList)
            }
            // Posted so the footer is built after the list has been laid out with its header and
            // items. addFooterView reads the root height and the list bottom, and both are 0
            // before layout.
            findViewById<RecyclerView>(R.id.listViewAboutUs).post {
                AppMethodBeat.i(82907)
                addFooterView(it)
                AppMethodBeat.o(82907)
            }
            AppMethodBeat.o(82915)
        })
        viewModel?.loadAboutUsConfig()
        AppMethodBeat.o(82959)
    }

    private fun addHeaderView(aboutUsConfig: AboutUsConfig?) {
        AppMethodBeat.i(82970)
        val headerView = LayoutInflater.from(this).inflate(
            R.layout.header_about_us,
            findViewById(R.id.listViewAboutUs), false
        )
        // A null config passes a null logo url. The version text comes from DeviceInfo, not from
        // the config.
        headerView.findViewById<YppImageView>(R.id.ivLogo).load(aboutUsConfig?.logoUrl)
        headerView.findViewById<TextView>(R.id.tvVersion).text =
            getString(R.string.about_us_version, DeviceInfo.getVersionName())
        adapter?.addHeaderView(headerView)
        AppMethodBeat.o(82970)
    }


    private fun addFooterView(aboutUsConfig: AboutUsConfig?) {
        AppMethodBeat.i(82986)
        val footerView = LayoutInflater.from(this).inflate(
            R.layout.footer_about_us,
            findViewById(R.id.listViewAboutUs), false
        )
        val rlRoot = findViewById<FrameLayout>(R.id.layoutAboutUs)
        val rlRootHeight = rlRoot.height
        val rvBottom = findViewById<RecyclerView>(R.id.listViewAboutUs)
        val recycleViewBottom = rvBottom.bottom
        // Space left under the list, e.g. root height 1600 minus list bottom 1200 gives 400. The
        // footer stretches to fill it only when the gap is at least DensityUtils.dp2px(200f). Otherwise it
        // keeps its inflated height.
        val result = rlRootHeight - recycleViewBottom
        if (result >= DensityUtils.dp2px(200f)) {
            // Width matches the parent and height is exactly the measured gap.
            footerView.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                result
            )
        }
        // The service text and the number both come from config methods that need a Context.
        footerView.findViewById<TextView>(R.id.tvServiceTip).text = aboutUsConfig?.getCustomerDesc(this)
        footerView.findViewById<TextView>(R.id.tvServiceNum).apply {
            text = aboutUsConfig?.getCustomerTel(this@AboutUsActivity)
            setOnClickListener {
                AppMethodBeat.i(82867)
                MessageDialog.MessageDialogBuilder(this@AboutUsActivity).apply {
                    setMessage(aboutUsConfig?.getCustomerTel(this@AboutUsActivity))
                    setPositiveButton("呼叫", DialogInterface.OnClickListener { _, _ ->
                        AppMethodBeat.i(82851)
                        // The number is read from the config again at the moment the call button
                        // is tapped.
                        requestDial(aboutUsConfig?.getCustomerTel(this@AboutUsActivity)!!)
                        AppMethodBeat.o(82851)
                    })
                    setNegativeButton(ColorUtils.getString(R.string.cancel), null)
                }.show()
                AppMethodBeat.o(82867)
            }
        }
        adapter?.addFooterView(footerView)
        AppMethodBeat.o(82986)
    }

    private fun requestDial(number: String) {
        AppMethodBeat.i(82990)
        // The dial is attempted only when permission is granted; a denial does nothing.
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        PermissionRequester.requestCallPhone(this, "bxNormal") { granted ->
            AppMethodBeat.i(82933)
            if (granted) {
                try {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
                } catch (e: Exception) {
                    LuxToast.showIconFont(ColorUtils.getString(R.string.dial_error))
                }
            }
            AppMethodBeat.o(82933)
        }
        AppMethodBeat.o(82990)
    }

    /**
     * Binds each AboutUsConfigItem to a LuxBaseCell with the switch hidden and the bottom divider
     * view hidden.
     */
    class AboutUsAdapter(layoutResId: Int) :
        BaseQuickAdapter<AboutUsConfigItem, SectionViewHolder>(layoutResId) {

        override fun convert(holder: SectionViewHolder, item: AboutUsConfigItem?) {
            AppMethodBeat.i(82884)
            val vCell = holder.getView<LuxBaseCell>(R.id.cellAboutUs)
            holder.getView<View>(R.id.dividerBottom8).setVisible(false)
            // absoluteAdapterPosition counts the header row, so the data index is mPos - 1. For
            // example, position 1 maps to the first item, data[0].
            val mPos = holder.adapterPosition
            vCell.setSwitchVisible(false)
            // Every row gets a divider except the last. For example, with 3 items, position 3 maps
            // to index 2, which equals size - 1, so that row has no divider.
            vCell.setDividerVisible(mPos - 1 != data.size - 1)
            // A null item or null title shows an empty string.
            vCell.setTitle(data[mPos - 1]?.title ?: "")
            AppMethodBeat.o(82884)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun needToolBar() = true
}
