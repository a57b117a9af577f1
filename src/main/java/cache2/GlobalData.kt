package cache2

/**
 * 全局数据
 */
internal data class GlobalData(var inputCache: String? = "")
