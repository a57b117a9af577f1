/*
 * Bottom dialog that RechargeViewModel.startRecharge shows when the "QQ" channel is picked but its
 * app is not installed. It takes 80% of the width over a 0.6 dim and closes from its cancel view.
 */
package com.bx.basewallet.recharge;

import android.view.View;

import app.dialog.BaseDialogFragment;
import wallet.RechargeResources;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RechargeBottomDialog extends BaseDialogFragment {

    public static RechargeBottomDialog newInstance() {
        AppMethodBeat.i(1172);
        RechargeBottomDialog rechargeBottomDialog = new RechargeBottomDialog();
        AppMethodBeat.o(1172);
        return rechargeBottomDialog;
    }

    @Override
    protected int getLayoutRes() {
        return RechargeResources.layout.dialog_qq_not_installed;
    }

    @Override
    protected boolean isWidthEightyPercent() {
        return true;
    }

    @Override
    protected float getDimAmount() {
        return 0.6f;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(1175);
        View close = rootView.findViewById(RechargeResources.id.cancel);
        // Dismisses with state loss allowed, so a tap that arrives after the host has saved its
        // state still closes the dialog instead of throwing.
        close.setOnClickListener(this::onCancelClick);
        AppMethodBeat.o(1175);
    }

    private void onCancelClick(View v) {
        AppMethodBeat.i(1183);
        dismissAllowingStateLoss();
        AppMethodBeat.o(1183);
    }
}
