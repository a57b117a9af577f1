/*
 * Popup built from a serialized teenager-mode description. newInstance stores the description
 * under "dialog_desc", and onCreate reads it back before initView uses it. initView fills the
 * title and image, using defaults when they are missing, and wires two tappable views. Both record
 * trackPopupShow and dismiss the dialog, and the body text also navigates to "/teeny/status". Each
 * method body is bracketed by AppMethodBeat.i/o calls with matching ids.
 */
package com.velvatra.android.dialog.dialogs

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.dialog.BxDialogManager
import com.velvatra.android.dialog.DialogResources
import com.velvatra.android.dialog.net.CommonPopupTeenagerBO
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.button.LuxButton

class TeenagerDialog : CommonBaseDialog() {

    /**
     * Stays null when no arguments were given, so every read uses a safe call and falls back to
     * defaults.
     */
    private var teenagerBo: CommonPopupTeenagerBO? = null

    override fun getLayoutId(): Int {
        return DialogResources.LayoutIds.unusedDialogLayout
    }

    override fun initView(view: View) {
        AppMethodBeat.i(58221)
        // Null or empty text selects the string resource; otherwise the supplied text is shown.
        view.findViewById<TextView>(DialogResources.ViewIds.headerView).text =
                if (teenagerBo?.text.isNullOrEmpty())
                    ColorUtils.getString(DialogResources.StringIds.dialogTitleString)
                else
                    teenagerBo?.text
        // With no image URL, the drawable resource is loaded into the same view instead.
        if (teenagerBo?.teenageImgUrl.isNullOrEmpty()) {
            view.findViewById<YppImageView>(DialogResources.ViewIds.dividerView)
                    .load(DialogResources.DrawableIds.dialogBackground)
        } else {
            view.findViewById<YppImageView>(DialogResources.ViewIds.dividerView)
                    .load(teenagerBo?.teenageImgUrl)
        }
        // The footer button only records the tap and closes the dialog.
        view.findViewById<LuxButton>(DialogResources.ViewIds.footerView).setOnClickListener {
            AppMethodBeat.i(58091)
            BxDialogManager.trackPopupShow("", teenagerBo?.popupContentId, "teenager")
            dismiss()
            AppMethodBeat.o(58091)
        }
        view.findViewById<TextView>(DialogResources.ViewIds.bodyView).setOnClickListener {
            AppMethodBeat.i(58117)
            handleStatusClick()
            AppMethodBeat.o(58117)
        }
        // Runs each time the view is built, not when a button is tapped.
        BxDialogManager.trackPopupResult("teenager", "", teenagerBo?.popupContentId, "")
        AppMethodBeat.o(58221)
    }

    override fun shouldCancelOnTouchOutside(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(58239)
        super.onCreate(savedInstanceState)
        // The key must match the one in newInstance. A missing value gives null, but a value of
        // another type under this key throws ClassCastException.
        teenagerBo = arguments?.getSerializable("dialog_desc") as CommonPopupTeenagerBO?
        AppMethodBeat.o(58239)
    }


    private fun handleStatusClick() {
        AppMethodBeat.i(58246)
        // Navigation starts before dismiss, so the route is requested while the dialog still
        // exists.
        ARouter.getInstance().build("/teeny/status").navigation()
        BxDialogManager.trackPopupShow("", teenagerBo?.popupContentId, "teenager")
        dismiss()
        AppMethodBeat.o(58246)
    }


    override fun onDestroyView() {
        AppMethodBeat.i(58285)
        super.onDestroyView()

        AppMethodBeat.o(58285)
    }

    companion object {
        @JvmStatic
        fun newInstance(info: CommonPopupTeenagerBO?): TeenagerDialog {
            AppMethodBeat.i(58059)
            val dialog = TeenagerDialog()
            // A null info leaves arguments unset, so onCreate reads null and the default title and
            // image are used.
            if (info != null) {
                val bundle = Bundle()
                bundle.putSerializable("dialog_desc", info)
                dialog.arguments = bundle
            }

            AppMethodBeat.o(58059)
            return dialog
        }
    }
}
