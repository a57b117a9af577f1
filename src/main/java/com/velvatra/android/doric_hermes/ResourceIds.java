/*
 * Holds the layout id mainLayout as a static int constant, grouped under LayoutIds.
 */
package com.velvatra.android.doric_hermes;

public final class ResourceIds {

    public final static class LayoutIds {

        public static final int mainLayout = 2131558446;

    }
}
