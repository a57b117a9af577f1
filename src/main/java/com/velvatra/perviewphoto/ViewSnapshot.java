/*
 * Records a View's size, translation, scale and alpha as ViewSnapshot objects stored on the view
 * itself under tag keys, and animates the view between two of them. capture writes the current
 * state into the snapshot for a key, creating and attaching one if absent; fromView reads it back
 * and apply pushes it onto the view. The chained setters edit a stored snapshot in place.
 * animateTo captures the start into TAG_START, reads the end from the given key and returns an
 * unstarted 200 ms animator inside an AnimatorHolder.
 */
package com.velvatra.perviewphoto;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 该工具类封装了View的一些属性信息，如尺寸、缩放、位移、透明度等，实现了从一种状态到另一种状态的动画。动画耗时为200ms。
 */
class ViewSnapshot {

    /**
     * Keys for View.setTag(int, Object), which requires resource ids such as these and throws
     * IllegalArgumentException for other keys.
     */
    static final int TAG_SIZE = R.id.tag_size;
    static final int TAG_ALPHA = R.id.tag_alpha;
    static final int TAG_SCALE = R.id.tag_scale;
    static final int TAG_START = R.id.tag_start;
    static final int TAG_TRANSLATE = R.id.tag_translate;
    static final int TAG_BOUNDS = R.id.tag_bounds;
    static final int TAG_ROTATION = R.id.tag_rotation;
    static final int TAG_END = R.id.tag_end;

    int tagId;

    int width;
    int height;

    float translationX;
    float translationY;

    float scaleX;
    float scaleY;

    float alpha;

