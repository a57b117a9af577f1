/*
 * Holds drawable resource ids for the notify module so other code can reach them through one
 * constant.
 */
package com.bx.notify;

import androidx.annotation.DrawableRes;

import com.bx.notify.notify.R;

/**
 * 通知模块的资源id
 *
 */
public final class NotifyResources {


    /**
     * 图标资源id
     */
    public static final class IconIds {

        /**
         * Resolved from the module's generated R class; the annotation lets lint check that only
         * drawable ids are used here.
         */
        @DrawableRes
        public static final int iconResId = com.bx.notify.notify.R.drawable.notify_app_icon;
    }
}
