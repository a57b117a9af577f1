/*
 * Draws a rounded bar that marks the selected tab and stretches as the pager scrolls between tabs.
 * onPositionDataProvide supplies the tab bounds, and each onPageScrolled call turns the current
 * page, its neighbour and the scroll offset into indicatorRect. It then builds a gradient for that
 * rectangle and requests a redraw, and onDraw paints whatever rectangle was last computed. Until
 * the first scroll callback, indicatorRect is empty and nothing visible is drawn.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

import java.util.List;

import indicator.PagerIndicator;

/**
 * 定制样式的指示器：目前线条带色阶，线条固定宽度，自带部分弹性
 *
 */
public class CommonPagerIndicator extends View implements PagerIndicator {
    private Paint paint;
    private float indicatorHeight;
    private int indicatorBottomSpace;
    private int indicatorWidth;
    /**
     * Upper limit in pixels on the bar's length while it stretches between two tabs.
     */
    private int maxIndicatorWidth;
    private float indicatorRadius;
    private List<PositionData> positionDataList;
    private RectF indicatorRect = new RectF();
    private Interpolator leftInterpolator = new LinearInterpolator();
    /**
     * With factor 1.5, the output is 1 - (1 - t)^3. The right edge therefore runs ahead of the
     * linear left edge during a swipe.
     */
    private Interpolator rightInterpolator = new DecelerateInterpolator(1.5f);
    private int indicatorColor;
    /**
     * When null or empty, this is built from indicatorColor and indicatorColorEnd on the first
     * scroll and then kept. Later changes to those two colours only apply after setIndicatorColors
     * replaces the array.
     */
    private int[] indicatorColors;
    private int indicatorColorEnd;

    public CommonPagerIndicator(Context context) {
        super(context);
        AppMethodBeat.i(98384);
        init(context);
        AppMethodBeat.o(98384);
    }

    /**
     * Sizes are converted from dp to pixels here. The corner radius is half the height, so the bar
     * has fully rounded ends.
     */
    private void init(Context context) {
        AppMethodBeat.i(98404);
        indicatorHeight = DensityUtils2.dpToPx(3.0f);
        indicatorRadius = indicatorHeight / 2;
        indicatorWidth = DensityUtils2.dpToPx(16.0f);
        maxIndicatorWidth = DensityUtils2.dpToPx(32.0f);
        indicatorBottomSpace = DensityUtils2.dpToPx(6.0f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        AppMethodBeat.o(98404);
    }

    /**
     * Paints only the cached rectangle with the shader set in onPageScrolled; no geometry is
     * computed here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(98407);
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, paint);
        AppMethodBeat.o(98407);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(98453);
        if (positionDataList == null || positionDataList.isEmpty()) {
            AppMethodBeat.o(98453);
            return;
        }
        // 计算锚点位置
        PositionData current = PositionDataUtil.getPositionData(positionDataList, position);
        PositionData next = PositionDataUtil.getPositionData(positionDataList, position + 1);

        // Centres a bar of indicatorWidth under each of the two tabs; these are the bar's left
        // edges at offset 0 and offset 1.
        float leftX = current.left + (current.width() - indicatorWidth) / 2;
        float rightX = next.left + (next.width() - indicatorWidth) / 2;

        float leftXTo = leftX + indicatorWidth;
        float rightXTo = rightX + indicatorWidth;

        // The bar is anchored to the bottom of this view, lifted by indicatorBottomSpace and
        // indicatorHeight pixels tall.
        indicatorRect.top = getHeight() - indicatorHeight - indicatorBottomSpace;
        indicatorRect.bottom = getHeight() - indicatorBottomSpace;
        // 指示标左边缘一直处于变化中
        indicatorRect.left = leftX + (rightX - leftX) * leftInterpolator.getInterpolation(positionOffset);
        // 指示标右边缘先快后慢地移动
        indicatorRect.right = leftXTo + (rightXTo - leftXTo) * rightInterpolator.getInterpolation(positionOffset);

        // Example with 16 px width and 32 px max, leftX 100 and rightX 200, at offset 0.5: left =
        // 150 and right = 116 + 100 * 0.875 = 203.5. The width of 53.5 is clipped, so right
        // becomes 182. At offsets 0 and 1 the width is exactly indicatorWidth.
        if (indicatorRect.right - indicatorRect.left > maxIndicatorWidth) {
            indicatorRect.right = indicatorRect.left + maxIndicatorWidth;
        }

        if (indicatorColors == null || indicatorColors.length == 0) {
            indicatorColors = new int[]{indicatorColor, indicatorColorEnd};
        }

        // The gradient runs diagonally across the current rectangle, so it is recreated on every
        // scroll as the bar moves and changes length.
        LinearGradient shader = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom, indicatorColors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        invalidate();
        AppMethodBeat.o(98453);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionDataList = dataList;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorColorEnd(int indicatorColorEnd) {
        this.indicatorColorEnd = indicatorColorEnd;
    }

    public void setIndicatorColors(int[] indicatorColors) {
        this.indicatorColors = indicatorColors;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    /**
     * Keeps the radius at half the new height so the ends stay round.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        this.indicatorRadius = indicatorHeight / 2.0f;
    }

    public void setIndicatorBottomSpace(int indicatorBottomSpace) {
        this.indicatorBottomSpace = indicatorBottomSpace;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
