/*
 * Draws a row of count dots and a selected pill, pillWidth long, that slides between them as pages
 * scroll. calculatePositions lays out fixed base centres plus a drawn copy. setCurrentPosition and
 * b(index, total, offset, isReverse) shift drawn dots left by pillWidth - 2 * radius and set
 * leftEdge and rightEdge, then invalidate. onDraw paints the dots first and then two rounded
 * rectangles ending at leftEdge and rightEdge; these coincide when idle and separate while the
 * pill wraps between the last and first dot. setCount or setCurrentPosition must run before b,
 * which reads both lists by index.
 */
package com.elralix.ui.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.elralix.ui.widget.CubicBezierInterpolator;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

/**
 * @Description 有边界，横向变长的indicator
 */

public class SliverBannerIndicator extends View implements ViewPager.OnPageChangeListener, net.lucode.hackware.magicindicator.b_2.a_2 {

    private static final String TAG = SliverBannerIndicator.class.getSimpleName();
    /**
     * 选中指示器半径
     */
    private int radius;
    /**
     * 填充色
     */
    private int circleColor = Color.WHITE;
    /**
     * 选中线条颜色
     */
    private int selectedColor = Color.WHITE;
    /**
     * 圆点间距
     */
    private int circleSpacing;

    /**
     * 宽度偏量单位像素
     */
    private int pillWidth;

    /**
     * 开始插值器
     */
    private Interpolator startInterpolator = new CubicBezierInterpolator(0.5f, 0f, 0.5f, 1f);

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 圆心坐标
     */
    private List<PointF> circleCenters = new ArrayList<>();
    /**
     * 基圆心坐标
     */
    private List<PointF> baseCenters = new ArrayList<>();

    /**
     * 圆点个数
     */
    private int count;

    /**
     * Reused on every frame by drawSelected so onDraw allocates nothing.
     */
    private RectF leftRect = new RectF();
    private RectF rightRect = new RectF();

    /**
     * Right x of the pill's left and right rectangles; they are equal outside a wrap, so both
     * rectangles cover the same span.
     */
    private float leftEdge;
    private float rightEdge;
    private int currentPosition;

    private net.lucode.hackware.magicindicator.b_2 indicatorHelper = new net.lucode.hackware.magicindicator.b_2();

    public SliverBannerIndicator(Context context) {
        super(context);
        init(context);
    }

    public SliverBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SliverBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SliverBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * With these defaults the gap between neighbouring dots is 8 dp, and the pill covers one dot
     * plus a further 10 dp to its left.
     */
    private void init(Context context) {
        radius =  DensityUtil.dpToPx(context, 3);
        circleSpacing = DensityUtil.dpToPx(context, 8);
        pillWidth = DensityUtil.dpToPx(context, 16);
        indicatorHelper.a(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }


    /**
     * 测量宽度<br/>
     * eg:<br/>
     * 宽全包裹内容 = 选中条宽度 + (count - 1)个圆点直径和间距 + 左右padding <br/>
     * （pillWidth + (count - 1) * (circleSpacing + 2 * radius) + getPaddingLeft() + getPaddingRight()）<br/>
     * 宽match_parent或者有确切数值 = 测量值 <br/>
     *
     * @param widthMeasureSpec 宽测量参数
     * @return 测量宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        // 获得宽度模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 获得宽度测量大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (widthMode) {
            // 如果宽度模式为UNSPECIFIED或AT_MOST,则需要我们测量View的大小
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // With radius 3, spacing 8, pill 16 and no padding, three dots give 16 + 2 * 14 =
                // 44, which ends exactly at the right edge of the last dot (centre 41). With count
                // 0 the second term goes negative and the width becomes 2.
                result = pillWidth + (count - 1) * (circleSpacing + 2 * radius) + getPaddingLeft() + getPaddingRight();
                break;

            // 如果宽度模式为EXACTLY，则使用布局文件中的确切数值或match_parent准测的大小
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
        }

        return result;
    }

    /**
     * 测量高度<br/>
     * eg:<br/>
     * 高全包裹内容 = radius的两倍+上下padding  <br/>
     * （2 * radius + getPaddingTop() + getPaddingBottom()）<br/>
     * 高match_parent或者有确切数值 = 测量值 <br/>
     *
     * @param heightMeasureSpec 高测量参数
     * @return 测量高度
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        // 获得高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 获得高度测量大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            // 如果高度模式为UNSPECIFIED或AT_MOST,则需要我们测量View的大小
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                result = getReMeasuredHeight();
                break;

            // 如果高度模式为EXACTLY，则使用布局文件中的确切数值
            case MeasureSpec.EXACTLY:
                result = heightSize;
                break;
        }

        return result;
    }

    /**
     * 测量高度
     *
     * @return 测量高度
     */
    private int getReMeasuredHeight() {
        // For example, radius 3 with a padding of 2 on each side gives a height of 10.
        return 2 * radius + getPaddingTop() + getPaddingBottom();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dots are painted first so the pill drawn next covers the selected dot lying beneath it.
        drawCircles(canvas);
        drawSelected(canvas);
    }

    /**
     * 画圆
     *
     * @param canvas 画布
     */
    private void drawCircles(Canvas canvas) {
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0, size = circleCenters.size(); i < size; i++) {
            PointF pointF = circleCenters.get(i);
            canvas.drawCircle(pointF.x, pointF.y, radius, paint);
        }
    }


