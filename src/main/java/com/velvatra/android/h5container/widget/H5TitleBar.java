package com.velvatra.android.h5container.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velvatra.android.h5container.util.DisplayUtil;

/**
 * Title bar of an H5 page, holding its H5Toolbar. Type 0 is the default bar above the page, 1 a
 * hidden or pure bar with the page under the status bar. The back button finishes the activity
 * unless a close listener is set; the close button is the second left button.
 */
public class H5TitleBar extends FrameLayout {
    private final H5Toolbar toolbar;
    private int currentType = 0;

    public H5TitleBar(Context context) {
        this(context, null);
    }

    public H5TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbar = new H5Toolbar(context);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, getToolbarHeight()));
        toolbar.getLeftButtonText().setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public H5Toolbar getToolbar() {
        return toolbar;
    }

    public int getToolbarHeight() {
        return DisplayUtil.dpToPx(44);
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * "hide" and "pure" take the bar off the page's top, "default" puts it back.
     */
    public void setTitleBarType(String type) {
        if ("hide".equals(type) || "pure".equals(type)) {
            currentType = 1;
        } else if ("default".equals(type)) {
            currentType = 0;
        }
    }

    public void setTitle(String title) {
        toolbar.getTitleView().setText(title == null ? "" : title);
    }

    public void setCloseButtonListener(OnClickListener listener) {
        toolbar.getLeftButton2Text().setOnClickListener(listener);
    }

    public void setCloseButtonVisible(boolean visible) {
        toolbar.getLeftButton2Text().setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the right button: the icon named by iconKey (see NavIconMap) or else the text.
     */
    public void setRightButton(String iconKey, String text, String textColor) {
        Integer icon = NavIconMap.getIconRes(iconKey);
        if (icon != null) {
            toolbar.getRightButtonText().setText("");
            toolbar.getRightButtonText().setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        } else {
            toolbar.getRightButtonText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toolbar.getRightButtonText().setText(text == null ? "" : text);
        }
        if (!TextUtils.isEmpty(textColor)) {
            try {
                toolbar.getRightButtonText().setTextColor(android.graphics.Color.parseColor(textColor));
            } catch (IllegalArgumentException ignored) {
                // Not a colour: keep the bar's colour.
            }
        }
        setRightButtonVisible(true);
    }

    public void setRightButtonIcon(String iconKey) {
        setRightButton(iconKey, null, null);
    }

    public void setRightButtonListener(OnClickListener listener) {
        toolbar.getRightButtonText().setOnClickListener(listener);
    }

    public void setRightButtonVisible(boolean visible) {
        toolbar.getRightButtonText().setVisibility(visible ? VISIBLE : GONE);
    }
}
