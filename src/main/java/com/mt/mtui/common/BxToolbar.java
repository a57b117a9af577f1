/*
 * Custom toolbar that inflates its own title, up to three icon-font buttons, custom title and
 * center slots, a bottom line and a badge into itself, leaving Toolbar's built-in title unused.
 * Every constructor runs init, which looks up those child views, applies the dark-on-white style,
 * removes elevation and pads the top by the status bar height. The later setters write straight to
 * the looked-up views, so they depend on init having run. setImmersionType switches all colors and
 * text shadows together, and getToolbarHeight adds the same status bar height to the action bar
 * height.
 */
package com.mt.mtui.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.R;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

/**
 * 标题栏
 */
@Deprecated
public class BxToolbar extends Toolbar {
    /**
     * Last value passed to setImmersionType; it starts at 0 and getCurrentType returns it even
     * when it matched neither style.
     */
    private int immersionType = 0; //type=1 白色字体，透明背景；type=0 深色字体，白色背景
    private BadgeView badgeView;
    private FrameLayout customTitleView;
    private LinearLayout customCenterView;
    private TextView titleView;

    private View leftButton;
    private IconfontTextView leftButtonText;
    private View rightButton;
    private IconfontTextView rightButtonText;

    private View rightButton2;
    private IconfontTextView rightButton2Text;

    private View line;

    public BxToolbar(Context context) {
        super(context);
        AppMethodBeat.i(91361);
        init(context);
        AppMethodBeat.o(91361);
    }

