/*
 * Supplies an integer type, which ItemDelegate extends and LayoutItemDelegate implements.
 */
package adapter.multitype

interface ItemTyped {
    fun getType(): Int
}
