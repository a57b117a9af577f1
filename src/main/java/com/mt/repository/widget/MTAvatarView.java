/*
 * Builds an avatar widget from a ConstraintLayout whose children are created in code instead of
 * inflated. Construction reads the XML attributes into fields and converts the dp size into pixel
 * sizes through updateSizes. initView then adds the avatar image and, depending on flags, a ring
 * image, a status icon and an online dot, each constrained to the parent or to the avatar.
 * loadAvatar applies the derived radius, border, fade and shape settings to the avatar image and
 * loads a URL. setSize recomputes the sizes and resizes only the avatar and the ring.
 */
package com.mt.repository.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.LuxOnlinePoint;
import user.ImageConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MTAvatarView extends ConstraintLayout {

    /**
     * Main image, created in initView and constrained to all four parent edges, which keeps it
     * centred.
     */
    private YppImageView avatarView;
    /**
     * Null unless showRing was true when initView ran; the ring is 1.6 times the avatar's size.
     */
    private YppImageView ringView;
    private YppImageView statusIconView;
    private LuxOnlinePoint onlinePointView;
    /**
     * Avatar size in dp, taken from the size attribute; updateSizes derives every pixel dimension
     * from it.
     */
    private int size;
    private int borderResId;

    private int onlineStatus;
    /**
     * Border width in pixels, read as a dimension that defaults to 0.
     */
    private float borderWidth;
    private float avatarSize;
    private float ringSize;
    private float onlinePointSize;

    /**
     * 1 gives a small square status icon at the avatar's bottom-end corner; any other value,
     * including the default 0, gives a wide badge centred below the avatar.
     */
    private int statusIconType;
    private float avatarRadius;

    /**
     * This default is also the fallback for the attribute read, so a ring appears unless the XML
     * sets showRing to false.
     */
    private boolean showRing = true;
    private boolean showOnlinePoint;
    private boolean showStatusIcon;
    /**
     * When true, the online dot is inset by iconMargin and the avatar image gets shape 1 instead
     * of 0.
     */
    private boolean onlinePointFlag;

    private boolean statusIconFlag;
    private boolean showBorder;
    /**
     * Cross-fade duration given to the avatar image; it defaults to 500 when the attribute is
     * absent.
     */
    private int animDuration;
    /**
     * Online-dot inset in pixels: 3dp when size is above 44, 0 when size is 32 or less, otherwise
     * 2dp.
     */
    private int iconMargin;
    /**
     * Used as the avatar's placeholder resource while an image loads.
     */
    private final int defaultBorderColor = ImageConstants.DefaultPlaceholders.defaultAvatar;

    /**
     * Source-only markers for status and size values; they declare no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeType {
    }

    public MTAvatarView(Context context) {
        this(context, null);
    }

    public MTAvatarView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before the children are built, because initView takes each child's
     * size and presence from the fields that initAttributes fills.
     */
    public MTAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(127084);
        initAttributes(context, attrs);
        initView(context);
        AppMethodBeat.o(127084);
    }

    public MTAvatarView(Context context, @SizeType int size, boolean showRing, boolean showStatusIcon, boolean showOnlinePoint) {
        this(context);
        this.size = size;
        this.showRing = showRing;
        this.showStatusIcon = showStatusIcon;
        this.showOnlinePoint = showOnlinePoint;

    }
    /**
     * Each read falls back to the field's current value or to a fixed default. With a null
     * AttributeSet, size stays 0, showRing stays true and animDuration is 500.
     */
    private void initAttributes(Context context,  AttributeSet attrs) {
        AppMethodBeat.i(127093);
        final TypedArray a = context.obtainStyledAttributes(attrs, ImageConstants.IconFontStyleable.MTAvatarView);
        this.size = a.getInt(ImageConstants.IconFontStyleable.MTAvatarView_size, this.size);
        this.borderWidth = a.getDimension(ImageConstants.IconFontStyleable.MTAvatarView_borderWidth, 0);
        this.borderResId = a.getResourceId(ImageConstants.IconFontStyleable.MTAvatarView_borderRes, ImageConstants.DefaultBorders.avatarBorder);
        this.showOnlinePoint = a.getBoolean(ImageConstants.IconFontStyleable.MTAvatarView_showOnlinePoint, this.showOnlinePoint);
        this.showStatusIcon = a.getBoolean(ImageConstants.IconFontStyleable.MTAvatarView_showStatusIcon, this.showStatusIcon);
        this.onlineStatus = a.getInt(ImageConstants.IconFontStyleable.MTAvatarView_onlineStatus, 0);
        this.showRing =  a.getBoolean(ImageConstants.IconFontStyleable.MTAvatarView_showRing, this.showRing);
        this.showBorder = a.getBoolean(ImageConstants.IconFontStyleable.MTAvatarView_showBorder, true);
        this.animDuration = a.getInt(ImageConstants.IconFontStyleable.MTAvatarView_animDuration, 500);
        this.statusIconFlag =  a.getBoolean(ImageConstants.IconFontStyleable.MTAvatarView_statusIconFlag, false);
        this.onlinePointFlag =  a.getBoolean(ImageConstants.IconFontStyleable.MTAvatarView_onlinePointFlag, false);
        // The TypedArray is recycled once all values are read. updateSizes then turns the dp size
        // into pixel sizes before initView uses them.
        a.recycle();
        updateSizes();
        AppMethodBeat.o(127093);
    }

    private void initView(Context context) {
        AppMethodBeat.i(127102);
        // Children must be able to draw past the bounds: the ring is larger than the avatar, and
        // the status badge is shifted below it.
        setClipChildren(false);
        setClipToPadding(false);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        LayoutParams layoutParams = new LayoutParams((int) avatarSize, (int) avatarSize);
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        avatarView = new YppImageView(context);
        avatarView.setLayoutParams(layoutParams);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A generated id lets the dot and the status icon constrain themselves to the avatar.
        avatarView.setId(generateViewId());
        addView(avatarView);
        if (showRing) {
            initRingView();
        }
        if (showStatusIcon) {
            initStatusIcon();
        }
        if (showOnlinePoint) {
            initOnlinePoint();
            onlinePointView.setVisibility(showOnlinePoint ? VISIBLE : GONE);
            onlinePointView.setOnlineStatus(onlineStatus);
        }
        AppMethodBeat.o(127102);
    }

    private void initOnlinePoint() {
        AppMethodBeat.i(127110);
        LayoutParams layoutParams = new LayoutParams((int) onlinePointSize, (int) onlinePointSize);
        // The dot sits on the avatar's bottom-end corner and is pulled inward by iconMargin only
        // when onlinePointFlag is set.
        layoutParams.bottomToBottom = avatarView.getId();
        layoutParams.endToEnd = avatarView.getId();
        layoutParams.rightMargin   = onlinePointFlag ?  iconMargin : 0;
        layoutParams.bottomMargin  = onlinePointFlag ?  iconMargin : 0;
        onlinePointView = new LuxOnlinePoint(this.getContext());
        onlinePointView.setAnimated(false);
        onlinePointView.setLayoutParams(layoutParams);
        addView(onlinePointView);
        if (ringView != null) {
            setPadding(0, 0, 0, 0);
        }
        AppMethodBeat.o(127110);
    }


    private void initRingView() {
        AppMethodBeat.i(127116);
        // The ring uses the avatar's four parent constraints, so both share a centre and the ring
        // extends 0.3 avatar widths on each side; for example, a 40dp avatar gets a 64dp ring with
        // 12dp on each side.
        LayoutParams ringLayoutParams = new LayoutParams((int) ringSize, (int) ringSize);
        ringLayoutParams.startToStart = LayoutParams.PARENT_ID;
        ringLayoutParams.topToTop = LayoutParams.PARENT_ID;
        ringLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        ringLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        ringView = new YppImageView(getContext()).setPreferArgb8888();
        ringView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ringView.setLayoutParams(ringLayoutParams);
        // keep the ring directly above the avatar
        if(getChildCount() > 1) {
            addView(ringView, 1);
        } else {
            addView(ringView);
        }
        setPadding(0, 0, 0, 0);

        AppMethodBeat.o(127116);
    }

    private void initStatusIcon() {
        AppMethodBeat.i(127124);
        int iconSize = 0;
        // Type 1 uses a square icon sized at 36% of the dp size, rounded. For example, size 50
        // gives round(18.0) = 18dp.
        if(statusIconType == 1) {
            iconSize = (int)DensityUtils2.dp2px(getRBStatusIconSize());
            LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
            layoutParams.bottomToBottom = avatarView.getId();
            layoutParams.endToEnd = avatarView.getId();
            statusIconView = new YppImageView(getContext());
            statusIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            statusIconView.setLayoutParams(layoutParams);
            setPadding(0, 0, 0, 0);
        } else {
            // Other types use a badge 36 or 46dp wide and 14dp tall. It is centred horizontally on
            // the parent (0 is the parent id), aligned to the avatar's bottom, then moved down by
            // half its height, 7dp, so it straddles the avatar's edge.
            iconSize = getStatusIconSize(statusIconFlag);
            int moveSize = (int) (DensityUtils2.dp2px((float)14) / 2);
            LayoutParams layoutParams = new LayoutParams(iconSize, (int) DensityUtils2.dp2px((float)14));
            layoutParams.startToStart = 0;
            layoutParams.endToEnd = 0;
            layoutParams.bottomToBottom = avatarView.getId();
            statusIconView = new YppImageView(getContext());
            statusIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            statusIconView.setLayoutParams(layoutParams);
            statusIconView.setTranslationY(moveSize);
            // Without a ring, top and bottom padding are raised to at least 7dp so the shifted
            // badge has room. Padding both sides equally keeps the vertically constrained avatar
            // centred.
            if(ringView == null) {
                setPadding(getPaddingLeft(), Math.max(getPaddingTop(), moveSize), getPaddingRight(), Math.max(getPaddingBottom(), moveSize));
            } else {
                setPadding(0, 0, 0, 0);
            }
        }
        addView(statusIconView);
        AppMethodBeat.o(127124);
    }


    private float getRBStatusIconSize() {
        AppMethodBeat.i(127126);
        float res = Math.round(size * 0.36f);
        AppMethodBeat.o(127126);
        return res;
    }

    private void updateSizes() {
        AppMethodBeat.i(127131);
        // Worked example for size 40: the ring is 64dp, the radius is getAvatarRadius(40) = 6dp,
        // the online dot is max(round(6.8) = 7, 8) = 8dp, and iconMargin is 2dp because 40 is
        // neither above 44 nor 32 or less.
        avatarSize = DensityUtils2.dp2px(this.size);
        ringSize = 1.6f * avatarSize;
        avatarRadius = DensityUtils2.dp2px(getAvatarRadius());
        onlinePointSize = DensityUtils2.dp2px(Math.max(Math.round(this.size * 0.17f), 8));
        iconMargin = DensityUtils2.dp2px(this.size > 44 ? 3.0f : this.size <= 32 ? 0 : 2);
        AppMethodBeat.o(127131);
    }

    /**
     * The radius is based on size / 5.5. An even truncated value is used as it is. An odd one
     * becomes one less when size / 5.5 rounds down, and two more when it rounds up. For example,
     * 40 gives 7.27, so the result is 6, while 53 gives 9.64, so the result is 11.
     */
    private float getAvatarRadius() {
        AppMethodBeat.i(127134);
        int btmLevel = (int) (this.size / 5.5f);
        float originLevel = Math.round(this.size / 5.5f);
        if(btmLevel % 2 == 0) {
            AppMethodBeat.o(127134);
            return btmLevel;
        }
        if(Math.abs((float) btmLevel + 1  - originLevel) >= Math.abs((float) btmLevel- 1  - originLevel)) {
            originLevel = originLevel - 1;
            AppMethodBeat.o(127134);
            return originLevel;
        }
        originLevel = originLevel + 1;
        AppMethodBeat.o(127134);
        return originLevel;
    }

    /**
     * Badge width is 36dp when statusIconFlag is set, otherwise 46dp.
     */
    private int getStatusIconSize(boolean statusIconFlag) {
        AppMethodBeat.i(127167);
        int statusIconSize =  (int) DensityUtils2.dp2px(statusIconFlag ? 36.0f : 46.0f);
        AppMethodBeat.o(127167);
        return statusIconSize;
    }

    /**
     * Each call reapplies the placeholder, radius, border, fade and shape from the current fields
     * before loading, so a radius changed by setSize takes effect on the next call. showBorder
     * here switches the cross-fade, while the border itself always uses borderWidth and
     * borderResId.
     */
    public void loadAvatar(final String url) {
        AppMethodBeat.i(127187);
        avatarView
                .setPlaceholderResource(defaultBorderColor)
                .setCornerRadius((int) avatarRadius)
                .setBorder((int) borderWidth, borderResId)
                .setCrossFade(showBorder)
                .setCrossFadeDuration(animDuration)
                .setShape(onlinePointFlag ? 1 : 0)
                .load(url);

        AppMethodBeat.o(127187);
    }


    public YppImageView getAvatarView() {
        return avatarView;
    }

    /**
     * Recomputes all pixel sizes and gives the avatar and the ring new layout params with the same
     * parent constraints. The online dot and the status icon keep the sizes they were created
     * with.
     */
    public void setSize(int size) {
        AppMethodBeat.i(127223);
        this.size = size;
        updateSizes();
        if (avatarView != null) {
            LayoutParams layoutParams = new LayoutParams((int) avatarSize, (int) avatarSize);
            layoutParams.startToStart = LayoutParams.PARENT_ID;
            layoutParams.topToTop = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams.endToEnd = LayoutParams.PARENT_ID;
            avatarView.setLayoutParams(layoutParams);
        }
        if (ringView != null) {
            LayoutParams layoutParams = new LayoutParams((int) ringSize, (int) ringSize);
            layoutParams.startToStart = LayoutParams.PARENT_ID;
            layoutParams.topToTop = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams.endToEnd = LayoutParams.PARENT_ID;
            ringView.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(127223);
    }
}
