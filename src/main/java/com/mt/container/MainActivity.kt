/*
 * Hosts the main screen as three Doric panels inside a DrawerLayout: a center page plus left and
 * right drawers, each loaded from a JS bundle and configured at most once. onCreate saves
 * teen-mode state from the login response and registers with EventBus, the app lifecycle manager,
 * EventCenter and the Hermes notification manager. It then sizes the drawers and installs a
 * receiver that opens or closes drawers on command from Doric pages. Drawers start locked closed,
 * and MainActivityDrawerListener shifts the center panel as a drawer slides and reloads a drawer's
 * bundle when it opens. onDestroy undoes the EventBus, lifecycle and red-dot registrations made in
 * onCreate.
 */
package com.mt.container

import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.mt.container.home.DoricDelegate
import com.mt.container.home.DoricReceiveCompat
import com.mt.container.msgnotify.reddot.RedDotMessageHandler
import com.mt.repository.base.MTBaseActivity
import com.mt.teenager.JumpComponent
import com.mt.teenager.TeenyAgeState
import com.mt.teenager.TeenyModeStateManager
import com.velvatra.accountservice.AccountService
import com.velvatra.doric.common.YPPDoricLocalResource
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.findView
import config.ConfigStore
import user.UserManager
import textholder.TextHolder
import app.fragment.FragmentUtils
import app.hermes.bridge.HermesSdk
import lifecycle.AppLifecycleManager
import event.EventCenter
import log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class MainActivity : MTBaseActivity(), AppLifecycleManager.AppLifecycleListener {

    private val layoutId = R.layout.activity_main

    /**
     * Views are looked up through the findView delegate; all panel access elsewhere goes through
     * the getXxx2 and companion getXxx3 accessors, which return these same instances.
     */
    private val drawerLayoutContainer: DrawerLayout by findView(R.id.drawerLayoutContainer)
    private val leftDoricPanel: DoricPanel by findView(R.id.leftBriralioPanel)
    private val rightDoricPanel: DoricPanel by findView(R.id.rightBriralioPanel)
    private val centerDoricPanel: DoricPanel by findView(R.id.centerBriralioPanel)

    private var doricReceiver: DoricReceiveCompat? = null
    /**
     * Kept so onDestroy can remove the same handler instance that onCreate added to the Hermes
     * notification manager.
     */
    private var redDotListener: RedDotMessageHandler? = null

    override fun needToolBar(): Boolean = false

    override fun getLayoutId(): Int = layoutId

    override fun statusBarLightModel(): Boolean = false

    override fun needFullScreen(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and translucent pixel format are applied before super.onCreate, because a theme
        // only affects views inflated after it is set.
        setTheme(R.style.MainTheme)
        window.setFormat(PixelFormat.TRANSLUCENT)
        super.onCreate(savedInstanceState)
        // loginResponse and its userAgeStatusResponse are dereferenced without null checks, so a
        // logged-in user with an age status is a precondition of this screen.
        val loginResponse = UserManager.getInstance().loginResponse
        val ageStatus = loginResponse.userAgeStatusResponse
        // The teen-mode flag and age-status texts are saved before fetchStartUpSetting and
        // navigateIfTeenyMode run; a missing auth or appeal component becomes a JumpComponent with
        // a null scheme and description.
        TeenyModeStateManager.saveState(
            state = UserManager.getInstance().loginResponse.isTeenMode,
            status = TeenyAgeState(
                ageStatus.status,
                ageStatus.teenTipMsg,
                ageStatus.suspectedTeenTipMsg,
                ageStatus.teenModeOpenTipMsg,
                ageStatus.teenModeNotOpenTipMsg,
                authComponent = JumpComponent(ageStatus.authComponent?.jumpScheme, ageStatus.authComponent?.desc),
                appealComponent = JumpComponent(ageStatus.appealComponent?.jumpScheme, ageStatus.appealComponent?.desc),
                pageLogo = ageStatus.pageLogo
            )
        )
        // Each of the next three registrations, counting registerRedDotListener, is matched in
        // onDestroy; the EventCenter observers instead receive this activity as their owner.
        EventBus.getDefault().register(this)
        AppLifecycleManager.getInstance().register(this)
        TeenyModeStateManager.fetchStartUpSetting()
        registerTeenyModeEvent()
        TeenyModeStateManager.navigateIfTeenyMode(this)
        registerRedDotListener()
        // The left drawer covers part of the screen, the right drawer the full width
        getLeftDoricPanel2().apply {
            val doricPanelLayoutParams = layoutParams
            // Left drawer width is 77.6% of the screen width, truncated: a 1080-pixel screen gives
            // 1080 * 0.776 = 838.08, so 838 pixels.
            doricPanelLayoutParams.width = (DensityUtils2.getScreenWidth() * 0.776f).toInt()
            layoutParams = doricPanelLayoutParams
        }
        getRightDoricPanel2().apply {
            val doricPanelLayoutParams = layoutParams
            doricPanelLayoutParams.width = DensityUtils2.getScreenWidth()
            layoutParams = doricPanelLayoutParams
        }
        getDrawerLayoutContainer2().apply {
            setScrimColor(ColorUtils.getColor(R.color.drawer_scrim))
            // Drawers start locked closed, so they cannot be swiped open; they open through
            // openDrawer calls, and the listener unlocks only after the left drawer opens.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            // The listener receives this same DrawerLayout so it can change the lock mode from its
            // callbacks.
            addDrawerListener(MainActivityDrawerListener(this, this@MainActivity))
        }
        // Receives Doric events of the listed type and maps them to drawer moves; a payload looks
        // like {"drawerName":"left","openOrClose":1,"animate":true}.
        doricReceiver = DoricReceiveCompat(
            this,
            arrayListOf(
                "AIStoryGame_Notify_OpenOrCloseDrawer"
            ),
            object : DoricDelegate {
                override fun onDoricData(doricEventType: String, data: String?) {
                    // A null payload carries no command and is dropped.
                    if (data == null) {
                        return
                    }
                    if (TextUtils.equals(doricEventType, "AIStoryGame_Notify_OpenOrCloseDrawer")) {
                        try {
                            val dataMsg = JSON.parseObject(data)
                            if (dataMsg != null) {
                                // fastjson's getIntValue and getBooleanValue return 0 and false
                                // for missing keys, so a payload without openOrClose is a close
                                // request and one without animate moves the drawer without
                                // animation.
                                val openOrClose = dataMsg.getIntValue("openOrClose")
                                val drawerName = dataMsg.getString("drawerName")
                                val animate = dataMsg.getBooleanValue("animate")
                                if (TextUtils.equals(drawerName, "left")) {
                                    // Opening one drawer first closes the other, so this path
                                    // never leaves both open; values other than 1 and 0, and
                                    // drawer names other than left and right, are ignored.
                                    if (openOrClose == 1) {
                                        closeDrawer(getRightDoricPanel3(this@MainActivity), animate)
                                        openDrawer(getLeftDoricPanel3(this@MainActivity), animate)
                                    } else if (openOrClose == 0) {
                                        closeDrawer(getLeftDoricPanel3(this@MainActivity), animate)
                                    }
                                } else if (TextUtils.equals(drawerName, "right")) {
                                    if (openOrClose == 1) {
                                        closeDrawer(getLeftDoricPanel3(this@MainActivity), animate)
                                        openDrawer(getRightDoricPanel3(this@MainActivity), animate)
                                    } else if (openOrClose == 0) {
                                        closeDrawer(getRightDoricPanel3(this@MainActivity), animate)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            // Malformed payloads are ignored
                        }
                    }
                }
            }
        )
        // The center page loads first; the drawer bundles are loaded now and again on each drawer
        // open, but each panel is configured only once.
        loadCenterDoricPanel()
        initLeftPanel()
        initRightPanel()
    }

    private fun initLeftPanel() {
        loadLeftDoricPanel()
    }

    private fun initRightPanel() {
        loadRightDoricPanel()
    }

    private fun loadLeftDoricPanel() {
        val leftDoricPanelBundle = "AIStoryGame_FootPrintPanel"
        DoricJSLoaderManager.getInstance().loadJSBundle(leftDoricPanelBundle.toBundleUri())
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(data: String?) {
                    Logger.e("MainActivity== loadLeftBriralioPanel success")
                    // The callback can arrive after the activity has finished, so configuring is
                    // skipped then; a panel that already has a doricContext is left as is, which
                    // makes the repeated loads from onLeftDrawerOpened harmless.
                    if (!FragmentUtils.isActivityFinished(this@MainActivity)) {
                        if (getLeftDoricPanel3(this@MainActivity).doricContext == null) {
                            Logger.e("MainActivity== loadLeftBriralioPanel start config")
                            getLeftDoricPanel3(this@MainActivity).config(data, spliceAliasOf(leftDoricPanelBundle), null)
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                    Logger.e("MainActivity== loadLeftBriralioPanel error: " + throwable?.message)
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * Same flow as the left panel, for the mine bundle and the right panel.
     */
    private fun loadRightDoricPanel() {
        val rightDoricPanelBundle = "AIStoryGame_MinePanel"
        DoricJSLoaderManager.getInstance().loadJSBundle(rightDoricPanelBundle.toBundleUri())
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(data: String?) {
                    Logger.e("MainActivity== loadRightBriralioPanel success")
                    if (!FragmentUtils.isActivityFinished(this@MainActivity)) {
                        if (getRightDoricPanel3(this@MainActivity).doricContext == null) {
                            Logger.e("MainActivity== loadRightBriralioPanel start config")
                            getRightDoricPanel3(this@MainActivity).config(data, spliceAliasOf(rightDoricPanelBundle), null)
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                    Logger.e("MainActivity== loadRightBriralioPanel error: " + throwable?.message)
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * Same flow for the main-page bundle and the center panel; this one is loaded only from
     * onCreate.
     */
    private fun loadCenterDoricPanel() {
        var centerDoricPanelBundle = "AIStoryGame_StoryGameMainPage"
        DoricJSLoaderManager.getInstance().loadJSBundle(centerDoricPanelBundle.toBundleUri())
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(data: String?) {
                    Logger.e("MainActivity== loadCenterBriralioPanel success")
                    if (!FragmentUtils.isActivityFinished(this@MainActivity)) {
                        if (getCenterDoricPanel3(this@MainActivity).doricContext == null) {
                            Logger.e("MainActivity== loadCenterBriralioPanel start config")
                            getCenterDoricPanel3(this@MainActivity)
                                .config(data, spliceAliasOf(centerDoricPanelBundle), null)
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                    Logger.e("MainActivity== loadCenterBriralioPanel error: " + throwable?.message)
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * Returns true only when the drawer was open and a close was started; a null or already closed
     * drawer gives false, which onKeyDown uses to decide whether back was consumed.
     */
    private fun closeDrawer(closedDrawer: View?, animate: Boolean = true): Boolean {
        if (closedDrawer == null) {
            return false
        }
        if (getDrawerLayoutContainer2().isDrawerOpen(closedDrawer)) {
            getDrawerLayoutContainer2().closeDrawer(closedDrawer, animate)
            return true
        }
        return false
    }

    /**
     * Mirror of closeDrawer: returns true only when the drawer was closed and an open was started.
     */
    private fun openDrawer(openedDrawer: View?, animate: Boolean): Boolean {
        if (openedDrawer == null) {
            return false
        }
        if (!getDrawerLayoutContainer2().isDrawerOpen(openedDrawer)) {
            getDrawerLayoutContainer2().openDrawer(openedDrawer, animate)
            return true
        }
        return false
    }

    private fun registerTeenyModeEvent() {
        // The teen-mode view event sends the user to the /main/entry route through ARouter's green
        // channel.
        EventCenter.observe("EVENT_TEENY_MODE_VIEW", this) {
            ARouter.getInstance().build("/main/entry").greenChannel().navigation()
        }
        // The teen page's toolbar item (shown while the mode is off) leads to the app's settings.
        EventCenter.observe("EVENT_TEENY_GO_SETTING_VIEW", this) {
            ARouter.getInstance().build("/about/setting").navigation(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AppLifecycleManager.getInstance().unregister(this)
        unregisterRedDotListener()
    }

    /**
     * Non-back keys go to the default handling; back returns true in every branch, so it never
     * finishes the activity here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var flag = true
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            flag = super.onKeyDown(keyCode, event)
        } else {
            // Back closes an open drawer first, otherwise moves the task to the background
            try {
                // Left is checked before right, and only the first open drawer is closed per
                // press; with none open, the task is moved to the background instead of being
                // destroyed.
                if (closeDrawer(getLeftDoricPanel2(), true)) {
                    return flag
                } else if (closeDrawer(getRightDoricPanel2(), true)) {
                    return flag
                } else {
                    moveTaskToBack(false)
                    return flag
                }
            } catch (e: Exception) {
                // A failure while closing is logged, and the press still counts as handled.
                Logger.e(TAG, "$TAG ${e.message}")
            }
        }
        return flag
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onAppForeground() {
    }

    override fun onAppBackground() {
    }

    override fun onAppExit() {
    }


    private fun registerRedDotListener() {
        redDotListener = RedDotMessageHandler()
        redDotListener?.let {
            HermesSdk.customNotificationManager.addAction(it)
        }
    }

    private fun unregisterRedDotListener() {
        redDotListener?.let {
            HermesSdk.customNotificationManager.removeAction(it)
        }
    }

    /**
     * Delivered on the main thread; stores the holder's text in ConfigStore before logging the
     * account out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: TextHolder) {
        Logger.e("MainActivity== onLogoutEvent logout")
        ConfigStore.setValue(logoutEvent.text)
        AccountService.getInstance().logout()
    }

    private fun String.toBundleUri(): String {
        return "bundle://$this"
    }

    /**
     * Static entry points that let MainActivityDrawerListener and the anonymous callbacks reach
     * this activity's private panels and loaders.
     */
    companion object {
        private const val TAG = "MainActivity"

        fun onLeftDrawerOpened(activity: MainActivity) {
            activity.loadLeftDoricPanel()
        }

        fun onRightDrawerOpened(activity: MainActivity) {
            activity.loadRightDoricPanel()
        }

        fun getLeftDoricPanel3(activity: MainActivity): DoricPanel {
            return activity.getLeftDoricPanel2()
        }

        fun getRightDoricPanel3(activity: MainActivity): DoricPanel {
            return activity.getRightDoricPanel2()
        }

        fun getCenterDoricPanel3(activity: MainActivity): DoricPanel {
            return activity.getCenterDoricPanel2()
        }
    }

    /**
     * Passes the part after the first underscore together with the full name, for example
     * "FootPrintPanel" and "AIStoryGame_FootPrintPanel".
     */
    private fun spliceAliasOf(bundleName: String): String {
        return YPPDoricLocalResource.getSpliceAlias(bundleName.substringAfter("_"), bundleName)
    }

    private fun getDrawerLayoutContainer2(): DrawerLayout {
        return drawerLayoutContainer
    }

    private fun getLeftDoricPanel2(): DoricPanel {
        return leftDoricPanel
    }

    private fun getRightDoricPanel2(): DoricPanel {
        return rightDoricPanel
    }

    private fun getCenterDoricPanel2(): DoricPanel {
        return centerDoricPanel
    }
}
