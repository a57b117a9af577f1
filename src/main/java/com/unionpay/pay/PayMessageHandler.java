/*
 * Dispatches payment handler messages to the owning PaymentController: a timeout (what 4), an
 * error string (what 1), or a result Bundle (what 4000); other codes are ignored.
 */
package com.unionpay.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.unionpay.UPSEInfoResp;
import com.unionpay.utils.LogUtil;

final class PayMessageHandler implements Handler.Callback
{
	final PaymentController owner;

	PayMessageHandler(PaymentController owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		AppMethodBeat.i(74590);
		switch (msg.what)
		{
		case 4:
			LogUtil.log("uppay", "timeout");
			int i = msg.arg1;
			PaymentController.access$4700(owner, i, UPSEInfoResp.ERROR_TIMEOUT);
			PaymentController.access$5000(owner);
			break;

		case 1:
			// Cancels the pending timeout so it cannot also report after this error.
			owner.handler.removeMessages(4);
			LogUtil.log("uppay", "msg error");
			int j = msg.arg1;
			String s = (String) msg.obj;
			PaymentController.access$4700(owner, j, s);
			break;

		case 4000:
			owner.handler.removeMessages(4);
			Bundle bundle = (Bundle) msg.obj;
			PaymentController.access$4800(owner, bundle);
			break;
		}
		AppMethodBeat.o(74590);
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}
