package com.velvatra.android.luxalbum.helper.dispatcher;

/**
 * One routing decision: the page the tap came from and the page to open.
 */
public class PageWrapper {
    public final PageEnum from;
    public final PageEnum to;

    public PageWrapper(PageEnum from, PageEnum to) {
        this.from = from;
        this.to = to;
    }
}
