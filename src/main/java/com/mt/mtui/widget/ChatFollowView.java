/*
 * Row holding a follow button and a chat button, inflated from a layout. Clicks only notify a
 * ChatFollowListener; the caller decides the follow state and pushes it back through setFollowed
 * or updateFollowState, which stores the flag, notifies a FollowChangedListener, restyles the
 * follow button and then resizes it. Not followed, the follow button takes a weighted share of the
 * row; followed, it takes the fixed followedWidth, applied either at once or through a timed width
 * animation. The animation treats the unfollowed width as collapsedWidth, which onSizeChanged
 * recomputes from the view's width.
 */
package com.mt.mtui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;
import com.mt.mtui.common.IconfontTextView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.button.LuxButton;

/**
 * 聊天、关注
 */
public class ChatFollowView extends FrameLayout {

    private ChatFollowListener chatFollowListener;
    private FollowChangedListener followChangedListener;

    /**
     * Pixel width of the follow button once followed; 0, the XML default, shrinks it to nothing
     * with no margin.
     */
    private int followedWidth;
    /**
     * Pixel width used for the unfollowed state during animation, since that state has no fixed
     * width in its layout params; 0 until the first onSizeChanged.
     */
    private int collapsedWidth;
    /**
     * Animation length in milliseconds; the setter accepts only positive values and keeps the old
     * one otherwise.
     */
    private int expendDuration = 300;
    private final float normalTextSize;
    private final float followedTextSize;
    private final int itemMargin;

    private final LuxButton followItem;
    private final LuxButton chatItem;

    private boolean followed = false;
    /**
     * When false, state changes skip the animation and apply the final layout directly.
     */
    private boolean normalShape = true;

    public void setNormalShape(boolean normalShape) {
        this.normalShape = normalShape;
    }

    public void setChatFollowListener(ChatFollowListener chatFollowListener) {
        this.chatFollowListener = chatFollowListener;
    }

    public void setOnFollowChangedListener(FollowChangedListener followChangedListener) {
        this.followChangedListener = followChangedListener;
    }

    public void setExpendDuration(int expendDuration) {
        if (expendDuration <= 0) {
            return;
        }
        this.expendDuration = expendDuration;
    }

    public ChatFollowView(Context context) {
        this(context, null);
    }

    public ChatFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(101423);
        TypedArray t = context.obtainStyledAttributes(attrs, AppResources.Styleable.ChatFollowView);
        followedWidth = t.getLayoutDimension(AppResources.Styleable.ChatFollowView_followedWidth, 0);
        // Defaults go through dpToPx, so they follow the font scale; followedTextSize falls back
        // to normalTextSize, so both sizes match unless that attribute is set.
        normalTextSize = t.getDimension(AppResources.Styleable.ChatFollowView_normalTextSize, dpToPx(16.0F));
        followedTextSize = t.getDimension(AppResources.Styleable.ChatFollowView_followedTextSize, normalTextSize);
        itemMargin = t.getLayoutDimension(AppResources.Styleable.ChatFollowView_itemMargin, DensityUtils2.dp2px(8.0F));
        t.recycle();

        // The layout must provide follow_item and chat_item as LuxButtons inside a LinearLayout,
        // since later code casts their layout params to LinearLayout.LayoutParams.
        LayoutInflater.from(context).inflate(AppResources.Layout2.view_chat_follow, this, true);
        followItem = findViewById(AppResources.Id.follow_item);
        chatItem = findViewById(AppResources.Id.chat_item);
        followItem.setText("关注");
        followItem.getPaint().setFakeBoldText(true);

        // Both buttons use the icon font so the icon glyph at the start of the chat label can be
        // drawn; if the font is null they keep their default typeface.
        Typeface font = IconfontTextView.getIconfontTypeface();
        if (font != null) {
            chatItem.setTypeface(font);
            followItem.setTypeface(font);
        }

        chatItem.setOnClickListener(this::onChatClicked);

        followItem.setOnClickListener(this::onFollowClicked);

