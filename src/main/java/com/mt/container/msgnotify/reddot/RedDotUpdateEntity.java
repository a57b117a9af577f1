/*
 * Serializable notification payload carrying the badge list that RedDotMessageHandler hands to
 * RedDotUpdater.
 */
package com.mt.container.msgnotify.reddot;

import com.velvatra.lib.reddot.repo.Badge;

import java.io.Serializable;
import java.util.List;

public class RedDotUpdateEntity implements Serializable {
    public List<Badge> badgeInfoList;
}
