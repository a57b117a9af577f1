/*
 * Acts as a blank host that shows RechargeDialog, reading the recharge type and callback key from
 * the RECHARGE_REQUEST_KEY bundle. When the dialog is dismissed, the activity finishes and fires
 * the stored callback. It dispatches the callback directly or posts it, depending on whether
 * payment is still in progress.
 */
package com.bx.wallet.ui.recharge

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import wallet.bus.WalletBusHelper
import com.bx.basewallet.model.RechargeType
import com.bx.basewallet.recharge.RechargeDialog
import com.bx.soraka.trace.core.AppMethodBeat

class WalletEmptyEntryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.getBundleExtra("RECHARGE_REQUEST_KEY")
        // A missing bundle or key yields an empty string, which falls through to diamond recharge.
        val rechargeTypeString = bundle?.getString("rechargeTypeString", "").orEmpty()

        // Only "BALANCE" selects balance recharge. "DIAMOND", "" or any other value selects
        // diamond recharge.
        val rechargeDialog = RechargeDialog.newInstance(
            if (rechargeTypeString == "BALANCE")
                RechargeType.BALANCE_RECHARGE
            else
                if (rechargeTypeString == "DIAMOND")
                    RechargeType.DIAMOND_RECHARGE
                else
                    RechargeType.DIAMOND_RECHARGE,
            "",
            bundle
        )

        rechargeDialog.setOnDismissListener(DialogInterface.OnDismissListener {
            finish()
            // With no payment in progress the callback is dispatched; while paying it goes through
            // postCallback. Both use an empty key when CALLBACK_KEY is absent.
            if (!rechargeDialog.paying)
                WalletBusHelper.dispatchCallback(bundle?.getString("CALLBACK_KEY", "").orEmpty())
            else
                WalletBusHelper.postCallback(bundle?.getString("CALLBACK_KEY", "").orEmpty())
        })
        rechargeDialog.show(supportFragmentManager, RechargeDialog::class.java.simpleName)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
