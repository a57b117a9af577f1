/*
 * Maps YppImageView's styleable array, the index of each of its attributes within that array, and
 * the default border colour onto package-private constants.
 */
package com.elralix.ui.widget.yppmageview;

/**
 * Resource ids of YppImageView: its attributes and default border colour.
 */
final class ResultEvent {
    private ResultEvent() {
    }

    static final class Styleable {
        /**
         * Each index constant below reads one slot of the TypedArray obtained with this array.
         */
        static final int[] YppImageView = R.styleable.YppImageView;
        static final int CORNER_RADIUS = R.styleable.YppImageView_ypp_cornerRadius;
        static final int ROUND_TYPE = R.styleable.YppImageView_ypp_roundType;
        static final int SHAPE_TYPE = R.styleable.YppImageView_ypp_shapeType;
        static final int PLACEHOLDER = R.styleable.YppImageView_ypp_placeholder;
        static final int ERROR = R.styleable.YppImageView_ypp_error;
        static final int CROSS_FADE = R.styleable.YppImageView_ypp_crossFade;
        static final int CROSS_FADE_DURATION = R.styleable.YppImageView_ypp_crossFadeDuration;
        static final int BORDER_WIDTH = R.styleable.YppImageView_ypp_borderWidth;
        static final int BORDER_COLOR = R.styleable.YppImageView_ypp_borderColor;
    }

    static final class Color {
        static final int BORDER_DEFAULT = R.color.ypp_image_border_default;
    }
}
