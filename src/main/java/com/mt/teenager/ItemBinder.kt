package com.mt.teenager

import android.view.ViewGroup

/**
 * 绑定接口
 */
interface ItemBinder<T, VH : MultiViewHolder> : ViewTypeProvider {

    /**
     * 绑定视图
     *
     * @param holder 用于提供引用的实例
     * @param data 需要绑定的数据
     * @param position data的位置，同adapter获取到的位置
     */
    fun bindItem(holder: VH, data: T, position: Int)

    /**
     * 绑定视图，局部刷新
     * 默认不做处理
     *
     * @param holder 用于提供引用的实例
     * @param data 需要绑定的数据
     * @param position data的位置，同adapter获取到的位置
     * @param payloads
     */
    fun bindItemWithPayloads(
        holder: VH,
        data: T,
        position: Int,
        payloads: List<Any?>
    ) {
    }

    /**
     * 根据parent创建出holder
     *
     * @param parent 父view用于填充viewGroup
     * @return viewHolder
     */
    fun createViewHolder(parent: ViewGroup): VH
}