        // Starts in the unfollowed style; layout params stay as inflated until the first state
        // update.
        updateFollowItem(false);
        setChatText(chatItem, ColorUtils.getString(AppResources.Strings.icon_chat) + " 聊一聊");
        chatItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        chatItem.setSelected(false);
        AppMethodBeat.o(101423);
    }

    /**
     * Both click handlers only forward to the listener; neither changes followed.
     */
    private void onChatClicked(View v) {
        AppMethodBeat.i(101570);
        if (chatFollowListener != null) {
            chatFollowListener.onChatClick();
        }
        AppMethodBeat.o(101570);
    }

    private void onFollowClicked(View v) {
        AppMethodBeat.i(101566);
        if (chatFollowListener != null) {
            chatFollowListener.onFollowClick();
        }
        AppMethodBeat.o(101566);
    }

    /**
     * fullText must have at least one character. Index 0, the icon glyph, gets 20dp (the true flag
     * means dip units); indices 1 to the end get the centered 16dp span and bold.
     */
    private void setChatText(LuxButton chatBtn, String fullText) {
        AppMethodBeat.i(101435);
        SpannableString spanText = new SpannableString(fullText);
        spanText.setSpan(new AbsoluteSizeSpan(20,true), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spanText.setSpan(new CenteredTextSpan(DensityUtils2.dp2px(16.0F)), 1,
                fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spanText.setSpan(new StyleSpan(Typeface.BOLD), 1, fullText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        chatBtn.setText(spanText);
        AppMethodBeat.o(101435);
    }

    /**
     * Selected state mirrors follow, and the text size switches between followedTextSize and
     * normalTextSize.
     */
    private void updateFollowItem(boolean follow) {
        AppMethodBeat.i(101443);
        followItem.setSelected(follow);
        followItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, follow ? followedTextSize : normalTextSize);
        AppMethodBeat.o(101443);
    }

    /**
     * Followed: fixed width followedWidth and weight 0, with a right margin of itemMargin unless
     * the width is 0, in which case the margin is 0 too so no gap is left. Unfollowed: width 0 and
     * weight 2 so the LinearLayout shares out the space; weight 2 is also what getPreFollowWidth
     * checks to detect this state.
     */
    private void updateFollowLayout(boolean followed) {
        AppMethodBeat.i(101467);
        if (followItem == null) {
            // The exit trace call is made before each return so every entry call is paired.
            AppMethodBeat.o(101467);
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) followItem.getLayoutParams();

        if (followed) {
            lp.width = followedWidth;
            lp.rightMargin = followedWidth == 0 ? 0 : itemMargin;
            lp.weight = 0;
        } else {
            lp.width = 0;
            lp.rightMargin = itemMargin;
            lp.weight = 2;
        }

        followItem.setLayoutParams(lp);
        AppMethodBeat.o(101467);
    }

    /**
     * Fixes an explicit width and margin and removes the weight; the animation and the empty case
     * leave the button in this form.
     */
    private void setViewLayout(View view, int width, int rightMargin) {
        AppMethodBeat.i(101475);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
        lp.rightMargin = rightMargin;
        lp.weight = 0;
        view.setLayoutParams(lp);
        AppMethodBeat.o(101475);
    }

    /**
     * Re-applies the current state's layout at once without animation; while not followed this
     * only resets the weighted layout.
     */
    public void setFollowedWidth(int width) {
        AppMethodBeat.i(101483);
        this.followedWidth = width;
        updateFollowLayout(followed);
        AppMethodBeat.o(101483);
    }

    public void setFollowed(boolean follow) {
        AppMethodBeat.i(101487);
        updateFollowState(follow, false);
        AppMethodBeat.o(101487);
    }

    /**
     * 更新关注状态
     *
     * @param follow 是否关注
     * @param anim 是否使用扩展动画
     */
    public void updateFollowState(boolean follow, boolean anim) {
        AppMethodBeat.i(101501);
        // 更新关注状态时不论是否使用动画，更新标志位与响应监听始终生效
        followed = follow;

        // Fires on every call, even when follow equals the current state.
        if (followChangedListener != null) {
            followChangedListener.onFollowChanged(follow);
        }

        // 更新布局样式，按指定动画效果更新或重置布局
        updateFollowItem(follow);

        // Animation needs both the request and normalShape; otherwise the end layout is applied
        // immediately.
        if (anim && normalShape) {
            animateFollowLayout();
        } else {
            updateFollowLayout(follow);
        }
        AppMethodBeat.o(101501);
    }

    private void animateFollowLayout() {
        AppMethodBeat.i(101503);
        // Posted to chatItem's message queue, so animateWidth reads followed and the widths when
        // it runs, not at this call.
        chatItem.post(this::animateWidth);
        AppMethodBeat.o(101503);
    }

    private void animateWidth() {
        AppMethodBeat.i(101550);
        // Example: a 358px row with itemMargin 8 gives collapsedWidth 140; following with
        // followedWidth 0 then animates from 140 down to 0.
        int preWidth = getPreFollowWidth();
        int width = followed ? followedWidth : collapsedWidth;
        // Nothing to animate: the button is fixed at zero width and zero margin, outside the
        // weighted layout.
        if (preWidth == 0 && width == 0) {
            setViewLayout(followItem, 0, 0);
            AppMethodBeat.o(101550);
            return;
        }

        // Runs a fraction from 0 to 1 with deceleration; the start and end widths are fixed at
        // this point.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(expendDuration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.addUpdateListener(animation -> {
            updateAnimation(preWidth, width, animation);
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(101242);
                // 防止动画过程中的误触
                chatItem.setClickable(false);
                followItem.setClickable(false);
                AppMethodBeat.o(101242);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(101252);
                chatItem.setClickable(true);
                followItem.setClickable(true);
                AppMethodBeat.o(101252);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
        AppMethodBeat.o(101550);
    }

    /**
     * Example: start 140, end 0 and percent 0.5 give width 70. With followedWidth 0 the margin
     * also fades: following with itemMargin 8 and percent 0.25 gives 6, while unfollowing grows it
     * from 0 to 8. Otherwise the margin stays itemMargin. At the end the button keeps weight 0 and
     * a fixed width, even when unfollowed.
     */
    private void updateAnimation(int startWidth, int endWidth, ValueAnimator animation) {
        AppMethodBeat.i(101562);

        float percent = (float) animation.getAnimatedValue();

        int margin;
        if (followedWidth == 0) {
            margin = (int) (followed ? itemMargin * (1 - percent) : itemMargin * percent);
        } else {
            margin = itemMargin;
        }

        int width = (int) (startWidth + percent * (endWidth - startWidth));
        setViewLayout(followItem, width, margin);
        AppMethodBeat.o(101562);
    }

    private int getPreFollowWidth() {
        AppMethodBeat.i(101519);
        LinearLayout.LayoutParams pre = (LinearLayout.LayoutParams) followItem.getLayoutParams();
        // A weighted layout has lp.width 0; weight 2 means the unfollowed layout, so the width is
        // collapsedWidth.
        if (pre.weight == 2) {
            int width = collapsedWidth;
            AppMethodBeat.o(101519);
            return width;
        }

        // After a followed layout or an animation the width is an explicit pixel value held in the
        // params.
        int width = followItem.getLayoutParams().width;
        AppMethodBeat.o(101519);
        return width;
    }

    public LuxButton getChatItem() {
        return chatItem;
    }

    public LuxButton getFollowItem() {
        return followItem;
    }

    public boolean isFollowed() {
        return followed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(101530);
        // Any mode other than EXACTLY, including AT_MOST and UNSPECIFIED, is replaced by an exact
        // 44dp height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 外层组件未指定View高度，在这里设置一个默认大小
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils2.dp2px(44.0F), MeasureSpec.EXACTLY));
            AppMethodBeat.o(101530);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(101530);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(101538);
        super.onSizeChanged(w, h, oldw, oldh);
        // Two fifths of the width left after one itemMargin, truncated: w 358 and itemMargin 8
        // give 350 / 5 * 2 = 140.
        collapsedWidth = (int) ((w - itemMargin) / 5.0f * 2);
        AppMethodBeat.o(101538);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font scale as well as screen density;
     * adding 0.5 rounds to nearest, e.g. 16dp at 2.75 gives 44.5, truncated to 44.
     */
    public int dpToPx(float dp) {
        AppMethodBeat.i(101542);
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (dp * density + 0.5f);
        AppMethodBeat.o(101542);
        return px;
    }

    /**
     * Draws its text range at its own fixed size, vertically centered in the line, in place of the
     * normal glyphs.
     */
    public static class CenteredTextSpan extends ReplacementSpan {
        private final float textSize;

        public CenteredTextSpan(float textSize) {
            this.textSize = textSize;
        }

        /**
         * Width is measured at the span's size; fm is left untouched, so the line height comes
         * from the rest of the text.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            AppMethodBeat.i(101290);
            CharSequence textToDraw = text.subSequence(start, end);
            TextPaint textPaint = getTextPaint(paint);

            int width = (int) textPaint.measureText(textToDraw.toString());
            AppMethodBeat.o(101290);
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            AppMethodBeat.i(101307);
            CharSequence textToDraw = text.subSequence(start, end);
            TextPaint textPaint = getTextPaint(paint);

            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Moves the baseline so the middle of ascent to descent lands on the middle of top to
            // bottom, with integer division. Example: y 40, ascent -30, descent 8, top 0, bottom
            // 48 give (8 + 80 - 30) / 2 = 29 and 48 / 2 = 24, so the baseline is 35 and the glyph
            // middle is 35 - 11 = 24.
            float cy = y - ((fm.descent + y + y + fm.ascent) / 2 - ((bottom + top) / 2));

            canvas.drawText(textToDraw.toString(), x, cy, textPaint);
            AppMethodBeat.o(101307);
        }

        /**
         * Draws with a copy, so the size change does not alter the paint used for the rest of the
         * line.
         */
        private TextPaint getTextPaint(Paint paint) {
            AppMethodBeat.i(101320);
            TextPaint textPaint = new TextPaint(paint);
            textPaint.setTextSize(textSize);
            AppMethodBeat.o(101320);
            return textPaint;
        }
    }

    /**
     * Click callbacks for the two buttons; an implementer that wants the state to change must call
     * updateFollowState or setFollowed itself.
     */
    public interface ChatFollowListener {
        void onFollowClick();

        void onChatClick();
    }

    public interface FollowChangedListener {
        void onFollowChanged(boolean followed);
    }
}
