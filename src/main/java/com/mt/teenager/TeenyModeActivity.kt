/*
 * Screen that shows the current teen mode state and offers the actions that fit it. initView
 * builds the tip list, subscribes to the mode-change event and renders once. updateState reads
 * TeenyModeStateManager and picks one of four layouts: mode on, minor, maybe minor, or off. Each
 * layout sets the status text, the toolbar item's visibility, both buttons' labels and click
 * targets, the forget link and the tip list. Every mode-change event reruns updateState, and a
 * false payload closes the screen. onDestroy drops the EventCenter subscription, and the back key
 * works only while teen mode is inactive.
 */
package com.mt.teenager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.setVisibleWith
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import teenager.R as ExtMessageHandler
import event.EventCenter

class TeenyModeActivity : BXBaseActivity() {
    companion object {

        /**
         * CLEAR_TOP reuses an existing instance and clears any activities above it. Without an
         * Activity there is no task to join, so NEW_TASK is added, because startActivity would
         * otherwise throw.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent: Intent =
                Intent(context, TeenyModeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = ExtMessageHandler.layout.activity_teeny_mode

    /**
     * Stays null until initView runs, and refreshList does nothing while it is null.
     */
    private var adapter: MultiTypeAdapter? = null
    override fun initToolbar() {
        super.initToolbar()
        val toolbar: LuxToolbar? = luxToolbar
        if (toolbar != null) {
            toolbar.enableLeftBack(this)
            // Adds the go-setting item, whose clicks become the event sent by
            // GoSettingClickListener. updateState later toggles the item returned by getItem(0).
            toolbar.addItem(
                ToolbarItem(1, ExtMessageHandler.string.teeny_go_setting)
                    .setOnClickListener(GoSettingClickListener)
            )
            toolbar.setTitle(ExtMessageHandler.string.teeny_mode_title)
        }
        luxToolbar?.setBackgroundColor(Color.TRANSPARENT)
        setToolBarOverlay(true)
    }

    override fun needToolBar(): Boolean {
        return true
    }

    protected override fun needFullScreen(): Boolean {
        return true
    }

    /**
     * Creates the adapter before the first updateState, so that updateState's refreshList has an
     * adapter to fill.
     */
    override fun initView() {
        super.initView()
        val recyclerView: RecyclerView = findViewById(ExtMessageHandler.id.tipList)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = MultiTypeAdapter(
            ExtMessageHandler.layout.item_teeny_mode_tip,
            BindTextLambda
        )
        recyclerView.setAdapter(adapter)
        // The event is registered with this activity as owner, which lets onDestroy unregister it.
        // Only an explicit false payload finishes the screen. A true or null payload just
        // re-renders.
        EventCenter.register("EVENT_TEENY_MODE_CHANGE", this) { aBoolean ->
            updateState()
            if (aBoolean == false) finish()
        }
        // Renders the initial state. Events only cover later changes.
        updateState()
    }

    /**
     * Runs on every start, including a return from the password or settings pages, and not only on
     * the first creation.
     */
    override fun onStart() {
        super.onStart()
        TeenyModeManager.stop()
    }

    private fun updateState() {
        val defaultTeenyPageBgLogo = TeenyModeStateManager.getPageLogo()
        // A null or empty logo URL falls back to the bundled default drawable. The else branch
        // calls getPageLogo a second time for the value it loads.
        if (defaultTeenyPageBgLogo == null || defaultTeenyPageBgLogo.length == 0) {
            findViewById<YppImageView>(ExtMessageHandler.id.pageLogo).load(ExtMessageHandler.drawable.teeny_page_logo_default)
        } else {
            findViewById<YppImageView>(ExtMessageHandler.id.pageLogo).load(TeenyModeStateManager.getPageLogo())
        }
        val isInTeenagerModel: Boolean = TeenyModeStateManager.isTeenagerModeFlag()
        val status: Int = TeenyModeStateManager.getAgeStatus()
        // The teenager flag is checked first, so while it is set the age status is ignored.
        // Otherwise status picks the branch: Minor, then MayBeMinor, then anything else.
        if (isInTeenagerModel) {
            //已开启青少年模式
            findViewById<TextView>(ExtMessageHandler.id.stateTv).setText(
                ColorUtils.getString(ExtMessageHandler.string.teeny_state_on)
            )
            //不显示菜单item
            val toolbar: LuxToolbar? = luxToolbar
            if (toolbar != null) {
                val item: ToolbarItem? = toolbar.getItem(0)
                if (item != null) {
                    item.setVisibility(View.GONE)
                }
            }
            findViewById<LuxButton>(ExtMessageHandler.id.firstBtn).setText(
                ColorUtils.getString(ExtMessageHandler.string.teeny_first_btn_on)
            )
            // When the mode is on, the first button leads to the password page, and the second one
            // offers disabling.
            findViewById<LuxButton>(ExtMessageHandler.id.firstBtn).setOnClickListener {
                openPasswordPage()
            }
            findViewById<LuxButton>(ExtMessageHandler.id.secondBtn).setVisibleWith(true) { button ->
                button.setText(
                    ColorUtils.getString(ExtMessageHandler.string.teeny_disable_mode)
                )
                button.setOnClickListener { v: View? -> disableTeenyMode() }
            }
            // Only this branch shows the forget text with its appeal link.
            findViewById<TextView>(ExtMessageHandler.id.forget).setVisibleWith(true)
            setupForgetLink()
            refreshList()
        } else if (status == TeenyAgeState.Minor) {
            findViewById<TextView>(ExtMessageHandler.id.stateTv).setText(
                ColorUtils.getString(ExtMessageHandler.string.teeny_state_disable_only)
            )
            val toolbar: LuxToolbar? = luxToolbar
            if (toolbar != null) {
                val item: ToolbarItem? = toolbar.getItem(0)
                if (item != null) {
                    item.setVisibility(View.GONE)
                }
            }
            findViewById<LuxButton>(ExtMessageHandler.id.firstBtn).setText(
                ColorUtils.getString(ExtMessageHandler.string.teeny_disable_mode)
            )
            findViewById<LuxButton>(ExtMessageHandler.id.firstBtn).setOnClickListener {
                disableTeenyMode()
            }
            findViewById<LuxButton>(ExtMessageHandler.id.secondBtn).setVisibleWith(false)
            findViewById<TextView>(ExtMessageHandler.id.forget).setVisibleWith(false)
            refreshList()
        } else if (status == TeenyAgeState.MayBeMinor) {
            findViewById<TextView>(ExtMessageHandler.id.stateTv).setText(
                ColorUtils.getString(ExtMessageHandler.string.teeny_state_settings)
            )
            val toolbar: LuxToolbar? = luxToolbar
            if (toolbar != null) {
                val item: ToolbarItem? = toolbar.getItem(0)
                if (item != null) {
                    item.setVisibility(View.GONE)
                }
            }
            findViewById<LuxButton>(ExtMessageHandler.id.firstBtn).setText(
                ColorUtils.getString(ExtMessageHandler.string.teeny_open_settings)
            )
            findViewById<LuxButton>(ExtMessageHandler.id.firstBtn).setOnClickListener { openSettingsPage() }
            findViewById<LuxButton>(ExtMessageHandler.id.secondBtn).setVisibleWith(true) { button ->
                button.setText(
                    ColorUtils.getString(ExtMessageHandler.string.teeny_disable_mode)
                )
                button.setOnClickListener { v: View? -> disableTeenyMode() }
            }
            // The forget view stays hidden here, but setupForgetLink still fills its text, so it
            // is ready if a later state shows it.
            findViewById<TextView>(ExtMessageHandler.id.forget).setVisibleWith(false)
            setupForgetLink()
            refreshList()
        } else {
            findViewById<TextView>(ExtMessageHandler.id.stateTv).setText(
                ColorUtils.getString(ExtMessageHandler.string.teeny_state_off)
            )
            val toolbar: LuxToolbar? = luxToolbar
            if (toolbar != null) {
                val item: ToolbarItem? = toolbar.getItem(0)
                if (item != null) {
                    // This is the only branch that shows the toolbar item again. The other three
                    // hide it.
                    item.setVisibility(View.VISIBLE)
                }
            }
            findViewById<LuxButton>(ExtMessageHandler.id.firstBtn).setText(
                ColorUtils.getString(ExtMessageHandler.string.teeny_first_btn_off)
            )
            // In the off state the first button also opens the password page, where the mode is
            // presumably set up.
            findViewById<LuxButton>(ExtMessageHandler.id.firstBtn).setOnClickListener {
                openPasswordPage()
            }
            findViewById<LuxButton>(ExtMessageHandler.id.secondBtn).setVisibleWith(false)
            findViewById<TextView>(ExtMessageHandler.id.forget).setVisibleWith(false)
            refreshList()
        }
    }

    /**
     * Replaces the adapter's data with the current tips on every state change.
     */
    private fun refreshList() {
        if (adapter != null) adapter!!.setData(TeenyModeStateManager.getTipMessages())
    }

    private fun setupForgetLink() {
        // Without an appeal component the method returns early, leaving the forget text as the
        // layout or an earlier call left it.
        val component: JumpComponent = TeenyModeStateManager.getAppealComponent() ?: return
        val jumpScheme: String? = component.jumpScheme
        val sForget = SpannableString(getString(ExtMessageHandler.string.teeny_forget))
        // the last four characters open the component's jump scheme
        sForget.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A null scheme turns the tap into a no-op instead of building a route.
                if (jumpScheme != null) {
                    ARouter.getInstance().build(jumpScheme).navigation()
                }
            }

            // Draws the link in lux_ga2 without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@TeenyModeActivity, ExtMessageHandler.color.lux_ga2)
                ds.isUnderlineText = false
            }
        }, sForget.length - 4, sForget.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan receives taps only when the TextView has LinkMovementMethod set.
        findViewById<TextView>(ExtMessageHandler.id.forget).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(ExtMessageHandler.id.forget).setText(sForget)
    }

    private fun openPasswordPage() {
        startActivity(Intent(this, TeenyPasswordActivity::class.java))
    }

    private fun openSettingsPage() {
        TeenyJumper.jumpToScheme(this)
    }

    /**
     * Every disable button routes here. The only call is reportUsedTimeSilently, and this screen
     * closes only if a later mode-change event carries false.
     */
    private fun disableTeenyMode() {
        TeenyModeManager.reportUsedTimeSilently()
    }

    /**
     * While teen mode is active the back key is swallowed. super is never called, so the default
     * back handling is skipped in both cases.
     */
    override fun onBackPressed() {
        if (TeenyModeStateManager.isTeenyModeActive().not()) {
            finish()
        }
    }

    /**
     * Pairs with the register call in initView, so later events cannot reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventCenter.unregister(this)
    }
}
