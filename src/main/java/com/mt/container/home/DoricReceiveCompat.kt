/*
 * Registers a receiver for a list of actions when it is constructed, and unregisters it when the
 * owner reaches ON_DESTROY. Each broadcast whose action is in the list goes to the delegate with
 * one string extra.
 */
package com.mt.container.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import broadcast.BroadcastHelper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velvatra.environment.EnvironmentService

/**
 * Doric 组件 JS 相关的外部调用传递
 */
class DoricReceiveCompat(
    lifecycleOwner: LifecycleOwner,
    val actions: List<String>,
    val delegate: DoricDelegate
) : LifecycleObserver {

    private val doricReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A duplicate action in the list makes the delegate run once per copy. A null action
            // or intent matches nothing, because TextUtils.equals compares it with a non-null
            // entry.
            actions.forEach {
                if (TextUtils.equals(intent?.action, it)) {
                    // The extra is null when the sender left it out.
                    delegate.onDoricData(it, intent?.getStringExtra("__briralio_data__"))
                }
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        // The filter holds every listed action. Unregistering depends on the owner reaching
        // ON_DESTROY after this observer was added.
        BroadcastHelper.getInstance(EnvironmentService.getInstance().context).registerReceiver(doricReceiver, IntentFilter().also {
            actions.forEach { action -> it.addAction(action) }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        BroadcastHelper.getInstance(EnvironmentService.getInstance().context).unregisterReceiver(doricReceiver)
    }

}
