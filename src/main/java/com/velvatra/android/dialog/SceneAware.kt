package com.velvatra.android.dialog

/**
 * Implemented by pages and fragments that expose the scene key used to look up dialogs.
 */
interface SceneAware {

    /**
     * Compared for equality with each dialog's scene and used as a map key.
     */
    fun getSceneKey(): String

}
