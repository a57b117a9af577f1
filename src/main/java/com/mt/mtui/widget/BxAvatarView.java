/*
 * Builds an avatar widget inside a ConstraintLayout from children created in code: a centred
 * avatar image sized from a dp size, plus an optional frame image, status badge and online dot.
 * Attributes are read into fields first, updateSizes turns size into pixel dimensions, and
 * initViews adds the children the flags ask for. Children left out at construction are created
 * lazily by the setters that need them. The dot and the badge are shown one at a time:
 * setOnlineStatus hides the badge and setStatusIcon hides the dot, so the last call wins. The
 * avatar image loads only in loadAvatar, using the shape, radius, border and fade fields as they
 * are at that moment.
 */
package com.mt.mtui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.R;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.LuxOnlinePoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BxAvatarView extends ConstraintLayout {

    /**
     * Despite its name, this holds the placeholder drawable resource that loadAvatar passes to
     * setPlaceholderResource.
     */
    private int defaultSize = R.drawable.avatar_placeholder;

    private YppImageView backgroundImage;
    private YppImageView avatarView;
    private YppImageView statusIconView;
    private LuxOnlinePoint onlinePoint;

    /**
     * Creation flags: initViews reads them to decide which children to build.
     */
    private boolean showFrame = true;
    private boolean showOnlinePoint;
    private boolean showStatusIcon;
    private boolean smallSize;
    private boolean offsetOnlinePoint;

    /**
     * Every derived pixel size comes from dp2px(size), so this is the avatar side in dp.
     */
    private int size; // 尺寸

    private float borderWidth;
    /**
     * Holds the resource read from the borderColor attribute, which loadAvatar passes to
     * setBorder.
     */
    private int placeholderRes;
    private boolean circleCrop;
    private int fadeDuration;


    private @StatusType
    int statusType;

    private int onlineStatus;

    /**
     * Pixel sizes derived by updateSizes; largeSize is the frame's side, 1.6 times the avatar's.
     */
    private float baseSize;
    private float largeSize;
    private float avatarRadius;
    private float onlinePointSize;
    private int onlinePointMargin;


    public BxAvatarView(Context context) {
        this(context, null);
    }

    public BxAvatarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BxAvatarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        AppMethodBeat.i(100591);
        readAttributes(context, attributeSet);
        initViews(context);
        AppMethodBeat.o(100591);
    }

    public BxAvatarView(Context context, int size, boolean showFrame, boolean showStatusIcon, boolean showOnlinePoint) {
        super(context);
        this.size = size;
        this.showFrame = showFrame;
        this.showStatusIcon = showStatusIcon;
        this.showOnlinePoint = showOnlinePoint;
        // With no attributes, readAttributes keeps these values as its defaults.
        readAttributes(context, null);
        initViews(context);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        AppMethodBeat.i(100641);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.BxAvatarView);

        size = typedArray.getInt(R.styleable.BxAvatarView_avatarSize, size);
        borderWidth = typedArray.getDimension(R.styleable.BxAvatarView_borderWidth, 0);
        placeholderRes = typedArray.getResourceId(R.styleable.BxAvatarView_borderColor, R.color.avatar_border);
        showOnlinePoint = typedArray.getBoolean(R.styleable.BxAvatarView_showOnlinePoint, showOnlinePoint);
        showStatusIcon = typedArray.getBoolean(R.styleable.BxAvatarView_showStatusIcon, showStatusIcon);
        onlineStatus = typedArray.getInt(R.styleable.BxAvatarView_onlineStatus, 0);
        showFrame = typedArray.getBoolean(R.styleable.BxAvatarView_showFrame, showFrame);
        circleCrop = typedArray.getBoolean(R.styleable.BxAvatarView_circle, true);
        fadeDuration = typedArray.getInt(R.styleable.BxAvatarView_fadeDuration, 500);
        smallSize = typedArray.getBoolean(R.styleable.BxAvatarView_smallStatusIcon, false);
        offsetOnlinePoint = typedArray.getBoolean(R.styleable.BxAvatarView_offsetOnlinePoint, false);
        typedArray.recycle();
        // Derived sizes must be refreshed here because initViews builds the children's params from
        // them.
        updateSizes();
        AppMethodBeat.o(100641);
    }

    private void initViews(Context context) {
        AppMethodBeat.i(100683);
        // Clipping is off so the status badge, shifted down by half its height, can draw past the
        // children's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        // Constraining the avatar to all four parent edges keeps it centred, and the id set below
        // lets the dot and badge anchor to it.
        LayoutParams params = new ConstraintLayout.LayoutParams((int) baseSize, (int) baseSize);
        params.startToStart = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.endToEnd = LayoutParams.PARENT_ID;
        avatarView = new YppImageView(context);
        avatarView.setLayoutParams(params);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setId(R.id.avatar_image);
        addView(avatarView);

        if (showFrame) {
            addBackground();
        }

        if (showStatusIcon) {
            addStatusIcon();
        }

        if (showOnlinePoint) {
            initOnlinePoint();
            onlinePoint.setVisibility(showOnlinePoint ? VISIBLE : GONE);
            onlinePoint.setOnlineStatus(onlineStatus);
        }

        AppMethodBeat.o(100683);
    }

    private void initOnlinePoint() {
        AppMethodBeat.i(100723);
        LayoutParams params;
        params = new ConstraintLayout.LayoutParams((int) onlinePointSize, (int) onlinePointSize);
        params.bottomToBottom = avatarView.getId();
        params.endToEnd = avatarView.getId();
        // With offset on, the dot moves inward from the avatar's bottom-end corner by
        // onlinePointMargin.
        params.rightMargin = offsetOnlinePoint ? onlinePointMargin : 0;
        params.bottomMargin = offsetOnlinePoint ? onlinePointMargin : 0;

        onlinePoint = new LuxOnlinePoint(getContext());
        onlinePoint.setAnimated(false);
        onlinePoint.setLayoutParams(params);
        addView(onlinePoint);
        if (backgroundImage != null) {
            setPadding(0, 0, 0, 0);
        }
        AppMethodBeat.o(100723);
    }

    private void addBackground() {
        AppMethodBeat.i(100748);
        LayoutParams params = new ConstraintLayout.LayoutParams((int) largeSize, (int) largeSize);
        params.startToStart = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.endToEnd = LayoutParams.PARENT_ID;
        backgroundImage = new YppImageView(getContext()).setPreferArgb8888();
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setLayoutParams(params);

        // The frame goes in at index 1, right after the avatar, so it draws over the avatar but
        // under a dot or badge that already exists.
        if (getChildCount() > 1) {
            addView(backgroundImage, 1);
        } else {
            addView(backgroundImage);
        }

        // Clearing padding also removes any top and bottom padding that addStatusIcon added
        // earlier.
        setPadding(0, 0, 0, 0);
        AppMethodBeat.o(100748);
    }

    private void addStatusIcon() {
        AppMethodBeat.i(100789);
        LayoutParams params;
        if (statusType == 1) {
            // The corner badge is 36% of size, rounded: size 50 gives 18 dp.
            int size = (int) DensityUtils2.dp2px(getRBStatusIconSize());
            params = new ConstraintLayout.LayoutParams(size, size);
            params.bottomToBottom = avatarView.getId();
            params.endToEnd = avatarView.getId();
            statusIconView = new YppImageView(getContext());
            statusIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            statusIconView.setLayoutParams(params);
            setPadding(0, 0, 0, 0);
        } else {
            // The badge is 46 dp wide, or 36 dp when smallSize, and 14 dp high; t is half that
            // height, used to push the badge half below the avatar's bottom edge.
            float wid = getStatusIconSize(smallSize);
            float h = DensityUtils2.dp2px(14f);
            int t = (int) (h / 2);
            params = new ConstraintLayout.LayoutParams((int) wid, (int) h);
            params.startToStart = LayoutParams.PARENT_ID;
            params.endToEnd = LayoutParams.PARENT_ID;
            params.bottomToBottom = avatarView.getId();
            statusIconView = new YppImageView(getContext());
            statusIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            statusIconView.setLayoutParams(params);
            statusIconView.setTranslationY(t);
            if (backgroundImage == null) {
                // Padding grows equally at top and bottom to at least t, so the centred avatar
                // stays centred while the view gains room for the shifted badge.
                setPadding(getPaddingLeft(), Math.max(getPaddingTop(), t),
                        getPaddingRight(), Math.max(getPaddingBottom(), t));
            } else {
                setPadding(0, 0, 0, 0);
            }
        }
        addView(statusIconView);
        AppMethodBeat.o(100789);
    }

    private float getRBStatusIconSize() {
        AppMethodBeat.i(100794);
        float v = Math.round(size * 0.36f);
        AppMethodBeat.o(100794);
        return v;
    }

    private void updateSizes() {
        AppMethodBeat.i(100813);
        baseSize = DensityUtils2.dp2px(size);
        largeSize = baseSize * 1.6f;
        avatarRadius = DensityUtils2.dp2px(getAvatarRadius());
        // The dot's side is 17% of size, rounded, but at least 8 dp: size 40 gives 6.8, rounded to
        // 7, raised to 8, and size 60 gives 10. The offset margin is 3 dp above size 44, 2 dp
        // above 32, otherwise 0.
        onlinePointSize = DensityUtils2.dp2px(Math.max(Math.round(size * 0.17f), 8));
        onlinePointMargin = DensityUtils2.dp2px(size > 44 ? 3f : size > 32 ? 2f : 0f);
        AppMethodBeat.o(100813);
    }


    private float getAvatarRadius() {
        AppMethodBeat.i(100840);
        // An even truncated value of size/5.5 is kept; an odd one becomes the rounded value minus
        // or plus one. Traces: size 44 gives 8; size 40 gives old 7 and new 7, the distances tie
        // at 1, so 6; size 53 gives old 9 and new 10, distances 0 and 2, so 11.
        int oldRadius = (int) (size / 5.5f);
        float newRadius = Math.round(size / 5.5f);
        boolean isEvenNumber = oldRadius % 2 == 0;
        if (isEvenNumber) {
            AppMethodBeat.o(100840);
            return oldRadius;
        } else if (Math.abs(oldRadius + 1 - newRadius) >= Math.abs(oldRadius - 1 - newRadius)) {
            AppMethodBeat.o(100840);
            return newRadius - 1;
        } else {
            AppMethodBeat.o(100840);
            return newRadius + 1;
        }
    }

    public BxAvatarView setOnlineStatus(boolean isOnline, int status) {
        AppMethodBeat.i(100867);
        onlineStatus = status;
        // The dot is visible only when isOnline and status is 1; other inputs still create and
        // update the dot but leave it hidden.
        showOnlinePoint = isOnline && onlineStatus == 1;
        if (onlinePoint == null) {
            initOnlinePoint();
        }
        onlinePoint.setOnlineStatus(onlineStatus);
        onlinePoint.setVisibility(showOnlinePoint ? VISIBLE : GONE);
        if (statusIconView != null) {
            statusIconView.setVisibility(GONE);
        }
        AppMethodBeat.o(100867);
        return this;
    }

    public BxAvatarView setStatusIcon(String icon) {
        AppMethodBeat.i(100880);
        if (statusIconView == null) {
            // The badge is created on first use, with the layout chosen by statusType.
            addStatusIcon();
            showStatusIcon = true;
        }
        statusIconView.setVisibility(VISIBLE);
        statusIconView.load(icon);
        if (onlinePoint != null) {
            onlinePoint.setVisibility(GONE);
        }
        AppMethodBeat.o(100880);
        return this;
    }

    public BxAvatarView setStatusIconSmall(boolean small) {
        AppMethodBeat.i(100922);
        if (smallSize != small) {
            smallSize = small;
            // The width of the existing params is changed in place; the badge is not rebuilt.
            if (statusIconView != null && statusIconView.getLayoutParams() != null) {
                statusIconView.getLayoutParams().width = getStatusIconSize(smallSize);
            }
        }
        AppMethodBeat.o(100922);
        return this;
    }

    private int getStatusIconSize(boolean small) {
        AppMethodBeat.i(100928);
        int size = DensityUtils2.dp2px(small ? 36f : 46f);
        AppMethodBeat.o(100928);
        return size;
    }

    public BxAvatarView setOnlineOffset(boolean offset) {
        AppMethodBeat.i(100941);
        // Only an existing dot's margins change here; the stored flag is what initOnlinePoint uses
        // if the dot is created later.
        if (offsetOnlinePoint != offset) {
            if (onlinePoint != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) onlinePoint.getLayoutParams();
                layoutParams.rightMargin = offset ? onlinePointMargin : 0;
                layoutParams.bottomMargin = offset ? onlinePointMargin : 0;
            }
        }
        offsetOnlinePoint = offset;
        AppMethodBeat.o(100941);
        return this;
    }

    public BxAvatarView setBackgroundImage(String img) {
        AppMethodBeat.i(100949);
        // The frame is created on first use, so this adds a frame even when showFrame was false.
        if (backgroundImage == null) {
            addBackground();
        }
        backgroundImage.load(img);
        AppMethodBeat.o(100949);
        return this;
    }

    /**
     * Reads the radius, border, fade and shape fields when called. setCircle and setSize must
     * come before this to affect the load.
     */
    public void loadAvatar(String avatar) {
        AppMethodBeat.i(100985);
        // avatarRadius is truncated to whole pixels when passed here.
        avatarView.setPlaceholderResource(defaultSize)
                .setCornerRadius((int) avatarRadius)
                .setBorder((int) borderWidth, placeholderRes)
                .setCrossFade(true)
                .setCrossFadeDuration(fadeDuration)
                .setShape(circleCrop ? 1 : 0)
                .load(avatar);
        AppMethodBeat.o(100985);
    }

    public YppImageView getAvatarView() {
        return avatarView;
    }


    public BxAvatarView setCircle(boolean circle) {
        circleCrop = circle;
        return this;
    }

    public void setSize(int size) {
        AppMethodBeat.i(101073);
        this.size = size;
        // Only the avatar and frame get new params here; the dot and badge keep the sizes they
        // were built with, and the new radius applies at the next loadAvatar.
        updateSizes();
        if (avatarView != null) {
            LayoutParams params = new ConstraintLayout.LayoutParams((int) baseSize, (int) baseSize);
            params.startToStart = LayoutParams.PARENT_ID;
            params.topToTop = LayoutParams.PARENT_ID;
            params.bottomToBottom = LayoutParams.PARENT_ID;
            params.endToEnd = LayoutParams.PARENT_ID;
            avatarView.setLayoutParams(params);
        }
        if (backgroundImage != null) {
            LayoutParams params = new ConstraintLayout.LayoutParams((int) largeSize, (int) largeSize);
            params.startToStart = LayoutParams.PARENT_ID;
            params.topToTop = LayoutParams.PARENT_ID;
            params.bottomToBottom = LayoutParams.PARENT_ID;
            params.endToEnd = LayoutParams.PARENT_ID;
            backgroundImage.setLayoutParams(params);
        }
        AppMethodBeat.o(101073);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeType {
    }
}
