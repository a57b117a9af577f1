/*
 * Serializable group of biggies entries with a title, a subtitle, a "more" link and a countdown
 * kept as text. getCountDown turns that text into a number of seconds.
 */
package com.bx.basetimeline.repository.model.recommend;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class BiggleBean implements Serializable {

    public String title;
    public List<BiggleItem> biggies;
    public String moreScheme;
    public String moreTitle;
    public String countdownSeconds;//倒计时(秒)
    public String subTitle;


    /**
     * Parses countdownSeconds as a long. Null or empty text and any parse failure give 0, so "90"
     * returns 90 and "abc" returns 0. Each return path closes the AppMethodBeat trace with the
     * same id that opened it.
     */
    public long getCountDown() {
        AppMethodBeat.i(116565);
        if (TextUtils.isEmpty(countdownSeconds)) {
            AppMethodBeat.o(116565);
            return 0;
        }
        long result;
        try {
            result = Long.parseLong(countdownSeconds);
        } catch (Exception e) {
            AppMethodBeat.o(116565);
            return 0;
        }
        AppMethodBeat.o(116565);
        return result;
    }
}
