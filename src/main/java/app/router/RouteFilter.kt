package app.router

import com.alibaba.android.arouter.facade.Postcard

/**
 * 路由过滤器
 */
interface RouteFilter {

    /**
     * 是否满足条件，满足条件处理自定义逻辑
     *
     * @return 是否满足条件
     */
    fun accepts(postcard: Postcard): Boolean
}
