/*
 * Draws a horizontal row of page dots, sizing itself in onMeasure and painting in onDraw from the
 * same fields, with the dot at currentPosition using the selected size and colours. Both passes
 * get each dot's box from dotWidth and dotHeight, so the measured width and the drawn layout
 * agree. Setters that change a size or spacing request a layout, while colour and border setters
 * only redraw. The setIndicator… and setStroke… setters forward to the plain ones. A pager feeds
 * onPageSelected, which moves the current dot.
 */
package com.velvatra.lux.component.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvatra.lux.utils.DensityUtils2;

/**
 * The lux kit's page indicator: a row of {@code count} dots, the one at the current position drawn
 * in the selected size and colours. Shape 0 draws circles, any other shape rounded bars.
 */
public class LuxIndicator extends View {

    /**
     * Shared by every dot in onDraw; its style and colour are set again before each fill and
     * stroke pass, because the previous pass leaves them changed.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused box for each dot, so drawing allocates no RectF per dot.
     */
    private final RectF rect = new RectF();
    private int count;
    private int currentPosition;
    private int space = DensityUtils2.dpToPx(4);
    private float borderWidth;
    private int normalColor = Color.parseColor("#33000000");
    private int normalBorderColor = Color.TRANSPARENT;
    private int normalSize = DensityUtils2.dpToPx(6);
    private int selectedColor = Color.WHITE;
    private int selectedBorderColor = Color.TRANSPARENT;
    private int selectedSize = DensityUtils2.dpToPx(6);
    private int indicatorShape;
    private int indicatorWidth;
    private int indicatorHeight;

    public LuxIndicator(Context context) {
        this(context, null);
    }

    public LuxIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // Keeps the current dot inside the new range: position 4 with a new count of 3 becomes 2,
        // and a count of 0 gives 0.
        if (currentPosition >= count) {
            currentPosition = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public void setSpace(int space) {
        this.space = space;
        requestLayout();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setNormalBorderColor(int color) {
        normalBorderColor = color;
        invalidate();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setNormalSize(int size) {
        normalSize = size;
        requestLayout();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setSelectedBorderColor(int color) {
        selectedBorderColor = color;
        invalidate();
    }

    public void setSelectedSize(int size) {
        selectedSize = size;
        requestLayout();
    }

    public void setIndicatorShape(int shape) {
        indicatorShape = shape;
        requestLayout();
        invalidate();
    }

    public void setIndicatorCount(int count) {
        setCount(count);
    }

    /** A fixed dot width in px (over the shape's own); 0 or less keeps the shape's. */
    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        requestLayout();
    }

    /** A fixed dot height in px; 0 or less keeps the dot size. */
    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        requestLayout();
    }

    public void setIndicatorMargin(int margin) {
        setSpace(margin);
    }

    public void setStrokeWidth(float width) {
        setBorderWidth(width);
    }

    public void setStrokeColor(int color) {
        setNormalBorderColor(color);
    }

    public void setSelectedStrokeColor(int color) {
        setSelectedBorderColor(color);
    }

    /** Page-change hooks a pager drives: the selected page becomes the current dot. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    public void onPageScrollStateChanged(int state) {
    }

    private int dotWidth(int size) {
        if (indicatorWidth > 0) {
            return indicatorWidth;
        }
        // Example: a size of 6 px gives a 6 px wide dot for shape 0 and a 12 px one for any other
        // shape; with height 6, the radius of 3 in onDraw makes the first a circle and the second
        // a capsule.
        return indicatorShape == 0 ? size : size * 2;
    }

    private int dotHeight(int size) {
        return indicatorHeight > 0 ? indicatorHeight : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sums each dot's own width, the current one at selectedSize: 3 bar dots with normalSize
        // 6, selectedSize 10 and space 4 give 12 + 20 + 12 + 2 × 4 = 52 px, plus horizontal
        // padding.
        int width = 0;
        for (int i = 0; i < count; i++) {
            width += dotWidth(i == currentPosition ? selectedSize : normalSize);
        }
        width += Math.max(0, count - 1) * space + getPaddingLeft() + getPaddingRight();
        // The height fits the taller of the two dot kinds so the selected dot isn't clipped;
        // resolveSize then lets an exact or at-most spec from the parent override these sums.
        int height = Math.max(dotHeight(normalSize), dotHeight(selectedSize)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft();
        // Dots are centred on the full view height, and x walks left to right from the left
        // padding, advancing by each dot's width plus space.
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == currentPosition;
            int size = selected ? selectedSize : normalSize;
            int width = dotWidth(size);
            int height = dotHeight(size);
            rect.set(x, centerY - height / 2f, x + width, centerY + height / 2f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selected ? selectedColor : normalColor);
            // The corner radius is half the height, which rounds the ends into semicircles.
            canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
            // The border is stroked over the same rect after the fill; a stroke is centred on the
            // edge, so half of borderWidth lies outside the box.
            if (borderWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(selected ? selectedBorderColor : normalBorderColor);
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
            }
            x += width + space;
        }
    }
}
