package solnolia

import com.bumptech.glide.Glide
import com.velvatra.environment.EnvironmentService
import log.Logger
import java.io.File

/**
 * Small helpers of the share components.
 */
object ShareUtils {
    /** Notes a share that could not start because the channel's app is missing. */
    @JvmStatic
    fun reportChannel(channel: String?) {
        Logger.i("Share", "app of channel $channel is not installed")
    }

    /** null becomes "". */
    @JvmStatic
    fun sanitize(value: String?): String = value ?: ""

    /** The image of url as Glide holds it in its disk cache, or null; call off the main thread. */
    @JvmStatic
    fun resolveCachedFile(url: String?): File? {
        if (url.isNullOrEmpty()) return null
        return try {
            Glide.with(EnvironmentService.getInstance().context).asFile().load(url)
                .onlyRetrieveFromCache(true).submit().get()
        } catch (e: Exception) {
            null
        }
    }
}
