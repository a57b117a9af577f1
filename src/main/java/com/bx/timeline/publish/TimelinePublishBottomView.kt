/*
 * A bottom bar that inflates its own layout, sends taps on the album icon and the publish button
 * to whichever listener is set when the tap happens, and offers properties whose setters push
 * state into child views: icon color, button enabled state, skill item selection and icon
 * visibility. Every child lookup goes through findCachedView, which remembers the results of
 * findViewById by id. As a lifecycle observer, it can open the keyboard on resume.
 */
package com.bx.timeline.publish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bx.core.utils.KeyboardUtils
import com.bx.timeline.TimelineResources
import com.bx.timeline.utils.ContextUtils
import com.mt.mtui.common.IconfontTextView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.button.LuxButton
import java.util.HashMap

/**
 * Desc:底部操作组件 图片选择 发表按钮
 */
class TimelinePublishBottomView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LifecycleObserver {
  /**
   * 底部按钮的点击事件回调
   */
  var onBottomItemClickListener: OnBottomItemClickListener? = null

  /**
   * 相册按钮是否已选择
   */
  var albumSelected = true
    set(albumSelected) {
      // The initial value true is stored without running this setter, so the icon keeps its layout
      // color until the property is assigned.
      if (albumSelected) {
        (this.findCachedView(TimelineResources.Id.albumIcon) as? IconfontTextView)?.setTextColor(
          ColorUtils.getColor(TimelineResources.Color2.selectedColor)
        )
      } else {
        (this.findCachedView(TimelineResources.Id.albumIcon) as? IconfontTextView)?.setTextColor(
          ColorUtils.getColor(TimelineResources.Color2.normalColor)
        )
      }
      field = albumSelected
    }

  /**
   * 发表按钮是否可点击
   */
  var enablePublish = false
    set(enablePublish) {
      (this.findCachedView(TimelineResources.Id.publishButton) as? LuxButton)?.isEnabled =
        enablePublish
      field = enablePublish
    }

  /**
   * 技能按钮是否已选择
   */
  var skillSelect = false
    set(skillSelect) {
      (this.findCachedView(TimelineResources.Id.skillItem) as? TimelinePublishToolItemView)?.setSelect(
        skillSelect
      )
      field = skillSelect
    }

  /**
   * 相册按钮是否可见
   */
  var albumItemClickVisible = true
    set(visible) {
      (this.findCachedView(TimelineResources.Id.albumIcon) as? IconfontTextView)?.setVisible(
        visible
      )
      field = visible
    }

  private var refreshOnResume = false

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    // The flag is cleared before the keyboard is shown, so it opens on only one resume per time
    // the flag is set.
    if (refreshOnResume) {
      refreshOnResume = false
      KeyboardUtils.showKeyboardDelayed(ContextUtils.getActivity(context), this)
    }
  }

  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Calls findViewById only when the cache has nothing for this id. A null result is stored, but
   * because null counts as a miss, the next call looks it up again.
   */
  fun findCachedView(resId: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache!![resId]
    if (view == null) {
      view = findViewById(resId)
      viewCache!![resId] = view
    }
    return view
  }

  /**
   * This runs after the property initializers above it, so viewCache and the properties already
   * exist. Each click reads onBottomItemClickListener when it happens, so a listener assigned
   * after construction still gets the taps.
   */
  init {
    inflate(
      getContext(), TimelineResources.LayoutRes.publishBottomView, this
    )
    this.findCachedView(TimelineResources.Id.albumIcon)?.let {
      (it as? IconfontTextView)?.setOnClickListener(
        object : View.OnClickListener {
          override fun onClick(v: View?) {
            onBottomItemClickListener?.onAlbumClick()
          }
        })
    }
    this.findCachedView(TimelineResources.Id.publishButton)?.let {
      (it as? LuxButton)?.setOnClickListener(
        object : View.OnClickListener {
          override fun onClick(v: View?) {
            onBottomItemClickListener?.onPublishClick()
          }
        })
    }
  }

  /**
   * 底部按钮的点击事件回调接口
   */
  interface OnBottomItemClickListener {
    /**
     * 相册 点击监听
     */
    fun onAlbumClick()

    /**
     * 发表 点击监听
     */
    fun onPublishClick()
  }
}
