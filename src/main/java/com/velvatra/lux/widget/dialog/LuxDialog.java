/*
 * A dialog fragment that picks one of three layouts (custom view, image or plain text) from its
 * Builder and hands the inflated view to a content binder. onCreateView decides the layout type
 * and inflates it. onViewCreated then looks up the binder for that same type and passes it the
 * view, the builder and this dialog as its LuxDialogCallback. onNegativeClick and onDismissEvent
 * run the builder's listeners and then dismiss. The constructor also copies the image URL and
 * animation style into the fragment arguments, because getWindowAnimStyle and getPresenter read
 * those arguments rather than the builder when sizing and animating the window.
 */
package com.velvatra.lux.widget.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.base.BaseDialogFragment;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogBinders;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogButtonConfig;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogCallback;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogLayoutType;
import lux.dialog.binder.DialogContentBinder;
import appcontext.AppContext;
import oa.R;

import java.io.Serializable;

public class LuxDialog extends BaseDialogFragment implements DialogInterface,
        LuxDialogCallback {

    /**
     * This is null for an instance made through the public no-arg constructor. onCreateView then
     * falls back to the NORMAL layout.
     */
    private Builder builder;

    @Override
    protected int getLayoutId() {
        // No layout id is given. The view is inflated in the onCreateView override below instead.
        return 0;
    }

    /**
     * Set in onCreateView before inflation and read again in onViewCreated through getMarginArray,
     * so the chosen layout and the chosen binder always agree.
     */
    private LuxDialogLayoutType layoutType;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        AppMethodBeat.i(104322);
        if (null == builder) {
            setLayoutType(LuxDialogLayoutType.NORMAL);
        } else if (builder.customView != null) {
            setLayoutType(LuxDialogLayoutType.CUSTOMEVIEW);
        } else {
            // A custom view takes priority over an image. An image layout is chosen when the URL
            // is non-empty or the placeholder id is positive, so an empty URL with a placeholder
            // of 0 gives NORMAL.
            if (TextUtils.isEmpty(builder.imageUrl) && builder.placeholderResId <= 0) {
                setLayoutType(LuxDialogLayoutType.NORMAL);

            } else {
                setLayoutType(LuxDialogLayoutType.IMAGE);
            }

        }
        View rootView = createContentView(inflater, container,
                getMarginArray());
        AppMethodBeat.o(104322);
        return rootView;
    }

    private View createContentView(LayoutInflater inflater,
                                   ViewGroup container,
                                   LuxDialogLayoutType marginArray) {
        AppMethodBeat.i(104335);
        switch (marginArray) {
            case NORMAL:
                View normalView = inflater.inflate(R.layout.layout_lux_dialog_normal, container, false);
                AppMethodBeat.o(104335);
                return normalView;
            case CUSTOMEVIEW:
                View CustomView = inflater.inflate(R.layout.layout_lux_dialog_custom_view, container, false);
                AppMethodBeat.o(104335);
                return CustomView;
            case IMAGE:
                View ImageView = inflater.inflate(R.layout.layout_lux_dialog_image, container, false);
                AppMethodBeat.o(104335);
                return ImageView;
        }
        // Reached only for a layout type that has no case above. Such a type falls back to the
        // normal layout.
        View defaultView = inflater.inflate(R.layout.layout_lux_dialog_normal,
                container, false);
        AppMethodBeat.o(104335);
        return defaultView;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        AppMethodBeat.i(104343);
        // If no binder is registered for the type, the inflated view is returned unbound. The
        // builder passed to the binder may be null.
        DialogContentBinder binder = LuxDialogBinders.binderFor(getMarginArray());
        if (binder != null) {
            binder.bind(view, builder, this);
        }

        AppMethodBeat.o(104343);
    }

    @Override
    protected void initView(View view) {
        // no-op
    }

    public static final class DialogStyle implements Serializable {
        /**
         * The message is centered by default. maxHeight is fixed at 75% of the screen height when
         * the style is constructed, so a 2000 px screen gives 1500.
         */
        public int messageGravity = Gravity.CENTER;

        public int maxHeight;

        public DialogStyle() {
            AppMethodBeat.i(104288);
            this.maxHeight = (int) (DensityUtils2.screenHeight() * 0.75);
            AppMethodBeat.o(104288);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(104364);
        super.onCreate(savedInstanceState);
        // A restored instance has lost its builder, so it is closed right away
        if (savedInstanceState != null) {
            dismiss();
        }
        AppMethodBeat.o(104364);
    }

    public LuxDialogLayoutType getMarginArray() {
        return layoutType;
    }


    public void setLayoutType(LuxDialogLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Used only by Builder.build. Both values stored here are later read back from the arguments
     * rather than from the builder field.
     */
    private LuxDialog(Builder builder) {
        AppMethodBeat.i(104359);
        this.builder = builder;
        Bundle bundle = new Bundle();
        bundle.putString("imageurl", builder.imageUrl);
        // animateStyle defaults to 0, so a dialog built without setAnimateStyle stores 0 here.
        bundle.putInt("animstyle", builder.animateStyle);
        setArguments(bundle);
        AppMethodBeat.o(104359);
    }

    public LuxDialog() {

    }

    /**
     * Fields are public so that content binders can read them directly. The constructor hides the
     * close icon and fills in a default confirm label.
     */
    public static class Builder implements Serializable {
        // 标题
        public CharSequence title;
        // 描述
        public CharSequence message;
        // 样式
        public DialogStyle dialogStyle;
        // 确认按钮config
        public LuxDialogButtonConfig confirmButtonConfig;
        // 取消按钮config
        public LuxDialogButtonConfig cancelButtonConfig;
        // 确认按钮文字
        public CharSequence confirmText;
        public DialogInterface.OnClickListener mPositiveListener;
        // 取消按钮文字
        public CharSequence cancelText;
        public DialogInterface.OnClickListener mNegativeListener;
        // 右上角close按钮点击事件
        public View.OnClickListener mCloseIconListener;
        //自定义customView
        public View customView;

        public View.OnClickListener mImageListener;
        public String imageUrl;
        public boolean fitCenter;
        //占位图
        public int placeholderResId;

        public int confirmButtonType = 0;
        // 是否显示关闭图标
        public boolean isShowCloseIcon;
        public boolean hideBottomBtn;
        public int animateStyle;

        public Builder() {
            AppMethodBeat.i(104193);
            isShowCloseIcon = false;
            // Because this default is set up front, setPositiveButton with empty text keeps this
            // label.
            confirmText = ColorUtils.getText(R.string.lux_default_confirm);
            AppMethodBeat.o(104193);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setDialogStyle(DialogStyle dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        public Builder setConfirmButtonConfig(LuxDialogButtonConfig confirmButtonConfig) {
            this.confirmButtonConfig = confirmButtonConfig;
            return this;
        }

        public Builder setCancelButtonConfig(LuxDialogButtonConfig cancelButtonConfig) {
            this.cancelButtonConfig = cancelButtonConfig;
            return this;
        }

        public Builder setPositiveButton(CharSequence confirmText,
                                         DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(104225);
            // Null or empty text keeps the current label, but the listener is always replaced,
            // even with null.
            if (!TextUtils.isEmpty(confirmText)) {
                this.confirmText = confirmText;
            }
            this.mPositiveListener = listener;
            AppMethodBeat.o(104225);
            return this;
        }

        public Builder setPositiveButtonType(int type) {
            this.confirmButtonType = type;
            return this;
        }

        public Builder setNegativeButton(CharSequence cancelText,
                                         DialogInterface.OnClickListener listener) {
            // Unlike the positive button, the text is stored as given, including null or empty
            // values.
            this.cancelText = cancelText;
            this.mNegativeListener = listener;
            return this;
        }

        public Builder setCloseIcon(View.OnClickListener listener) {
            this.mCloseIconListener = listener;
            // Showing the close icon is turned on even when the listener passed in is null.
            isShowCloseIcon = true;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setCustomView(View customView, boolean isHide) {
            this.customView = customView;
            // The flag is stored in hideBottomBtn next to the custom view.
            this.hideBottomBtn = isHide;
            return this;
        }

        public Builder setImageUrl(String imageUrl, View.OnClickListener imageListener) {
            AppMethodBeat.i(104242);
            // Delegates with fitCenter set to false.
            Builder builder = setImageUrl(imageUrl, imageListener, false);
            AppMethodBeat.o(104242);
            return builder;
        }

        public Builder setImageUrl(String imageUrl, View.OnClickListener imageListener, boolean fitCenter) {
            this.imageUrl = imageUrl;
            this.mImageListener = imageListener;
            this.fitCenter = fitCenter;
            return this;
        }

        public Builder setImage(String imageUrl, int placeholderResId, View.OnClickListener imageListener) {
            AppMethodBeat.i(104249);
            // Delegates with fitCenter set to false and keeps the placeholder id, which on its own
            // is enough to select the IMAGE layout.
            Builder builder = setImage(imageUrl, placeholderResId, imageListener, false);
            AppMethodBeat.o(104249);
            return builder;
        }

        public Builder setImage(String imageUrl, int placeholderResId, View.OnClickListener imageListener, boolean fitCenter) {
            this.imageUrl = imageUrl;
            this.placeholderResId = placeholderResId;
            this.mImageListener = imageListener;
            this.fitCenter = fitCenter;
            return this;
        }

        public Builder setAnimateStyle(int animateStyle) {
            this.animateStyle = animateStyle;
            return this;
        }

        /**
         * Creates the dialog without showing it. show builds the dialog and then displays it with
         * showSafely.
         */
        public LuxDialog build() {
            AppMethodBeat.i(104270);
            LuxDialog dialog = new LuxDialog(this);
            AppMethodBeat.o(104270);
            return dialog;
        }

        public LuxDialog show(FragmentManager manager) {
            AppMethodBeat.i(104274);
            LuxDialog dialog = build();
            dialog.showSafely(manager);
            AppMethodBeat.o(104274);
            return dialog;
        }
    }

    @Override
    public void cancel() {
        AppMethodBeat.i(104370);
        // Cancelling through DialogInterface only dismisses. It does not call any builder
        // listener.
        dismiss();
        AppMethodBeat.o(104370);
    }

    @Override
    public void onNegativeClick(View view) {
        AppMethodBeat.i(104382);
        // Calls mPositiveListener, when one is set, with the BUTTON_NEGATIVE code, then dismisses
        // whether or not a builder exists.
        if (builder != null && builder.mPositiveListener != null) {
            builder.mPositiveListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        dismiss();
        AppMethodBeat.o(104382);
    }

    @Override
    public void onDismissEvent(View view,
                               LuxDialogDismissEventSource dismissEventSource) {
        AppMethodBeat.i(104404);
        if (builder != null) {
            // Only the listener that matches the source runs. Any other source runs nothing and
            // simply falls through to dismiss, as does a null builder.
            switch (dismissEventSource) {
                case CANCEL:
                    if (builder.mNegativeListener != null) {
                        builder.mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;
                case CLOSEICON:
                    if (builder.mCloseIconListener != null) {
                        builder.mCloseIconListener.onClick(view);
                    }
                    break;
                case IMAGE:
                    if (builder.mImageListener != null) {
                        builder.mImageListener.onClick(view);
                    }
                    break;
                default:
                    break;
            }
        }
        dismiss();
        AppMethodBeat.o(104404);
    }

    @Override
    protected int getWindowAnimStyle() {
        AppMethodBeat.i(104417);
        // Built dialogs always have arguments, so the stored style is returned (0 unless
        // setAnimateStyle was called). The value -1 appears only when the key is absent, and the
        // base style is used only when no arguments exist at all.
        Bundle arguments = getArguments();
        if (arguments != null) {
            int animStyle = arguments.getInt("animstyle", -1);
            AppMethodBeat.o(104417);
            return animStyle;
        }
        int windowAnimStyle = super.getWindowAnimStyle();
        AppMethodBeat.o(104417);
        return windowAnimStyle;
    }

    @Override
    protected void onWindowReady(final Window win) {
        AppMethodBeat.i(104430);
        if (win == null) {
            AppMethodBeat.o(104430);
            return;
        }

        WindowManager.LayoutParams params = win.getAttributes();
        if (params == null) {
            AppMethodBeat.o(104430);
            return;
        }
        // The dim is fixed at 0.5 here, unlike the action sheet. The width comes from getPresenter
        // and the height wraps the content.
        params.dimAmount = 0.5F;
        params.width = getPresenter();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        AppMethodBeat.o(104430);
    }

    private boolean applyMargins() {
        AppMethodBeat.i(104437);
        Configuration configuration = getResources().getConfiguration();
        // Only landscape counts. Any other orientation, including undefined, returns false.
        boolean shouldApplyMargins = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        AppMethodBeat.o(104437);
        return shouldApplyMargins;
    }

    /**
     * Landscape uses 60% of the screen width. In portrait, a 1080 px screen gives (int) 840.96 =
     * 840 with an image URL and (int) 849.6 = 849 without one.
     */
    protected int getPresenter() {
        AppMethodBeat.i(104453);
        if (applyMargins()) {
            int actWidth = (int) (DensityUtils2.screenWidth(AppContext.getAppContext()) * 0.60);
            AppMethodBeat.o(104453);
            return actWidth;
        }
        Bundle arguments = this.getArguments();
        // Only the stored image URL is checked, so an image dialog that has only a placeholder
        // gets the wider non-image width.
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("imageurl"))) {
            int actWidth = (int) (DensityUtils2.screenWidth(AppContext.getAppContext()) * 0.7786667F);
            AppMethodBeat.o(104453);
            return actWidth;
        } else {
            int actWidth = (int) (DensityUtils2.screenWidth(AppContext.getAppContext()) * 0.7866667F);
            AppMethodBeat.o(104453);
            return actWidth;
        }

    }
}
