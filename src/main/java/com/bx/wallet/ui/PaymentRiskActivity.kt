/*
 * Hosts one verification run. onCreate injects the routing extras and passes them to
 * VerifyManager.verify, and the activity finishes once the returned stream succeeds or fails, or
 * at once if no stream comes back. onDestroy disposes the subscription so its callbacks no longer
 * run.
 */
package com.bx.wallet.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.StatusBarHelper
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyManager
import io.reactivex.disposables.Disposable

class PaymentRiskActivity : AppCompatActivity() {
    @JvmField
    var scene: String? = null

    @JvmField
    var certType: String? = null

    @JvmField
    var traceId: String? = null

    @JvmField
    var extra: VerifyExtra? = null

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(37526);
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTransparentForWindow(this)
        // Must come before the verify call, because scene, certType, traceId and extra are read
        // right after it.
        ARouter.getInstance().inject(this)
        disposable = VerifyManager.verify(
            this,
            scene?.toIntOrNull(),
            certType?.toIntOrNull(),
            traceId,
            extra
        )?.subscribe({
            finish()
        }, {
            finish()
        })
        // verify returned null, so there is nothing to wait for and the activity closes
        // immediately.
        if (disposable == null) {
            finish()
        }
        AppMethodBeat.o(37526);
    }

    override fun onDestroy() {
        AppMethodBeat.i(37530);
        super.onDestroy()
        // Null when verify produced no stream.
        disposable?.dispose()
        AppMethodBeat.o(37530);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
