/*
 * A PopupWindow whose content is inflated from a layout id with a transparent background. Its
 * focus, touch, size and dismiss settings are gathered by the nested builder and applied in build.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down of the picker that lists the albums; built once by AlbumPopupBuilder.
 */
public class AlbumPopup extends PopupWindow {

    private AlbumPopup(View contentView, int width, int height) {
        super(contentView, width, height);
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Looks up views inside the inflated content, so callers can wire the list without keeping the
     * content view.
     */
    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public static class AlbumPopupBuilder {
        private final Context context;
        private int layoutId;
        private boolean focusable;
        private boolean outsideTouchable;
        /**
         * touchable defaults to true, focusable and outsideTouchable to false, and width and
         * height to 0 until setSize is called.
         */
        private boolean touchable = true;
        private int width;
        private int height;
        private OnDismissListener onDismissListener;

        public AlbumPopupBuilder(Context context) {
            this.context = context;
        }

        public AlbumPopupBuilder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public AlbumPopupBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public AlbumPopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public AlbumPopupBuilder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public AlbumPopupBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AlbumPopupBuilder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh content view and returns a new popup carrying the collected
         * settings; setLayout must come first.
         */
        public AlbumPopup build() {
            // Inflated with no parent, so the root's layout attributes are not applied; the
            // popup's size comes only from setSize.
            View content = LayoutInflater.from(context).inflate(layoutId, null);
            AlbumPopup popup = new AlbumPopup(content, width, height);
            popup.setFocusable(focusable);
            popup.setOutsideTouchable(outsideTouchable);
            popup.setTouchable(touchable);
            popup.setOnDismissListener(onDismissListener);
            return popup;
        }
    }
}
