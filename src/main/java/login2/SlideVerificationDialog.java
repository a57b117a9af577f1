/*
 * Shows a dialog that hosts a captcha web view and hands a CaptchaResult to a listener once the
 * check passes. show and newInstance put the certificate type into the arguments, and onCreate
 * reads it back into certType. onCreateView sizes the window and inflates the captcha view;
 * onActivityCreated then sets the animation and calls initCaptcha, which needs that view.
 * initCaptcha picks the captcha mode from certType, configures the web view, and registers a
 * listener whose success path builds the result, notifies the listener and dismisses the dialog.
 */
package login2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.mt.repository.base.BaseDialogFragment;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;

import app.toast.LuxToast;
import config.AppResources;
import log.Logger;

/**
 * 滑块验证弹窗，验证成功后回调 rid
 */
public class SlideVerificationDialog extends BaseDialogFragment {

    private SmCaptchaWebView captchaView;
    /**
     * Set through setListener and not kept in the arguments, so a dialog recreated by the fragment
     * manager has a null listener and its successes are not reported.
     */
    OnResultListener listener;

    //证书类型
    private String certType = "";

    public static void show(AppCompatActivity activity, String type, OnResultListener listener) {
        AppMethodBeat.i(10797);
        newInstance(type, listener).show(activity.getSupportFragmentManager());
        AppMethodBeat.o(10797);
    }

    public static SlideVerificationDialog newInstance(String type, OnResultListener listener) {
        AppMethodBeat.i(10815);
        SlideVerificationDialog captchaDialog = new SlideVerificationDialog();
        captchaDialog.setListener(listener);
        Bundle bundle = new Bundle();
        // A null type leaves the key out; onCreate then falls back to "100", which getCaptchaMode
        // maps to slide.
        if (type != null) {
            bundle.putString("certType", type);
        }
        captchaDialog.setArguments(bundle);
        AppMethodBeat.o(10815);
        return captchaDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(10826);
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments certType keeps its empty default, and that also reaches the
            // default branch of getCaptchaMode.
            certType = bundle.getString("certType", "100");
        }
        AppMethodBeat.o(10826);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(10855);
        getDialog().setCanceledOnTouchOutside(true);
        // With no window the base view is returned and captchaView stays null, so initCaptcha
        // returns early.
        if (getDialog().getWindow() == null) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            AppMethodBeat.o(10855);
            return view;
        }

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(AppResources.drawable.dialogBackground);
        // The window takes 80 percent of the screen width, for example 864 px on a 1080 px screen.
        getDialog().getWindow().getAttributes().width =
            (int) (DensityUtils2.getScreenWidth() * 0.8);

        View view;
        try {
            view =  inflater.inflate(AppResources.LayoutIds.slideVerificationDialog, container, false);
            captchaView = (SmCaptchaWebView) view.findViewById(AppResources.ViewIds.captchaWebView);
        } catch (Exception e) {
            Soraka.INSTANCE.logError("WebView", "SlideVerificationDialog", e.getMessage());
            view = new View(getContext());

            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                LuxToast.showIconFontDefault("请稍后重试");
            }
        }

        AppMethodBeat.o(10855);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppMethodBeat.i(10865);
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(AppResources.StyleIds.dialogAnimation);
        }
        initCaptcha();
        AppMethodBeat.o(10865);
    }

    private void initCaptcha() {
        AppMethodBeat.i(10900);
        if (captchaView == null) {
            AppMethodBeat.o(10900);
            return;
        }
        ViewGroup.LayoutParams layoutParams = captchaView.getLayoutParams();
        layoutParams.width = (int) (DensityUtils2.getScreenWidth() * 0.8);
        // The height keeps a 236.5 to 325 ratio with the width. For example, a width of 864 gives
        // 864 * 236.5 / 325 = 628.7, which is truncated to 628.
        layoutParams.height = (int) (layoutParams.width * 236.5f / 325.0f);
        captchaView.setLayoutParams(layoutParams);
        captchaView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        captchaView.getSettings().setSavePassword(false);

        SmCaptchaWebView.ResultListener l = new SmCaptchaWebView.ResultListener() {
            @Override
            public void onReady() {
                AppMethodBeat.i(11676);
                Logger.debug("SlideVerificationDialog", "onReady");
                AppMethodBeat.o(11676);
            }

            @Override
            public void onError(int code) {
                AppMethodBeat.i(11679);
                Logger.debug("SlideVerificationDialog", "code:" + code);
                AppMethodBeat.o(11679);
            }

            @Override
            public void onSuccess(CharSequence rid, boolean pass) {
                AppMethodBeat.i(11692);
                Logger.info("SlideVerificationDialog", "onSuccess rid:" + rid + " pass:" + pass);
                // A failed check or an empty rid returns here without notifying and leaves the
                // dialog open.
                if (!pass || TextUtils.isEmpty(rid)) {
                    AppMethodBeat.o(11692);
                    return;
                }
                // The callback can arrive after the dialog has been detached; returning then
                // avoids showing a toast and dismissing a fragment that is no longer added.
                if (getActivity() == null || !SlideVerificationDialog.this.isAdded()) {
                    AppMethodBeat.o(11692);
                    return;
                }
                LuxToast.showIconFontDefault(ColorUtils.getString(AppResources.StringIds.verifySuccess));
                CaptchaResult result = new CaptchaResult();
                // The type is always "1" here, whatever certType was.
                result.type = "1";
                result.token = rid.toString();
                if (listener != null) {
                    listener.onResult(result);
                }
                dismiss();
                AppMethodBeat.o(11692);
            }
        };

        SmCaptchaWebView.SmOption option = new SmCaptchaWebView.SmOption();
        option.setOrganization(ColorUtils.getString(AppResources.StringIds.captchaOrganization));
        option.setAppId("YOUR_APP_ID");
        option.setDeviceId(SmAntiFraud.getDeviceId());
        option.setMode(getCaptchaMode());
        int code = captchaView.initWithOption(option, l);
        // A failed init is only logged, and the dialog stays open.
        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != code) {
            Logger.error("SlideVerificationDialog", "init failed:" + code);
        }
        AppMethodBeat.o(10900);
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener {
        void onResult(CaptchaResult result);
    }

    /**
     * 根据证书类型，判断滑块验证类型
     *
     * @return 滑块验证类型
     */
    public String getCaptchaMode() {
        AppMethodBeat.i(10927);
        String mode;
        // For example, certType "105" gives seq_select, while "100", "" or any unlisted value
        // gives slide.
        switch (certType) {
            case "104":
                //点选验证码
                mode = "select";
                break;
            case "105":
                //语序验证码
                mode = "seq_select";
                break;
            case "106":
                //图标点选验证码
                mode = "icon_select";
                break;
            case "107":
                //空间推理验证码
                mode = "spatial_select";
                break;
            default:
                //滑动验证码
                mode = "slide";
                break;
        }
        AppMethodBeat.o(10927);
        return mode;
    }
}
