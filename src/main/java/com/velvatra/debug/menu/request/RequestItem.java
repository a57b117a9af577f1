/*
 * One recorded request; Serializable so ARouter can pass it to RequestViewerActivity as an extra.
 */
package com.velvatra.debug.menu.request;

import java.io.Serializable;

public class RequestItem implements Serializable {
    public String url;
    public int code;
    public long delay;
    public String header;
    public String request;
    public String response;
}
