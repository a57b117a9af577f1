package pay.callback

/**
 * 通用加载回调.
 *
 * <p>定义加载的成功与失败回调。</p>
 */

interface LoadCallback {

    /**
     * 加载成功时回调。
     */
    fun onSuccess()

    /**
     * 加载失败时回调。
     *
     * @param code 错误码
     * @param throwable 异常信息
     */
    fun onError(code: Int, throwable: Throwable)
}
