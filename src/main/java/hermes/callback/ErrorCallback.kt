package hermes.callback

import com.velvatra.hermes.common.consts.HermesException

/**
 * Extends Callback2 with onError, which receives failures as a HermesException.
 */
interface ErrorCallback<T> : Callback2<T> {

    fun onError(error: HermesException)
}
