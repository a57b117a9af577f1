/*
 * Shows text cut to maxLines with "..." and a tappable open suffix, and lets the user switch to
 * the full text followed by a tappable close suffix. setOriginalText measures the text with
 * StaticLayout at layoutWidth, builds both versions and their heights, and shows the collapsed one
 * when the text overflows. Width, maxLines and suffix settings must therefore be set before it is
 * called. Tapping a suffix runs toggleExpanded, which either swaps the text directly or, with
 * hasAnimation, animates the view's layout height between the two measured heights through
 * HeightAnimation.
 */
package com.bx.basetimeline.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TimeLineExpandableTextView extends AppCompatTextView {

	/**
	 * Notified by expand and collapse only on the non-animated path; the animation listeners do
	 * not call it.
	 */
	public OpenCloseCallback openCloseCallback;
	/**
	 * 收起缩进时的高度
	 */
	private int collapsedHeight;
	/**
	 * 展开的时候的高度
	 */
	private int expandedHeight;
	/**
	 * 收起状态下的展示的text内容
	 */
	private SpannableStringBuilder collapsedText;
	/**
	 * 展开状态下展示的text内容
	 */
	private SpannableStringBuilder expandedText;
	/**
	 * 是否显示了展开或者收起 尾标
	 */
	private boolean isOverflowing;

	/**
	 * Set while a height animation runs. toggleExpanded and both start methods ignore requests
	 * while it is true, and each animation's end listener clears it.
	 */
	volatile boolean animating = false;
	/**
	 * True while the collapsed text is shown. setOriginalText sets it to isOverflowing and shows
	 * collapsedText; toggleExpanded flips it and calls collapse when it becomes true, expand
	 * otherwise.
	 */
	boolean expanded = false;

	/**
	 * Line limit for the collapsed text, read by setOriginalText; -1 turns off trimming, so the
	 * full text is shown with no suffix.
	 */
	private int maxLines = 2;
	/**
	 * 控制尾标是否新行显示
	 */
	private boolean openInNewLine;
	/**
	 * 控制尾标是否新行显示
	 */
	private boolean closeInNewLine;
	/**
	 * 是否禁止展开
	 */
	private boolean forbidOpen;
	/**
	 * 布局的宽度
	 */
	private int layoutWidth = 0;

	/**
	 * Chooses the HeightAnimation path in expand and collapse instead of setting text and max
	 * lines directly.
	 */
	private boolean hasAnimation = false;
	// 展开文案
	private String openSuffix = " 展开\t";
	// 收起文案
	private String closeSuffix = " 收起\t";
	// 展开按钮高亮
	private SpannableString openSuffixSpan;
	// 收起按钮高亮
	private SpannableString closeSuffixSpan;
	// 展开按钮颜色
	private int openSuffixColor;
	// 收起按钮颜色
	private int closeSuffixColor;

	/**
	 * Set true whenever a suffix is tapped; setClickHandled lets outside code overwrite it.
	 */
	private boolean clickHandled = false;

	/**
	 * Style constants passed to StyleSpan for the suffixes, such as Typeface.BOLD; 0 is the normal
	 * style.
	 */
	private int openSuffixTypeface = 0;
	private int closeSuffixTypeface = 0;
	private Animation expandAnimation;
	private Animation collapseAnimation;

	public TimeLineExpandableTextView(Context context) {
		super(context);
		AppMethodBeat.i(119213);
		init();
		AppMethodBeat.o(119213);
	}

	public TimeLineExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(119220);
		init();
		AppMethodBeat.o(119220);
	}

	public TimeLineExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		AppMethodBeat.i(119225);
		init();
		AppMethodBeat.o(119225);
	}

	/**
	 * Every constructor runs this after super, so both suffix spans exist before the first
	 * setOriginalText.
	 */
	private void init() {
		AppMethodBeat.i(119233);
		// 默认是蓝色
		openSuffixColor = closeSuffixColor = Color.parseColor("#2FCEFF");

		// Without a LinkMovementMethod the suffix ClickableSpans would not receive taps; this
		// variant also swallows drags.
		setMovementMethod(NoDragLinkMovementMethod.getInstance());

		// buildLayout reads getIncludeFontPadding, so measured heights follow this setting.
		setIncludeFontPadding(false);

		buildOpenSuffix();
		buildCloseSuffix();
		AppMethodBeat.o(119233);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		AppMethodBeat.i(119236);
		super.onSizeChanged(w, h, oldw, oldh);
		// Only records the new width for later measuring. Text already set is not re-measured
		// here, so setOriginalText must run again to re-cut for the new width.
		int parentW = w;
		setLayoutWidth(parentW);
		AppMethodBeat.o(119236);
	}

	public void setOriginalText(CharSequence text) {
		AppMethodBeat.i(119249);
		// Resets state from any earlier text; the cached animations are dropped so they are
		// rebuilt with the heights measured below.
		isOverflowing = false;
		collapsedText = new SpannableStringBuilder();
		expandAnimation = null;
		collapseAnimation = null;
		final int trimmedLines = maxLines;
		// Both start as the plain text; the layout built from rawWithSuffix measures only the
		// text, with no suffix.
		SpannableStringBuilder rawWithSuffix = toSpannable(text);
		expandedText = toSpannable(text);
		// A maxLines of -1 skips measuring, leaving isOverflowing false and showing the plain
		// expandedText.
		if (trimmedLines != -1) {
			Layout layoutWithSuffix = buildLayout(rawWithSuffix);
			// If appending the close suffix adds a line, expandedText ends in a newline, so the
			// suffix starts its own line instead of wrapping partway.
			if (openInNewLine && !closeInNewLine) {
				SpannableStringBuilder spWithSuffix = toSpannable(
						TextUtils.concat(text, closeSuffix));
				Layout layoutWithCloseSuffix = buildLayout(spWithSuffix);
				if (layoutWithCloseSuffix.getLineCount() > layoutWithSuffix.getLineCount()) {
					expandedText = toSpannable(TextUtils.concat(text, "\n"));
				}

			}

			// Example: with maxLines 2, text that lays out in 3 lines overflows, while text in 2
			// lines does not and is shown whole.
			isOverflowing = layoutWithSuffix.getLineCount() > trimmedLines;
			if (isOverflowing) {
				// The newline puts the close suffix in its own paragraph, where the ALIGN_OPPOSITE
				// span from buildCloseSuffix places it at the far edge.
				if (closeInNewLine) {
					expandedText.append("\n");
				}
				if (closeSuffixSpan != null)
					expandedText.append(closeSuffixSpan);
				// 先按照maxLine取原始内容规则截取
				int endIndex = layoutWithSuffix.getLineEnd(trimmedLines - 1);
				// endIndex, from getLineEnd(trimmedLines - 1), is where the last allowed line
				// ends, so maxLines must be at least 1 here. Example: maxLines 2 with lines ending
				// at 20 and 41 gives a first cut of 41 characters.
				if (text.length() <= endIndex) {
					collapsedText = toSpannable(text);
				} else {
					CharSequence textCut = text.subSequence(0, endIndex);
					collapsedText = toSpannable(textCut);
				}

				// The candidate is exactly what the collapsed view will show: the cut text, "..."
				// and the open suffix span.
				SpannableStringBuilder candidateText = toSpannable(collapsedText).append("...");
				if (openSuffixSpan != null)
					candidateText.append(openSuffixSpan);
				Layout candidateLayout = buildLayout(candidateText);
				// 如果原始内容截取后添加后缀超过maxLine，则多截掉一个字符
				// 尽可能保证绝大部分情况字数和原始内容无丢失
				while (candidateLayout.getLineCount() > trimmedLines) {
					// Each pass drops one more character and re-measures, until the candidate fits
					// in maxLines lines or the cut is empty. Example: if a 41-character cut plus "
					// 展开\t" wraps to a third line, 40 characters are tried next, then 39.
					int lastSpace = collapsedText.length() - 1;
					if (lastSpace == -1) {
						break;
					}
					if (text.length() <= lastSpace) {
						collapsedText = toSpannable(text);
					} else {
						CharSequence cutNext = text.subSequence(0, lastSpace);
						collapsedText = toSpannable(cutNext);
					}
					candidateText = toSpannable(collapsedText).append("...");
					if (openSuffixSpan != null)
						candidateText.append(openSuffixSpan);
					candidateLayout = buildLayout(candidateText);
				}

				// openSuffixSpan is always built from openSuffix, so when it is non-null the two
				// lengths cancel and offset equals collapsedText.length() in both branches.
				int offset = openSuffixSpan == null ? collapsedText.length()
						: collapsedText.length() - openSuffixSpan.length() + openSuffix.length();
				// Runs only when the text was actually cut, since offset must fall inside it.
				if (offset >= 0 && text.length() > offset) {
					// Start equals end, so temp is empty and its printable count is 0. With the
					// default open suffix " 展开\t" only the space counts, so num is 0 - 1 = -1 and
					// the else branch runs.
					CharSequence temp = text.subSequence(offset, offset);
					int num = getPrintableCount(temp) - getPrintableCount(openSuffixSpan);
					if (num > 0) {
						// a时处理文字后面跟着   xxx 收起的情况
						int cutIndex = offset - num;
						CharSequence ret = text.subSequence(0, cutIndex);
						// Steps back one more char if the cut would end on the high half of a
						// surrogate pair, so a character outside the BMP, such as many emoji, is
						// not split.
						if (ret.length() > 1 && Character.isHighSurrogate(ret.charAt(ret.length() - 1))) {
							cutIndex = offset - num - 1;
						}
						collapsedText = toSpannable(text.subSequence(0, cutIndex));

					} else {
						// a时处理文字后面跟着   xxx  收起的情况
						CharSequence ret = text.subSequence(0, offset);
						// Same surrogate-pair guard as above, applied at offset.
						if (ret.length() > 1 && Character.isHighSurrogate(ret.charAt(ret.length() - 1))) {
							offset = offset - 1;
						}
						collapsedText = toSpannable(text.subSequence(0, offset));
					}

				}
				// Height of the last candidate that fit, plus vertical padding; it is the start
				// height for expanding and the end height for collapsing.
				collapsedHeight = candidateLayout.getHeight() + getPaddingTop() + getPaddingBottom();
				// The dots and suffix are appended only after all cutting, so the cuts above work
				// on plain text.
				collapsedText.append("...");
				if (openSuffixSpan != null)
					collapsedText.append(openSuffixSpan);
			}
		}
		// Overflowing text starts collapsed; other text shows expandedText, which then carries no
		// close suffix.
		expanded = isOverflowing;
		if (expanded) {
			setText(collapsedText);
		} else {
			setText(expandedText);
		}
		AppMethodBeat.o(119249);
	}

	/**
	 * Counts chars from space (32) through tilde (126), the printable ASCII range; null or empty
	 * gives 0. Example: " 展开\t" counts 1, since the CJK chars and the tab fall outside.
	 */
	private int getPrintableCount(CharSequence temp) {
		AppMethodBeat.i(119252);
		if (TextUtils.isEmpty(temp)) {
			AppMethodBeat.o(119252);
			return 0;
		}
		int count = 0;
		for (int i = 0; i < temp.length(); i++) {
			char c = temp.charAt(i);
			if (c >= 32 && c <= 126) {
				count++;
			}
		}
		AppMethodBeat.o(119252);
		return count;
	}

	public void toggleExpanded() {
		AppMethodBeat.i(119254);
		// Ignored when there is nothing to toggle or an animation is still running, so taps during
		// the 300 ms animation are dropped.
		if (!isOverflowing || animating) {
			AppMethodBeat.o(119254);
			return;
		}
		// expanded is flipped first; becoming true means the collapsed text should now be shown.
		expanded = !expanded;
		if (expanded) {
			collapse();
		} else {
			expand();
		}
		AppMethodBeat.o(119254);
	}

	public void setHasAnimation(boolean hasAnimation) {
		this.hasAnimation = hasAnimation;
	}

	private void expand() {
		AppMethodBeat.i(119257);
		if (hasAnimation) {
			// Measures the full text with its close suffix to get the height to grow to.
			Layout ellipsizeLayout = buildLayout(expandedText);
			expandedHeight = ellipsizeLayout.getHeight() + getPaddingTop() + getPaddingBottom();
			startExpandAnimation();
		} else {
			// super.setMaxLines skips the override, so this.maxLines keeps the collapsed limit for
			// the next collapse.
			super.setMaxLines(Integer.MAX_VALUE);
			setText(expandedText);
			if (openCloseCallback != null) {
				openCloseCallback.onExpanded();
			}
		}
		AppMethodBeat.o(119257);
	}

	private void collapse() {
		AppMethodBeat.i(119258);
		if (hasAnimation) {
			// Collapsing animates from the expandedHeight measured by the preceding animated
			// expand.
			startCollapseAnimation();
		} else {
			// Reapplies the stored collapsed limit before showing the cut text.
			super.setMaxLines(maxLines);
			setText(collapsedText);
			if (openCloseCallback != null) {
				openCloseCallback.onCollapsed();
			}
		}
		AppMethodBeat.o(119258);
	}

	private void startExpandAnimation() {
		AppMethodBeat.i(119259);
		// Built on first use. setOriginalText drops it, so its heights follow the current text.
		if (expandAnimation == null) {
			// Start and end heights are fixed when the animation is built; fillAfter keeps the
			// final transformation applied after it ends.
			expandAnimation = new HeightAnimation(this, collapsedHeight, expandedHeight);

			expandAnimation.setFillAfter(true);
			expandAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					AppMethodBeat.i(119011);
					// Switches to unlimited lines and the full text as growth begins, so the extra
					// lines are revealed as the view opens.
					TimeLineExpandableTextView.super.setMaxLines(Integer.MAX_VALUE);
					setText(expandedText);
					AppMethodBeat.o(119011);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					AppMethodBeat.i(119017);
					// Pins the layout height to the full height once growth ends; getLayoutParams
					// must be non-null here, so the view has to be attached to a parent.
					getLayoutParams().height = expandedHeight;
					requestLayout();
					animating = false;
					AppMethodBeat.o(119017);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}

		// The animation is built before this check, so a blocked call still caches it; a call
		// during a running animation does nothing more.
		if (animating) {
			AppMethodBeat.o(119259);
			return;
		}
		animating = true;
		// Stops any animation still attached to the view before starting this one.
		clearAnimation();
		startAnimation(expandAnimation);
		AppMethodBeat.o(119259);
	}

	private void startCollapseAnimation() {
		AppMethodBeat.i(119262);
		if (collapseAnimation == null) {
			// Runs from expandedHeight down to collapsedHeight; the full text stays visible while
			// the view shrinks.
			collapseAnimation = new HeightAnimation(this, expandedHeight, collapsedHeight);
			collapseAnimation.setFillAfter(true);
			collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					AppMethodBeat.i(119044);
					// Only after shrinking ends are the line limit and cut text restored, and then
					// the height is pinned to collapsedHeight.
					animating = false;
					TimeLineExpandableTextView.super.setMaxLines(maxLines);
					setText(collapsedText);
					getLayoutParams().height = collapsedHeight;
					requestLayout();
					AppMethodBeat.o(119044);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

		}
		if (animating) {
			AppMethodBeat.o(119262);
			return;
		}
		animating = true;
		clearAnimation();
		startAnimation(collapseAnimation);
		AppMethodBeat.o(119262);
	}

	@Override
	public boolean hasOverlappingRendering() {
		// Returning false lets the framework apply alpha to this view without an offscreen buffer.
		return false;
	}

	private Layout buildLayout(SpannableStringBuilder text) {
		AppMethodBeat.i(119263);
		// Measures with the width left after horizontal padding; layoutWidth stays 0 until
		// onSizeChanged or setLayoutWidth sets it.
		final int width = layoutWidth - getPaddingLeft() - getPaddingRight();
		Layout layout;
		// Both paths use the view's paint, font padding and line spacing, so line counts match
		// what the TextView draws; the pre-M constructor takes the multiplier before the extra
		// spacing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width);

			builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
			builder.setIncludePad(getIncludeFontPadding());
			builder.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
			layout = builder.build();
		} else {
			layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		}
		AppMethodBeat.o(119263);
		return layout;
	}

	private SpannableStringBuilder toSpannable(CharSequence text) {
		AppMethodBeat.i(119267);
		// Returns a new builder each time, so appending to the result leaves the source unchanged.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		AppMethodBeat.o(119267);
		return builder;
	}

	public void setLayoutWidth(int layoutWidth) {
		// Width used by buildLayout; onSizeChanged calls this with the view's new width.
		this.layoutWidth = layoutWidth;
	}

	@Override
	public void setMaxLines(int maxLines) {
		AppMethodBeat.i(119269);
		// Stores the collapsed limit for setOriginalText and applies it now; expand and collapse
		// call super.setMaxLines, so they never change the stored value.
		this.maxLines = maxLines;
		super.setMaxLines(maxLines);
		AppMethodBeat.o(119269);
	}

	/**
	 * 设置自定义展开按钮文案
	 */
	public void setOpenSuffix(String openSuffix) {
		AppMethodBeat.i(119271);
		// The rebuilt span affects only text built by the next setOriginalText, since the current
		// collapsed and expanded text already hold the old span.
		this.openSuffix = openSuffix;
		buildOpenSuffix();
		AppMethodBeat.o(119271);
	}

	/**
	 * 设置自定义展开按钮颜色
	 */
	public void setOpenSuffixColor(int openSuffixColor) {
		AppMethodBeat.i(119272);
		this.openSuffixColor = openSuffixColor;
		buildOpenSuffix();
		AppMethodBeat.o(119272);
	}
	public void setOpenSuffixTypeface(int openSuffixTypeface) {
		AppMethodBeat.i(119275);
		this.openSuffixTypeface = openSuffixTypeface;
		buildOpenSuffix();
		AppMethodBeat.o(119275);
	}

	/**
	 * 设置自定义收起按钮文案
	 */
	public void setCloseSuffix(String closeSuffix) {
		AppMethodBeat.i(119276);
		this.closeSuffix = closeSuffix;
		buildCloseSuffix();
		AppMethodBeat.o(119276);
	}

	/**
	 * 设置自定义收起按钮颜色
	 */
	public void setCloseSuffixColor(int closeSuffixColor) {
		AppMethodBeat.i(119279);
		this.closeSuffixColor = closeSuffixColor;
		buildCloseSuffix();
		AppMethodBeat.o(119279);
	}

	public void setCloseSuffixTypeface(int closeSuffixTypeface) {
		AppMethodBeat.i(119282);
		this.closeSuffixTypeface = closeSuffixTypeface;
		buildCloseSuffix();
		AppMethodBeat.o(119282);
	}

	public void setCloseInNewLine(boolean closeInNewLine) {
		AppMethodBeat.i(119283);
		// The close span is rebuilt because its ALIGN_OPPOSITE span depends on this flag; the
		// layout changes only on the next setOriginalText.
		this.closeInNewLine = closeInNewLine;
		buildCloseSuffix();
		AppMethodBeat.o(119283);
	}

	public void setClickHandled(boolean clickHandled) {
		this.clickHandled = clickHandled;
	}

	public void setOpenInNewLine(boolean openInNewLine) {
		// Read only by setOriginalText, so no span rebuild is needed.
		this.openInNewLine = openInNewLine;
	}

	public void setForbidOpen(boolean forbidOpen) {
		// Blocks only the open suffix click; the close suffix still collapses.
		this.forbidOpen = forbidOpen;
	}

	private void buildOpenSuffix() {
		AppMethodBeat.i(119294);
		// An empty or null openSuffix leaves no span, so the collapsed text ends with "..." alone
		// and has no tappable suffix.
		if (TextUtils.isEmpty(openSuffix)) {
			openSuffixSpan = null;
			AppMethodBeat.o(119294);
			return;
		}
		openSuffixSpan = new SpannableString(openSuffix);

		// Style and click span cover the whole suffix; the click span is inclusive at its start.
		openSuffixSpan.setSpan(new StyleSpan(openSuffixTypeface), 0, openSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		openSuffixSpan.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					AppMethodBeat.i(119067);
					// Checked at click time, so changing forbidOpen takes effect without
					// rebuilding the span.
					if (forbidOpen) {
						AppMethodBeat.o(119067);
						return;
					}
					clickHandled = true;
					toggleExpanded();
					AppMethodBeat.o(119067);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					AppMethodBeat.i(119070);
					super.updateDrawState(ds);
					// Draws the suffix in its colour without the default link underline.
					ds.setColor(openSuffixColor);
					ds.setUnderlineText(false);
					AppMethodBeat.o(119070);
				}
			}
			, 0, openSuffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		AppMethodBeat.o(119294);
	}

	private void buildCloseSuffix() {
		AppMethodBeat.i(119299);
		if (TextUtils.isEmpty(closeSuffix)) {
			closeSuffixSpan = null;
			AppMethodBeat.o(119299);
			return;
		}
		closeSuffixSpan = new SpannableString(closeSuffix);

		closeSuffixSpan.setSpan(new StyleSpan(closeSuffixTypeface), 0, closeSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// ALIGN_OPPOSITE on the first char aligns the suffix's paragraph to the far edge, which is
		// its own paragraph once setOriginalText adds the preceding newline.
		if (closeInNewLine) {
			AlignmentSpan.Standard as =
					new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
			closeSuffixSpan.setSpan(as, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The click span starts at index 1, so the first char, a space in the default " 收起\t", is
		// neither coloured nor tappable.
		closeSuffixSpan.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					AppMethodBeat.i(119092);
					clickHandled = true;
					toggleExpanded();
					AppMethodBeat.o(119092);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					AppMethodBeat.i(119097);
					super.updateDrawState(ds);
					ds.setColor(closeSuffixColor);
					ds.setUnderlineText(false);
					AppMethodBeat.o(119097);
				}
			}
			, 1, closeSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AppMethodBeat.o(119299);
	}

	public void setOpenAndCloseCallback(TimeLineExpandableTextView.OpenCloseCallback openCloseCallback) {
		this.openCloseCallback = openCloseCallback;
	}

	public interface OpenCloseCallback {
		void onExpanded();
		void onCollapsed();
	}


	/**
	 * Animates a view's layout height linearly from start to end over 300 ms by rewriting its
	 * layout params on each frame.
	 */
	static class HeightAnimation extends Animation {
		private final View view;
		private final int startHeight;
		private final int endHeight;

		HeightAnimation(View v, int startHeight, int endHeight) {
			AppMethodBeat.i(119117);
			view = v;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			setDuration(300L);
			AppMethodBeat.o(119117);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			AppMethodBeat.i(119119);
			// Keeps the text scrolled to the top while the height changes.
			view.setScrollY(0);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Example: from 60 to 180 px at interpolatedTime 0.5 gives 60 + 120 * 0.5 = 120.
			params.height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
			view.requestLayout();
			AppMethodBeat.o(119119);
		}
	}
}
