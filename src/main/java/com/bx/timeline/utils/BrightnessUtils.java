/*
 * Reads the system brightness setting and reads or writes a window's own brightness override,
 * converting between the 0–255 setting scale and the 0–1 float scale of
 * WindowManager.LayoutParams.screenBrightness. getWindowBrightness falls back to
 * getScreenBrightness when the window carries no override.
 */
package com.bx.timeline.utils;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

/**
 * timeline - util
 * desc   : 通过 WindowManager.LayoutParams#screenBrightness 实现调节屏幕亮度的方法
 */
public class BrightnessUtils {

    /**
     * 获取屏幕亮度，取值范围0 到 255
     */
    public static int getScreenBrightness() {
        AppMethodBeat.i(17629);
        try {
            int screenBrightness = Settings.System.getInt(EnvironmentService.getInstance().getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            AppMethodBeat.o(17629);
            return screenBrightness;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(17629);
        // Reached only when the setting is missing, so 0 is returned as the fallback brightness.
        return 0;
    }

    /**
     * 设置窗口亮度
     *
     * @param brightness 0 到 255
     */
    public static void setWindowBrightness(Window window, int brightness) {
        AppMethodBeat.i(17636);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Scales 0–255 to 0–1 by dividing by 255f, so 128 becomes about 0.502; the float divisor
        // keeps every value below 255 from collapsing to 0 through integer division.
        lp.screenBrightness = brightness / 255f;
        window.setAttributes(lp);
        AppMethodBeat.o(17636);
    }

    /**
     * 获取窗口亮度值
     *
     * @return 若窗口没有设置亮度，则返回系统默认的屏幕亮度, 结果为0~255
     */
    public static int getWindowBrightness(Window window) {
        AppMethodBeat.i(17644);
        float screenBrightness = window.getAttributes().screenBrightness;
        // A negative value means the window has no override of its own, so the system setting is
        // read instead.
        if (screenBrightness < 0) {
            int systemBrightness = getScreenBrightness();
            AppMethodBeat.o(17644);
            return systemBrightness;
        } else {
            // Truncates toward zero rather than rounding, so 0.5f gives 127 (127.5 cut down).
            int i = (int) (screenBrightness * 255);
            AppMethodBeat.o(17644);
            return i;
        }
    }

}
