package com.github.midatix.jscore;

/**
 * Needed because Java cannot create a T[] from a type parameter.
 */
public interface ArrayFactory<T> {
    /**
     * 用于生产基础数据单元数组
     *
     * @param size 数组大小
     * @return 数组实例
     */
    T[] newArray(int size);

    /**
     * 新建基础数据单元的实例
     *
     * @return 实例
     */
    T newInstance();
}
