/*
 * Tracks which RecyclerView adapter positions have shown more than half their width and batches
 * them for upload. A layout hook seeds the first visible items once children exist, and scroll
 * callbacks then call checkExposure. checkExposure records each new position once in
 * exposedPositions and also queues it in pendingSeeds, telling the listener right away. Queued
 * positions go to onUploadSeed only while the scroll state is idle. They are cleared only when the
 * listener returns true. reset empties both lists and re-arms the initial seed.
 */
package exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 曝光事件记录
 */

public class ExposureTracker {

    /**
     * Every position recorded since construction or the last reset; the indexOf check against it
     * makes each position reported at most once.
     */
    private final List<Integer> exposedPositions = new ArrayList<Integer>();
    /**
     * Positions recorded but not yet accepted by onUploadSeed; they stay here across refused
     * uploads.
     */
    private final List<Integer> pendingSeeds = new ArrayList<Integer>();
    private final ExposureListener listener;
    private final RecyclerView recyclerView;
    /**
     * Last state from onScrollStateChanged; it starts at 0, which equals SCROLL_STATE_IDLE, so
     * uploads are allowed before any scroll happens.
     */
    private int scrollState;
    /**
     * When false, checkExposure and onScrolled do nothing, but uploadSeeds still runs on state
     * changes.
     */
    private boolean enabled = true;
    private boolean needsInitialSeed = true;

    public ExposureTracker(final RecyclerView recyclerView, ExposureListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout listener stays registered and runs on every layout; the flag limits
                // the seed to once per reset, and only after children exist.
                if (recyclerView.getChildCount() != 0 && needsInitialSeed) {
                    // first time init item seed
                    checkExposure();
                    uploadSeeds();
                    needsInitialSeed = false;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                uploadSeeds();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!enabled) {
                    return;
                }
                // Skips checks during a fast horizontal fling: with dx 80 while SETTLING it
                // returns, with dx 30 it checks.
                if ((scrollState == RecyclerView.SCROLL_STATE_SETTLING) && (Math.abs(dx) > 50)) {
                    return;
                }
                checkExposure();
            }
        });
    }

    public void checkExposure() {
        if (!enabled) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            return;
        }
        Rect rect = new Rect();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null) {
                boolean visible = child.getLocalVisibleRect(rect);
                // getLocalVisibleRect fills rect with the visible part in the child's own
                // coordinates; only width is tested, so a 300 px wide item needs over 150 px
                // showing.
                if (visible && rect.width() > child.getWidth() / 2) {
                    recordView(child);
                }
            }
        }
    }

    private boolean recordView(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position, for example while it is
        // being removed.
        if (position < 0) {
            return false;
        }
        if (exposedPositions.indexOf(position) < 0) {
            exposedPositions.add(position);
            pendingSeeds.add(position);
            if (listener != null) {
                listener.onExposureSeed(position);
            }
            return true;
        } else {
            return false;
        }
    }

    private void uploadSeeds() {
        // Uploads wait until scrolling stops. The listener gets the live pendingSeeds list, which
        // is cleared after it returns true, so it must copy items it keeps; on false the batch is
        // retried on the next state change.
        if ((scrollState == RecyclerView.SCROLL_STATE_IDLE) && (pendingSeeds.size() > 0)) {
            if (listener != null && listener.onUploadSeed(pendingSeeds)) {
                pendingSeeds.clear();
            }
        }
    }

    /**
     * After reset every position can be reported again, and the next layout with children seeds
     * afresh.
     */
    public void reset() {
        exposedPositions.clear();
        pendingSeeds.clear();
        needsInitialSeed = true;
    }

    /**
     * onExposureSeed fires once per new position immediately; onUploadSeed receives the batch and
     * returns true to consume it.
     */
    public interface ExposureListener {

        void onExposureSeed(int position);

        boolean onUploadSeed(List<Integer> seeds);

    }
}
