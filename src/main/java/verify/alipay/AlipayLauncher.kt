/*
 * Turns one trip to the Alipay app into a Flowable. verify wraps the server's page URL, encoded,
 * into an alipays scheme and starts it. It then watches the calling activity's lifecycle and
 * treats a pause followed by a resume as the user coming back. Destroying the activity ends the
 * stream without a value, and a failed start ends it with an error.
 */
package verify.alipay

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.elralix.verification.VerifyResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.net.URLEncoder

/**
 * Opens the Alipay app on the face-check page the server gave. The outcome is not known on this
 * side: when the user comes back, one VerifyResult(false, -1000) is emitted and the caller asks the
 * server for the final result.
 */
object AlipayLauncher {
    private const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"

    /**
     * getPackageInfo throws when the package is absent, and the catch turns that into false.
     */
    fun isAlipayInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(ALIPAY_PACKAGE, 0) != null
    } catch (e: Exception) {
        false
    }

    fun verify(activity: FragmentActivity, url: String?): Flowable<VerifyResult> =
        Flowable.create({ emitter ->
            val scheme = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url ?: "", "UTF-8")
            // left records that a pause has happened, so a resume seen before the user ever leaves
            // is not taken as a return.
            var left = false
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_PAUSE) {
                        left = true
                    } else if (event == Lifecycle.Event.ON_RESUME && left) {
                        // The observer removes itself before emitting, so at most one result is
                        // sent.
                        activity.lifecycle.removeObserver(this)
                        emitter.onNext(VerifyResult(false, -1000))
                        emitter.onComplete()
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        // If the activity is destroyed while the user is away, the stream
                        // completes with no VerifyResult.
                        activity.lifecycle.removeObserver(this)
                        emitter.onComplete()
                    }
                }
            }
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(scheme)))
                // The observer is added after startActivity. addObserver replays events up to the
                // current state, and a replayed ON_RESUME is ignored because left is still false.
                activity.lifecycle.addObserver(observer)
            } catch (e: Exception) {
                // startActivity throws when nothing handles the alipays scheme, for example when
                // Alipay is not installed. The stream then ends with that error.
                emitter.onError(e)
            }
        }, BackpressureStrategy.LATEST)
}
