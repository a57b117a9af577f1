package com.velvatra.lux.widget.dialog.luxdialog;

import java.io.Serializable;

/** Styling of one LuxDialog button; -1 (and null) leaves a value as the button type sets it. */
public class LuxDialogButtonConfig implements Serializable {

    public BgColor bgColor;
    public int corners = -1;
    public int textColor = -1;
    public Border border;

    public static class BgColor implements Serializable {
        public int[] colors;
    }

    public static class Border implements Serializable {
        public int width;
        public int color;
    }
}
