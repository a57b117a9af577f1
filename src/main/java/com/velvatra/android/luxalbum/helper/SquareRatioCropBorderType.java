package com.velvatra.android.luxalbum.helper;

/**
 * Shape of the crop frame drawn in square-ratio crop.
 */
public enum SquareRatioCropBorderType {
    SQUARE, CIRCLE
}
