package com.velvatra.lux.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.velvatra.lux.utils.LuxFonts;

/**
 * A text view that draws its text with the lux icon font (assets, {@link LuxFonts#LUX}).
 */
public class LuxIconFont extends AppCompatTextView {

    private static Typeface cached;

    public final Typeface typeface;

    public LuxIconFont(Context context) {
        this(context, null);
    }

    public LuxIconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = iconTypeface(context);
        setTypeface(typeface);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    public static Typeface iconTypeface(Context context) {
        if (cached == null) {
            cached = Typeface.createFromAsset(context.getAssets(), (String) LuxFonts.LUX.valueOf());
        }
        return cached;
    }

    /** Draws with the font resource instead; a font that can't be loaded keeps the current one. */
    public void setFont(int fontResId) {
        try {
            Typeface font = ResourcesCompat.getFont(getContext(), fontResId);
            if (font != null) {
                setTypeface(font);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** Draws with the font asset of that path instead; a font that can't be loaded keeps the current one. */
    public void setFont(String fontPath) {
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
        } catch (RuntimeException ignored) {
        }
    }
}
