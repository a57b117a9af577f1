/*
 * A FrameLayout that shows a red-dot badge in one of several forms (hidden, dot, bubble, icon or
 * text), driven by RedDotInfo from the RedDotManager singleton. While attached and bound to a
 * badge id, the view is registered as that id's listener. onRedDotChanged feeds setRedDotInfo,
 * which rebinds the id, sets visibility, switches type (creating a text or image child on first
 * need) and applies the text or icon. XML attributes seed the type, id, text, border, colors and
 * text size at construction. Clearing goes through the manager's hideRedDot whenever an id is
 * bound.
 */
package com.velvatra.lib.reddot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotListener;
import com.velvatra.lib.reddot.RedDotManager;
import com.velvatra.lib.reddot.Styleables;

public class BadgeView extends FrameLayout implements RedDotListener {

    /**
     * Shared by every instance and loaded from assets only once, on the first construction.
     */
    private static Typeface typeface;
    /**
     * These sizes are converted once, when the class loads, using the display metrics of
     * EnvironmentService's context rather than each view's own context.
     */
    private static final int dotSize = dpToPx(8);
    private static final int minBadgeWidth = dpToPx(14);
    private static final int horizontalPadding = dpToPx(4);
    private static final int pointerWidth = dpToPx(4);
    private static final int pointerHeight = dpToPx(2);
    private static final int strokeWidth = dpToPx(1);

    /**
     * Static and mutable: setDefaultBadgeColor affects every BadgeView whose colors are computed
     * afterwards.
     */
    private static int defaultColor = 0xFFFF5151;

    //监听红点数据变化
    private BadgeChangeListener changeListener;
    //监听红点显示隐藏
    private VisibilityListener visibilityListener;
    private String badgeId;
    private String badgeText;
    /**
     * Starts at 0, the hidden type, so setBadgeType(0) on a fresh view returns at once.
     */
    private int badgeType;

    private int borderSize;
    private float iconOffset;

    /**
     * Null means "use the type-dependent default", which is why these are boxed.
     */
    private Integer bgColor = null;
    private Integer textColor = null;
    /**
     * Zero means "use 9dp with the bundled typeface"; any positive value is in pixels.
     */
    private int textSize = 0;

    private YppImageView imageView;
    private AppCompatTextView textView;
    /**
     * 防止数据更新时重入
     */
    private boolean updating = false;

    /**
     * 显示就清除
     */
    private boolean clearOnShow;

    /**
     * 设置默认的小红点颜色
     *
     * @param defaultColor
     */
    public static void setDefaultBadgeColor(int defaultColor) {
        // Backgrounds and text colors already applied are not redone; they are only recomputed
        // when setBadgeType switches to a new type.
        BadgeView.defaultColor = defaultColor;
    }

    /**
     * 设置显示就清除
     */
    public void setClearOnShow(boolean clearOnShow) {
        this.clearOnShow = clearOnShow;
    }

