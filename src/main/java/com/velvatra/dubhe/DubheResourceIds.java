/*
 * Holds fixed integer ids for four views and one layout, grouped into two nested holder classes
 * that callers read directly.
 */
package com.velvatra.dubhe;

public final class DubheResourceIds {

    public static final class ViewIds {

        public static final int adButton = 2131362057;

        public static final int imageView = 2131362058;

        public static final int jumpButton = 2131363155;

        public static final int videoView = 2131363450;
    }

    public static final class LayoutIds {

        public static final int layoutId = 2131558693;
    }
}
