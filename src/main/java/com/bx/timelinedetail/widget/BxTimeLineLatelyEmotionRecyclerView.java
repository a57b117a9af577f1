/*
 * Lists emotions on one horizontal line, from its own copy of the data; each cell is a centred
 * TextView showing the emotion's character. setData replaces the list and the cell size, then
 * refreshes the whole row. A tap on a cell passes that cell's bean to the listener set through
 * setLatelyEmotionItemClickListener, or does nothing when no listener is set.
 */
package com.bx.timelinedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.timeline.repository.model.BxTimeLineEmotionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the recently used emotions in the emotion panel; a tap reports the emotion to the
 * listener.
 */
public class BxTimeLineLatelyEmotionRecyclerView extends RecyclerView {
    /**
     * Owned by this view: setData clears it and refills it from the given list.
     */
    private final List<BxTimeLineEmotionBean> emotions = new ArrayList<>();
    private LatelyEmotionClickListener listener;
    /**
     * Cell size in pixels, read only in onCreateViewHolder; both stay 0 until the first setData.
     */
    private int itemWidth;
    private int itemHeight;

    public interface LatelyEmotionClickListener {
        void onLatelyEmotionClick(BxTimeLineEmotionBean emotion);
    }

    public BxTimeLineLatelyEmotionRecyclerView(Context context) {
        this(context, null);
    }

    public BxTimeLineLatelyEmotionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                // The size is read when a holder is created, so holders created before a later
                // setData keep the size they were made with.
                view.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                BxTimeLineEmotionBean bean = emotions.get(position);
                ((TextView) holder.itemView).setText(new String(Character.toChars(Integer.parseInt(bean.getUnicode()))));
                // The listener field is read at click time, so a listener set after binding still
                // receives taps from cells already on screen.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onLatelyEmotionClick(bean);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return emotions.size();
            }
        });
    }

    public void setData(EditText editText, List<BxTimeLineEmotionBean> list, int width, int height) {
        emotions.clear();
        // A null list leaves the row empty.
        if (list != null) {
            emotions.addAll(list);
        }
        itemWidth = width;
        itemHeight = height;
        // A full refresh, so every cell is rebound with the new list.
        getAdapter().notifyDataSetChanged();
    }

    public void setLatelyEmotionItemClickListener(LatelyEmotionClickListener listener) {
        this.listener = listener;
    }
}
