package com.ixrovio.network

/**
 * What a [ResultListener] receives when a request fails with a code that [ErrorCodeChecker] marks:
 * the kind of event and the server's message.
 */
class ResultEvent(val type: Int, val msg: String)

/** Listens for the failures that [ErrorCodeChecker] marks. */
interface ResultListener {
    fun onResult(event: ResultEvent)
}

/** The listeners told by [NetworkResultSubscriber] about marked failure codes. */
object ResultListeners {
    @JvmStatic
    val listeners: MutableList<ResultListener> = java.util.concurrent.CopyOnWriteArrayList()
}

/** The failure codes that go to [ResultListeners] instead of a toast. */
object ErrorCodeChecker {
    @JvmStatic
    val codes: MutableSet<Int> = java.util.concurrent.CopyOnWriteArraySet()

    @JvmStatic
    fun check(code: Int): Boolean = codes.contains(code)
}
