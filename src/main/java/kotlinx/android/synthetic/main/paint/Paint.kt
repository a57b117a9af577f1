/*
 * Extension properties on any Activity that find the paint screen's views by id. Each read calls
 * findViewById again and caches nothing. Because the lookup runs against whichever activity it is
 * called on, these views are only found once that activity has set the layout holding these ids.
 * The snake-case names match their ids as they stand.
 */
package kotlinx.android.synthetic.main.paint

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvatra.android.luxalbum.R
import com.velvatra.android.luxalbum.crop.PhotoCropView
import com.velvatra.android.luxalbum.paint.PhotoPaintView
import com.velvatra.lux.widget.toolbar.LuxToolbar

// The views of layout paint.xml that PaintActivity uses, as the Kotlin Android Extensions
// plugin generated them.
val Activity.paintToolbar: LuxToolbar get() = findViewById(R.id.paintToolbar)
val Activity.photoPaintView: PhotoPaintView get() = findViewById(R.id.photoPaintView)
val Activity.crop_view: PhotoCropView get() = findViewById(R.id.crop_view)
val Activity.paintCropContainer: View get() = findViewById(R.id.paintCropContainer)
val Activity.paintBottomView: LinearLayout get() = findViewById(R.id.paintBottomView)
val Activity.paintColorGroup: LinearLayout get() = findViewById(R.id.paintColorGroup)
val Activity.paintColorLl: LinearLayout get() = findViewById(R.id.paintColorLl)
val Activity.paintUndo: TextView get() = findViewById(R.id.paintUndo)
val Activity.paintBtn: LinearLayout get() = findViewById(R.id.paintBtn)
val Activity.ivPaintIcon: TextView get() = findViewById(R.id.ivPaintIcon)
val Activity.tvPaintText: TextView get() = findViewById(R.id.tvPaintText)
val Activity.view_rotate: View get() = findViewById(R.id.view_rotate)
val Activity.iv_rotate: ImageView get() = findViewById(R.id.iv_rotate)
val Activity.tv_reset: TextView get() = findViewById(R.id.tv_reset)
