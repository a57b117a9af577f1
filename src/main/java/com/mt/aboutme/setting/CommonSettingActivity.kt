/*
 * Shows a settings page chosen by the pageKey extra, which decides both the toolbar title and the
 * ChatSettingFragment that is created. A ViewSwitcher holds two children: child 1 shows the
 * settings fragment, and child 0 shows a prompt to enable push notifications. The prompt is used
 * only for the message receive range page while notifications are off. onCreate injects pageKey
 * before the base class starts, and onResume re-checks which child to show.
 */
package com.mt.aboutme.setting

import aboutme.R
import android.os.Bundle
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.lifecycle.ViewModelProvider
import app.fragment.FragmentUtils
import app.network.viewmodel.observeResult
import com.alibaba.android.arouter.launcher.ARouter
import com.mt.teenager.BXBaseActivity
import cityselect.ToolbarHelper
import com.bx.core.utils.DeviceSettingUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.cell.LuxBaseCell

class CommonSettingActivity : BXBaseActivity() {

    companion object

    /**
     * Created on first access in onResume and scoped to this activity through ViewModelProvider.
     */
    private val viewModel: SettingViewModel by lazy { createSettingViewModel() }
    private var fragment: ChatSettingFragment? = null

    /**
     * Exposed as a plain field so the ARouter injector can assign it, and left empty when no key
     * is passed.
     */
    @JvmField
    var pageKey = ""

    /**
     * Injection runs before super.onCreate so pageKey is already set for any setup that follows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_setting
    }

    override fun initFragment(savedInstanceState: Bundle?) {
        super.initFragment(savedInstanceState)

        val viewSwitcher = findViewById<ViewSwitcher>(R.id.viewSwitcher)
        viewSwitcher.displayedChild = 1
        // After recreation the restored fragment is reused. If no fragment of the right type is
        // found, a new one is added below.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentById(R.id.settingContainer) as? ChatSettingFragment
        }
        if (savedInstanceState == null || fragment == null) {
            fragment = ChatSettingFragment.newInstance(pageKey).also {
                FragmentUtils.addFragment(supportFragmentManager, it, R.id.settingContainer)
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.setTitleText(ColorUtils.getString(getTitleResId()))?.let {
            ToolbarHelper.setup(it, this)
        }
    }

    /**
     * For example, pageKey "msgNotifyPage" gives msg_notify_setting, while an empty or unknown key
     * falls back to common_setting.
     */
    private fun getTitleResId(): Int {
        return when (pageKey) {
            "privacyPage" -> R.string.privacy_setting
            "msgNotifyPage" -> R.string.msg_notify_setting
            "msgReceiveRangePage" -> R.string.msg_receive_range_setting
            else -> R.string.common_setting
        }
    }


    override fun needToolBar(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        val viewSwitcher = findViewById<ViewSwitcher>(R.id.viewSwitcher)
        // Checked on every resume, so the settings fragment is shown again once the user returns
        // from system settings with notifications enabled.
        if ("msgReceiveRangePage" == pageKey && !DeviceSettingUtil.isNotificationEnabled()) {
            viewSwitcher.displayedChild = 0
            observeResult(viewModel.getLiveDataMap(), this, onData = {
                findViewById<TextView>(R.id.openPushDesc).text = it.tipText
                findViewById<YppImageView>(R.id.openPushImage).load(it.tipPic)
            })
            val cellOpenPush = findViewById<LuxBaseCell>(R.id.openPushCell)
            cellOpenPush.setOnClickListener {
                DeviceSettingUtil.jumpToPushSetting(this)
            }
        } else {
            viewSwitcher.displayedChild = 1
        }
    }

    private fun createSettingViewModel(): SettingViewModel {
        return ViewModelProvider(this).get(SettingViewModel::class.java)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
