/*
 * Reads the app's router tables by reflection into a map from activity class name to lowercased
 * route path, then turns activity class names into schemes shown in an overlay. start must run
 * loadRoutes first, because resolveScheme reads that map; if the map is empty, every activity
 * falls back to its class name. start then adds schemes for activities already open, shows the
 * overlay and registers a listener. That listener removes the overlay in the background and adds
 * it back in the foreground.
 */
package com.velvatra.debug.schemewatch

import android.app.ActivityManager
import android.text.TextUtils
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.velvatra.environment.EnvironmentService
import lifecycle.AppLifecycleManager
import java.util.Locale

class SchemeWatchManager {
    private var activityManager: ActivityManager? = null
    /**
     * Keyed by destination class name, valued by lowercased route path, and filled only by
     * loadRoutes.
     */
    private val routePaths: MutableMap<String, String>

    init {
        // 解析出最简路由表,便于快速获取path
        routePaths = mutableMapOf()
    }

    fun start() {
        loadRoutes()

        // 处理已经启动的Acitvity
        AppLifecycleManager.getInstance().activities.forEach {
            // For a non-empty class name resolveScheme never returns null, so each open activity
            // gets an entry.
            resolveScheme(it.javaClass.name)?.let {
                SchemeWatchOverlay.addScheme(it)
            }
        }

        // 显示浮层
        SchemeWatchOverlay.show(EnvironmentService.getInstance().context)
        activityManager = EnvironmentService.getInstance().context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as? ActivityManager

        // 注册观察器
        AppLifecycleManager.getInstance().addListener(AppLifecycleListener())
    }

    internal fun resolveScheme(clzName: String?): SchemeWatchMo? {
        if (clzName == null || clzName.isEmpty()) {
            // 基本不存在
            return null
        }

        // 将类名转为路由path
        routePaths[clzName]?.let { routePath ->
            if (TextUtils.isEmpty(routePath)) {
                // This only leaves the let block, so an empty path falls through to the class-name
                // result.
                return@let
            }

            // 通过path取出scheme
            SchemeWatchInterceptor.mapSchemes()[routePath]?.let {
                // 优先返回特殊定义的路由

                return it
            }

            // 返回默认规则的路由
            if (routePath.isNotEmpty()) {
                return SchemeWatchMo("exampleapp://npage" + routePath, "")
            }
        }

        // 没有匹配的Scheme,则直接返回类名
        return SchemeWatchMo(clzName, "Scheme未知")
    }

    /**
     * 通过反射读取映射表
     */
    private fun loadRoutes() {
        // Merged router entries; group loading fills it first.
        val routes = hashMapOf<String, RouteMeta>()

        try {
            val clz = Class.forName("com.alibaba.android.arouter.core.Warehouse")
            run {
                val groupsIndex = clz.getDeclaredField("groupsIndex")
                groupsIndex.isAccessible = true
                (groupsIndex.get(null) as? Map<String, Class<IRouteGroup>>)?.let {
                    if (it.isNotEmpty()) {
                        for (key: String in it.keys) {
                            if (it[key] != null) {
                                // Each group class is instantiated, and its loadInto adds its
                                // entries to routes.
                                it[key]?.newInstance()?.loadInto(routes)
                            }
                        }
                    }
                }
            }

            run {
                val routesField = clz.getDeclaredField("routes")
                routesField.isAccessible = true
                (routesField.get(null) as? Map<String, RouteMeta>)?.let {
                    if (it.isNotEmpty()) {
                        // Entries from the routes field are added after the groups, so on equal
                        // keys they overwrite the group entries.
                        routes.putAll(it)
                    }
                }
            }

            for (entry in routes) {
                // If two entries share a destination class, the last one iterated wins.
                routePaths[entry.value.destination.name] = entry.value.path.lowercase(Locale.getDefault())
            }
        } catch (e: ClassNotFoundException) {
            // Any failure is only printed, so routePaths keeps whatever was added before it and
            // lookups fall back to class names.
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal class AppLifecycleListener : AppLifecycleManager.AppLifecycleListener {

        override fun onBackground() {
            // 移除浮层
            SchemeWatchOverlay.removeOverlay()
        }

        override fun onForeground() {
            // 显示浮层
            SchemeWatchOverlay.addOverlay()
        }

        override fun onAppExit() {
        }

    }
}
