/*
 * Collects the RedDotBadgeView attribute ids from the resource class under short names for the
 * red-dot views. STYLEABLE is the array passed when obtaining styled attributes, and each other
 * constant is an index into the typed array that call returns.
 */
package com.velvatra.lib.reddot;

import com.velbevio.crush.R;

/**
 * Attribute ids of the red-dot views.
 */
public final class Styleables {
    public static final class BadgeViewAttrs {
        public static final int[] STYLEABLE = R.styleable.RedDotBadgeView;
        public static final int TYPE = R.styleable.RedDotBadgeView_reddotType;
        public static final int BADGE_ID = R.styleable.RedDotBadgeView_reddotId;
        public static final int BADGE_TEXT = R.styleable.RedDotBadgeView_reddotText;
        public static final int BORDER_SIZE = R.styleable.RedDotBadgeView_reddotBorderSize;
        public static final int BG_COLOR = R.styleable.RedDotBadgeView_reddotBgColor;
        public static final int TEXT_COLOR = R.styleable.RedDotBadgeView_reddotTextColor;
        public static final int TEXT_SIZE = R.styleable.RedDotBadgeView_reddotTextSize;
    }
}
