package com.velvatra.yppanalytic.sdk.bean;

/**
 * Keys of an event's parameters, as they are stored and uploaded.
 */
public enum AnalyticField {
    EVENT_ID("event_id"),
    PAGE("page"),
    PAGEID("page_id"),
    ELEMENTID("element_id"),
    ARG1("arg1"),
    ARG2("arg2"),
    ARG3("arg3"),
    ARGS("args");

    public final String value;

    AnalyticField(String value) {
        this.value = value;
    }
}