    public BxToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(91368);
        init(context);
        AppMethodBeat.o(91368);
    }

    public BxToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(91377);
        init(context);
        AppMethodBeat.o(91377);
    }

    /**
     * Called from every constructor, before a subclass's own field initializers have run, so an
     * override must not depend on subclass fields.
     */
    protected void init(Context context) {
        AppMethodBeat.i(91411);
        // Passing true attaches the layout to this toolbar, so the findViewById calls below search
        // its children.
        LayoutInflater.from(context).inflate(R.layout.rh_view_toolbar, this, true);
        customTitleView = findViewById(R.id.toolbar_custom_title_view);
        customCenterView = findViewById(R.id.toolbar_custom_view);
        titleView = findViewById(R.id.toolbar_title);

        leftButton = findViewById(R.id.toolbar_home);
        leftButtonText = findViewById(R.id.toolbar_home_btn);
        rightButton = findViewById(R.id.toolbar_right_view);
        rightButtonText = findViewById(R.id.toolbar_right_btn);
        rightButton2 = findViewById(R.id.toolbar_right_view2);
        rightButton2Text = findViewById(R.id.toolbar_right_btn2);

        line = findViewById(R.id.toolbar_bottom_line);

        badgeView = findViewById(R.id.dot_badge);

        // Applies the default style; the field initializer has already run, so the type here is
        // always 0.
        setImmersionType(immersionType);
        // Zero elevation drops the toolbar's shadow; a separate bottom line view is shown or
        // hidden by setLineVisible instead.
        ViewCompat.setElevation(this, 0);
        // From API 19 the top padding equals the status bar height, keeping the children below it;
        // getToolbarHeight adds the same amount under the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(0, StatusBarHelper.getStatusBarHeight(context), 0, 0);
        }
        AppMethodBeat.o(91411);
    }

    /**
     * 设置沉浸式类型
     * 0:白背景黑色字体
     * 1：透明背景白色字体
     */
    public void setImmersionType(int type) {
        AppMethodBeat.i(91437);
        this.immersionType = type;
        // Type 0 also clears the button text shadows, undoing what type 1 set.
        if (type == 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
            setTitleColor(0xff2f2f2f);
            setLeftButtonColor(0xff666666);
            setRightButtonColor(0xff666666);
            setRightButton2Color(0xff666666);
            leftButtonText.setShadowLayer(0, 0, 0, 0);
            rightButtonText.setShadowLayer(0, 0, 0, 0);
            rightButton2Text.setShadowLayer(0, 0, 0, 0);
        } else if (type == 1) {
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            setTitleColor(0xffffffff);
            setLeftButtonColor(0xffffffff);
            setRightButtonColor(0xffffffff);
            setRightButton2Color(0xffffffff);
            // Converts 1dp to pixels; for example, at density 3.0 the shadow sits 3px below the
            // text.
            float shadowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            leftButtonText.setShadowLayer(5, 0, shadowSize, 0x33000000);
            rightButtonText.setShadowLayer(5, 0, shadowSize, 0x33000000);
            rightButton2Text.setShadowLayer(5, 0, shadowSize, 0x33000000);
        }
        AppMethodBeat.o(91437);
    }

    /**
     * Overrides Toolbar's version without calling it, so the title goes to the inflated title
     * view; an id of 0 leaves the current text unchanged.
     */
    @Override
    public void setTitle(int resId) {
        AppMethodBeat.i(91442);
        if (resId != 0) {
            titleView.setText(resId);
        }
        AppMethodBeat.o(91442);
    }

    public void setTitle(String title) {
        AppMethodBeat.i(91452);
        // Null or empty titles are ignored rather than clearing the text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        AppMethodBeat.o(91452);
    }

    public void setTitleColor(int color) {
        AppMethodBeat.i(91455);
        titleView.setTextColor(color);
        AppMethodBeat.o(91455);
    }

    public void setLeftButtonText(int resId) {
        AppMethodBeat.i(91461);
        // An id of 0 leaves the button's visibility and text as they are; none of these text
        // setters ever hides a button.
        if (resId != 0) {
            leftButton.setVisibility(View.VISIBLE);
            leftButtonText.setText(resId);
        }
        AppMethodBeat.o(91461);
    }

    public void setLeftButtonListener(OnClickListener clickListener) {
        AppMethodBeat.i(91465);
        leftButton.setOnClickListener(clickListener);
        AppMethodBeat.o(91465);
    }

    public void setLeftButtonColor(int color) {
        AppMethodBeat.i(91468);
        leftButtonText.setTextColor(color);
        AppMethodBeat.o(91468);
    }

    public void setRightButtonText(int resId) {
        AppMethodBeat.i(91475);
        if (resId != 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButtonText.setText(resId);
        }
        AppMethodBeat.o(91475);
    }

    public void setRightButtonText(String resId) {
        AppMethodBeat.i(91484);
        // Unlike the int variant, this shows the button even for a null or empty string.
        rightButton.setVisibility(View.VISIBLE);
        rightButtonText.setText(resId);
        AppMethodBeat.o(91484);
    }

    public void setRightButtonListener(OnClickListener clickListener) {
        AppMethodBeat.i(91488);
        rightButton.setOnClickListener(clickListener);
        AppMethodBeat.o(91488);
    }

    public void setRightButtonColor(int color) {
        AppMethodBeat.i(91491);
        rightButtonText.setTextColor(color);
        AppMethodBeat.o(91491);
    }

    public void setRightButton2Text(int resId) {
        AppMethodBeat.i(91498);
        if (resId != 0) {
            rightButton2.setVisibility(View.VISIBLE);
            rightButton2Text.setText(resId);
        }
        AppMethodBeat.o(91498);
    }

    public void setRightButton2Text(String resId) {
        AppMethodBeat.i(91503);
        // Like setRightButtonText(String), this shows the button whatever the string is.
        rightButton2.setVisibility(View.VISIBLE);
        rightButton2Text.setText(resId);
        AppMethodBeat.o(91503);
    }

    public void setRightButton2Listener(OnClickListener clickListener) {
        AppMethodBeat.i(91506);
        rightButton2.setOnClickListener(clickListener);
        AppMethodBeat.o(91506);
    }

    public void setRightButton2Color(int color) {
        AppMethodBeat.i(91511);
        rightButton2Text.setTextColor(color);
        AppMethodBeat.o(91511);
    }

    /**
     * 设置 自定义Title是否显示
     */
    public void setCustomTitleVisible(boolean visibility) {
        AppMethodBeat.i(91518);
        // Uses GONE rather than INVISIBLE, so a hidden slot takes no room in the layout.
        if (visibility) {
            customTitleView.setVisibility(VISIBLE);
        } else {
            customTitleView.setVisibility(GONE);
        }
        AppMethodBeat.o(91518);
    }

    /**
     * 设置 自定义中间View是否显示
     */
    public void setCustomCenterViewVisible(boolean visibility) {
        AppMethodBeat.i(91527);
        if (visibility) {
            customCenterView.setVisibility(VISIBLE);
        } else {
            customCenterView.setVisibility(GONE);
        }
        AppMethodBeat.o(91527);
    }

    public void setLineVisible(boolean visible) {
        AppMethodBeat.i(91532);
        if (visible) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(GONE);
        }
        AppMethodBeat.o(91532);
    }

    /**
     * Returns the live child views, so callers can add views to the custom slots or restyle the
     * texts directly.
     */
    public FrameLayout getCustomTitleView() {
        return customTitleView;
    }

    public LinearLayout getCustomCenterView() {
        return customCenterView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public IconfontTextView getLeftButtonText() {
        return leftButtonText;
    }

    public IconfontTextView getRightButtonText() {
        return rightButtonText;
    }

    public IconfontTextView getRightButton2Text() {
        return rightButton2Text;
    }

    public int getToolbarHeight() {
        AppMethodBeat.i(91557);
        // Action bar height plus, on API 19 and up, the status bar height that init adds as
        // padding.
        int h = DensityUtils2.getActionBarHeight(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            h += StatusBarHelper.getStatusBarHeight(getContext());
        }
        AppMethodBeat.o(91557);
        return h;
    }

    /**
     * 当前Toolbar样式
     */
    public int getCurrentType() {
        return immersionType;
    }
}
