/*
 * Generic write and count contract that every entity DAO here extends. Insert and replace each
 * come in vararg and list forms returning a List<Long>, while count and delete return an Int. All
 * of them are marked @WorkerThread.
 */
package app.dao.api

import androidx.annotation.WorkerThread

/**
 * 最基础的接口，提供插入，数量查询接口
 */
interface BaseDao<T> {
    /**
     * 插入数据项
     */
    @WorkerThread
    fun insert(vararg item: T): List<Long>

    /**
     * 插入数据项
     */
    @WorkerThread
    fun insert(items: List<T>): List<Long>

    /**
     * 替换数据项
     */
    @WorkerThread
    fun replace(vararg item: T): List<Long>

    /**
     * 替换数据项
     */
    @WorkerThread
    fun replace(items: List<T>): List<Long>

    @WorkerThread
    fun count(items: List<T>): Int

    /**
     * 根据传入的数据删除数据库中的数据
     */
    @WorkerThread
    fun delete(items: List<T>): Int
}
