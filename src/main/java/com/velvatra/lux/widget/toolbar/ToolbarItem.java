/*
 * Holds one toolbar item's settings and builds its view lazily in getView, once, from the type and
 * whatever was set before. Most setters store their value and, when the view already exists and is
 * a TextView, apply it at once, so they work both before and after the view is made. A type 2 item
 * with a view uses that view as it is. Every other case builds a TextView, or an icon-font
 * TextView for type 1; its content is a tinted picture when the resource id names a drawable, and
 * text otherwise.
 */
package com.velvatra.lux.widget.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.BadgeInfo;
import com.velvatra.lux.widget.LuxIconFont;

/**
 * One item of a {@link LuxToolbar}. Type 0 is a text, type 1 an icon-font glyph (text or string
 * resource) or a picture (drawable resource), type 2 a view of the caller's own.
 */
public class ToolbarItem {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_ICON = 1;
    public static final int TYPE_VIEW = 2;

    private final int type;
    private CharSequence text;
    private int textRes;
    private View customView;
    private View view;
    /**
     * An Integer rather than an int, so null means no colour was set and the default dark colour
     * stays.
     */
    private Integer textColor;
    private Typeface typeface;
    private View.OnClickListener listener;
    private int visibility = View.VISIBLE;
    private String iconFontPath;
    private int fontRes;
    private BadgeInfo badge;

    public ToolbarItem(int type, CharSequence text) {
        this.type = type;
        this.text = text;
    }

    public ToolbarItem(int type, int textRes) {
        this.type = type;
        this.textRes = textRes;
    }

    public ToolbarItem(int type, View view) {
        this.type = type;
        this.customView = view;
    }

    public int getType() {
        return type;
    }

    public ToolbarItem setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ToolbarItem setClickListener(View.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    public ToolbarItem setListener(View.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    public ToolbarItem setTextColor(int color) {
        textColor = color;
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /** The item's colour, given as a colour drawable: its text and picture take it. */
    public ToolbarItem setDrawable(Drawable drawable) {
        // Only a ColorDrawable carries a colour here; any other drawable is ignored and the item
        // is returned unchanged.
        return drawable instanceof ColorDrawable ? setTextColor(((ColorDrawable) drawable).getColor()) : this;
    }

    public ToolbarItem setTypeface(Typeface typeface) {
        this.typeface = typeface;
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
        return this;
    }

    /** An icon font from the assets, used instead of the toolbar's own. */
    public ToolbarItem setIconFont(String assetPath) {
        this.iconFontPath = assetPath;
        return this;
    }

    /** A font resource for the item's text. */
    public ToolbarItem setFontRes(int fontRes) {
        this.fontRes = fontRes;
        if (view instanceof TextView) {
            // Before the view exists, the resource is only stored; getView loads it later, unless
            // a typeface was set directly.
            setTypeface(ResourcesCompat.getFont(view.getContext(), fontRes));
        }
        return this;
    }

    /** A font family by name for the item's text. */
    public ToolbarItem setFontName(String fontName) {
        // Unlike setFontRes, this sets the typeface right away, so it takes precedence over a font
        // resource or icon font path given to the item.
        return setTypeface(Typeface.create(fontName, Typeface.NORMAL));
    }

    public ToolbarItem setBadge(BadgeInfo badge) {
        this.badge = badge;
        return this;
    }

    public BadgeInfo getBadge() {
        return badge;
    }

    public ToolbarItem setVisibility(int visibility) {
        this.visibility = visibility;
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ToolbarItem setText(CharSequence text) {
        this.text = text;
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /** The item's view, made on first use. */
    public View getView(Context context, Typeface iconFont) {
        if (view != null) {
            return view;
        }
        // A type 2 item without a view falls through and becomes a plain TextView showing the
        // stored text.
        if (type == TYPE_VIEW && customView != null) {
            view = customView;
        } else {
            TextView textView = type == TYPE_ICON ? new LuxIconFont(context) : new TextView(context);
            if (type == TYPE_ICON && iconFont != null) {
                textView.setTypeface(iconFont);
            }
            // Icons are 22 dp and texts 15 dp; the 12 dp side padding widens the tap area.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, type == TYPE_ICON ? 22 : 15);
            textView.setTextColor(0xFF1D1D1F);
            textView.setGravity(Gravity.CENTER);
            int padding = DensityUtils2.dp2px(12);
            textView.setPadding(padding, 0, padding, 0);
            // A resource id naming a drawable becomes a picture to the left of the empty text. Any
            // other id is read as text, such as a string holding an icon glyph.
            if (textRes != 0 && "drawable".equals(context.getResources().getResourceTypeName(textRes))) {
                // mutate keeps the tint on this copy, so other users of the same drawable resource
                // keep their colour. A text colour set after the view is built does not retint the
                // picture.
                Drawable picture = context.getDrawable(textRes).mutate();
                if (textColor != null) {
                    picture.setTint(textColor);
                }
                textView.setCompoundDrawablesWithIntrinsicBounds(picture, null, null, null);
            } else {
                textView.setText(textRes != 0 ? context.getText(textRes) : text);
            }
            // Fonts are chosen in this order: a typeface set directly, then the font resource,
            // then the item's icon font path. Whichever applies overrides the toolbar's icon font
            // set above.
            if (typeface == null && fontRes != 0) {
                typeface = ResourcesCompat.getFont(context, fontRes);
            }
            if (typeface == null && iconFontPath != null) {
                typeface = Typeface.createFromAsset(context.getAssets(), iconFontPath);
            }
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
            view = textView;
        }
        // A listener and visibility set before the view existed are applied here; their setters
        // apply any later changes directly.
        view.setOnClickListener(listener);
        view.setVisibility(visibility);
        return view;
    }

    public View getView() {
        return view;
    }
}
