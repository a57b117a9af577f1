/*
 * Uses the same shared icon-font scheme as the other icon text view, but with its own asset, font
 * cache and counter, so the two fonts are loaded and released independently. The font is loaded
 * lazily and applied to each new view when available. finalize clears it once the last view that
 * took it is collected.
 */
package com.mt.mtui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import log.Logger;

/**
 * 图标文字兼容处理
 */
public class MTIconfontTextView extends AppCompatTextView {
    private static final String TAG;
    private static Typeface typeface;
    private static int instanceCount;
    private boolean counted;

    static {
        AppMethodBeat.i(91756);
        TAG = MTIconfontTextView.class.getSimpleName();
        AppMethodBeat.o(91756);
    }

    public MTIconfontTextView(Context context) {
        this(context, null, 0);
    }

    public MTIconfontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTIconfontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        AppMethodBeat.i(91724);
        initTypeface();
        AppMethodBeat.o(91724);
    }

    private void initTypeface() {
        AppMethodBeat.i(91729);
        // The font is applied while holding the class lock, so finalize on another view cannot
        // clear the shared field between the null check and setTypeface.
        synchronized (MTIconfontTextView.class) {
            if (getIconfontTypeface() == null) {
                AppMethodBeat.o(91729);
                return;
            }
            setTypeface(typeface);
            setIncludeFontPadding(false);
            instanceCount++;
            counted = true;
        }
        AppMethodBeat.o(91729);
    }

    @Override
    public void setTypeface(Typeface tf) {
        AppMethodBeat.i(91733);
        // Exceptions from the platform setTypeface are printed and swallowed, so construction goes
        // on.
        try {
            super.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91733);
    }

    @Override
    public Typeface getTypeface() {
        AppMethodBeat.i(91736);
        // Each getIconfontTypeface call may load the font, so this getter can also trigger the
        // first load.
        Typeface result = getIconfontTypeface() == null ? super.getTypeface() : getIconfontTypeface();
        AppMethodBeat.o(91736);
        return result;
    }

    public static synchronized Typeface getIconfontTypeface() {
        AppMethodBeat.i(91746);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(EnvironmentService.getInstance().getContext()
                        .getAssets(), "fonts/mticonfont.ttf");
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(91746);
        return typeface;
    }

    @Override
    protected void finalize() throws Throwable {
        AppMethodBeat.i(91751);
        super.finalize();
        synchronized (MTIconfontTextView.class) {
            // Only views that took the font count down; when the count reaches 0 the cached font
            // is released, and the next view reloads it.
            if (counted && --instanceCount == 0) {
                typeface = null;
            }
        }
        AppMethodBeat.o(91751);
    }
}
