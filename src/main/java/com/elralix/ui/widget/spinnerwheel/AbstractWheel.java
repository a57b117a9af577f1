/*
 * Renders a fixed column of five equal-height rows from a BaseWheelTextAdapter, centred on
 * currentItem, and rebuilds them whenever the item or the data changes. Vertical drags become
 * whole-row steps through setCurrentItem, which clamps the index and tells each changing listener
 * the old and new item. Lifting or cancelling the touch runs the scroll-finish callback. The
 * adapter's data observer keeps currentItem within range after the data shrinks.
 */
package com.elralix.ui.widget.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wheel.BaseWheelTextAdapter;

/**
 * A spinner wheel: shows the rows around the current item (the middle row) and moves the
 * current item by one row per row height dragged.
 */
public abstract class AbstractWheel extends LinearLayout {
    /**
     * Five rows, so the current item sits in row 2 with two neighbours on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private BaseWheelTextAdapter adapter;
    private int currentItem;
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private Runnable scrollFinishListener;
    /**
     * When the data shrinks below the current item, it moves to the new last item, which rebuilds
     * and notifies; otherwise it only redraws. With zero items currentItem is left as it was.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 0 && currentItem >= count) {
                setCurrentItem(count - 1);
                return;
            }
            rebuild();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(BaseWheelTextAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Reset to the first item without notifying the changing listeners.
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        // Clamps into range: with 10 items, 12 becomes 9 and -3 becomes 0. An unchanged item
        // neither rebuilds nor notifies.
        int item = Math.max(0, Math.min(count - 1, index));
        if (item == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = item;
        rebuild();
        // Iterates a copy so a listener may add listeners during the callback.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, item);
        }
    }

    /** Moves to the item; this wheel has no scroll animation, so animated changes nothing. */
    public void scrollToItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Called when a drag of the wheel ends. */
    public void setScrollFinishListener(Runnable listener) {
        scrollFinishListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            // Row indices run from currentItem - 2 to currentItem + 2. With currentItem 0 the
            // first two rows get blank views, so item 0 stays in the middle row.
            int index = currentItem - VISIBLE_ITEMS / 2 + row;
            View view = index >= 0 && index < count ? adapter.getItemView(index, null, this) : new View(getContext());
            view.setAlpha(index == currentItem ? 1f : 0.4f);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the children, so item views never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At least 1, so the division below never divides by zero before layout gives the view a
        // height.
        int rowHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                // Truncates toward zero. With a 40 px row, a 95 px upward drag moves 2 items and
                // lastY advances 80 px, carrying the other 15 px into the next move. A downward
                // drag gives negative rows.
                int rows = (int) (dy / rowHeight);
                if (rows != 0) {
                    lastY -= rows * rowHeight;
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollFinishListener != null) {
                    scrollFinishListener.run();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(AbstractWheel wheel, int oldValue, int newValue);
    }
}
