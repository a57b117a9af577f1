/*
 * Implements the badge repository with two separate tiers, remote and local, each an in-memory
 * ConcurrentHashMap keyed by tagId in front of a FileBadgeStore. Saves write the map first and
 * then the store. Reads try the map and fall back to the store, putting any store hit into the map
 * so later reads skip the store. The tiers never read each other's map or store.
 */
package com.velvatra.lib.reddot.repo;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import store.BadgeStore;
import store.FileBadgeStore;

public class CachedBadgeRepository implements BadgeRepository {

    /**
     * 远端Badge map
     */
    private Map<String, Badge> remoteMap = new ConcurrentHashMap<>();

    /**
     * 本地Badge map
     */
    private Map<String, Badge> localMap = new ConcurrentHashMap<>();

    /**
     * 远端Badge 存储
     */
    private BadgeStore remoteStore;

    /**
     * 本地Badge 存储
     */
    private BadgeStore localStore;

    public CachedBadgeRepository(Context context, String bucket) {
        AppMethodBeat.i(1724);
        // Both stores get the same bucket and differ only by the suffix passed in.
        remoteStore = new FileBadgeStore(context, bucket, "_remote");
        localStore = new FileBadgeStore(context, bucket, "_local");
        AppMethodBeat.o(1724);
    }

    @Override
    public void saveLocalBadge(Badge badge) {
        AppMethodBeat.i(1729);
        if (badge == null) {
            AppMethodBeat.o(1729);
            return;
        }
        // ConcurrentHashMap rejects null keys, so the badge must carry a non-null tagId or this
        // throws NullPointerException before the store is written.
        localMap.put(badge.tagId, badge);
        localStore.save(badge);
        AppMethodBeat.o(1729);
    }

    @Override
    public void saveRemoteBadges(List<Badge> badges) {
        AppMethodBeat.i(1740);
        // A null list is ignored, but each element must be non-null with a non-null tagId.
        if (badges == null) {
            AppMethodBeat.o(1740);
            return;
        }

        // If two badges share a tagId, the later one replaces the earlier in the map.
        for (Badge badge : badges) {
            remoteMap.put(badge.tagId, badge);
            remoteStore.save(badge);
        }
        AppMethodBeat.o(1740);
    }

    @Override
    public Badge getRemoteBadge(String tagId) {
        AppMethodBeat.i(1749);
        // TextUtils.isEmpty covers both null and "", which also keeps a null key away from
        // ConcurrentHashMap.get.
        if (TextUtils.isEmpty(tagId)) {
            AppMethodBeat.o(1749);
            return null;
        }
        Badge badge = remoteMap.get(tagId);
        if (badge == null) {
            badge = remoteStore.get(tagId);
            if (badge != null) {
                // The cache key is the tagId read back from the stored badge, not the requested
                // one.
                remoteMap.put(badge.tagId, badge);
            }
        }
        AppMethodBeat.o(1749);
        return badge;
    }

    @Override
    public Badge getLocalBadge(String tagId) {
        AppMethodBeat.i(1755);
        if (TextUtils.isEmpty(tagId)) {
            AppMethodBeat.o(1755);
            return null;
        }
        Badge badge = localMap.get(tagId);
        if (badge == null) {
            // Same map-then-store lookup as the remote tier, using the local map and store.
            badge = localStore.get(tagId);
            if (badge != null) {
                localMap.put(badge.tagId, badge);
            }
        }
        AppMethodBeat.o(1755);
        return badge;
    }
}