    /**
     * 画选中
     *
     * @param canvas 画布
     */
    private void drawSelected(Canvas canvas) {
        paint.setColor(selectedColor);
        paint.setStyle(Paint.Style.FILL);

        // The list is empty when count is 0, so no pill is drawn.
        if (circleCenters.size() > 0) {

            // The pill is 2 * radius tall and centred on the actual view height; using radius as
            // the corner radius gives it semicircular ends.
            int top = (int) (getHeight() / 2f - radius);
            int bottom = (int) (getHeight() / 2f) + radius;

            // Each rectangle spans pillWidth and ends at its edge, clipped to the padding box, so
            // near either side it shortens instead of overflowing; this is how a wrap shrinks one
            // end while the other grows.
            leftRect.left = Math.max(leftEdge - pillWidth, getPaddingLeft());
            leftRect.top = top;
            leftRect.right = Math.min(getWidth() - getPaddingRight(), leftEdge);
            leftRect.bottom = bottom;
            canvas.drawRoundRect(leftRect, radius, radius, paint);

            rightRect.left = Math.max(rightEdge - pillWidth, getPaddingLeft());
            rightRect.top = top;
            rightRect.right = Math.min(getWidth() - getPaddingRight(), rightEdge);
            rightRect.bottom = bottom;
            canvas.drawRoundRect(rightRect, radius, radius, paint);
        }
    }

    /**
     * Rebuilds the unshifted layout, placing the first dot so its right side sits pillWidth from
     * the left padding. With radius 3, spacing 8, pill 16 and no padding, the centres are 13, 27
     * and 41, and leftEdge is 16, so the pill covers 0..16 over the first dot. baseCenters keeps
     * these values for the animation to offset from, while circleCenters holds the positions
     * actually drawn.
     */
    private void calculatePositions() {
        circleCenters.clear();
        baseCenters.clear();

        if (count > 0) {
            //圆心纵向居中
            int cy = (int) (1.0f * getReMeasuredHeight() / 2 + 0.5f);
            int interval = 2 * radius + circleSpacing;

            //第一个选中位置左增加选中点的偏移量
            int cxBase = getPaddingLeft() + pillWidth - radius;
            for (int i = 0; i < count; i++) {
                int cx = cxBase;
                PointF pointF = new PointF(cx, cy);
                circleCenters.add(pointF);
                baseCenters.add(new PointF(cx, cy));
                cxBase += interval;
            }

            leftEdge = baseCenters.get(0).x + radius;
        }

    }

    /**
     * Jumps to a page without animation; currentPosition must be in 0..count-1 because it indexes
     * baseCenters. In the example layout with position 1, dot 0 moves from 13 to 3 and the pill
     * spans 14..30, which leaves the usual 8 px gap after dot 0.
     */
    public void setCurrentPosition(int currentPosition) {
        calculatePositions();
        for (int i = 0; i < currentPosition; i++) {
            PointF base = baseCenters.get(i);
            circleCenters.get(i).x = base.x - (pillWidth - 2 * radius);
        }

        rightEdge = leftEdge = baseCenters.get(currentPosition).x + radius;
        invalidate();
    }

    /**
     * 绑定Banner
     * @param banner
     */
    public void bindBanner(Banner banner) {
        bindTo(banner, this);
    }

    /**
     * 页面滑动监听 -> Banner请现在监听滑动
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicatorHelper.a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        indicatorHelper.a(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicatorHelper.b(state);
    }


    public int getRadius() {
        return radius;
    }

    /**
     * Centres depend on radius, so they are recomputed; this also drops any shift made by
     * setCurrentPosition until it is called again.
     */
    public SliverBannerIndicator setRadius(int radius) {
        this.radius = radius;
        calculatePositions();
        invalidate();
        return this;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public SliverBannerIndicator setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
        return this;
    }

