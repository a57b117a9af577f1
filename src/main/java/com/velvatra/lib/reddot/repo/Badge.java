/*
 * Serializable data holder for one badge entry: its tag id, the tags it depends on, a version, and
 * the text, count, icon, type and side text to display. Badges are ordered by their version string
 * read as a long, so a newer numeric version compares greater. Each method that calls
 * AppMethodBeat.i calls AppMethodBeat.o with the same id on every exit path, including early
 * returns.
 */
package com.velvatra.lib.reddot.repo;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class Badge implements Serializable, Comparable {

    /**
     * 标签id
     */
    public String tagId;

    /**
     * 依赖的标签id
     */
    public List<String> depends;

    /**
     * 版本标识（数字类型）
     */
    public String version;

    /**
     * 展示的文本
     */
    public String showText;
    /**
     * 展示的数字
     */
    public int showCount;

    /**
     * 数字上限，最大显示
     */
    public int countMax;
    /**
     * 数字后缀
     */
    public String countSuf;
    /**
     * 图标
     */
    public String icon;

    /**
     * 图标大小
     */
    public String iconSize;

    /**
     * 小红点类型
     */
    public int type;

    /**
     * 小红点旁边的文本
     */
    public String sideText;

    @Override
    public int compareTo(Object o) {
        // The raw Comparable entry point casts and delegates to the typed overload, so a non-Badge
        // argument throws ClassCastException here.
        return compareTo((Badge) o);
    }

    public int compareTo(Badge badge) {
        AppMethodBeat.i(1549);
        // A non-null badge always ranks above null.
        if (badge == null) {
            AppMethodBeat.o(1549);
            return 1;
        }
        // Versions compare numerically, not as text: "12" against "3" gives a positive result,
        // where string order would put "12" first.
        int returnResult = Long.compare(getVersionLong(this.version), getVersionLong(badge.version));
        AppMethodBeat.o(1549);
        return returnResult;
    }

    private long getVersionLong(String version) {
        AppMethodBeat.i(1615);
        long versionLong = 0;
        try {
            // Long.parseLong throws NumberFormatException on null, empty or non-numeric text; the
            // catch keeps 0, so "v2" and a null version both tie with "0".
            versionLong = Long.parseLong(version);
        } catch (Exception e) {
            //ignore
        }
        AppMethodBeat.o(1615);
        return versionLong;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(1632);
        String toString = "Badge{" +
                "tagId='" + tagId + '\'' +
                ", depends=" + depends +
                ", version='" + version + '\'' +
                ", showText='" + showText + '\'' +
                ", showCount=" + showCount +
                ", countMax=" + countMax +
                ", countSuf='" + countSuf + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                ", sideText='" + sideText + '\'' +
                '}';
        AppMethodBeat.o(1632);
        return toString;
    }
}
