/*
 * Draws a bar under the pager tabs whose left edge leads and whose right edge trails during a
 * scroll, which gives a stretch-and-rebound motion. Tab positions arrive through
 * onPositionDataProvide. onPageScrolled turns them and the scroll fraction into indicatorRect plus
 * a gradient shader, and onDraw only paints that rect, so nothing appears before the first scroll
 * callback.
 */
package com.mivomex.common.view.magicIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import util.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class ReboundPagerIndicator extends View implements IPagerIndicator {

    private Paint paint;

    /**
     * xOffset widens the bar past the tab content on both sides; yOffset lifts it from the bottom
     * and, as initialised, is 0.
     */
    private float xOffset;
    private float yOffset;
    private float lineHeight;
    /**
     * Narrowest allowed bar, in whole pixels.
     */
    private int minWidth;

    private RectF indicatorRect = new RectF();
    private List<PositionData> positionData;

    /**
     * Decelerate(1.5) maps t to 1 - (1 - t)^3 and drives the left edge; accelerate(1.5) maps t to
     * t^3 and drives the right edge.
     */
    private Interpolator startInterpolator = new DecelerateInterpolator(1.5f);
    private Interpolator endInterpolator = new AccelerateInterpolator(1.5f);

    public ReboundPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        xOffset = DensityUtil.dpToPx(context, 2);
        lineHeight = DensityUtil.dpToPx(context, 3);
        minWidth = DensityUtil.dpToPx(context, 15);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(indicatorRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without position data, the rect keeps its previous value.
        if (positionData == null || positionData.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionData, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionData, position + 1);

        float leftX = current.mContentLeft - xOffset;
        float nextLeftX = next.mContentLeft - xOffset;
        float rightX = current.mContentRight + xOffset;
        float nextRightX = next.mContentRight + xOffset;

        indicatorRect.top = getHeight() - lineHeight - yOffset;
        indicatorRect.bottom = getHeight() - yOffset;

        // Example with xOffset 2 px, current content 100..140, next content 200..240 and offset
        // 0.5: left = 98 + 100 × 0.875 = 185.5 and right = 142 + 100 × 0.125 = 154.5, so the right
        // edge falls behind the left and the minimum-width clamp below takes over.
        indicatorRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);

        // Only the right edge is moved, so the bar keeps the interpolated left edge.
        if (indicatorRect.right - indicatorRect.left < minWidth) {
            indicatorRect.right = indicatorRect.left + minWidth;
        }

        // 设置渐变色（由于这段代码会因indicatorRect变化而变化，所以只能放在该方法里面）
        LinearGradient mLinearGradient = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom, -0x243d81, -0x243d81, Shader.TileMode.CLAMP);
        paint.setShader(mLinearGradient);
        invalidate();
    }

    /**
     * Selection needs no work, because onPageScrolled already places the bar.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionData = dataList;
    }
}
