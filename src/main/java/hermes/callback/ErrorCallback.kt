package hermes.callback

import com.velvatra.hermes.common.consts.HermesException

/**
 * Extends Callback with onError, which receives failures as a HermesException.
 */
interface ErrorCallback<T> : Callback<T> {

    fun onError(error: HermesException)
}
