/*
 * Builds a horizontal notice row from the lux_cell_notice layout. The row holds a text view, an
 * optional start icon, a lead icon inserted into the content area, and an end slot that shows
 * either a built-in icon or a caller's view. XML attributes are applied once during construction,
 * and the chainable setters return the cell. Icons are created lazily through createIconFont and
 * take the current textColor, which setColor pushes to every icon made so far. View lookups go
 * through findView, which caches them by id.
 */
package com.velvatra.lux.widget.cell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.applyLuxLineSpacing
import com.velvatra.lux.widget.LuxIconFont

import lux.R

class LuxNoticeCell @JvmOverloads constructor(
       context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : LinearLayout(context, attrs, defStyleAttr) {

  private var image: YppImageView? = null
  private var iconFont: LuxIconFont? = null
  private var startIcon:LuxIconFont?=null

  private var textColor = 0
  private var marqueeEnabled = false
  private var endVisible = false
  private var endIcon: LuxIconFont? = null

  /**
   * Lazy id-to-view cache filled by findView; a missing id stores null, so that id is looked up
   * again on every call.
   */
  private var viewCache:HashMap<Int,View?>?=null

  init {
    AppMethodBeat.i(116355);
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    inflate(context, R.layout.lux_cell_notice, this)
    applyAttributes(context, attrs);
    AppMethodBeat.o(116355);
  }

  private fun applyAttributes(context: Context, attrs: AttributeSet?) {
    AppMethodBeat.i(116269);
    val ta = context.obtainStyledAttributes(attrs, R.styleable.LuxNoticeCell)

    // The default colour comes from the lux_r8_fill_bg resource when the attribute is absent.
    textColor = ta.getColor(R.styleable.LuxNoticeCell_layout_cellNoticeTextColor, resources.getColor(R.color.lux_r8_fill_bg));

    marqueeEnabled = ta.getBoolean(R.styleable.LuxNoticeCell_layout_cellNoticeMarquee, false)

    val noticeText = ta.getString(R.styleable.LuxNoticeCell_layout_cellNoticeText)
    val startVisible = ta.getBoolean(R.styleable.LuxNoticeCell_layout_cellNoticeStartVisible, false)
    // This local shadows the endVisible field, which is still false here, so setEndVisible(true)
    // below does not return early.
    val endVisible = ta.getBoolean(R.styleable.LuxNoticeCell_layout_cellNoticeEndVisible, false)

    val imgId = ta.getResourceId(R.styleable.LuxNoticeCell_layout_cellNoticeIconRes, 0)
    val iconFontFamily = ta.getString(R.styleable.LuxNoticeCell_layout_cellNoticeIconFontFamily)
    val iconText = ta.getResourceId(R.styleable.LuxNoticeCell_layout_cellNoticeIconText, 0)

    val gravity = ta.getInt(R.styleable.LuxNoticeCell_layout_cellNoticeTextGravity,
      Gravity.START)
    // Gravity.START is the default, so only an explicitly negative value skips setting the text
    // gravity.
    if (gravity >= 0) {
      (findView(R.id.cellText) as TextView).gravity = gravity
    }
    ta.recycle()

    if (marqueeEnabled) {
      enableMarquee()
    }

    if (endVisible) setEndVisible(true)
    if (startVisible) setStartVisible(startVisible)

    // A non-zero IconText resource wins over the font family name; in both cases imgId is passed
    // as the glyph text, and the icon is created on demand.
    if (iconText != 0) {
      setIcon(imgId, iconText)
    } else if (iconFontFamily != null) {
      setIcon(imgId, iconFontFamily)
    }

    (findView(R.id.cellText) as TextView).text = noticeText

    (findView(R.id.cellText) as TextView).applyLuxLineSpacing()
    (findView(R.id.cellText) as TextView).setTextColor(textColor)
    startIcon?.setTextColor(textColor)
    iconFont?.setTextColor(textColor)
    endIcon?.setTextColor(textColor)
    AppMethodBeat.o(116269);
  }

  fun enableMarquee(): LuxNoticeCell {
    AppMethodBeat.i(116272);
    (findView(R.id.cellText) as TextView).isSingleLine=true
    (findView(R.id.cellText) as TextView).ellipsize=TextUtils.TruncateAt.MARQUEE
    (findView(R.id.cellText) as TextView).marqueeRepeatLimit=  -1
    (findView(R.id.cellText) as TextView).isSelected = true
    AppMethodBeat.o(116272);
    return this;
  }

  fun restartMarquee() {
    AppMethodBeat.i(116276);
    (findView(R.id.cellText) as TextView?)?.isSelected = false
    (findView(R.id.cellText) as TextView?)?.post {
      (findView(R.id.cellText) as TextView?)?.requestFocus()
      (findView(R.id.cellText) as TextView?)?.isSelected = true
    }
    AppMethodBeat.o(116276);
  }

  fun setNoticeText(text: String): LuxNoticeCell {
    AppMethodBeat.i(116283);
    (findView(R.id.cellText) as TextView).text = text
    AppMethodBeat.o(116283);
    return this
  }

  fun setColor(@ColorInt color: Int): LuxNoticeCell {
    AppMethodBeat.i(116289);
    textColor = color
    (findView(R.id.cellText) as TextView).setTextColor(textColor)
    startIcon?.setTextColor(textColor)
    iconFont?.setTextColor(textColor)
    endIcon?.setTextColor(textColor)
    AppMethodBeat.o(116289);
    return this
  }

  fun setStartVisible(startVisible:Boolean): LuxNoticeCell {
    AppMethodBeat.i(116296);
    // The start icon is built and added to cellStartFr only once, with 8 passed to
    // DensityUtils2.dp2px as its right padding; later calls only toggle VISIBLE and GONE.
    if (startIcon == null) {
      startIcon = createIconFont()
      startIcon?.setPadding(0, 0, DensityUtils2.dp2px(8f), 0)
      startIcon?.setText(R.string.lux_notice_start_icon);
      (findView(R.id.cellStartFr) as FrameLayout).addView(startIcon)
    }
    startIcon?.visibility = if (startVisible) View.VISIBLE else View.GONE
    AppMethodBeat.o(116296);
    return this;
  }
  
  fun setIcon(textResId: Int, fontResId: Int): LuxNoticeCell {
    AppMethodBeat.i(116300);
    if (iconFont == null) {
      initIconFont()
    }
    // A font id of 0 keeps the icon's current font and only changes the glyph text.
    if (fontResId != 0) iconFont?.setFont(fontResId)
    iconFont?.setText(textResId)
    AppMethodBeat.o(116300);
    return this;
  }

  fun setIcon(textResId: Int, fontName:String?): LuxNoticeCell {
    AppMethodBeat.i(116306);
    if (iconFont == null) {
      initIconFont()
    }
    if(!fontName.isNullOrEmpty())iconFont?.setFont(fontName)
    iconFont?.setText(textResId)
    AppMethodBeat.o(116306);
    return this;
  }

  private fun initIconFont() {
    AppMethodBeat.i(116337);
    iconFont = createIconFont();
    iconFont?.setPadding(0, 0, DensityUtils2.dp2px(8f), 0)
    val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    lp.gravity = Gravity.CENTER_VERTICAL
    iconFont?.layoutParams = lp
    (findView(R.id.cellContent) as LinearLayout).addView(iconFont, 1)
    if (image != null) {
      (findView(R.id.cellContent) as LinearLayout).removeView(image)
    }
    image = null
    AppMethodBeat.o(116337);
  }

  fun setEndVisible(endVisible: Boolean): LuxNoticeCell {
    AppMethodBeat.i(116339);
    // The end icon is created even when hiding, but it is only added to cellEndFr when shown.
    if (endIcon == null) {
      endIcon = createIconFont()
      endIcon?.setText(R.string.lux_notice_end_icon)
    }
    // Repeating the current state does nothing; setEndView and clearEndView also reset this flag
    // to false.
    if (this.endVisible == endVisible) {
      AppMethodBeat.o(116339);
      return this;
    }
    if (endVisible) {
      this.endVisible = true
      (findView(R.id.cellEndFr) as FrameLayout).removeAllViews();
      (findView(R.id.cellEndFr) as FrameLayout).addView(endIcon)
      (findView(R.id.cellEndFr) as FrameLayout).visibility = View.VISIBLE
    } else {
      this.endVisible = false
      (findView(R.id.cellEndFr) as FrameLayout).removeView(endIcon)
      // The frame stays visible if something other than the icon is still in it.
      if ((findView(R.id.cellEndFr) as FrameLayout).childCount <= 0) {
        (findView(R.id.cellEndFr) as FrameLayout).visibility = View.GONE
      }
    }
    AppMethodBeat.o(116339);
    return this;
  }

  fun clearEndView(): LuxNoticeCell {
    AppMethodBeat.i(116341);
    // Resetting the flag lets a later setEndVisible(true) add the icon again.
    endVisible = false
    (findView(R.id.cellEndFr) as FrameLayout).removeAllViews();
    (findView(R.id.cellEndFr) as FrameLayout).visibility = View.GONE
    AppMethodBeat.o(116341);
    return this
  }

  fun setEndView(view: View, width: Int, height: Int): LuxNoticeCell {
    AppMethodBeat.i(116343);
    // The flag is cleared because the icon is removed below; a later setEndVisible(true) replaces
    // this view, while setEndVisible(false) returns early and leaves it in place.
    endVisible = false
    (findView(R.id.cellEndFr) as FrameLayout).removeAllViews();
    val lp = FrameLayout.LayoutParams(width, height)
    lp.gravity = Gravity.CENTER_VERTICAL
    view.layoutParams = lp
    (findView(R.id.cellEndFr) as FrameLayout).addView(view)
    (findView(R.id.cellEndFr) as FrameLayout).visibility = View.VISIBLE
    AppMethodBeat.o(116343);
    return this;
  }

  fun setStartClickListener(listener: OnClickListener): LuxNoticeCell {
    AppMethodBeat.i(116347);
    setStartVisible(true)
    (findView(R.id.cellStartFr) as FrameLayout).setOnClickListener(listener);
    AppMethodBeat.o(116347);
    return this;
  }

  private fun createIconFont(): LuxIconFont {
    AppMethodBeat.i(116351);
    val iconFont = LuxIconFont(context)
    // Size is read in pixels from font_size_solar_terms, and the colour comes from the current
    // textColor, so icons made after setColor pick up the new colour.
    iconFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_size_solar_terms))
    iconFont.setTextColor(textColor);
    iconFont.gravity = Gravity.CENTER_VERTICAL;
    AppMethodBeat.o(116351);
    return iconFont;
  }

  /**
   * Open so subclasses can change the lookup; the first non-null result for an id is reused for
   * the life of the cell.
   */
  open fun findView(resId: Int): View? {
    AppMethodBeat.i(116367);
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache?.get(resId)
    if (view == null) {
      view = findViewById(resId)
      viewCache?.put(resId, view)
    }
    AppMethodBeat.o(116367);
    return view
  }

}
