/*
 * Shows emotion items in an eight-column grid, where head items span a full row and are bound by
 * the recent-emotions binder, and comment items fill one cell each. Taps on grid cells and on
 * recent emotions both end in type(), which inserts the emotion's character at the cursor of the
 * bound EditText. type() does nothing while no input is bound, so bindInput has to run before taps
 * have any effect.
 */
package com.bx.timelinedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.timeline.repository.model.BxTimeLineEmotionBean;
import com.velvatra.adapter.BaseMultiItemAdapter;
import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.lux.utils.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion panel of the reply box: a grid of emojis (and, on top, the recently used ones); a tap
 * types the emoji into the bound input.
 */
public class BxTimeLineEmotionRecyclerView extends RecyclerView {
    /**
     * Column count of the grid, and also the span a head item takes.
     */
    private static final int SPAN = 8;
    private final EmotionAdapter adapter = new EmotionAdapter();
    private EditText input;

    public BxTimeLineEmotionRecyclerView(Context context) {
        this(context, null);
    }

    public BxTimeLineEmotionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager manager = new GridLayoutManager(context, SPAN);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A head item takes all 8 columns and so sits on a row of its own; every other
                // type takes one cell.
                return adapter.getItemViewType(position) == BxTimeLineEmotionBean.TYPE_HEAD ? SPAN : 1;
            }
        });
        setLayoutManager(manager);
        setAdapter(adapter);
        // The click position is an adapter position, so getItem returns the bean shown in that
        // cell.
        adapter.setOnItemClickListener((a, view, position) -> type(adapter.getItem(position)));
    }

    /** Binds the input the emojis go into, and the emojis to show in a panel of the given height. */
    public void bindInput(EditText editText, List<BxTimeLineEmotionBean> emotions, int panelHeight, int keyboardHeight) {
        input = editText;
        adapter.lately.setListener(bean -> type(bean));
        // The list is set only while the grid is empty: a later bindInput, or one after
        // setEmotions, keeps the items already shown and ignores the list passed.
        if (adapter.getData().isEmpty()) {
            setEmotions(emotions);
        }
    }

    public void setEmotions(List<BxTimeLineEmotionBean> emotions) {
        // The caller's list is copied, so later changes to it do not reach the adapter; null gives
        // an empty grid.
        adapter.setNewData(emotions == null ? new ArrayList<>() : new ArrayList<>(emotions));
    }

    private void type(BxTimeLineEmotionBean bean) {
        // Only comment-type items insert text; head items and null beans are ignored.
        if (input == null || bean == null || bean.getType() != BxTimeLineEmotionBean.TYPE_COMMENT) {
            return;
        }
        // getUnicode must hold a code point in decimal; non-numeric text makes parseInt throw
        // NumberFormatException. Character.toChars returns two chars for a code point above 65535
        // and one char otherwise.
        String emoji = new String(Character.toChars(Integer.parseInt(bean.getUnicode())));
        // getSelectionStart returns -1 when the field has no selection; clamping to 0 inserts at
        // the start instead.
        int at = Math.max(input.getSelectionStart(), 0);
        input.getText().insert(at, emoji);
    }

    private class EmotionAdapter extends BaseMultiItemAdapter<BxTimeLineEmotionBean, SectionViewHolder> {
        final LatelyEmotionBinder lately;

        EmotionAdapter() {
            super(null);
            // 36 dp converted to pixels, used as both the width and the height of each
            // recent-emotion cell.
            int size = DensityUtils2.dpToPx(36);
            lately = new LatelyEmotionBinder(null, size, size);
            addItemBinder(BxTimeLineEmotionBean.TYPE_COMMENT, new EmojiTextBinder());
            addItemBinder(BxTimeLineEmotionBean.TYPE_HEAD, lately);
        }
    }
}
