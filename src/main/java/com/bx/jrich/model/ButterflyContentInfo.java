package com.bx.jrich.model;

/**
 * One run of rich text in a {@link ButterflyStyleInfo}; the text runs are {@link ButterflyTextInfo}.
 */
public class ButterflyContentInfo {
}