    public SliverBannerIndicator setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
        return this;
    }

    public int getCircleSpacing() {
        return circleSpacing;
    }

    /**
     * As with setRadius, recomputing resets every dot to the unshifted layout.
     */
    public SliverBannerIndicator setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        calculatePositions();
        invalidate();
        return this;
    }

    public SliverBannerIndicator setPillWidth(int pillWidth) {
        this.pillWidth = pillWidth;
        invalidate();
        return this;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    /**
     * A null value falls back to linear so b can always call getInterpolation.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Resets every dot to the unshifted layout, with the pill over the first dot.
     */
    public SliverBannerIndicator setCount(int count) {
        this.count = count;
        calculatePositions();
        // The wrap-content width depends on count.
        requestLayout();
        invalidate();
        return this;
    }

    @Override
    public void a(int index, int total) {

    }

    @Override
    public void a(int index, int total, float positionOffset, boolean isReverse) {

    }

    @Override
    public void b(int index, int total) {

    }

    /**
     * index is reduced modulo count, so count must not be zero here; a negative remainder leaves
     * everything as it was. progress is positionOffset passed through startInterpolator.
     */
    @Override
    public void b(int index, int total, float positionOffset, boolean isReverse) {

        int currentPosition = index % count;
        if (currentPosition < 0) {
            return;
        }

        float progress = startInterpolator.getInterpolation(positionOffset);

        // When isReverse is set, the pill moves from currentPosition toward the next dot.
        if (isReverse) {

            // Wrap from last to first: the other dots slide from their shifted places back to base
            // as progress runs from 0 to 1. The left rectangle moves right past the last dot and
            // is clipped at the right padding, while the right rectangle grows out of the left
            // padding. At progress 1, rightEdge equals paddingLeft + pillWidth, the edge that
            // position 0 uses.
            if (currentPosition == count - 1) {
                for (int i = 0; i < count - 1; i++) {
                    PointF base = baseCenters.get(i);
                    circleCenters.get(i).x = base.x - (pillWidth - 2 * radius) * (1 - progress);
                }

                leftEdge = baseCenters.get(count - 1).x + (circleSpacing + 2 * radius) * progress + radius;
                rightEdge = getPaddingLeft() + pillWidth * progress;
            } else {
                // Ordinary step: the current dot moves left by up to pillWidth - 2 * radius while
                // both edges move right by one interval. In the example layout at progress 0.5
                // from position 0, dot 0 sits at 13 - 5 = 8 and the edge at 13 + 7 + 3 = 23.
                PointF base = baseCenters.get(currentPosition);
                circleCenters.get(currentPosition).x = base.x - (pillWidth - 2 * radius) * progress;
                rightEdge = leftEdge = base.x + (circleSpacing + 2 * radius) * progress + radius;
            }

        } else {

            // Without isReverse the pill moves toward the previous dot, and from the first dot it
            // wraps to the last. Dots 0..count-2 shift left as if the last were selected, and the
            // left rectangle slides out through the left padding. The right rectangle enters from
            // beyond the last dot and reaches lastBase + radius at progress 1.
            if (currentPosition == 0) {
                for (int i = 0; i < count - 1; i++) {
                    PointF base = baseCenters.get(i);
                    circleCenters.get(i).x = base.x - (pillWidth - 2 * radius) * progress;
                }

                leftEdge = baseCenters.get(currentPosition).x - pillWidth * progress + radius;
                rightEdge = baseCenters.get(count - 1).x + pillWidth * (1 - progress) + radius;
            } else {
                // Step back: the previous dot returns from its shifted place to base, and the edge
                // moves left one interval, reaching that dot's right side at progress 1.
                PointF base = baseCenters.get(currentPosition - 1);
                circleCenters.get(currentPosition - 1).x = base.x - (pillWidth - 2 * radius) * (1 - progress);
                rightEdge = leftEdge = baseCenters.get(currentPosition).x - (circleSpacing + 2 * radius) * progress + radius;
            }

        }
        invalidate();
    }


    /**
     * A single item hides the indicator with INVISIBLE, which keeps its layout space, and attaches
     * no listener. Any other count, 0 included, shows it, sets count from banner.getCount() and
     * registers a listener on the banner that forwards the three page callbacks to the indicator.
     */
    public static void bindTo(Banner banner, SliverBannerIndicator indicator) {

        int itemCount = banner.getCount();

        if (itemCount == 1) {
            indicator.setVisibility(View.INVISIBLE);
        } else {

            indicator.setVisibility(View.VISIBLE);
            indicator.setCount(itemCount);
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    indicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    indicator.onPageScrollStateChanged(state);
                }
            });
        }
    }

    // 无子View，无需布局
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }
}
