/*
 * Tracks which RecyclerView items have been shown on screen and reports them to a listener in two
 * steps. Layout and scroll callbacks run the visibility check, which marks each newly visible
 * adapter position once, calls onExposed at once and also queues the position. Queued positions go
 * to onFlush only while scrolling is idle, after the first layout and on each scroll-state change.
 * Detaching the view removes the callbacks and drops all state, and reset() lets positions be
 * reported again.
 */
package com.bx.core.analytics;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Item Exposure Util
 */

public class ExposureTracker {

  public interface ExposureListener {
    void onExposed(int position);
    /**
     * Receives the live pending list, which is cleared right after a true return, so a listener
     * that keeps the positions must copy them; returning false keeps them queued for the next idle
     * flush.
     */
    boolean onFlush(List<Integer> positions);
  }

  /** 上报记录 */
  private final List<Integer> exposedPositions = new ArrayList<>();

  /** 延迟上报列表 */
  private final List<Integer> pendingPositions = new ArrayList<>();

  private RecyclerView recyclerView;
  private boolean exposureEnabled = true;
  private int scrollState;
  /**
   * True until the first layout with children has been checked; reset() sets it back so that the
   * next layout checks again.
   */
  private boolean layoutPending = true;
  private ExposureListener listener;
  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
  private RecyclerView.OnScrollListener scrollListener;

  public ExposureTracker(RecyclerView recyclerView, ExposureListener listener) {
    AppMethodBeat.i(61999);
    this.recyclerView = recyclerView;
    this.listener = listener;
    globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        AppMethodBeat.i(61923);
        if (ExposureTracker.this.recyclerView.getChildCount() == 0) {
          AppMethodBeat.o(61923);
          return;
        }

        // Later layouts are ignored, so after this first pass only scrolling triggers checks until
        // reset().
        if (layoutPending) {
          checkExposure();
          // 首次会调用一次刷新
          flushPending();
          // 首次计算，后可能发生变化
          layoutPending = false;
        }
        AppMethodBeat.o(61923);
      }
    };
    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        AppMethodBeat.i(61937);
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        // Runs on every state change, but flushPending returns early unless the new state is idle.
        flushPending();
        AppMethodBeat.o(61937);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        AppMethodBeat.i(61943);
        super.onScrolled(recyclerView, dx, dy);
        if (!exposureEnabled) {
          AppMethodBeat.o(61943);
          return;
        }

        // Example: during a settling fling, a frame that moves 80 px is skipped, while a 30 px
        // step is still checked.
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING
            && Math.abs(dy) > 50) {
          // 惯性滚动且位移较大时不进行上报检查
          AppMethodBeat.o(61943);
          return;
        }

        checkExposure();
        AppMethodBeat.o(61943);
      }
    });
    recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {

      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        // The attach callback does nothing, so once detached the tracker stays released.
        AppMethodBeat.i(61954);
        release();
        AppMethodBeat.o(61954);
      }
    });
    AppMethodBeat.o(61999);
  }

  private final Rect visibleRect = new Rect();

  public void checkExposure() {
    AppMethodBeat.i(62012);
    if (!exposureEnabled) {
      AppMethodBeat.o(62012);
      return;
    }

    int size = recyclerView.getChildCount();
    if (size == 0) {
      AppMethodBeat.o(62012);
      return;
    }

    for (int i = 0; i < size; i++) {
      View itemView = recyclerView.getChildAt(i);
      if (itemView == null) {
        continue;
      }

      boolean visible = itemView.getLocalVisibleRect(visibleRect);
      // An item counts when more than half its height is visible, using integer division: a 200 px
      // item needs 101 visible px, and a 201 px item also needs 101.
      int height = visibleRect.height();
      // 可见高度大于控件的一半
      if (visible && height > itemView.getHeight() / 2
          && visibleRect.top < recyclerView.getBottom()) {
        reportView(itemView);
      }
    }
    AppMethodBeat.o(62012);
  }

  private boolean reportView(View itemView) {
    AppMethodBeat.i(62021);
    // Negative positions, such as an item not bound to the adapter, are skipped, and
    // exposedPositions stops a position from being reported twice until reset().
    int position = recyclerView.getChildAdapterPosition(itemView);
    // 已上报不再处理
    if (position < 0 || exposedPositions.contains(position)) {
      AppMethodBeat.o(62021);
      return false;
    }

    // 未上报
    exposedPositions.add(position);
    pendingPositions.add(position);
    if (listener != null) {
      listener.onExposed(position);
    }
    AppMethodBeat.o(62021);
    return true;
  }

  private void flushPending() {
    AppMethodBeat.i(62030);
    if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
      // 未静止
      AppMethodBeat.o(62030);
      return;
    }
    if (pendingPositions.size() > 0 && listener != null) {
      if (listener.onFlush(pendingPositions))  {
        pendingPositions.clear();
      }
    }
    AppMethodBeat.o(62030);
  }

  public void reset() {
    AppMethodBeat.i(62033);
    exposedPositions.clear();
    pendingPositions.clear();
    layoutPending = true;
    AppMethodBeat.o(62033);
  }

  private void release() {
    AppMethodBeat.i(62048);
    if (recyclerView != null && globalLayoutListener != null) {
      try {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      globalLayoutListener = null;
    }
    if (recyclerView != null && scrollListener != null) {
      try {
        recyclerView.removeOnScrollListener(scrollListener);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      scrollListener = null;
    }
    // reset() runs before the references are nulled, which clears both lists.
    reset();
    listener = null;
    recyclerView = null;
    AppMethodBeat.o(62048);
  }
}
