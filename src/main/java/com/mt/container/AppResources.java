/*
 * Gives the container screens' resource ids under the names their code uses: the splash layout and
 * its ad container view, icons for the share panel's channels, and the strings for the share
 * labels and the invalid-route message. Each field only passes an R id on, so renaming a resource
 * means changing only the right-hand side here.
 */
package com.mt.container;

import com.mt.container.R;

/**
 * Resource ids of the container screens (splash, share panel, route messages) under the names
 * their code uses.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class LayoutIds {
        public static final int splash = R.layout.splash;
    }

    public static final class ViewIds {
        public static final int adContainer = R.id.adContainer;
    }

    /**
     * Four share channels have both an icon here and a label in StringResIds under the same field
     * name; defaultIcon has no label.
     */
    public static final class ShareChannelIds {
        public static final int defaultIcon = R.drawable.share_default_icon;
        public static final int wechatFriends = R.drawable.share_wechat_friends;
        public static final int wechatMoment = R.drawable.share_wechat_moment;
        public static final int qqFriends = R.drawable.share_qq_friends;
        public static final int qqZone = R.drawable.share_qq_zone;
    }

    public static final class StringResIds {
        public static final int invalidRoutePath = R.string.invalid_route_path;
        public static final int wechatFriends = R.string.share_wechat_friends;
        public static final int wechatMoment = R.string.share_wechat_moment;
        public static final int qqFriends = R.string.share_qq_friends;
        public static final int qqZone = R.string.share_qq_zone;
    }
}
