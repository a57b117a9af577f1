/*
 * Declares the callbacks a scaffold fires for page paging, pull-to-refresh animation and pulling
 * distance, and sticky-scroll progress.
 */
package com.velvatra.doric.common.scaffold.listeners

interface OnScaffoldListener {

    fun onPageScrolled(startIndex: Int, endIndex: Int, progress: Float)

    fun onPageSelected(position: Int)

    fun onPullRefresh()

    fun onPullStartAnimation()

    fun onPullingDistance(rotation: Float)

    fun onPullStopAnimation()

    fun onScrollingSticky(progress: Float)
}
