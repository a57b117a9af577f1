/*
 * Keeps start records per event key inside named scenes. On end, it stamps the end time and passes
 * the record to the callback.
 */
package com.velvatra.hermes.common.utils.report

class SceneTimer(private val callBack: (String, String, Result) -> Unit) {
    private val scenes = mutableMapOf<String, MutableMap<String, Result>>()

    /**
     * Beginning an event that is already pending overwrites its earlier start.
     */
    fun begin(scene: String, event: String, ext: Any? = null) {
        val result = Result(System.currentTimeMillis(), 0L, ext)
        if (scenes[scene] == null) {
            scenes[scene] = mutableMapOf()
        }
        scenes[scene]?.let {
            it[event] = result
        }
    }

    fun end(scene: String, event: String) {
        // An unknown scene or event does nothing, and no callback is made.
        scenes[scene]?.remove(event)?.apply {
            endTime = System.currentTimeMillis()
            callBack.invoke(scene, event, this)
        }
    }

    fun clearScene(scene: String) {
        scenes[scene] = mutableMapOf()
    }

    /**
     * Removes the event without calling the callback, unlike end.
     */
    fun cancel(scene: String, event: String) {
        scenes[scene]?.remove(event)
    }
}
