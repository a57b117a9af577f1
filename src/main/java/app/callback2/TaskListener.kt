/*
 * Callback contract for a task reporting its start, progress and completion.
 */
package app.callback2

interface TaskListener {

    fun onStart()

    fun onProgress(progress: Int)

    fun onComplete()

}
