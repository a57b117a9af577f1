/*
 * Registers four tracker page ids on first use of the object and reads one stored preference back
 * through a decode step.
 */
package config

import com.bx.core.analytics.PageTracker
import com.velvatra.lux.utils.decode
import common.UserPreferences

/**
 * @description：统计pageIds初始化
 */
object AnalyticsPageIds {
    /**
     * A Kotlin object's init runs once, on first access, such as a call to loadStoredValue, so
     * registration happens then.
     */
    init {
        PageTracker.putPageId("page_PutMobileCode", "PageId-H3EHG8AE")
        PageTracker.putPageId("page_ThirdBindRegist", "PageId-2259929H")
        PageTracker.putPageId("page_PerfectInformation", "PageId-ECBDBC64")
        PageTracker.putPageId("page_OneClickLogin", "PageId-2DE6HE6B")
    }

    @JvmStatic
    fun loadStoredValue(): String {
        // The stored entry is cast to a nullable String, and decode runs on whatever the store
        // returns.
        return (UserPreferences.getInstance().get("f883726315a9a3f59d9e8d1049a43d9b", "") as String?).decode()
    }
}
