/*
 * Abstract per-item scorer: scoreAt fetches the list item and delegates to computeScore, returning
 * -255 for a null item. getCachedValue reads the SparseIntArray given to the constructor,
 * returning -404 when the key is absent.
 */
package app.scoring;

import android.util.SparseIntArray;

import java.util.List;

public abstract class IndexedScorer<T> {
    
    private SparseIntArray cache;
    
    public IndexedScorer(SparseIntArray cache) {
        this.cache = cache;
    }
    
    public IndexedScorer() {
    }
    
    public final int scoreAt(List<T> items, int index) {
        T item = items.get(index);
        return item != null ? computeScore(item) : -255;
    }
    
    protected abstract int computeScore(T item);
    
    public final int getCachedValue(int value) {
        return cache.get(value, -404);
    }
}
