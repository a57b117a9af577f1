/*
 * Hosts the recharge dialog and finishes its activity once that dialog is dismissed. newInstance
 * stores the type, amount and scene as arguments; on first creation they become a new
 * RechargeDialog, shown in the child fragment manager under a fixed tag. When the fragment is
 * recreated, that tag is used to find the dialog again and re-attach the dismiss listener.
 */
package com.bx.wallet.ui.recharge

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bx.basewallet.model.RechargeType
import com.bx.basewallet.recharge.RechargeDialog

/**
 * The recharge page of [RechargeActivity]: opens the recharge dialog for the routed type, amount
 * and scene, and closes the page with the dialog.
 */
class RechargeFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(type: String?, payAmount: String?, scene: String?): RechargeFragment {
            val fragment = RechargeFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("payAmount", payAmount)
            args.putString("scene", scene)
            fragment.arguments = args
            return fragment
        }

        /** "BALANCE" and the recharge type names; anything else recharges diamonds. */
        private fun toRechargeType(type: String?): RechargeType = when (type) {
            "BALANCE" -> RechargeType.BALANCE_RECHARGE
            "DIAMOND" -> RechargeType.DIAMOND_RECHARGE
            else -> RechargeType.values().firstOrNull { it.name == type } ?: RechargeType.DIAMOND_RECHARGE
        }
    }

    /**
     * An empty container, since the visible content is the dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager brings back the dialog, but not the listener
        // set below, so only the listener is re-attached and no second dialog is shown.
        if (savedInstanceState != null) {
            (childFragmentManager.findFragmentByTag(RechargeDialog::class.java.simpleName) as? RechargeDialog)
                ?.setOnDismissListener(DialogInterface.OnDismissListener { activity?.finish() })
            return
        }
        // A copy of the arguments, or an empty Bundle when there are none, so the dialog receives
        // type, payAmount and scene in its own Bundle.
        val args = Bundle(arguments ?: Bundle())
        // A null scene is passed as "".
        val dialog = RechargeDialog.newInstance(toRechargeType(args.getString("type")), args.getString("scene").orEmpty(), args)
        dialog.setOnDismissListener(DialogInterface.OnDismissListener { activity?.finish() })
        // The tag is the class's simple name, the same key looked up on recreation above.
        dialog.show(childFragmentManager, RechargeDialog::class.java.simpleName)
    }
}
