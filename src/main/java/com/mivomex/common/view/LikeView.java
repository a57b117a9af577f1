/*
 * Composite like widget that inflates a layout with an avatar, an icon, a count label and a
 * container into this LinearLayout, then sizes and styles those children from XML attributes. The
 * constructor runs initAttributes before initViews because initViews only applies what the first
 * step stored in fields. Each size falls back to a dimension resource. The icon keeps the layout's
 * own image when no drawable is given, and the container keeps its layout size for any dimension
 * that was not set.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;

import res.R;

/**
 * 组件化--点赞view
 */
public class LikeView extends LinearLayout {
    private YppImageView avatarView;
    private ImageView iconView;
    private TextView countView;
    private float avatarSize;
    private float iconSize;
    private Drawable iconDrawable;
    private float containerWidth;
    private float containerHeight;
    private float countMarginLeft;
    private float countTextSize;
    private int countTextColor;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40122);
        initAttributes(context, attrs);
        initViews(context);
        AppMethodBeat.o(40122);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(40131);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LikeView);
        // Attribute values and fallbacks are both in pixels; getDimensionPixelOffset truncates the
        // fallback resource to whole pixels before it is widened to float.
        avatarSize = typedArray.getDimension(R.styleable.LikeView_avatarSize,
            context.getResources().getDimensionPixelOffset(
                R.dimen.like_view_avatar_size));
        iconSize = typedArray.getDimension(R.styleable.LikeView_iconSize,
            context.getResources().getDimensionPixelOffset(
                R.dimen.like_view_icon_size));
        iconDrawable = typedArray.getDrawable(R.styleable.LikeView_iconDrawable);
        countMarginLeft = typedArray.getDimension(R.styleable.LikeView_countMarginLeft,
            context.getResources().getDimensionPixelOffset(
                R.dimen.like_view_count_margin_left));
        countTextSize = typedArray.getDimension(R.styleable.LikeView_countTextSize,
            context.getResources().getDimensionPixelOffset(
                R.dimen.like_view_count_text_size));
        // -1 marks an absent attribute; initViews compares against it to leave that container
        // dimension alone.
        containerWidth = typedArray.getDimension(R.styleable.LikeView_containerWidth, -1);
        containerHeight = typedArray.getDimension(R.styleable.LikeView_containerHeight, -1);
        countTextColor = typedArray.getColor(R.styleable.LikeView_countTextColor, 0xFF888684);
        typedArray.recycle();
        AppMethodBeat.o(40131);
    }

    private void initViews(Context context) {
        AppMethodBeat.i(40152);
        // With attachToRoot true, the inflated children are added to this view and inflate returns
        // this LinearLayout, so the findViewById calls search its own subtree.
        View likeView = LayoutInflater.from(context).inflate(R.layout.like_view, this, true);
        avatarView = likeView.findViewById(R.id.like_avatar);
        iconView = likeView.findViewById(R.id.like_icon);
        countView = likeView.findViewById(R.id.like_count);
        ViewGroup viewGroup = likeView.findViewById(R.id.like_container);

        ViewGroup.LayoutParams avatarLayoutParams = avatarView.getLayoutParams();
        // Casting drops fractional pixels, so a 40.7px size becomes 40px.
        avatarLayoutParams.width = (int)avatarSize;
        avatarLayoutParams.height = (int)avatarSize;
        avatarView.setLayoutParams(avatarLayoutParams);

        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }
        ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
        iconLayoutParams.width = (int)iconSize;
        iconLayoutParams.height = (int)iconSize;
        iconView.setLayoutParams(iconLayoutParams);

        // Assumes the parent of like_count in the layout is a ConstraintLayout; any other parent
        // makes this cast throw ClassCastException.
        ConstraintLayout.LayoutParams countLayoutParams = (ConstraintLayout.LayoutParams)countView.getLayoutParams();
        // Only the left margin comes from the attribute; the top, right and bottom margins from
        // the layout are overwritten with 0.
        countLayoutParams.setMargins((int)countMarginLeft, 0, 0, 0);
        countView.setLayoutParams(countLayoutParams);
        // Passed as pixels because getDimension already converted the value; the one-argument
        // setTextSize would treat it as sp and scale it again.
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        countView.setTextColor(countTextColor);

        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        // Comparing the float with -1 is exact here because an absent attribute returns the -1
        // default unchanged.
        if (containerWidth != -1) {
            layoutParams.width = (int)containerWidth;
        }
        if (containerHeight != -1) {
            layoutParams.height = (int)containerHeight;
        }
        viewGroup.setLayoutParams(layoutParams);
        AppMethodBeat.o(40152);
    }
}