    private ViewSnapshot(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Reuses the snapshot already stored under this key, so anyone holding it sees the new values;
     * a missing one is created and attached. Returns null only for a null view.
     */
    static ViewSnapshot capture(View v, int position) {
        AppMethodBeat.i(6518);
        if (v == null) {
            AppMethodBeat.o(6518);
            return null;
        }
        ViewSnapshot ret = fromView(v, position);
        if (ret == null) {
            ret = new ViewSnapshot(position);
            v.setTag(position, ret);
        }
        // These are the laid-out size, which is 0 before the first layout pass.
        ret.width = v.getWidth();
        ret.height = v.getHeight();

        ret.translationX = v.getTranslationX();
        ret.translationY = v.getTranslationY();
        ret.scaleX = v.getScaleX();
        ret.scaleY = v.getScaleY();
        ret.alpha = v.getAlpha();
        AppMethodBeat.o(6518);
        return ret;
    }

    /**
     * Returns null for a null view or an empty key; a tag of another type under the key throws
     * ClassCastException.
     */
    static ViewSnapshot fromView(View v, int position) {
        AppMethodBeat.i(6524);
        if (v == null) {
            AppMethodBeat.o(6524);
            return null;
        }
        ViewSnapshot result = v.getTag(position) != null ? (ViewSnapshot) v.getTag(position) : null;
        AppMethodBeat.o(6524);
        return result;
    }

    static void clearTag(View v, int position) {
        AppMethodBeat.i(6529);
        if (v == null) {
            AppMethodBeat.o(6529);
            return;
        }
        v.setTag(position, null);
        AppMethodBeat.o(6529);
    }

    /**
     * The result is not set as a tag on any view, so fromView and apply find it only after a
     * caller stores it. A null origin throws NullPointerException.
     */
    static ViewSnapshot copy(ViewSnapshot origin, int toPosition) {
        AppMethodBeat.i(6542);
        ViewSnapshot ret = new ViewSnapshot(toPosition);
        ret.width = origin.width;
        ret.height = origin.height;

        ret.translationX = origin.translationX;
        ret.translationY = origin.translationY;

        ret.scaleX = origin.scaleX;
        ret.scaleY = origin.scaleY;

        ret.alpha = origin.alpha;
        AppMethodBeat.o(6542);
        return ret;
    }

    /**
     * Does nothing when no snapshot is stored under the key. Size goes into the layout params, and
     * requestLayout runs only when either dimension differs, so restoring transforms alone causes
     * no layout pass.
     */
    static void apply(View v, int position) {
        AppMethodBeat.i(6559);
        ViewSnapshot vs = fromView(v, position);
        if (vs != null) {
            v.setTranslationX(vs.translationX);
            v.setTranslationY(vs.translationY);
            v.setScaleX(vs.scaleX);
            v.setScaleY(vs.scaleY);
            v.setAlpha(vs.alpha);
            if (v.getLayoutParams().width != vs.width || v.getLayoutParams().height != vs.height) {
                v.getLayoutParams().width = vs.width;
                v.getLayoutParams().height = vs.height;
                v.requestLayout();
            }

        }
        AppMethodBeat.o(6559);
    }

    ViewSnapshot setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    /**
     * Scales relative to the current value, e.g. 0.5 multiplied by 2 gives 1.0.
     */
    ViewSnapshot multiplyScaleX(float value) {
        this.scaleX *= value;
        return this;
    }

    ViewSnapshot setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    ViewSnapshot setWidth(int width) {
        this.width = width;
        return this;
    }

    ViewSnapshot setHeight(int height) {
        this.height = height;
        return this;
    }

    ViewSnapshot setTranslationX(float translationX) {
        this.translationX = translationX;
        return this;
    }

    ViewSnapshot setTranslationY(float translationY) {
        this.translationY = translationY;
        return this;
    }

    ViewSnapshot setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Wraps a possibly null animator so addListener can be chained without checks; with no
     * animator, addListener does nothing and getAnimator returns null.
     */
    static class AnimatorHolder {
        ValueAnimator animator;

        AnimatorHolder(ValueAnimator animator) {
            this.animator = animator;
        }

        AnimatorHolder addListener(Animator.AnimatorListener listener) {
            AppMethodBeat.i(6485);
            if (animator != null) {
                animator.addListener(listener);
            }
            AppMethodBeat.o(6485);
            return this;
        }

        ValueAnimator getAnimator() {
            return animator;
        }
    }

    /**
     * Returns a holder even when v is null or nothing is stored under endPosition, and then it has
     * no animator. The caller must start the animator.
     */
    static AnimatorHolder animateTo(final View v, int endPosition) {
        AppMethodBeat.i(6581);
        ValueAnimator animator = null;
        if (v != null) {
            // Overwrites the shared TAG_START snapshot. The listener reads start and end live, so
            // capturing TAG_START again or editing the end snapshot mid-run changes later frames.
            final ViewSnapshot start = capture(v, ViewSnapshot.TAG_START);

            //宽高都为0时，改用保存的原始尺寸
            if (start.width == 0 && start.height == 0) {
                ViewSnapshot tmpSize = ViewSnapshot.fromView(v, ViewSnapshot.TAG_SIZE);
                if (tmpSize != null) {
                    start.setWidth(tmpSize.width)
                            .setHeight(tmpSize.height);
                }
            }
            final ViewSnapshot end = fromView(v, endPosition);
            if (end != null) {
                animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        AppMethodBeat.i(6471);
                        // Each property is start + (end - start) * fraction, e.g. translationX 0
                        // to 100 at fraction 0.25 gives 25.
                        float fraction = (float) animation.getAnimatedValue();
                        v.setTranslationX(start.translationX + (end.translationX - start.translationX) * fraction);
                        v.setTranslationY(start.translationY + (end.translationY - start.translationY) * fraction);
                        v.setScaleX(start.scaleX + (end.scaleX - start.scaleX) * fraction);
                        v.setScaleY(start.scaleY + (end.scaleY - start.scaleY) * fraction);
                        v.setAlpha(start.alpha + (end.alpha - start.alpha) * fraction);

                        //只有宽高都变化且目标尺寸有效时才改变布局尺寸
                        if (start.width != end.width && start.height != end.height &&
                                end.width != 0 && end.height != 0) {
                            // The int cast truncates: width 100 to 301 at 0.5 gives 200.5, set as
                            // 200.
                            v.getLayoutParams().width = (int) (start.width + (end.width - start.width) * fraction);
                            v.getLayoutParams().height = (int) (start.height + (end.height - start.height) * fraction);
                            v.requestLayout();
                        }
                        AppMethodBeat.o(6471);
                    }
                });
            }
        }

        AnimatorHolder animatorHolder = new AnimatorHolder(animator);
        AppMethodBeat.o(6581);
        return animatorHolder;
    }
}
