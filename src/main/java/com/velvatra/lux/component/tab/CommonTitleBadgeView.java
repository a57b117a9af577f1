/*
 * Serves as one tab title that pairs a text title with a badge, built by inflating a layout into
 * this ConstraintLayout. Styling and text calls are forwarded to the inner SimplePagerTitleView,
 * and badge calls go to the BadgeView. The tab's own background swaps between normalBgColor and
 * selectedBgColor on selection. The content-bound getters report the title text's extent so an
 * indicator can align to it. On selection the badge may be hidden or cleared, depending on
 * hideRedDotWhenSelected.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.component.tab.title.PagerTitleView;
import com.velvatra.lux.component.tab.title.SimplePagerTitleView;

import lux.R;

/**
 * {@link PagerTitleView}定制
 */

public class CommonTitleBadgeView extends ConstraintLayout implements PagerTitleView {

    private SimplePagerTitleView titleView;
    private BadgeView badgeView;
    private int normalBgColor;
    private int selectedBgColor;
    /**
     * Defaults to true, so selecting a tab clears its badge unless a caller opts out.
     */
    private boolean hideRedDotWhenSelected = true;
    /**
     * Recorded here and also passed to the badge view; this class does not read it itself.
     */
    private int badgeType;

    public CommonTitleBadgeView(Context context) {
        this(context, null);
    }

    public CommonTitleBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so both child views exist before any setter or callback runs.
     */
    public CommonTitleBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(98510);
        initViews();
        AppMethodBeat.o(98510);
    }

    private void initViews() {
        AppMethodBeat.i(98517);
        // The inflated layout must contain views with ids title_view and badge_view of the
        // matching types. Otherwise the fields stay null and later calls fail.
        inflate(getContext(), R.layout.common_title_badge_view, this);
        titleView = findViewById(R.id.title_view);
        badgeView = findViewById(R.id.badge_view);
        AppMethodBeat.o(98517);
    }

    /**
     * The title's content edges are relative to this container, so this view's left is added to
     * express them in the parent's horizontal coordinates. The top and bottom getters return the
     * title's values without any offset.
     */
    @Override
    public int getContentLeft() {
        AppMethodBeat.i(98519);
        int contentLeft = getLeft() + titleView.getContentLeft();
        AppMethodBeat.o(98519);
        return contentLeft;
    }

    @Override
    public int getContentTop() {
        AppMethodBeat.i(98522);
        int contentTop = titleView.getContentTop();
        AppMethodBeat.o(98522);
        return contentTop;
    }

    @Override
    public int getContentRight() {
        AppMethodBeat.i(98526);
        int contentRight = getLeft() + titleView.getContentRight();
        AppMethodBeat.o(98526);
        return contentRight;
    }

    @Override
    public int getContentBottom() {
        AppMethodBeat.i(98530);
        int contentBottom = titleView.getContentBottom();
        AppMethodBeat.o(98530);
        return contentBottom;
    }

    /**
     * The background colours default to 0, which is fully transparent, until their setters are
     * called.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        AppMethodBeat.i(98533);
        titleView.onSelected(index, totalCount);
        this.setBackgroundColor(selectedBgColor);

        if (hideRedDotWhenSelected) {
            updateBadgeVisibility();
        }
        AppMethodBeat.o(98533);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        AppMethodBeat.i(98537);
        titleView.onDeselected(index, totalCount);
        this.setBackgroundColor(normalBgColor);
        AppMethodBeat.o(98537);
    }

    /**
     * Gradual scroll progress is ignored; this view only changes on discrete selection and
     * deselection.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /**
     * The id is stored on the badge view. updateBadgeVisibility uses it to decide between hiding
     * the badge and clearing its red dot.
     */
    public void setBadeId(String badeId) {
        AppMethodBeat.i(98542);
        badgeView.setBadgeId(badeId);
        AppMethodBeat.o(98542);
    }

    public void setBadgeText(String text) {
        AppMethodBeat.i(98546);
        badgeView.setBadgeText(text);
        AppMethodBeat.o(98546);
    }

    public void setBadgeType(int badgeType) {
        AppMethodBeat.i(98551);
        this.badgeType = badgeType;
        badgeView.setBadgeType(badgeType);
        AppMethodBeat.o(98551);
    }

    public void setText(String text) {
        AppMethodBeat.i(98554);
        titleView.setText(text);
        AppMethodBeat.o(98554);
    }

    /**
     * If no badge id is set (null or empty), the badge view is hidden with GONE. Otherwise it
     * stays visible and clearRedDot is called on it. It can also be called directly, not only from
     * onSelected.
     */
    public void updateBadgeVisibility() {
        AppMethodBeat.i(98559);
        if (TextUtils.isEmpty(badgeView.getBadgeId())) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.clearRedDot();
        }
        AppMethodBeat.o(98559);
    }

    public void setSelectedColor(int selectedColor) {
        AppMethodBeat.i(98575);
        titleView.setSelectedColor(selectedColor);
        AppMethodBeat.o(98575);
    }

    public void setNormalColor(int normalColor) {
        AppMethodBeat.i(98577);
        titleView.setNormalColor(normalColor);
        AppMethodBeat.o(98577);
    }

    public void setSelectedBgColor(int selectedBgColor) {
        this.selectedBgColor = selectedBgColor;
    }

    public void setNormalBgColor(int normalBgColor) {
        this.normalBgColor = normalBgColor;
    }

    public void setTitleSelectedIsBold(boolean titleSelectedIsBold) {
        AppMethodBeat.i(98584);
        titleView.setTitleSelectedIsBold(titleSelectedIsBold);
        AppMethodBeat.o(98584);
    }

    public void setTitleIsBold(boolean titleIsBold) {
        AppMethodBeat.i(98586);
        titleView.setTitleIsBold(titleIsBold);
        AppMethodBeat.o(98586);
    }

    public void setSelectedSize(int selectedSize) {
        AppMethodBeat.i(98588);
        titleView.setSelectedSize(selectedSize);
        AppMethodBeat.o(98588);
    }

    public void setNormalSize(int normalSize) {
        AppMethodBeat.i(98591);
        titleView.setNormalSize(normalSize);
        AppMethodBeat.o(98591);
    }

    /**
     * The value is applied in raw pixels rather than sp, so callers must pass an already converted
     * size.
     */
    public void setTextSize(int textSize) {
        AppMethodBeat.i(98595);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        AppMethodBeat.o(98595);
    }

    /**
     * Only read in onSelected; changing it has no effect on a badge already cleared or hidden.
     */
    public void setHideRedDotWhenSelect(boolean hideRedDotWhenSelected) {
        this.hideRedDotWhenSelected = hideRedDotWhenSelected;
    }
}
