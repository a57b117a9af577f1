/*
 * Runs auto-play for the TimelinePlayable items inside one RecyclerView. Each registered playable
 * is checked, and the first one that sits fully inside the list's on-screen bounds is played when
 * scrolling settles, after a layout pass, or when adapter items change. The current playable is
 * paused as soon as a scroll moves it partly out of view. Lifecycle events pause, resume and
 * finally detach everything. Scroll callbacks, the adapter observer and the posted runnable all
 * share currentPlayable, the playables list and the cached visibleBounds, on the main thread.
 */
package com.bx.basetimeline.timelineplayer;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.basetimeline.timelineplayer.state.PlayerStateCallback;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TimelineAutoPlayManager {
    /**
     * Stays set after pauseCurrent and clearPlayables, so resumeCurrent can restart it. Only
     * checkAndPlay replaces it, and ON_DESTROY sets it to null.
     */
    private TimelinePlayable currentPlayable;
    /**
     * Registration order decides which visible playable wins in checkAndPlay. No duplicate check
     * is made.
     */
    private final List<TimelinePlayable> playables = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * On-screen top and bottom of the RecyclerView in pixels. It stays null until
     * isPlayableVisible first needs it.
     */
    private Pair<Integer, Integer> visibleBounds;

    /**
     * When true, updateVisibleBounds measures again on every call instead of reusing the first
     * measurement.
     */
    private boolean forceRefresh;

    private AutoPlayListener autoPlayListener = null;
    private PlayerStateCallback stateListener = null;

    private RecyclerView.AdapterDataObserver dataObserver;

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            AppMethodBeat.i(118463);
            // Playback is only switched once the list comes to rest, not during a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkAndPlay();
                if (stateListener != null) {
                    stateListener.onStateChange();
                }
            }
            AppMethodBeat.o(118463);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            AppMethodBeat.i(118471);
            super.onScrolled(recyclerView, dx, dy);
            if (dx == 0 && dy == 0) {
                // This callback will also be called if visible item range changes after a
                // layout calculation. In that case, dx and dy will be 0.
                scheduleCheck();
            } else {
                // A playing item is paused as soon as any part of it leaves the bounds. A new one
                // is not chosen until the scroll goes idle.
                if (currentPlayable != null && currentPlayable.isPlaying() && !isPlayableVisible(currentPlayable)) {
                    pauseCurrent();
                }
            }
            AppMethodBeat.o(118471);
        }
    };

    /**
     * Posted by scheduleCheck so the check runs after the current layout work has finished.
     */
    Runnable checkRunnable = () -> checkAndPlay();

    public TimelineAutoPlayManager(LifecycleOwner lifecycleOwner, RecyclerView recyclerView) {
        this(lifecycleOwner, recyclerView, false);
    }

    /**
     * If the owner, the list or its adapter is null, the constructor returns early and leaves
     * recyclerView null. Every public method then has no effect beyond adding or removing
     * playables. The adapter must therefore be set before construction.
     */
    public TimelineAutoPlayManager(LifecycleOwner lifecycleOwner, RecyclerView recyclerView, boolean forceRefresh) {
        AppMethodBeat.i(118548);
        visibleBounds = null;
        if (lifecycleOwner == null) {
            AppMethodBeat.o(118548);
            return;
        }
        if (recyclerView == null) {
            AppMethodBeat.o(118548);
            return;
        }
        if (recyclerView.getAdapter() == null) {
            AppMethodBeat.o(118548);
            return;
        }
        this.recyclerView = recyclerView;
        this.forceRefresh = forceRefresh;
        // Ties the manager to the owner: pause on ON_PAUSE, resume on ON_RESUME, full teardown on
        // ON_DESTROY.
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                AppMethodBeat.i(118427);
                if (event == Lifecycle.Event.ON_DESTROY) {
                    TimelineAutoPlayManager.this.currentPlayable = null;
                    playables.clear();
                    // This is the constructor's recyclerView parameter. The observer is
                    // unregistered from whatever adapter it holds at destroy time.
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        recyclerView.removeCallbacks(checkRunnable);
                        recyclerView.removeOnScrollListener(TimelineAutoPlayManager.this.scrollListener);
                        RecyclerView.Adapter registeredAdapter = recyclerView.getAdapter();
                        Objects.requireNonNull(registeredAdapter);
                        registeredAdapter.unregisterAdapterDataObserver(TimelineAutoPlayManager.this.dataObserver);
                    }
                    // Removing itself last means no later lifecycle event reaches a manager that
                    // has already been torn down.
                    lifecycleOwner.getLifecycle().removeObserver(this);
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    pauseCurrent();
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    resumeCurrent();
                }
                AppMethodBeat.o(118427);
            }
        });
        // Only range-change notifications are observed here. Inserts and removals reach
        // checkAndPlay through the zero-distance onScrolled call that follows layout.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                AppMethodBeat.i(118444);
                scheduleCheck();
                AppMethodBeat.o(118444);
            }
        };
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Objects.requireNonNull(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.addOnScrollListener(scrollListener);
        AppMethodBeat.o(118548);
    }

    /**
     * Null is ignored. Adding the same playable twice keeps two entries, and one removePlayable
     * call then leaves one behind.
     */
    public void addPlayable(TimelinePlayable playable) {
        AppMethodBeat.i(118525);
        if (playable != null) {
            playables.add(playable);
        }
        AppMethodBeat.o(118525);
    }

    public void removePlayable(TimelinePlayable playable) {
        AppMethodBeat.i(118530);
        if (playable != null) {
            playables.remove(playable);
        }
        AppMethodBeat.o(118530);
    }

    /**
     * Each call queues another run of checkRunnable, and queued runs are not merged.
     */
    private void scheduleCheck() {
        AppMethodBeat.i(118551);
        if (recyclerView != null) {
            recyclerView.post(checkRunnable);
        }
        AppMethodBeat.o(118551);
    }

    /**
     * Precondition: recyclerView must be set. The method does nothing when there are no playables
     * or no laid-out children.
     */
    private void checkAndPlay() {
        AppMethodBeat.i(118556);
        if (recyclerView == null) {
            AppMethodBeat.o(118556);
            return;
        }
        if (playables.size() <= 0 || recyclerView.getChildCount() <= 0) {
            AppMethodBeat.o(118556);
            return;
        }

        // Nothing is switched while the current item is still playing and fully visible.
        if (currentPlayable != null && currentPlayable.isPlaying() && isPlayableVisible(currentPlayable)) {
            AppMethodBeat.o(118556);
            return;
        }

        TimelinePlayable visiblePlayable = null;

        // The winner is the first visible entry in list order, which need not be the topmost item
        // on screen.
        for (TimelinePlayable playable : playables) {
            if (isPlayableVisible(playable)) {
                visiblePlayable = playable;
                break;
            }
        }

        // If nothing is visible, the current playable is left as it is. If the winner is already
        // current, it is paused and then played again.
        if (visiblePlayable != null) {
            if (currentPlayable != null) {
                currentPlayable.pause();
            }
            currentPlayable = visiblePlayable;
            currentPlayable.play();
        }

        AppMethodBeat.o(118556);
    }

    /**
     * An owner that is hidden or detached counts as not visible. Example: list at screen y 200
     * with height 1000 gives bounds 200 to 1200. An owner at y 180 with height 300 spans 180 to
     * 480, and 180 < 200, so it returns false even though most of it shows.
     */
    protected boolean isPlayableVisible(TimelinePlayable playable) {
        AppMethodBeat.i(118562);
        ViewGroup playableParent = playable.getOwner();
        updateVisibleBounds();
        if (playableParent.isShown() && playableParent.isAttachedToWindow()) {
            int[] pos = new int[2];
            playableParent.getLocationOnScreen(pos);
            int top = pos[1];
            int bottom = pos[1] + playableParent.getHeight();
            boolean bShowing = top >= visibleBounds.first && bottom <= visibleBounds.second;
            AppMethodBeat.o(118562);
            return bShowing;
        }
        AppMethodBeat.o(118562);
        return false;
    }

    /**
     * Without forceRefresh, the first measurement is kept for the manager's life, so later moves
     * of the list on screen are not picked up.
     */
    private void updateVisibleBounds() {
        AppMethodBeat.i(118565);
        if (visibleBounds == null || forceRefresh) {
            int[] pos = new int[2];
            recyclerView.getLocationOnScreen(pos);
            int top = pos[1];
            int bottom = top + recyclerView.getHeight();
            visibleBounds = new Pair<>(top, bottom);
        }
        AppMethodBeat.o(118565);
    }

    /**
     * autoPlayListener is told before pause runs. currentPlayable is kept, so a later
     * resumeCurrent can play it again.
     */
    public void pauseCurrent() {
        AppMethodBeat.i(118568);
        if (currentPlayable != null) {
            if (autoPlayListener != null) {
                autoPlayListener.onAutoPlayStopped();
            }
            currentPlayable.pause();
        }
        AppMethodBeat.o(118568);
    }

    /**
     * Restarts only the remembered playable, and only if it is fully visible. It never picks a new
     * one.
     */
    public void resumeCurrent() {
        AppMethodBeat.i(118571);
        if (currentPlayable != null && isPlayableVisible(currentPlayable)) {
            currentPlayable.play();
        }
        AppMethodBeat.o(118571);
    }


    /**
     * Pauses first so the playing item does not keep running once the list forgets it.
     * currentPlayable itself is not cleared.
     */
    public void clearPlayables() {
        AppMethodBeat.i(118572);
        pauseCurrent();
        this.playables.clear();
        AppMethodBeat.o(118572);
    }
}
