/*
 * Hands out one ReentrantLock per key and counts the callers between lock and unlock, so the entry
 * is dropped when the last one unlocks. The maps therefore hold only keys in use. Each lock(key)
 * needs a later unlock(key) on the same thread.
 */
package com.velvatra.android.amumu.cache2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/** One lock per key: threads working on the same key take turns, other keys don't wait. */
public class KeyLock {
    private final Map<String, ReentrantLock> locks = new HashMap<>();
    private final Map<String, Integer> holders = new HashMap<>();

    public void lock(String key) {
        ReentrantLock lock;
        synchronized (this) {
            lock = locks.get(key);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(key, lock);
            }
            // The count goes up before the thread blocks, so a waiting thread keeps the entry
            // alive.
            holders.put(key, holders.getOrDefault(key, 0) + 1);
        }
        // Blocking happens outside synchronized(this), so a wait on one key does not hold up
        // callers of other keys.
        lock.lock();
    }

    public void unlock(String key) {
        synchronized (this) {
            ReentrantLock lock = locks.get(key);
            if (lock == null) {
                return;
            }
            lock.unlock();
            int left = holders.get(key) - 1;
            // Example: A holds the lock and B waits, so the count is 2; when A unlocks it drops to
            // 1 and the lock is kept for B.
            if (left == 0) {
                holders.remove(key);
                locks.remove(key);
            } else {
                holders.put(key, left);
            }
        }
    }
}
