package common;

import android.text.TextUtils;

import com.velvatra.environment.EnvironmentService;

import java.util.regex.Pattern;

/** Checks of user input and of the build environment. */
public class ValidationUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True unless the app runs against the test environment. */
    public static boolean isNotTestEnv() {
        return !EnvironmentService.getInstance().isTestEnvironment();
    }

    /** A mainland mobile number: 11 digits starting 13–19. */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isNotBlank(String str) {
        return str != null && !TextUtils.isEmpty(str.trim());
    }
}
