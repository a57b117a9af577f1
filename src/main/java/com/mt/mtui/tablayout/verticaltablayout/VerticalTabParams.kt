package com.mt.mtui.tablayout.verticaltablayout

/**
 * Filled from XML by VerticalTabLayout. Sizes are pixels, colours are ARGB ints, and every field
 * stays 0 until set.
 */
class VerticalTabParams {
    var indicatorColor = 0 //指示器颜色

    var indicatorWidth = 0f //指示器宽度

    var indicatorRadius = 0f //指示器圆角

    var indicatorMarginLeft = 0f

    var indicatorMarginTop = 0f

    var indicatorHeight = 0f //指示器高度

    var normalBackgroundColor = 0 // 普通背景色

    var selectedBackgroundColor = 0 //选中背景色

    var textSize = 0 //文字大小

    var selectedSize = 0 //选中字体大小

    var selectedColor = 0 //选中文字颜色

    var normalColor = 0 //普通文字颜色
}
