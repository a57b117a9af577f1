package store;

import com.velvatra.lib.reddot.repo.Badge;

/**
 * Persistent store of badges, one per tag.
 */
public interface BadgeStore {
    void save(Badge badge);

    Badge get(String tagId);
}
