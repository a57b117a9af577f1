/*
 * Collects helpers for the login and registration screens: alert dialogs, phone and area-code text
 * clean-up, opening the help page, the agreement flag, and finishing a login. onLoginSuccess first
 * stores the response and token in UserManager. It then either routes to the profile-completion
 * page or records the nation code and logs in through AccountService, and in both cases it closes
 * the calling activity through finishActivity. The dialog overload that takes a Runnable wraps it
 * in a DialogActionListener and delegates to the full version.
 */
package login2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.model.BaseUserInfo;
import com.mt.repository.model.LoginResponseModel;
import com.mt.repository.widget.DialogUtils;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.lux.utils.ColorUtils;

import com.bx.core.utils.ActionThrottle;
import common.UserPreferences;
import config.AppResources;
import config.HelpUrls;
import storage.KeyValueStore;
import user.UserManager;

/** 登录注册工具类 */
public class LoginFlowUtils {

    /** 通用提示对话框 */
    public static void showAlertDialog(Context context, String title, String message,
                                       DialogUtils.DialogActionListener callback) {
        AppMethodBeat.i(13112);
        Resources resources = context.getResources();
        DialogUtils.showDialog(context, title,
            resources.getString(AppResources.StringIds.alertDialogText),
            message,
            ColorUtils.getColor(AppResources.color.alertDialogPrimaryColor),
            ColorUtils.getColor(AppResources.color.alertDialogSecondaryColor),
            (int) ColorUtils.getDimension(AppResources.DimenIds.alertDialogTextSize),
            callback);
        AppMethodBeat.o(13112);
    }

    /**
     * The Runnable runs only on the secondary click; the primary click does nothing.
     */
    public static void showAlertDialog(Context context, String title, String message, final Runnable action) {
        AppMethodBeat.i(13118);
        showAlertDialog(context, title, message, new DialogUtils.DialogActionListener() {
            @Override
            public void onPrimaryClick() {}

            @Override
            public void onSecondaryClick() {
                AppMethodBeat.i(12877);
                action.run();
                AppMethodBeat.o(12877);
            }
        });
        AppMethodBeat.o(13118);
    }

    /** 规范化手机号 */
    public static String normalizePhone(CharSequence cs) {
        AppMethodBeat.i(13126);
        if (TextUtils.isEmpty(cs)) {
            AppMethodBeat.o(13126);
            return "";
        }
        // Trims both ends and removes every plain space, so " 12 34 56 " becomes "123456"; tabs
        // inside the text are kept.
        String result = cs.toString().trim().replace(" ", "");
        AppMethodBeat.o(13126);
        return result;
    }

    /** 打开网页 */
    public static void openWebPage() {
        AppMethodBeat.i(13130);
        // Returns without navigating when ActionThrottle reports a rapid action, so a double tap
        // opens one page.
        if (ActionThrottle.isRepeatAction()) {
            AppMethodBeat.o(13130);
            return;
        }
        ARouter.getInstance().build("/webpage/entry").withString("url", HelpUrls.getHelpUrl()).navigation();
        AppMethodBeat.o(13130);
    }

    public static void onLoginSuccess(final Activity activity, String pageName, LoginResponseModel responseModel) {
        AppMethodBeat.i(13144);
        // The response and token are stored before either branch, so they are set whether or not
        // the profile is complete.
        UserManager.getInstance().setLoginResponse(responseModel);
        UserManager.getInstance().setAccessToken(responseModel.accessToken);
        // On this branch the activity is finished only in onArrival, so a navigation that never
        // arrives leaves the login screen open.
        if (responseModel.userInfoAbsence) {
            ARouter.getInstance()
                .build("/login/perfectUserInfo")
                .withString("pageName", pageName)
                .withString("unionType", "3")
                .greenChannel()
                .navigation(activity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        AppMethodBeat.i(1532);
                        finishActivity(activity);
                        AppMethodBeat.o(1532);
                    }
                });

        } else {
            UserPreferences.getInstance().put("nation_code", responseModel.nationCode);
            // The user object fetched from AccountService is passed back to its login with
            // LoginType.Login.
            BaseUserInfo user = AccountService.getInstance().getService(BaseUserInfo.class);
            AccountService.getInstance().login(user, LoginType.Login);
            finishActivity(activity);
        }
        AppMethodBeat.o(13144);
    }

    /**
     * Skips a null activity or one that is already finishing, so calling this twice is harmless.
     */
    static void finishActivity(Activity activity) {
        AppMethodBeat.i(13149);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        AppMethodBeat.o(13149);
    }


    public static boolean isAgreementAccepted() {
        AppMethodBeat.i(13152);
        // Defaults to false, so the agreement counts as not accepted until the flag is stored.
        boolean booleanValue = KeyValueStore.getInstance().getBoolean("is_agreement_accept", false);
        AppMethodBeat.o(13152);
        return booleanValue;
    }

    /**
     * Returns "86" when the text is null and strips one leading plus, so "+852" gives "852". Any
     * other text, including an empty one, is returned as is.
     */
    public static String getPhoneAreaCode(TextView countryCode) {
        AppMethodBeat.i(13154);
        if (countryCode.getText() == null) {
            AppMethodBeat.o(13154);
            return "86";
        }
        String text = countryCode.getText().toString();
        if (text.startsWith("+")) {
            String substring = text.substring(1);
            AppMethodBeat.o(13154);
            return substring;
        }
        AppMethodBeat.o(13154);
        return text;

    }
}
