/*
 * Holds the sampling settings for timing reports and decides at random, for each download, whether
 * to report it. The byte size picks a percent rate from three tiers, and shouldSample draws 0 to
 * 99 against that rate. maxCount sets the batch size used by MonitorReporter.
 */
package com.app.imagemonitor;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Random;

class ImageSampleRule {

    String ruleValue = "";
    int maxCount = 10; //上报频率


    /**
     * Defaults are 512 KiB for largeSize and 3 MiB for smallSize.
     */
    long largeSize = 524288;
    long smallSize = 3 * 1024 * 1024;

    int highRate = 10;
    int midRate = 3;
    int lowRate = 1;

    //如果远程配置没有规则，则根据这个默认规则
    static String ruleConfig = "";

    public ImageSampleRule() {
        AppMethodBeat.i(48796);
        parseRule(ruleConfig);
        AppMethodBeat.o(48796);
    }

    // 字段依次为：ruleValue, maxCount, smallSize, largeSize, highRate, midRate, lowRate
    void parseRule(String rule) {
        AppMethodBeat.i(48826);
        // A null rule, or one with fewer than seven parts, keeps the defaults.
        if (rule == null) {
            AppMethodBeat.o(48826);
            return;
        }

        String[] config = rule.split("");

        if (config.length < 7) {
            AppMethodBeat.o(48826);
            return;
        }

        // As in ImageQualityRule, a bad number keeps the fields parsed before it.
        try {
            this.ruleValue = config[0];
            this.maxCount = Integer.parseInt(config[1]);
            this.smallSize = Long.parseLong(config[2]);
            this.largeSize = Long.parseLong(config[3]);
            this.highRate = Integer.parseInt(config[4]);
            this.midRate = Integer.parseInt(config[5]);
            this.lowRate = Integer.parseInt(config[6]);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(ImageMonitor.TAG, ex.getMessage());
        }
        AppMethodBeat.o(48826);
    }


    boolean isEmpty() {

        AppMethodBeat.i(48832);
        boolean flag = "".equals(ruleValue);
        AppMethodBeat.o(48832);
        return flag;
    }

    private int getSampleRate(long responseByte) {


        // largeSize is checked first, so midRate applies only when smallSize < responseByte <
        // largeSize. With the defaults, 1 MiB gets highRate 10 and 100 KiB gets lowRate 1.
        if (responseByte >= largeSize)
            return highRate;
        if (responseByte <= smallSize)
            return lowRate;
        return midRate;
    }

    boolean shouldSample(long responseByte) {
        AppMethodBeat.i(48849);
        // A rate of 10 samples about 10% of calls; a rate of 0 or less never samples, and 100 or
        // more always does.
        boolean flag = new Random().nextInt(100) < getSampleRate(responseByte);
        AppMethodBeat.o(48849);
        return flag;
    }

}
