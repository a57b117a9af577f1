package com.velvatra.lux.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elralix.ui.widget.yppmageview.YppImageView;

/**
 * The lux kit's avatar: an image view shown as a circle or a (rounded) rectangle, with an optional
 * border, cross-fade and loop count for animated images.
 */
public class LuxAvatarView extends YppImageView {

    public LuxAvatarView(Context context) {
        super(context);
    }

    public LuxAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuxAvatarView asCircle() {
        setCircle();
        return this;
    }

    public LuxAvatarView asRect() {
        setShape(0);
        return this;
    }

    public LuxAvatarView setFade(boolean fade) {
        setCrossFade(fade);
        return this;
    }

    /**
     * Times an animated image plays; applied when the image is ready.
     */
    public LuxAvatarView setLoopCount(int loopCount) {
        setResourceId(loopCount);
        return this;
    }

    public void loadResource(Integer resourceId) {
        load(resourceId);
    }
}
