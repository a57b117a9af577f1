package app.session.anchor

import com.velvatra.hermes.common.entity.ISession

/**
 * Session加载回调
 *
 */
interface SessionLoadCallback {
    /**
     *
     * @param sessions 加载的sessions
     * @param anchor  下一次加载时使用的锚点
     * @param end 是否本地已经load到底
     */
    fun onLoadResult(sessions: List<ISession>, anchor: String, end: Boolean)
}
