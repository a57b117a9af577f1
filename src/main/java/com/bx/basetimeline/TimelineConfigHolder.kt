/*
 * Reads the timeline content config from the "BxBase" cache under "content_base_config" and
 * exposes its praise-icon list. The private getter calls loadConfig whenever the backing field is
 * null.
 */
package com.bx.basetimeline

import com.bx.basetimeline.repository.model.ContentBaseConfig
import com.bx.basetimeline.repository.model.PraiseIconConfigBO
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.amumu.cache2.CacheManager

object TimelineConfigHolder {

    private var config: ContentBaseConfig? = null
        get() {
            AppMethodBeat.i(123957);
            // While the field is null, each access does a synchronous cache read.
            val res = field ?: loadConfig()
            AppMethodBeat.o(123957);
            return res
        }

    /**
     * 加载配置(同步方法，耗时需要注意)
     */
    @JvmStatic
    fun loadConfig(): ContentBaseConfig? {
        AppMethodBeat.i(123964);
        val config = CacheManager.getInstance().getCache(1, "BxBase").getObject("content_base_config", ContentBaseConfig::class.java)
        AppMethodBeat.o(123964);
        return config
    }

    fun getPraiseIconList(): List<PraiseIconConfigBO?>? {
        AppMethodBeat.i(123966);
        // Null when neither the field nor the cache yields a config.
        val list = config?.praiseIconConfigList
        AppMethodBeat.o(123966);
        return list
    }
}
