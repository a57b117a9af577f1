/*
 * A debug screen that turns request mocking on and off and shows the current state as the subtitle
 * of one cell. Tapping the cell opens a text dialog prefilled from DebugService. Its positive
 * button registers the entered mock URL, and its negative button turns mocking off. Both paths
 * store the "key_mock" flag and switch the ApiServiceManager proxy. On success, and on an
 * IOException, the status becomes OPEN.
 */
package com.velvatra.debug.menu

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.widget.EditText

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.velvatra.debug.config.MockStatus
import com.velvatra.debug.menu.mock.MockApi
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.widget.cell.LuxBaseCell

import debug.R
import keyboard.KeyboardUtils
import debugprefs.PrefsStore
import subscriber.RequestSubscriber
import app.toast.LuxToast

import java.io.IOException

class AutoTestActivity : BaseActivity() {
    /**
     * Holds the text shown as the cell subtitle. initView overwrites it from the debug panel
     * state, and the mock callbacks change it later.
     */
    private var mockStatus: String = MockStatus.CLOSE.value

    override fun getLayoutId(): Int {
        return R.layout.activity_auto_test
    }

    override fun initView() {
        AppMethodBeat.i(84171)
        super.initView()
        val panelStatus = DebugService.getInstance().isPanelShowing
        // The initial state comes from whether the debug panel is showing, not from the stored
        // "key_mock" flag.
        mockStatus = if (panelStatus) MockStatus.OPEN.value else MockStatus.CLOSE.value
        findViewById<LuxBaseCell>(R.id.mock_status_cell).setSubTitle(mockStatus)
        findViewById<LuxBaseCell>(R.id.mock_status_cell).setOnClickListener {
            AppMethodBeat.i(84025)
            showInputDialog()
            AppMethodBeat.o(84025)
        }
        AppMethodBeat.o(84171)
    }

    private fun showInputDialog() {
        AppMethodBeat.i(84174)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("请输入")

        // Set up the input
        val input = EditText(this)

        // Plain text input
        input.inputType = InputType.TYPE_CLASS_TEXT
        // The field starts with DebugService's debug info, so the user can confirm that value or
        // edit it into the mock URL.
        input.setText(DebugService.getInstance().debugInfo)
        builder.setView(input)

        // Set up the buttons
        builder.setPositiveButton("注册开启", DialogInterface.OnClickListener { dialog, _ ->
            AppMethodBeat.i(84096)
            val url = input.text.toString()
            dialog.cancel()
            // The text is read before the dialog is cancelled and is passed as is. An empty field
            // is stopped inside registerMock.
            registerMock(url)
            AppMethodBeat.o(84096)
        })
        builder.setNegativeButton("关闭", DialogInterface.OnClickListener { dialog, _ ->
            AppMethodBeat.i(84114)
            dialog.cancel()
            disableMock()
            AppMethodBeat.o(84114)
        })
        builder.show()
        // Focus and the keyboard are requested 200 ms after show(), once the dialog window exists,
        // so the keyboard can attach to the field.
        input.postDelayed({
            AppMethodBeat.i(84130)
            input.requestFocus()
            KeyboardUtils.showKeyboard(input)
            AppMethodBeat.o(84130)
        }, 200)
        AppMethodBeat.o(84174)
    }

    /**
     * 关闭Mock功能
     */
    private fun disableMock() {
        AppMethodBeat.i(84185)
        mockStatus = MockStatus.CLOSE.value
        // Runs from a dialog button on the UI thread, so the cell is updated directly instead of
        // through updateSubTitle.
        findViewById<LuxBaseCell>(R.id.mock_status_cell).setSubTitle(mockStatus)
        PrefsStore.put("key_mock", false)
        val apiServiceManager = ApiServiceManager.getInstance()
        apiServiceManager.setProxyEnabled(false)
        AppMethodBeat.o(84185)
    }

    /**
     * 注册Mock功能
     */
    private fun registerMock(mockUrl: String?) {
        AppMethodBeat.i(84195)
        // With no URL, only a toast is shown. The status, flag and proxy stay unchanged and no
        // request is made.
        if (TextUtils.isEmpty(mockUrl)) {
            LuxToast.showIconFont("先获取mock url")
            AppMethodBeat.o(84195)
            return
        }
        MockApi.registerMock(mockUrl).subscribe(object : RequestSubscriber<Any>() {

            override fun onNext(aBoolean: Any?) {
                AppMethodBeat.i(84042)
                mockStatus = MockStatus.OPEN.value
                PrefsStore.put("key_mock", true)
                val apiServiceManager = ApiServiceManager.getInstance()
                apiServiceManager.setProxyEnabled(true)
                updateSubTitle(mockStatus)
                AppMethodBeat.o(84042)
            }

            override fun onError(t: Throwable?) {
                AppMethodBeat.i(84051)
                // For errors other than IOException, the subtitle shows the throwable's
                // toString(), such as its class name and message. A null throwable gives the text
                // "null".
                var msg = t.toString()
                // An IOException marks the mock as open, stores "key_mock" as true and enables the
                // proxy, as onNext does. Any other error shows its text as the subtitle and leaves
                // mockStatus unchanged.
                if (t is IOException) {
                    msg = MockStatus.OPEN.value
                    mockStatus = msg
                    PrefsStore.put("key_mock", true)
                    ApiServiceManager.getInstance().setProxyEnabled(true)
                }

                updateSubTitle(msg)
                AppMethodBeat.o(84051)
            }

            override fun onComplete() {
                AppMethodBeat.i(84057)
                // Completion only logs. The state changes happen in onNext or onError.
                Log.d("kyo", "mockRegister onComplete ")
                AppMethodBeat.o(84057)
            }
        })
        AppMethodBeat.o(84195)
    }

    private fun updateSubTitle(subTitle: String) {
        AppMethodBeat.i(84200)
        // runOnUiThread lets the subscriber callbacks update the cell whatever thread they are
        // delivered on.
        runOnUiThread {
            AppMethodBeat.i(84078)
            findViewById<LuxBaseCell>(R.id.mock_status_cell).setSubTitle(subTitle)
            AppMethodBeat.o(84078)
        }
        AppMethodBeat.o(84200)
    }

    override fun needToolBar(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
