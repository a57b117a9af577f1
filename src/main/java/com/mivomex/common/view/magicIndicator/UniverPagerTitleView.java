/*
 * Tab title whose text is always drawn at 24 sp and shrunk by view scale, so an unselected title
 * looks like 18 sp and grows as the pager scrolls toward it. onEnter and onLeave map the scroll
 * fraction to a scale between minScale and 1, around a pivot set after layout near the bottom
 * centre. onDraw can paint a rounded highlight behind the text and a dot at the top right.
 * Selection changes go to an optional OnTabSelectListener after the superclass has handled them.
 */
package com.mivomex.common.view.magicIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.velvatra.lux.utils.ResourceUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import res.R;

public class UniverPagerTitleView extends SimplePagerTitleView {

    private float maxTextSize = 24f;
    private float minTextSize = 18f;

    /**
     * 18 / 24 = 0.75, the scale of a fully unselected title.
     */
    private float minScale;  //用于计算缩放大小

    private float dotMargin;

    private boolean showDot = false;
    /**
     * Both start false, so onDraw paints neither the highlight nor the dot.
     */
    private boolean showBackground = false;
    private int backgroundColor;

    private final Paint backgroundPaint;

    private OnTabSelectListener tabSelectListener;

    public UniverPagerTitleView(Context context) {
        super(context);
        // 设置默认的内边距
        applyPadding();

        setGravity(Gravity.TOP);
        //设置默认颜色
        setNormalColor(ResourceUtils.getColor(R.color.common_text_normal));
        setSelectedColor(ResourceUtils.getColor(R.color.common_text_selected));
        // TextView.setTextSize uses sp here; the smaller look comes only from scaling.
        setTextSize(maxTextSize);
        getPaint().setFakeBoldText(true);

        //计算要缩放的大小
        minScale = minTextSize / maxTextSize;

        dotMargin = dpToPx(6);
        backgroundColor = ContextCompat.getColor(context, R.color.common_tab_highlight);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Posted because width and height stay zero until the first layout.
        post(this::applyPivot);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * 重新更新{@link #setPivotX(float)}和{@link #setPivotY(float)}
     */
    private void applyPivot() {
        setPivotX(getWidth() / 2F);
        // Anchoring at 80% of the height keeps the scaled text near the bottom of the tab rather
        // than centred.
        setPivotY(getHeight() * 0.8F);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 设置画笔的颜色
        backgroundPaint.setColor(backgroundColor);
        if (showBackground) {
            // Drawn before super.onDraw so the text lands on top of it; a corner radius of 100 px
            // rounds the ends into a pill at typical tab heights.
            RectF drawRect = new RectF(getLeft(), getTop(), getWidth(), getBottom());
            canvas.drawRoundRect(drawRect, 100, 100, backgroundPaint);
        }

        // 首先调用父类方法，绘制文本
        super.onDraw(canvas);

        // 计算小圆点的间距
        if (!showDot) {
            return;
        }

        // The dot's centre sits 12 dp left of the right edge and 6 dp below the top padding; it
        // has a 10 px radius and uses the highlight color.
        float dx = dotMargin * 2;
        float dy = getPaddingTop() + dpToPx(6);

        backgroundPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() - dx, dy, 10, backgroundPaint);
    }

    /**
     * 设置内间距
     */
    private void applyPadding() {
        setIncludeFontPadding(false);
        setPadding((int) dpToPx(5), (int) dpToPx(8), (int) dpToPx(5), 0);
    }

    /**
     * 进入该Title后的回调
     * @param enterPercent 百分比【0-1】
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Example: enterPercent 0.5 gives 0.75 + 0.25 × 0.5 = 0.875, and at 1 the title reaches
        // full size.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirror of onEnter: leavePercent 0.5 gives 0.875, and 1 gives 0.75.
        setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The listener is told only after the superclass has handled the selection.
        super.onSelected(index, totalCount);
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(index);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);

        if (tabSelectListener != null) {
            tabSelectListener.onTabUnselected(index);
        }
    }

    /**
     * Returns fractional pixels; callers cast when they need an int.
     */
    private float dpToPx(int dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
