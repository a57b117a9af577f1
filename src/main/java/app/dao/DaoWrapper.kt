/*
 * Forwards each insert, replace, delete and count call unchanged to the wrapped BaseDao, so
 * subclasses get open methods to override. The insert and replace forms return nothing, which
 * drops the row ids the DAO returns.
 */
package app.dao

import app.dao.api.BaseDao

/**
 * Dao包装类
 * @param baseDao 操作dao
 */
open class DaoWrapper<T>(private val baseDao: BaseDao<T>) {
    // 表单次写入支持的最大数据量
    private val chunkSize = 300

    /**
     * 插入数据项
     */
    open fun insert(vararg item: T) {
        baseDao.insert(*item)
    }

    /**
     * 批量插入数据
     */
    open fun insert(items: List<T>) {
        baseDao.insert(items)
    }

    open fun replace(vararg item: T) {
        baseDao.replace(*item)
    }


    open fun replace(items: List<T>) {
        baseDao.replace(items)
    }

    open fun delete(items: List<T>) {
        baseDao.delete(items)
    }

    open fun count(items: List<T>): Int {
        return baseDao.count(items)
    }
}
