/*
 * Interface through which an operation hands back its result of type T.
 */
package hermes.callback

interface Callback<T> {

    fun onResult(result: T)
}
