package hermes.callback

/**
 * Delivers a single result of type T through onResult.
 */
interface Callback2<T> {

    fun onResult(result: T)
}
