/*
 * Adds a loading dialog to a Flowable. The dialog comes from LuxToast.createLoadingDialog when the
 * transformer is applied, and is dismissed on the first upstream signal or on cancellation.
 * canDismissDialog guards every dismissal. The dialog is kept in a captured var and set to null
 * once dismissed, so later signals skip it.
 */
package com.elralix.verification

import android.app.Activity
import android.app.Dialog
import android.content.Context
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableSubscriber
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher
import org.reactivestreams.Subscription
import app.toast.LuxToast

/**
 * 是否可以 dismiss Dialog
 *
 * @param context 显示 Dialog 的 context ,推荐 Activity
 * @param dialog 要 dismiss 的 Dialog
 */
fun canDismissDialog(context: Context, dialog: Dialog?): Boolean {
  // Returns false for a non-Activity context, so such a dialog is never dismissed here. It also
  // returns false once the Activity is finishing or destroyed.
  return context is Activity && !context.isFinishing && !context.isDestroyed && dialog != null
}

/**
 * 创建加载 Dialog，上游发出 onNext、onError 或 onComplete 时 dismiss 该 Dialog
 *
 * @param context 显示 Dialog 的 context ,推荐 Activity
 * @param T upstream result type
 */
fun <T : Any> dismissDialogOnTerminate(context: Context): FlowableTransformer<T, T> =
    object : FlowableTransformer<T, T> {
      override fun apply(upstream: Flowable<T>): Publisher<T> {
        // Any exception during creation yields null, and the stream then passes through with no
        // dialog handling.
        var dialog: Dialog? = try {
          LuxToast.createLoadingDialog(context)
        } catch (exception: Exception) {
          null
        }
        return Flowable.create({ emitter ->
          upstream.subscribe(
              object : FlowableSubscriber<T> {
                override fun onSubscribe(subscription: Subscription) {
                  // Int.MAX_VALUE means unbounded demand from upstream. The BUFFER strategy queues
                  // items that downstream has not yet requested.
                  subscription.request(Int.MAX_VALUE.toLong())
                  // Runs when downstream cancels or disposes. It cancels upstream and dismisses
                  // the dialog if it is still showing.
                  emitter.setCancellable {
                    subscription.cancel()
                    if (canDismissDialog(context, dialog) && dialog!!.isShowing) {
                      dialog!!.dismiss()
                      dialog = null
                    }
                  }
                }

                // Only the first item dismisses the dialog, so three items dismiss it once.
                override fun onNext(t: T) {
                  if (canDismissDialog(context, dialog) && dialog!!.isShowing) {
                    dialog!!.dismiss()
                    dialog = null
                  }
                  emitter.onNext(t)
                }

                override fun onError(throwable: Throwable) {
                  if (canDismissDialog(context, dialog) && dialog!!.isShowing) {
                    dialog!!.dismiss()
                    dialog = null
                  }
                  emitter.onError(throwable)
                }

                override fun onComplete() {
                  if (canDismissDialog(context, dialog) && dialog!!.isShowing) {
                    dialog!!.dismiss()
                    dialog = null
                  }
                  emitter.onComplete()
                }
              }
          )
        }, BackpressureStrategy.BUFFER)
      }
    }
