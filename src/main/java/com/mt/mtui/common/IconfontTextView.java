/*
 * Text view that draws with an icon font loaded once from the app's assets and shared by every
 * instance. Each view that receives the font raises a class-wide count under the class lock, and
 * finalize lowers it again. When the last counted view is collected the shared font is cleared, so
 * the next view loads it again. If loading fails, views keep their normal typeface and later calls
 * retry the load.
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
public class IconfontTextView extends AppCompatTextView {
    private static final String TAG;
    private static Typeface typeface;
    private static int instanceCount;
    /**
     * True only for views that incremented instanceCount, so finalize decrements the count only
     * for those views.
     */
    private boolean counted;

    static {
        AppMethodBeat.i(91715);
        TAG = IconfontTextView.class.getSimpleName();
        AppMethodBeat.o(91715);
    }

    public IconfontTextView(Context context) {
        this(context, null, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        AppMethodBeat.i(91687);
        initTypeface();
        AppMethodBeat.o(91687);
    }

    private void initTypeface() {
        AppMethodBeat.i(91693);
        synchronized (IconfontTextView.class) {
            // The early return also closes the trace bracket, since the closing call below is
            // skipped on this path.
            if (getIconfontTypeface() == null) {
                AppMethodBeat.o(91693);
                return;
            }
            instanceCount++;
            counted = true;
        }
        setTypeface(typeface);
        setIncludeFontPadding(false);
        AppMethodBeat.o(91693);
    }

    @Override
    public void setTypeface(Typeface tf) {
        AppMethodBeat.i(91700);
        try {
            super.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91700);
    }

    @Override
    public Typeface getTypeface() {
        AppMethodBeat.i(91705);
        // Reports the icon font whenever it is loaded, even if another typeface was set on this
        // view.
        Typeface result = getIconfontTypeface() == null ? super.getTypeface() : getIconfontTypeface();
        AppMethodBeat.o(91705);
        return result;
    }

    public static synchronized Typeface getIconfontTypeface() {
        AppMethodBeat.i(91710);
        // Loads on first use, or again after finalize cleared it; a failure is logged and leaves
        // null, so the next call tries again.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(EnvironmentService.getInstance().getContext()
                        .getAssets(), "fonts/bxiconfont.ttf");
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(91710);
        return typeface;
    }

    @Override
    protected void finalize() throws Throwable {
        AppMethodBeat.i(91714);
        super.finalize();
        synchronized (IconfontTextView.class) {
            if (counted && --instanceCount == 0) {
                typeface = null;
            }
        }
        AppMethodBeat.o(91714);
    }
}
