/*
 * Runs a network diagnosis against a fixed host list and shows its text output on screen. The
 * start button clears old output, shows the progress view, disables both buttons and starts the
 * NetDiagnoseHelper. The helper's listener appends each message and, when the run finishes,
 * re-enables the buttons and hides the progress view. The copy button puts the output on the
 * clipboard, and both buttons do nothing while a run is in progress.
 */
package com.mt.aboutme.setting

import aboutme.R
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.TextView
import appcontext.AppContext
import app.fragment.FragmentUtils
import com.mt.teenager.BXBaseActivity
import cityselect.ToolbarHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.widget.BxProgressView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.StatusBarHelper
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.netdiagnose.DiagnoseListener
import com.velvatra.netdiagnose.NetDiagnoseHelper
import com.velvatra.netdiagnose.NetTools
import app.toast.LuxToast

class NetDiagnoseActivity : BXBaseActivity() {
    companion object {
        /**
         * Hosts to diagnose: two are given as full URLs and one as a bare host name.
         */
        private val diagnoseHosts = arrayOf("https://api.app.example", "https://gateway.app.example", "www.baidu.com")

        fun getDiagnoseHosts(): Array<String> {
            AppMethodBeat.i(89072)
            AppMethodBeat.o(89072)
            return diagnoseHosts
        }
    }
    private val layoutId = R.layout.activity_net_diagnose
    /**
     * Built lazily on first use, which is the first button click, so no diagnosis is set up until
     * the user asks for one.
     */
    private val helper: NetDiagnoseHelper by lazy {
        AppMethodBeat.i(89154)
        var it = NetDiagnoseHelper.Builder()
            .setHosts(getDiagnoseHosts())
            .setListener(object : DiagnoseListener {
                override fun onMessage(message: String?) {
                    AppMethodBeat.i(89131)
                    // Callbacks may arrive after the activity has finished, so views are touched
                    // only while it is still alive. A null message appends nothing.
                    if (!FragmentUtils.isActivityFinished(this@NetDiagnoseActivity)) {
                        findViewById<TextView>(R.id.diagnoseResult)?.append(message ?: "")
                    }
                    AppMethodBeat.o(89131)
                }

                override fun onFinished() {
                    AppMethodBeat.i(89138)
                    if (!FragmentUtils.isActivityFinished(this@NetDiagnoseActivity)) {
                        findViewById<LuxButton>(R.id.startDiagnose)?.isEnabled = true
                        findViewById<LuxButton>(R.id.copyResult)?.isEnabled = true
                        hideProgress()
                    }
                    AppMethodBeat.o(89138)
                }
            })
            .setLifecycleOwner(this)
            .build()
        AppMethodBeat.o(89154)
        it
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this)
    }

    /**
     * Applies the same translucent status bar setup for the overload that also receives a
     * persistable state.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        StatusBarHelper.setTranslucent(this)
    }

    override fun initView() {
        super.initView()
        luxToolbar?.let {
            ToolbarHelper.setup(it, this)
            it.setTitleText(ColorUtils.getString(R.string.net_diagnose))
        }
        findViewById<LuxButton>(R.id.startDiagnose)?.setOnClickListener {
            // A click during a run is ignored, and the buttons stay disabled until onFinished
            // re-enables them.
            if (!helper.isRunning) {
                findViewById<TextView>(R.id.diagnoseResult)?.text = ""
                showProgress()
                findViewById<LuxButton>(R.id.startDiagnose)?.isEnabled = false
                findViewById<LuxButton>(R.id.copyResult)?.isEnabled = false
                helper.start()
            }
        }
        findViewById<LuxButton>(R.id.copyResult)?.setOnClickListener {
            if (!helper.isRunning) {
                val msg = "${findViewById<TextView>(R.id.diagnoseResult)?.text}"
                // An empty output shows the nothing-to-copy toast, while a failed clipboard copy
                // shows no toast at all.
                if (msg.isNotEmpty()) {
                    if (NetTools.copyToClipboard(AppContext.getAppContext(), msg)) {
                        LuxToast.showIconFont(ColorUtils.getString(R.string.copy_success))
                    }
                } else LuxToast.showIconFont(ColorUtils.getString(R.string.nothing_to_copy))
            }
        }
    }

    private fun showProgress() {
        AppMethodBeat.i(89209)
        findViewById<BxProgressView>(R.id.progressView)?.visibility = View.VISIBLE
        // Fades the progress view in to full opacity over 400 ms before starting its loading
        // animation.
        findViewById<BxProgressView>(R.id.progressView)?.animate()?.alpha(1f)?.setDuration(400)
        findViewById<BxProgressView>(R.id.progressView)?.showLoading()
        AppMethodBeat.o(89209)
    }

    private fun hideProgress() {
        AppMethodBeat.i(89216)
        findViewById<BxProgressView>(R.id.progressView)?.visibility = View.GONE
        AppMethodBeat.o(89216)
    }

    override fun needToolBar(): Boolean {
        return true
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
