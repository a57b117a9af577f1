package com.velvatra.share.model;

/**
 * The kind of content a BaseShareContent carries. No caller names a kind, so none is declared.
 */
public enum ShareTypeEnum {
}
