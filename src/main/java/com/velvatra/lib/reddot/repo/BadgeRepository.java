package com.velvatra.lib.reddot.repo;

import java.util.List;

/**
 * Badges live in two separate namespaces, remote and local, and each is looked up by tag id.
 */
public interface BadgeRepository {
    /**
     * 保存本地Badge
     *
     * @param badge
     */
    void saveLocalBadge(Badge badge);

    /**
     * 保存远程Badge
     *
     * @param badges
     */
    void saveRemoteBadges(List<Badge> badges);

    /**
     * 获取远程Badge
     *
     * @param tagId
     * @return
     */
    Badge getRemoteBadge(String tagId);

    /**
     * 获取本地Badge
     *
     * @param tagId
     * @return
     */
    Badge getLocalBadge(String tagId);
}
