/*
 * Base hook for permission request events. Subclasses supply a PermissionInfoProvider, and the
 * event methods by default only log under the AppPermission tag. PermissionRequester calls
 * onRequestPermission before showing its dialog, then onSuccessByUser or onFailedByUser when a
 * button is pressed, and onComplete when the dialog is dismissed.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.util.Log

abstract class PermissionCallback {
    private var cachedProvider: PermissionInfoProvider? = null

    /**
     * The first read calls createProvider(-1), and the cached result is returned on later reads.
     */
    val provider: PermissionInfoProvider
        get() {
            if (cachedProvider == null) {
                cachedProvider = createProvider(-1)
            }
            return cachedProvider!!
        }

    abstract fun createProvider(type: Int): PermissionInfoProvider

    open fun onRequestPermission(activity: Activity, scene: String, permission: String) {

        Log.v("AppPermission", "onRequestPermission($scene, $permission)")

    }

    open fun onFailedByUser(activity: Activity, scene: String, permission: String, doNotAskAgain: Boolean) {

        Log.v("AppPermission", "onFailedByUser($scene, $permission, $doNotAskAgain)")

    }

    open fun onSuccessByUser(activity: Activity, scene: String, permission: String) {

        Log.v("AppPermission", "onSuccessByUser($scene, $permission)")

    }

    open fun onComplete(scene: String) {

        Log.v("AppPermission", "onComplete($scene)")

    }
}
