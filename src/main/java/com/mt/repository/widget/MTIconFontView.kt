/*
 * A TextView that draws its text in an icon font taken either from an asset path or from a font
 * resource, with loaded typefaces kept in a map shared by all instances. The constructor may
 * replace the default asset path from the assetsPath attribute, and setFont switches the source
 * while clearing the other one, so only one source is active. The typeface is loaded lazily on
 * attach or on getTypeface, dropped on detach, and reloaded from the cache on the next attach.
 * Load failures give null and leave the current typeface shown.
 */
package com.mt.repository.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.mt.repository.R
import java.util.HashMap

class MTIconFontView : androidx.appcompat.widget.AppCompatTextView {

    /**
     * A nonzero value makes the resource the active source; setFont(String) resets it to 0.
     */
    private var fontResId: Int = 0
    private var typeface: Typeface? = null
    /**
     * Used only while fontResId is 0; without any other setting this default asset is loaded
     * lazily.
     */
    private var fontPath: String = "fonts/mt_iconfont.ttf"

    companion object {
        // Typefaces shared by all views, keyed by asset path or by "<resId>Penta"
        private val typefaceCache: MutableMap<String, Typeface> = HashMap()

        /**
         * Returns the cached typeface or creates and caches one; an exception returns null and
         * caches nothing, so a bad path is retried on every call.
         */
        private fun loadAsset(context: Context, path: String): Typeface? {
            var t = typefaceCache[path]
            if (t == null) {
                try {
                    t = Typeface.createFromAsset(context.assets, path)
                    if (t != null) {
                        typefaceCache[path] = t
                    }
                } catch (e: Exception) {
                    return null
                }
            }
            return t
        }

        /**
         * Keeps resource keys apart from plain asset paths in the shared map, e.g. id 42 becomes
         * "42Penta".
         */
        private fun cacheKey(id: Int): String {
            return "${id}Penta"
        }

        /**
         * Same lookup-then-cache flow as loadAsset, but it loads through ResourcesCompat.getFont.
         */
        private fun loadResource(context: Context, id: Int): Typeface? {
            val key = cacheKey(id)
            var t = typefaceCache[key]
            if (t == null) {
                try {
                    t = ResourcesCompat.getFont(context, id)
                    if (t != null) {
                        typefaceCache[key] = t
                    }
                } catch (e: Exception) {
                    return null
                }
            }
            return t
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTIconFontView)
        val assetsPath = typedArray.getString(R.styleable.MTIconFontView_assetsPath)
        // Only a non-empty value replaces the default path; a missing or empty attribute keeps it.
        if (assetsPath?.isNotEmpty() == true) {
            setFont(assetsPath)
        }
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The field is null on first attach and after each detach, so every attach reloads it,
        // usually from the cache.
        if (typeface == null) {
            try {
                if (fontResId != 0) {
                    typeface = loadResource(context, fontResId)
                } else if (!TextUtils.isEmpty(fontPath)) {
                    typeface = loadAsset(context, fontPath)
                }
                applyTypeface(typeface)
            } catch (e: Exception) {
                // the font could not be loaded; keep the current typeface
            }
        }
    }

    private fun applyTypeface(typeface: Typeface?) {
        if (typeface != null) {
            setTypeface(typeface)
            // Drops the extra top and bottom font padding so icon glyphs sit tighter in the view.
            includeFontPadding = false
        }
    }

    override fun setTypeface(tf: Typeface?) {
        try{
            // Errors from the superclass are printed and swallowed, so a failed call leaves the
            // previous typeface.
            super.setTypeface(tf)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        setTypeface(null)
        // Clearing the field makes the next attach or getTypeface load the font again.
        typeface = null
        super.onDetachedFromWindow()
    }

    override fun getTypeface() : Typeface? {
        // Loads with the same priority as onAttachedToWindow, resource first and then asset path;
        // it returns null if neither loads.
        if (typeface == null) {
            try {
                if (fontResId != 0) {
                    typeface = loadResource(context, fontResId)
                } else if (!TextUtils.isEmpty(fontPath)) {
                    typeface = loadAsset(context, fontPath)
                }
            }catch (e: Exception){
                // the font could not be loaded; return null
            }
        }
        return typeface
    }

    fun setAssetsPath(path: String) {
        setFont(path)
    }

    fun setFont(path: String) {
        if (!TextUtils.isEmpty(path)) {
            // The source is switched only if this font loads, so a bad path leaves the current
            // settings; the second loadAsset call hits the cache.
            if (loadAsset(context, path) != null) {
                fontResId = 0
                fontPath = path
                typeface = loadAsset(context, fontPath)
                applyTypeface(typeface)
            }
        }
    }

    fun setFont(@FontRes font: Int) {
        if (font != 0) {
            if (loadResource(context, font) != null) {
                fontResId = font
                // Clearing the path leaves the resource as the only source.
                fontPath = ""
                typeface = loadResource(context, fontResId)
                applyTypeface(typeface)
            }
        }
    }
}
