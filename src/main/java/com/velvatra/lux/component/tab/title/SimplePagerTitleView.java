/*
 * A centred single-line text title that switches between a selected and a normal look when told of
 * selection. It also reports the box its text occupies, so an indicator can be fitted to it.
 * onSelected and onDeselected read the colour, size and bold fields that the setters fill; the
 * setters themselves change nothing on screen until the next selection callback. Leave and enter
 * progress are ignored, so the switch is immediate.
 */
package com.velvatra.lux.component.tab.title;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text tab title: the selected colour, size and weight while its page is selected, the normal ones
 * otherwise (a size of 0 leaves the text size as it is).
 */
public class SimplePagerTitleView extends AppCompatTextView implements PagerTitleView {
    /**
     * Fields start at 0 and false: an unset colour is 0, which is fully transparent, and an unset
     * size leaves the current text size.
     */
    protected int selectedColor;
    protected int normalColor;
    protected int selectedSize;
    protected int normalSize;
    protected boolean titleSelectedIsBold;
    protected boolean titleIsBold;

    public SimplePagerTitleView(Context context) {
        this(context, null);
    }

    public SimplePagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        if (selectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
        }
        setTypeface(Typeface.defaultFromStyle(titleSelectedIsBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (normalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        }
        setTypeface(Typeface.defaultFromStyle(titleIsBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // Centres the text width on the view and offsets it by getLeft(), giving parent
        // coordinates: left 100, width 200 and 60 px of text give 170 here and 230 from
        // getContentRight.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        // The vertical bounds are measured from this view's own top, not from its position in the
        // parent.
        return getHeight() / 2 - textHeight() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        return getHeight() / 2 + textHeight() / 2;
    }

    private int textWidth() {
        Rect bound = new Rect();
        String text = getText().toString();
        // getTextBounds measures the ink of the drawn glyphs, so the width can be a little smaller
        // than the text's advance width.
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    private int textHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Font metrics from top to bottom cover the tallest and deepest glyphs the font may draw,
        // so the height doesn't depend on the text itself.
        return (int) (metrics.bottom - metrics.top);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public int getNormalSize() {
        return normalSize;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public void setTitleSelectedIsBold(boolean titleSelectedIsBold) {
        this.titleSelectedIsBold = titleSelectedIsBold;
    }

    public void setTitleIsBold(boolean titleIsBold) {
        this.titleIsBold = titleIsBold;
    }
}