    /**
     * 刷新可见性
     */
    public void refreshVisibility(boolean visible) {
        AppMethodBeat.i(1868);
        // Passing false only turns off clear-on-show; passing true also clears at once if the
        // badge is showing and bound to an id.
        setClearOnShow(visible);
        if (visible && !TextUtils.isEmpty(badgeId) && getVisibility() == VISIBLE) {
            clearRedDot();
        }
        AppMethodBeat.o(1868);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(1874);
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(badgeId)) {
            // Detaching removes the listener, so it is added again here, and the current info is
            // pulled so that changes made while detached are shown.
            RedDotManager.getInstance().addListener(badgeId, this);
            setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(badgeId));
        }
        AppMethodBeat.o(1874);
    }

    private void bindBadgeId(String badgeId) {
        AppMethodBeat.i(1884);
        if (TextUtils.isEmpty(badgeId)) {
            AppMethodBeat.o(1884);
            return;
        }
        // First binding only adds; a different id moves the listener from the old id to the new
        // one; the same id makes no manager call, so no second registration is made.
        if (TextUtils.isEmpty(this.badgeId)) {
            RedDotManager.getInstance().addListener(badgeId, this);
        } else if (!TextUtils.equals(this.badgeId, badgeId)) {
            RedDotManager.getInstance().removeListener(this.badgeId, this);
            RedDotManager.getInstance().addListener(badgeId, this);
        }
        this.badgeId = badgeId;
        AppMethodBeat.o(1884);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(1892);
        if (!TextUtils.isEmpty(badgeId)) {
            // Unregistering stops the manager from calling a detached view. Both callbacks are
            // also dropped, so callers must set them again after reattaching.
            RedDotManager.getInstance().removeListener(badgeId, this);
        }
        if (changeListener != null) {
            changeListener = null;
        }
        if (visibilityListener != null) {
            visibilityListener = null;
        }
        super.onDetachedFromWindow();
        AppMethodBeat.o(1892);
    }

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(1853);
        // defStyle is used as the default style attribute, with no default style resource.
        initAttributes(context, attrs, defStyle);
        AppMethodBeat.o(1853);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        AppMethodBeat.i(1920);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/bx_red_roboto_medium.ttf");
        }
        // Reads badge attributes: the type, badge id and text, border size, colors and text size.
        TypedArray attr = context.obtainStyledAttributes(attrs, Styleables.BadgeViewAttrs.STYLEABLE, defStyle, 0);
        if (attr != null) {
            // The local badgeType shadows the field, which stays 0 until setBadgeType runs below.
            int badgeType = attr.getInt(Styleables.BadgeViewAttrs.TYPE, 0);
            badgeId = attr.getString(Styleables.BadgeViewAttrs.BADGE_ID);
            badgeText = attr.getString(Styleables.BadgeViewAttrs.BADGE_TEXT);

            // The border defaults to the 1dp stroke width.
            borderSize = attr.getDimensionPixelSize(Styleables.BadgeViewAttrs.BORDER_SIZE, strokeWidth);
            iconOffset = strokeWidth + borderSize * 1f / 2f;

            // Colors are stored only when the attribute is present, so unset colors stay null and
            // keep following the type.
            if (attr.hasValue(Styleables.BadgeViewAttrs.BG_COLOR)) {
                this.bgColor = attr.getColor(Styleables.BadgeViewAttrs.BG_COLOR, getDefaultBadgeBgTextColor());
            }

            if (attr.hasValue(Styleables.BadgeViewAttrs.TEXT_COLOR)) {
                this.textColor = attr.getColor(Styleables.BadgeViewAttrs.TEXT_COLOR, getDefaultBadgeTextColor());
            }

            if (attr.hasValue(Styleables.BadgeViewAttrs.TEXT_SIZE)) {
                this.textSize = attr.getDimensionPixelSize(Styleables.BadgeViewAttrs.TEXT_SIZE, 0);
            }
            // Every value needed has been read, so the array is recycled before setBadgeType
            // builds the child views.
            attr.recycle();

            setBadgeType(badgeType);

            // Text is applied only after setBadgeType has created the text child; the null check
            // skips types 0 and 6, and the dot type never shows text.
            if (badgeType != 4 && !TextUtils.isEmpty(badgeText) && this.textView != null) {
                setBadgeText(badgeText);
            }
        }
        AppMethodBeat.o(1920);
    }

    /**
     * 设置小红点id
     *
     * @param badgeId id
     */
    public void setBadgeId(String badgeId) {
        AppMethodBeat.i(1922);
        // The id is not stored directly: the view binds to the tag of the info the manager
        // returns. If that is null, setRedDotInfo hides the view and drops any id already bound.
        setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(badgeId));
        AppMethodBeat.o(1922);
    }

    /**
     * 设置数据变化监听
     *
     * @param changeListener
     */
    public void setBadgeChangeListener(BadgeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置显示隐藏监听
     *
     * @param visibilityListener
     */
    public void setBadgeVisibleChangeListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    // 0：隐藏，4：圆点，5：气泡，6：图标，其余为文本
    public void setBadgeType(int badgeType) {
        AppMethodBeat.i(1971);
        // A repeated type returns early without restyling, so color or size changes take effect
        // only on the next type switch.
        if (this.badgeType == badgeType) {
            AppMethodBeat.o(1971);
            return;
        }
        this.badgeType = badgeType;
        // Type 0 hides both children but not the view itself.
        if (badgeType == 0) {
            if (textView != null) {
                textView.setVisibility(GONE);
            }
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
        } else if (badgeType == 6) {
            // The image child is created once and reused; any text child is hidden but kept.
            if (this.imageView == null) {
                imageView = new YppImageView(getContext());
                addView(this.imageView);
            }
            if (textView != null) {
                textView.setVisibility(GONE);
            }
        } else {
            // Every other type (dot, bubble and the text types) shares one single-line, centered
            // text child, created on first use.
            if (this.textView == null) {
                this.textView = new AppCompatTextView(getContext());
                this.textView.setSingleLine();
                this.textView.setGravity(Gravity.CENTER);
                this.textView.setMaxLines(1);
                addView(this.textView);
            }
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
            // Order matters: setBackground applies the drawable's own padding (the bubble reports
            // extra bottom padding), so updatePadding must run after it to set the final padding.
            updateBackground();
            this.textView.setTextColor(getBadgeTextColor());
            updateTextStyle();
            updatePadding();
            if (this.badgeType == 4) {
                // The dot is shown with empty text; its size comes from onMeasure.
                this.textView.setText("");
                this.textView.setVisibility(VISIBLE);
            }
        }
        AppMethodBeat.o(1971);
    }

    private void updateTextStyle() {
        AppMethodBeat.i(1977);
        // Text style does not apply to the dot.
        if (badgeType == 4) {
            AppMethodBeat.o(1977);
            return;
        }
        if (this.textSize > 0) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            this.textView.setTypeface(typeface);
        }
        AppMethodBeat.o(1977);
    }

    private void updateBackground() {
        AppMethodBeat.i(1989);
        // The local shadows the field: an explicit color wins, otherwise the type default is used.
        int bgColor = this.bgColor != null ? this.bgColor : getDefaultBadgeBgTextColor();
        if (badgeType != 5) {
            GradientDrawable pill = new PillDrawable();
            pill.setColor(bgColor);

            pill.setShape(GradientDrawable.RECTANGLE);

            // Types 1 and 3 are outlined: a white fill with a 1dp stroke in defaultColor. Their
            // text color is defaultColor instead of white.
            if (badgeType == 3 || badgeType == 1) {
                pill.setStroke(strokeWidth, defaultColor);
            }

            this.textView.setBackground(pill);
        } else {
            // Type 5 gets a bubble with a centered pointer; the one-argument constructor points it
            // downward.
            BubbleDrawable bubble = new BubbleDrawable(1);
            bubble.setPointerSize(pointerWidth, pointerHeight);
            bubble.setFillColor(bgColor);
            this.textView.setBackground(bubble);
        }
        AppMethodBeat.o(1989);
    }

    private void updatePadding() {
        AppMethodBeat.i(1998);
        if (badgeType == 4) {
            this.textView.setPadding(0, 0, 0, 0);
        } else {
            // The minimum size is 14dp square. The bubble adds the pointer height to both the
            // minimum height and the bottom padding, so the text sits above the pointer: 14dp +
            // 2dp gives 16dp.
            this.textView.setMinWidth(minBadgeWidth);
            if (badgeType == 5) {
                this.textView.setMinHeight(minBadgeWidth + pointerHeight);
                this.textView.setPadding(horizontalPadding, 0, horizontalPadding, pointerHeight);
            } else {
                this.textView.setMinHeight(minBadgeWidth);
                this.textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }
        }
        AppMethodBeat.o(1998);
    }

    /**
     * 设置小红点文本
     *
     * @param badgeNumber badgeNumber
     */
    public void setBadgeText(String badgeNumber) {
        AppMethodBeat.i(2003);
        // The text is stored even when there is no text child, because onMeasure reads badgeText
        // later.
        badgeText = badgeNumber;
        if (this.textView == null) {
            AppMethodBeat.o(2003);
            return;
        }
        if (TextUtils.isEmpty(badgeNumber)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            // bringToFront keeps the text drawn above the image child when both exist.
            textView.bringToFront();
            textView.setText(this.badgeText);
        }
        AppMethodBeat.o(2003);
    }

    /**
     * 覆盖小红点图标大小
     *
     * @param width  width
     * @param height height
     */
    public void setImageSize(int width, int height) {
        AppMethodBeat.i(2009);
        if (this.imageView != null) {
            this.imageView.setOverrideSize(width, height);
        }
        AppMethodBeat.o(2009);
    }

    /**
     * 设置小红点图标
     *
     * @param icon icon
     */
    public void setBadgeIcon(String icon) {
        AppMethodBeat.i(2015);
        // The icon is kept in badgeText too, the same field that onMeasure reads.
        badgeText = icon;
        if (this.imageView == null) {
            AppMethodBeat.o(2015);
            return;
        }
        // An empty icon leaves the image child's visibility unchanged.
        if (TextUtils.isEmpty(icon)) {
            AppMethodBeat.o(2015);
            return;
        }
        imageView.setVisibility(VISIBLE);
        imageView.bringToFront();
        imageView.load(icon);
        AppMethodBeat.o(2015);
    }

    private int getDefaultBadgeBgTextColor() {
        // Types 1 and 3 swap the palette: a white background with defaultColor text. Every other
        // type uses a defaultColor background with white text.
        return (badgeType == 3 || badgeType == 1) ? Color.WHITE : defaultColor;
    }

    private int getDefaultBadgeTextColor() {
        return (badgeType == 3 || badgeType == 1) ? defaultColor : Color.WHITE;
    }

    private int getBadgeTextColor() {
        AppMethodBeat.i(2027);
        int textColor = this.textColor != null ? this.textColor : getDefaultBadgeTextColor();
        AppMethodBeat.o(2027);
        return textColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(2038);
        // The hidden type leaves the child's layout params untouched.
        if (badgeType != 0) {
            if (this.textView != null && this.textView.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
                if (badgeType == 4) {
                    // The dot is forced to an 8dp square.
                    layoutParams.width = layoutParams.height = dotSize;
                } else {
                    if (!TextUtils.isEmpty(badgeText)) {
                        // The width is the padding plus the measured text width, with a 14dp
                        // minimum. At density 2, "1" measuring 5px gives 8+8+5=21px, which is
                        // raised to the 28px minimum.
                        int textWidth = (int) this.textView.getPaint().measureText(badgeText);
                        layoutParams.width = Math.max(this.textView.getPaddingLeft() + this.textView.getPaddingRight() + textWidth, minBadgeWidth);
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(2038);
    }

    public void setRedDotInfo(RedDotInfo redDotInfo) {
        AppMethodBeat.i(2046);
        if (redDotInfo == null) {
            // Null info unbinds the listener, resets the id to "" and hides the view.
            if (!TextUtils.isEmpty(badgeId)) {
                RedDotManager.getInstance().removeListener(badgeId, this);
                badgeId = "";
            }
            setVisibility(GONE);
            AppMethodBeat.o(2046);
            return;
        }
        // Binding comes first so the listener moves before any visibility callbacks fire.
        bindBadgeId(redDotInfo.tag);
        if (redDotInfo.visible) {
            setVisibility(VISIBLE);
            setBadgeType(redDotInfo.type);
            // This reads the field that setBadgeType has just set; icon sizes come from the info.
            if (badgeType == 6) {
                setImageSize(redDotInfo.iconWidth, redDotInfo.iconHeight);
                setBadgeIcon(redDotInfo.text);
            } else if (badgeType != 4) {
                setBadgeText(redDotInfo.text);
            }
        } else {
            setVisibility(GONE);
        }
        AppMethodBeat.o(2046);
    }

    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(2049);
        int oldVisibility = getVisibility();
        // The listener fires only on a real change, and any non-VISIBLE state reports false: GONE
        // to INVISIBLE reports false even though the view stays hidden.
        super.setVisibility(visibility);
        if (visibilityListener != null && oldVisibility != visibility) {
            visibilityListener.onVisibilityChanged(visibility == VISIBLE);
        }
        AppMethodBeat.o(2049);
    }

    public String getBadgeId() {
        return badgeId;
    }

    public int getBadgeType() {
        return badgeType;
    }

    /**
     * 红点清除
     */
    public void clearRedDot() {
        AppMethodBeat.i(2057);
        if (getVisibility() == GONE) {
            AppMethodBeat.o(2057);
            return;
        }
        // Without an id the view hides itself; with one, the view is not hidden here, and hiding
        // is requested from RedDotManager instead.
        if (TextUtils.isEmpty(badgeId)) {
            setVisibility(GONE);
        } else {
            RedDotManager.getInstance().hideRedDot(badgeId);
        }
        AppMethodBeat.o(2057);
    }

    @Override
    public void onRedDotChanged(RedDotInfo redDotInfo) {
        AppMethodBeat.i(2070);
        // Any nested onRedDotChanged that arrives while this call runs is dropped, so the manager
        // calls made below cannot re-enter this method.
        if (updating) {
            AppMethodBeat.o(2070);
            return;
        }
        updating = true;
        if (clearOnShow && redDotInfo != null && redDotInfo.visible) {
            // With clear-on-show, a visible update is hidden at once, and the view is refreshed
            // from the manager's state instead of the incoming info.
            RedDotManager.getInstance().hideBadge(badgeId, false);
            setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(badgeId));
        } else {
            setRedDotInfo(redDotInfo);
        }
        if (changeListener != null) {
            // The listener always receives the incoming info, even when clear-on-show replaced
            // what the view displays.
            changeListener.onBadgeChanged(redDotInfo);
        }
        updating = false;
        AppMethodBeat.o(2070);
    }

    public TextView getBadgeTextView() {
        return this.textView;
    }

    public YppImageView getBadgeImageView() {
        return this.imageView;
    }

    public static int dpToPx(float dp) {
        AppMethodBeat.i(2082);
        // Rounds to the nearest pixel: 8dp at density 2.75 gives 22px. The application context
        // from EnvironmentService lets this run in the static initializers.
        int convertedValue = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, EnvironmentService.getInstance().getContext().getResources().getDisplayMetrics()));
        AppMethodBeat.o(2082);
        return convertedValue;
    }

    /**
     * @desc 红点变化监听器
     */
    public interface BadgeChangeListener {
        /**
         * the red dot status changed.
         */
        void onBadgeChanged(RedDotInfo redDotInfo);
    }

    /**
     * @desc 红点显隐监听器
     */
    public interface VisibilityListener {
        /**
         * the red dot visibility changed.
         */
        void onVisibilityChanged(boolean visible);
    }
}
