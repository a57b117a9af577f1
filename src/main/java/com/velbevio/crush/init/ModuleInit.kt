/*
 * Keeps an ordered registry of tagged startup steps and runs the ones that match the current
 * process. Callers chain addInitFunction calls, then call runInitFunctions once per phase with
 * either the sync body or the async body selected. A throwing filter or body is logged and
 * skipped, so later steps still run. Sync bodies are also timed per scene.
 */
package com.velbevio.crush.init

import android.app.Application
import com.bx.soraka.Soraka
import log.Logger

object ModuleInit {

    /**
     * Matches only the process whose name equals the package name, which on Android is the default
     * process.
     */
    val mainProcessFilter = { app: Application, processName: String? -> app.packageName == processName }
    val allProcessFilter = { _: Application, _: String? -> true }

    data class InitFunctionData(
        val tag: String,
        val isDelay: Boolean,
        val init: ((Application) -> Unit)? = null,
        val asyncInit: ((Application) -> Unit)? = null,
        val filterProcess: (Application, String?) -> Boolean = allProcessFilter
    )

    /**
     * Kept in insertion order. Every entry is added with isDelay false, so a run with isDelay true
     * selects none of them.
     */
    private val initFunctions = ArrayList<InitFunctionData>()

    fun addInitFunction(
        tag: String,
        filterProcess: (Application, String?) -> Boolean = allProcessFilter,
        init: ((Application) -> Unit)? = null,
        asyncInit: ((Application) -> Unit)? = null
    ): ModuleInit {
        initFunctions.add(
            InitFunctionData(
                tag = tag,
                isDelay = false,
                init = init,
                asyncInit = asyncInit,
                filterProcess = filterProcess
            )
        )
        return this
    }

    fun runInitFunctions(
        scene: String,
        isDelay: Boolean,
        app: Application,
        processName: String?,
        isAsync: Boolean
    ) {
        // lazy, so each filter runs right before its own init
        initFunctions.asSequence()
            .filter { it.isDelay == isDelay && invokeFilter(it.tag, app, processName, it.filterProcess) }
            .forEach { functionData ->
                if (isAsync) {
                    invokeInit(functionData.tag, app, functionData.asyncInit)
                } else {
                    val startTime = System.currentTimeMillis()
                    invokeInit(functionData.tag, app, functionData.init)
                    // Records elapsed wall-clock milliseconds even when the body threw or was
                    // null. For example, a start of 1000 and an end of 1042 records 42 under this
                    // scene and tag.
                    Soraka.recordEvent(scene, functionData.tag, System.currentTimeMillis() - startTime)
                }
            }
    }

    private fun invokeFilter(tag: String, app: Application, processName: String?, filter: (Application, String?) -> Boolean): Boolean {
        return try {
            filter.invoke(app, processName)
        } catch (t: Throwable) {
            Soraka.logError("ModuleInit", "FilterFunctionError", "failed filter $tag", t.message)
            Logger.e("ModuleInit", "failed filter $tag", t)
            // A throwing filter counts as a non-match, so that step is skipped instead of aborting
            // the whole run.
            false
        }
    }

    private fun invokeInit(tag: String, app: Application, function: ((Application) -> Unit)?) {
        try {
            function?.invoke(app)
        } catch (t: Throwable) {
            Soraka.logError("ModuleInit", "InitFunctionError", "failed init $tag", t.message)
            Logger.e("ModuleInit", "failed init $tag", t)
        }
    }
}
