/*
 * Builds and posts Android status-bar notifications for incoming IM messages. The constructor
 * reads the SDK's status-bar config and creates a NotificationStyle for the chosen fold mode; that
 * style then decides content text, notification id, pending intent and final display.
 * showNotification resolves sender name, title, icons and channel, then posts the result. A shared
 * timestamp makes ring and vibration wait out a cooldown between alerts. setFoldStyle,
 * refreshNotifications and notifyAckInfo route existing notifications back through the current
 * style.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nimlib.SdkInfo;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.notification.compat.NotificationHelper.NotificationBuilder;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SessionAckInfo;
import com.netease.nimlib.sdk.superteam.SuperTeamMember;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.superteam.SuperTeamCache;
import com.netease.nimlib.team.TeamCache;
import com.netease.nimlib.util2.StringUtils;

import java.util.List;
import java.util.Map;

class StatusBarNotifier {

    private NotificationManager notificationManager;

    private NotificationFoldStyle foldStyle;

    private Context context;

    /**
     * Stays null when no status-bar config existed at construction, and showNotification then logs
     * and returns without posting.
     */
    private NotificationStyle style;

    /**
     * App icon bitmap, filled on the first successful load in resolveLargeIcon and reused after
     * that.
     */
    private Bitmap cachedIcon;

    /**
     * elapsedRealtime of the last notification that was allowed to alert. Quick notifications
     * inside the cooldown do not update it.
     */
    private long lastNotifyTime = 0;

    StatusBarNotifier() {
        context = SdkInfo.getContext();
        StatusBarNotificationConfig config = SdkInfo.getOptions().statusBarNotificationConfig;
        if (config != null) {
            if (config.notificationFoldStyle == null) {
                // The default is written back into the shared config, so later readers of the
                // config also see ALL.
                config.notificationFoldStyle = NotificationFoldStyle.ALL;
            }
            foldStyle = config.notificationFoldStyle;
            createStyle();
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        ResultListener.initChannels(context);
    }

    void createStyle() {
        // Only called with a non-null foldStyle. A value matched by no case leaves the previous
        // style in place.
        switch (foldStyle) {
            case ALL:
                style = new AllStyle(context);
                break;
            case EXPAND:
                style = new ExpandStyle(context);
                break;
            case CONTACT:
                style = new ContactStyle(context);
                break;
        }
    }

    void setFoldStyle(NotificationFoldStyle foldStyle) {
        // A null argument becomes ALL. Example: with the current mode ALL and null passed, the
        // equality check fails first, so ALL is still stored, refreshed and rebuilt.
        if (this.foldStyle == null && foldStyle == null) {
            foldStyle = NotificationFoldStyle.ALL;
        } else if (foldStyle == this.foldStyle) {
            return;
        } else if (foldStyle == null) {
            foldStyle = NotificationFoldStyle.ALL;
        }
        SdkInfo.getOptions().statusBarNotificationConfig.notificationFoldStyle = foldStyle;
        this.foldStyle = foldStyle;
        // The refresh runs before createStyle, so existing notifications go through the style that
        // posted them, not the new one.
        refreshNotifications();
        createStyle();
    }

    /**
     * 显示Notification
     */
    void showNotification(IMMessage top, Map<String, IMMessage> unreadMessages, String imAccount, int content,
            boolean blocked) {
        StatusBarNotificationConfig config = SdkInfo.getOptions().statusBarNotificationConfig;
        if (config == null || style == null) {
            LogUtil.warn(String
                    .format("showStatusBarNotify config is null %b notificationStyle is null %b", config == null,
                            style == null));
            return;
        }

        String account = resolveSenderName(top, imAccount);
        String title = resolveTitle(top, account);

        // With hideContent set, a fixed placeholder replaces the style's text for the title.
        String contentTitle = config.hideContent ? "新消息" :
                style.buildContentText(top, content, unreadMessages, title, config.titleOnlyShowAppName);
        CharSequence singleLineContent = style.buildContent(top, account, unreadMessages, config.hideContent);

        // The style picks the id. Posting again with the same tag and id replaces the earlier
        // notification instead of adding one.
        int notifyId = style.getNotificationId(top);
        CharSequence ticker = buildTicker(top, account, title);

        int smallIcon = resolveSmallIcon(config);
        try {
            // Probes the configured resource. Any failure, such as an id that does not resolve,
            // falls back to the application icon.
            context.getResources().getDrawable(smallIcon);
        } catch (Throwable t) {
            smallIcon = context.getApplicationInfo().icon;
        }
        long when = top.getTime();

        Bitmap largeIcon = resolveLargeIcon(config, top, unreadMessages);

        PendingIntent contentIntent = createPendingIntent(unreadMessages);
        // Returning here comes before isWithinCooldown, so a dropped notification does not stamp
        // the cooldown clock.
        if (contentIntent == null) {
            LogUtil.warn("showStatusBarNotify pendingIntent null");
            return;
        }

        // Example: an alert at 10000 ms stamps the clock. One at 11000 ms is muted and does not
        // stamp. One at 11600 ms is 1600 ms after the stamp, so it can ring again.
        final boolean withinCooldown = isWithinCooldown();
        boolean ring = config.ring && !withinCooldown;
        boolean vibrate = config.vibrate && !withinCooldown;
        final boolean allowAudible = (config.ring || config.vibrate) && !withinCooldown;

        String channel = ResultListener.getChannelId(context, blocked, withinCooldown, ring, vibrate);

        // Fallback when no channel id comes back. If the first branch is not taken, allowAudible
        // guarantees that ring or vibrate is true, so one of the later branches always assigns a
        // channel.
        if (!StringUtils.isNotEmpty(channel)) {
            if (blocked || !allowAudible) {
                channel = ResultListener.getSilentChannel(context);
            } else if (ring && vibrate) {
                channel = ResultListener.getRingVibrateChannel(context);
            } else if (ring) {
                channel = ResultListener.getRingChannel(context);
            } else if (vibrate) {
                channel = ResultListener.getVibrateChannel(context);
            }
        }

        NotificationBuilder builder = new NotificationBuilder(context, channel);
        builder.setContentTitle(contentTitle)
            .setContentText(singleLineContent)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setTicker(ticker)
            .setSmallIcon(smallIcon)
            .setWhen(when)
            .setLargeIcon(largeIcon)
            .setColor(config.notificationColor);

        // A blocked notification has ring and vibrate removed from the defaults, whatever the
        // config says.
        configureDefaults(ring && !blocked, vibrate && !blocked, config, builder);

        Notification notification = builder.build();
        // Lets the style adjust the built notification, using the same content value, before it is
        // posted.
        style.display(notification, content);
        notificationManager.notify(NotificationChannelType.MESSAGE.getId(), notifyId, notification);
    }

    void refreshNotifications() {
        if (style != null) {
            // Asks the current style to apply action code 0 to the notifications it manages. This
            // does nothing before a style exists.
            style.apply(notificationManager, new NotificationAction(0));
        }
    }

    void notifyAckInfo(List<SessionAckInfo> ackInfos) {
        // Action code 2 carries the ack list to the style.
        NotificationAction action = new NotificationAction(2);
        action.setAckInfo(ackInfos);
        if (style != null) {
            style.apply(notificationManager, action);
        }
    }

    private PendingIntent createPendingIntent(Map<String, IMMessage> unreadMessages) {
        return style.createPendingIntent(unreadMessages);
    }

    private NimStrings getNimStrings() {
        return SdkInfo.getStrings();
    }

    private CharSequence buildTicker(IMMessage recentIncoming, String who, String what) {
        // 首先尝试使用 MessageNotifierCustomization
        MessageNotifierCustomization mnc = SdkInfo.getOptions().messageNotifierCustomization;
        if (mnc != null) {
            // The Compat variant's CharSequence method is used when available. A null or empty
            // result from either method falls through to the default ticker.
            CharSequence mncCs = mnc instanceof MessageNotifierCustomizationCompat ?
                    ((MessageNotifierCustomizationCompat) mnc).makeTickerChars(who, recentIncoming) :
                    mnc.makeTicker(who, recentIncoming);
            if (!TextUtils.isEmpty(mncCs)) {
                return mncCs;
            }
        }

        // The default ticker formats the resolved title (what), not the sender name.
        return String.format(getNimStrings().status_bar_ticker_text, what);
    }

    private String resolveTitle(IMMessage top, String account) {
        UserInfoProvider userInfoProvider = SdkInfo.getOptions().userInfoProvider;
        if (userInfoProvider != null) {
            String title = userInfoProvider.getDisplayTitleForMessageNotifier(top);
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }

        SessionTypeEnum sessionType = top.getSessionType();
        // For P2P the title is the sender name from resolveSenderName. Session types not handled
        // here get the app label.
        if (sessionType == SessionTypeEnum.P2P) {
            return account;
        } else if (sessionType == SessionTypeEnum.Team || sessionType == SessionTypeEnum.SUPER_TEAM) {
            String name;
            String teamId = top.getSessionId();
            if (sessionType == SessionTypeEnum.Team) {
                name = TeamCache.getTeamName(teamId);
            } else {
                name = SuperTeamCache.getTeamName(teamId);
            }
            // An empty team name takes the custom title if one is set. A name that is still null
            // becomes the team id, and so does one that is still an empty string.
            if (TextUtils.isEmpty(name)) {
                name = applyCustomTitle(name);
            }
            // Example: team name "", custom title unset, team id "t1" gives the title "t1".
            return !TextUtils.isEmpty(name) ? name : teamId;
        } else {
            return context.getString(context.getApplicationInfo().labelRes);
        }
    }

    private String applyCustomTitle(String name) {
        StatusBarNotificationConfig config = SdkInfo.getOptions().statusBarNotificationConfig;
        if (config != null && !TextUtils.isEmpty(config.customTitleWhenTeamNameEmpty)) {
            return config.customTitleWhenTeamNameEmpty;
        }
        return name;
    }

    private Bitmap loadAvatar(IMMessage recentIncoming, Map<String, IMMessage> unreadMessages) {
        UserInfoProvider provider = SdkInfo.getOptions().userInfoProvider;
        // Even Ysf sessions, which use their own provider, get no avatar when the general provider
        // is null.
        if (provider == null) {
            return null;
        }

        // In ALL mode, several unread sessions have no single avatar. resolveLargeIcon then falls
        // back to the app icon.
        if (style instanceof AllStyle && unreadMessages.size() > 1) {
            return null;
        }

        // P2P, Ysf and QChat look up the sender account. Team and super team look up the session
        // id.
        if (recentIncoming.getSessionType() == SessionTypeEnum.P2P) {
            return provider.getAvatarForMessageNotifier(SessionTypeEnum.P2P, recentIncoming.getFromAccount());
        } else if (recentIncoming.getSessionType() == SessionTypeEnum.Team) {
            return provider.getAvatarForMessageNotifier(SessionTypeEnum.Team, recentIncoming.getSessionId());
        } else if (recentIncoming.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            return provider.getAvatarForMessageNotifier(SessionTypeEnum.SUPER_TEAM, recentIncoming.getSessionId());
        } else if (recentIncoming.getSessionType() == SessionTypeEnum.Ysf) {
            return SdkInfo.getYsfUserInfoProvider().getAvatarForMessageNotifier(SessionTypeEnum.Ysf,
                    recentIncoming.getFromAccount());
        } else if (recentIncoming.getSessionType() == SessionTypeEnum.QChat) {
            return provider.getAvatarForMessageNotifier(SessionTypeEnum.QChat, recentIncoming.getFromAccount());
        }
        return null;
    }

    // 时间上距离上次通知不足此阈值视为“快速连续来消息”，本条不算真正提醒。
    private static final long AUDIBLE_COOLDOWN_MS = 1500L;

    private void configureDefaults(boolean ring, boolean vibrate, StatusBarNotificationConfig config,
            NotificationBuilder builder) {
        boolean ledEnabled = hasLedLight(config);
        // With a custom LED, DEFAULT_LIGHTS is left out so the default flag cannot override the
        // colour and timing set later by applyLedLight.
        int defaults = ledEnabled ? 0 : Notification.DEFAULT_LIGHTS;

        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (ring) {
            // A configured sound URI takes the place of DEFAULT_SOUND, so the two are never set
            // together.
            if (config.notificationSound != null) {
                builder.setSound(Uri.parse(config.notificationSound));
            } else {
                defaults |= Notification.DEFAULT_SOUND;
            }
        }

        builder.setDefaults(defaults);

        if (ledEnabled) {
            applyLedLight(builder, config);
        }
    }

    // 返回本条通知是否在快速通知冷却窗口内；未在窗口内则 stamp 当前时间。
    private boolean isWithinCooldown() {
        long now = SystemClock.elapsedRealtime();
        // A gap of exactly 1500 ms counts as outside the window. Example: stamp 20000, now 21499
        // returns true; now 21500 returns false and stamps 21500.
        if (now - lastNotifyTime < AUDIBLE_COOLDOWN_MS) {
            return true;
        }
        lastNotifyTime = now;
        return false;
    }

    private boolean hasLedLight(StatusBarNotificationConfig config) {
        // An ledARGB of -1 or a non-positive on or off time turns off the custom LED. Example: on
        // 1000 and off 0 returns false, so the default lights are used.
        return config.ledARGB != -1 && config.ledOnMs > 0 && config.ledOffMs > 0;
    }

    private void applyLedLight(NotificationBuilder builder, StatusBarNotificationConfig config) {
        builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
    }

    private int resolveSmallIcon(StatusBarNotificationConfig config) {
        // A zero id means none configured, so the application icon is used.
        if (config.notificationSmallIconId == 0) {
            return context.getApplicationInfo().icon;
        }
        return config.notificationSmallIconId;
    }

    private Bitmap resolveLargeIcon(StatusBarNotificationConfig config, IMMessage recent,
            Map<String, IMMessage> unreadMessages) {
        // hideContent skips the avatar, so no sender image is shown when content is hidden.
        Bitmap largeIcon = config.hideContent ? null : loadAvatar(recent, unreadMessages);
        if (largeIcon != null) {
            return largeIcon;
        }

        if (cachedIcon != null) {
            return cachedIcon;
        }

        PackageManager packageManager = context.getPackageManager();
        Drawable drawable = context.getApplicationInfo().loadIcon(packageManager);
        if (drawable == null) {
            return null;
        }

        // Only a BitmapDrawable is cached. Other drawable types return null and leave the cache
        // empty, so loadIcon runs again on the next call.
        if (drawable instanceof BitmapDrawable) {
            cachedIcon = ((BitmapDrawable) drawable).getBitmap();
            return cachedIcon;
        } else {
            return null;
        }
    }

    /**
     * 解析出发送者名称。
     */
    private String resolveSenderName(IMMessage top, String imAccount) {
        UserInfoProvider userInfoProvider = SdkInfo.getOptions().userInfoProvider;
        if (userInfoProvider != null) {
            String name = userInfoProvider.getDisplayNameForMessageNotifier(
                    top.getFromAccount(), top.getSessionId(), top.getSessionType());
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        // For both team types, a member's non-empty team nick comes before the account name.
        if (top.getSessionType() == SessionTypeEnum.Team) {
            TeamMember teamMember = TeamCache.getTeamMember(top.getSessionId(), top.getFromAccount());
            if (teamMember != null && !TextUtils.isEmpty(teamMember.getTeamNick())) {
                return teamMember.getTeamNick();
            }
        }

        if (top.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            SuperTeamMember superTeamMember = SuperTeamCache.getTeamMember(top.getSessionId(), top.getFromAccount());
            if (superTeamMember != null && !TextUtils.isEmpty(superTeamMember.getTeamNick())) {
                return superTeamMember.getTeamNick();
            }
        }

        // The passed account is used before the message's own fromAccount, which is the last
        // resort and may itself be empty.
        if (!TextUtils.isEmpty(imAccount)) {
            return imAccount;
        }

        return top.getFromAccount();
    }
}
