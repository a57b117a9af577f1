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

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        invalidate();
    }

    private int dotWidth(int size) {
        return indicatorShape == 0 ? size : size * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (int i = 0; i < count; i++) {
            width += dotWidth(i == currentPosition ? selectedSize : normalSize);
        }
        width += Math.max(0, count - 1) * space + getPaddingLeft() + getPaddingRight();
        int height = Math.max(normalSize, selectedSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == currentPosition;
            int size = selected ? selectedSize : normalSize;
            int width = dotWidth(size);
            rect.set(x, centerY - size / 2f, x + width, centerY + size / 2f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selected ? selectedColor : normalColor);
            canvas.drawRoundRect(rect, size / 2f, size / 2f, paint);
            if (borderWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(selected ? selectedBorderColor : normalBorderColor);
                canvas.drawRoundRect(rect, size / 2f, size / 2f, paint);
            }
            x += width + space;
        }
    }
}
