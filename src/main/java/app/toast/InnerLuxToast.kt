/*
 * Every show call funnels into the private show. It drops calls with neither text nor glyph,
 * reposts itself to the main thread when needed, and then shows a plain system toast when iconId
 * is 0. Otherwise it builds a centered custom view with the glyph above the text. getLoadingToast
 * builds its dialog separately and leaves showing and dismissing to the caller.
 */
package app.toast

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import appcontext.AppContext
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.LuxFonts
import resources.AppResources

/**
 * Shows the lux toasts: plain, error, with an icon-font glyph; and makes loading dialogs. The last
 * argument of the show calls is the Toast duration (0 short, 1 long).
 */
internal object InnerLuxToast {

    /**
     * A single handler on the main looper receives calls made from other threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun showToast(text: CharSequence?, duration: Int) {
        // iconId 0 selects the plain system toast.
        show(text, 0, "", duration)
    }

    fun showErrorToast(text: CharSequence?, duration: Int) {
        // Takes the same path as showToast: a plain toast without a glyph.
        show(text, 0, "", duration)
    }

    fun showIconFontToast(msg: CharSequence?, iconId: Int, iconFontPath: String, offset: Int, duration: Int) {
        // iconId is the Unicode code point of the glyph in the icon font.
        show(msg, iconId, iconFontPath, duration)
    }

    fun showIconFontResToast(msgId: Int, type: Int, iconFontPath: String, offset: Int, duration: Int) {
        // The text is looked up by resource id, and type is used as the glyph code point.
        show(AppContext.getAppContext().getText(msgId), type, iconFontPath, duration)
    }

    /** A loading dialog (spinner over the message), not yet shown. */
    fun getLoadingToast(context: Context, msg: CharSequence?, cancelable: Boolean): Dialog {
        val dialog = Dialog(context, AppResources.StyleRes.dialogBase)
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        // 20 dp of padding on every side.
        val padding = DensityUtils2.dp2px(20)
        box.setPadding(padding, padding, padding, padding)
        box.background = GradientDrawable().apply {
            setColor(0xCC000000.toInt())
            cornerRadius = DensityUtils2.dp2pxFloat(12)
        }
        box.addView(ProgressBar(context))
        if (!TextUtils.isEmpty(msg)) {
            box.addView(TextView(context).apply {
                text = msg
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            })
        }
        dialog.setContentView(box)
        // The back key may cancel the dialog when cancelable is set, but touches outside never do.
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun show(msg: CharSequence?, iconId: Int, iconFontPath: String, duration: Int) {
        // A glyph with empty text is still shown, over an empty text row.
        if (TextUtils.isEmpty(msg) && iconId == 0) {
            return
        }
        // A call from another thread reposts itself with the same arguments and returns, so it
        // runs once, on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { show(msg, iconId, iconFontPath, duration) }
            return
        }
        val context = AppContext.getAppContext()
        // Only 1 gives a long toast; any other value, 2 for example, gives a short one.
        val length = if (duration == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        if (iconId == 0) {
            Toast.makeText(context, msg, length).show()
            return
        }
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        val padding = DensityUtils2.dp2px(16)
        box.setPadding(padding, padding, padding, padding)
        box.background = GradientDrawable().apply {
            setColor(0xCC000000.toInt())
            cornerRadius = DensityUtils2.dp2pxFloat(12)
        }
        // An empty path falls back to the asset path of the LUX font.
        val path = if (iconFontPath.isEmpty()) LuxFonts.LUX.valueOf() as String else iconFontPath
        box.addView(TextView(context).apply {
            typeface = Typeface.createFromAsset(context.assets, path)
            // Character.toChars turns a code point above U+FFFF into a surrogate pair, so such
            // glyphs render too.
            text = String(Character.toChars(iconId))
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f)
        })
        box.addView(TextView(context).apply {
            text = msg
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        })
        val toast = Toast(context)
        toast.duration = length
        // The custom view goes in through the deprecated view setter.
        @Suppress("DEPRECATION")
        toast.view = box
        // Centered on the screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
