/*
 * A dialog that takes a user ID for a recharge, asks the shared RechargeViewModel to look it up
 * when the user confirms, and closes once a user is found. onCreate gets the ViewModel first, and
 * setupViews later depends on it for both the query and the result observer. ConfirmTextWatcher
 * enables confirm only while the field has text, and hides the not-found hint when the field is
 * cleared. The observer shows that hint when a lookup comes back null while text is still present.
 */
package com.bx.wallet.ui.recharge

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bx.basewallet.recharge.RechargeViewModel
import com.bx.core.analytics.PageTracker
import com.bx.core.ui.BaseDialogFragment
import com.bx.core.utils.SimpleTextWatcher
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.wallet.R
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.setVisible

/**
 * 充值时输入用户ID的弹窗
 */
class RechargeDialog : BaseDialogFragment() {

    private var viewModel: RechargeViewModel? = null

    private var cache: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(40285)
        super.onCreate(savedInstanceState)
        // The provider is scoped to the activity, so the dialog shares the ViewModel instance with
        // its host activity. When the dialog has no activity, viewModel stays null and every later
        // viewModel?. call is skipped.
        viewModel = activity?.let {
            ViewModelProvider(it).get(RechargeViewModel::class.java)
        }
        AppMethodBeat.o(40285)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppMethodBeat.i(40289)
        val view = inflater.inflate(R.layout.dialog_recharge_user_id, container, false)
        setupViews(view)
        AppMethodBeat.o(40289)
        return view
    }

    private fun setupViews(rootView: View) {
        AppMethodBeat.i(40313)
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            AppMethodBeat.i(40189)
            dialog?.cancel()
            AppMethodBeat.o(40189)
        }

        rootView.findViewById<TextView>(R.id.tv_confirm).apply {
            setOnClickListener {
                AppMethodBeat.i(40213)
                // The raw field text is sent with no trimming. Confirm is disabled while the field
                // is empty, so this normally has at least one character.
                viewModel?.queryUserInfo(rootView.findViewById<EditText>(R.id.et_content).text.toString())
                // Tracking records the same text under "show_no" after the query has been started.
                PageTracker.trackPage(
                    "page_RechargeMoney",
                    "ElementId-A342B4E7",
                    mutableMapOf<String, String>().also { extra ->
                        extra["show_no"] =
                            rootView.findViewById<EditText>(R.id.et_content).text.toString()
                    })
                AppMethodBeat.o(40213)
            }
            // Starts disabled because the field is empty at first; ConfirmTextWatcher turns it on
            // once text appears.
            isEnabled = false
        }

        rootView.findViewById<EditText>(R.id.et_content).addTextChangedListener(
            ConfirmTextWatcher(rootView)
        )

        // Bound to viewLifecycleOwner so the observer goes away with the view. LiveData hands an
        // existing value to a new observer, so a non-null earlier result would cancel the dialog
        // right away.
        viewModel?.userInfoLiveData?.observe(viewLifecycleOwner, { data ->
            AppMethodBeat.i(40242)
            if (data != null) {
                rootView.findViewById<TextView>(R.id.tv_id_not).setVisible(false)
                dialog?.cancel()
            } else if (!TextUtils.isEmpty(rootView.findViewById<EditText>(R.id.et_content).text.toString())) {
                rootView.findViewById<TextView>(R.id.tv_id_not).setVisible(true)
            }
            AppMethodBeat.o(40242)
        })
        AppMethodBeat.o(40313)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(40335)
        super.onActivityCreated(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.color.dialog_background)
            // For example, a 1080px-wide screen at density 3 gives 1080 - 240 = 840px.
            attributes?.width = DensityUtils2.getScreenWidth() - DensityUtils2.dp2px(80f)
        }
        AppMethodBeat.o(40335)
    }

    fun clearCache() {
        AppMethodBeat.i(40356)
        cache?.clear()
        AppMethodBeat.o(40356)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(40359)
        super.onDestroyView()
        clearCache()
        AppMethodBeat.o(40359)
    }

    /**
     * Nested rather than inner, so it holds only the root view and not the dialog.
     */
    class ConfirmTextWatcher(private val rootView: View) : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            AppMethodBeat.i(40235)
            super.afterTextChanged(s)
            // Any non-empty text, even spaces, enables confirm.
            rootView.findViewById<TextView>(R.id.tv_confirm).isEnabled = !TextUtils.isEmpty(s)
            if (TextUtils.isEmpty(s)) {
                rootView.findViewById<TextView>(R.id.tv_id_not).setVisible(false)
            }
            AppMethodBeat.o(40235)
        }
    }
}
