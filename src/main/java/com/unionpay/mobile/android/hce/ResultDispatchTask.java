/*
 * Builds the result Bundle for the owner's resultKey and calls finishQuery on the owner. It then
 * posts 2001 carrying that Bundle, which may be null, to the owner's handler.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;

final class ResultDispatchTask implements Runnable {
    final ResultListeners owner;

    ResultDispatchTask(ResultListeners resultListeners) {
        this.owner = resultListeners;
    }

    @Override
    public final void run() {
        AppMethodBeat.i(79367);
        ResultListeners resultListeners = this.owner;
        String str = resultListeners.resultKey;
        int i = this.owner.requestType;
        int i2 = this.owner.requestFlags;
        Bundle bundle = ResultListeners.buildResultBundle(resultListeners, str);
        ResultListeners.finishQuery(this.owner);
        // When the owner has no handler, the result is built and the query finished, but nothing
        // is posted.
        if (this.owner.handler != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2001, bundle == null ? null : bundle));
        }
        AppMethodBeat.o(79367);
    }
}
