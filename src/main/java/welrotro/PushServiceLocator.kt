/*
 * Resolves push service implementations through ARouter paths and casts the result to
 * IPushService.
 */
package welrotro

import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.pushservice.interfaces.IPushService

/**
 * 细化Service入口
 */
object PushServiceLocator {

    /**
     * 根据ARouter的注册路径获取实例
     */
    @JvmStatic
    fun getServiceByPath(path: String): IPushService {
        // The cast throws if the path resolves to null or to an object of another type.
        return ARouter.getInstance().build(path).navigation() as IPushService
    }

    /**
     * 获取推送服务对象
     */
    @JvmStatic
    fun getPushService(): IPushService {
        return getServiceByPath("/onePush/service")
    }

}
