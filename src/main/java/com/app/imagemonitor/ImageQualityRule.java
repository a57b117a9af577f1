/*
 * Holds quality thresholds parsed from a comma-separated config string and turns one download
 * result into reason codes. parseRule fills the fields and isEnabled reads the switch.
 * collectReasons adds 1 for size, 2 for a slow download and 3 for failure, always in that order.
 */
package com.app.imagemonitor;

import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 规则格式【
 * #最小宽度#,#最小高度#,#下载耗时界限 -- τ0#,#下载耗时界限 -- tau2#,#上报频率#,#开关#
 * 】
 *
 **/
class ImageQualityRule {

    int minWidth;
    int minHeight;

    long durationLimit; // 下载耗时界限
    long slowDurationLimit; // 持续超慢界限

    int maxCount; // 上报频率
    String enabledFlag; // 开关

    //如果远程配置没有规则，则根据这个默认规则
    static String ruleConfig = "";


    /**
     * Until a config parses, the numbers stay 0 and enabledFlag stays null, so isEnabled is false.
     */
    ImageQualityRule(){
        AppMethodBeat.i(48717);
        parseRule(ruleConfig);
        AppMethodBeat.o(48717);
    }

    // #最小宽度#,#最小高度#,#下载耗时界限 -- τ0#,#下载耗时界限 -- tau2#,#上报频率#,#开关#
    void parseRule(String rule) {

        AppMethodBeat.i(48733);
        if (rule == null || TextUtils.isEmpty(rule)) {
            AppMethodBeat.o(48733);
            return;
        }

        String[] config = rule.split(",");

        // Fewer than six parts leaves every field unchanged, and extra parts are ignored; for
        // example, 100,100,3000,5000,20,1 gives minWidth 100, minHeight 100, limits 3000 and 5000,
        // maxCount 20 and the rule switched on.
        if (config.length < 6) {
            AppMethodBeat.o(48733);
            return;
        }

        // A bad number stops parsing at that field, so earlier fields keep their new values and
        // later ones keep their old values.
        try {
            this.minWidth = Integer.parseInt(config[0]);
            this.minHeight = Integer.parseInt(config[1]);
            this.durationLimit = Long.parseLong(config[2]);
            this.slowDurationLimit = Long.parseLong(config[3]);
            this.maxCount = Integer.parseInt(config[4]);
            this.enabledFlag = config[5];
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(ImageMonitor.TAG, ex.getMessage());
        }
        AppMethodBeat.o(48733);
    }


    boolean isEnabled() {
        AppMethodBeat.i(48738);
        // Only the exact string 1 enables the rule; a null flag fails the check without throwing.
        boolean flag = "1".equals(enabledFlag);
        AppMethodBeat.o(48738);
        return flag;
    }



    ArrayList<Integer> collectReasons(int[] imageSize, long duration, boolean isFormatAvailable, boolean isSuccess) {
        AppMethodBeat.i(48759);
        ArrayList<Integer> reasons = new ArrayList<>();
        boolean isSizeNotFit = isSizeMismatch(imageSize);
        boolean isDownloadTimeOut = exceedsDuration(duration, isFormatAvailable);
        boolean isDownloadError = !isSuccess;
        if (isSizeNotFit) {
            reasons.add(1);
        }
        if (isDownloadTimeOut) {
            reasons.add(2);
        }
        if (isDownloadError) {
            reasons.add(3);
        }

        AppMethodBeat.o(48759);
        return reasons;
    }


    private boolean exceedsDuration(long duration, boolean isFormatAvailable) {

        // Data that passed the WebP, APNG or GIF check uses the slow limit. The comparison is
        // strict, so with a limit of 3000 a duration of exactly 3000 is not a timeout.
        return isFormatAvailable ? slowDurationLimit < duration :  durationLimit < duration;
    }

    private boolean isSizeMismatch(int[] imageSize) {
        // Matches when either dimension exceeds its configured value; for example, minWidth 100
        // with a width of 150 adds reason 1.
        return imageSize != null &&
                imageSize.length >= 2 &&
                (minWidth < imageSize[0] || minHeight < imageSize[1]);
    }
}
