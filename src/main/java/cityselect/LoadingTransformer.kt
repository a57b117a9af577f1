package cityselect

import android.app.Activity
import android.app.ProgressDialog
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import org.reactivestreams.Publisher

/**
 * Shows a loading dialog over the activity while the request runs; it goes away when the request
 * ends, fails or is cancelled. A finishing activity gets no dialog.
 */
class LoadingTransformer<T>(private val activity: Activity) : FlowableTransformer<T, T> {
    private var dialog: ProgressDialog? = null

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream
            .doOnSubscribe { show() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { dismiss() }
    }

    private fun show() {
        if (activity.isFinishing || dialog?.isShowing == true) {
            return
        }
        dialog = ProgressDialog(activity).apply {
            setCancelable(false)
            show()
        }
    }

    private fun dismiss() {
        dialog?.let {
            if (it.isShowing && !activity.isFinishing) {
                it.dismiss()
            }
        }
        dialog = null
    }
}
