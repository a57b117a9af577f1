/*
 * Serializable record holding a business name, a size kept as text, a path and a numeric
 * releaseFileSize. toString prints all four fields for logging.
 */
package com.velvatra.android.amumu.cache2.statistics;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class StatisticContentBean
implements Serializable {
    /**
     * Kept as text rather than a number, so any formatting is up to the caller.
     */
    public String size;
    public String businessName;
    public String path;
    /**
     * Stays 0 unless a caller assigns it directly.
     */
    public long releaseFileSize;

    public StatisticContentBean() {
    }

    /**
     * releaseFileSize keeps its default value.
     */
    public StatisticContentBean(String businessName, String size, String path) {
        this.businessName = businessName;
        this.size = size;
        this.path = path;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(96056);
        String string = "StatisticContentBean{size='" + this.size + '\'' + ", path='" + this.path + '\'' + ", releaseFileSize=" + this.releaseFileSize + ", businessName='" + this.businessName + '\'' + '}';
        AppMethodBeat.o(96056);
        return string;
    }
}
