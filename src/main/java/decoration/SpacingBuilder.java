package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the spacing of a grid: itemSpacing between neighbouring cells, edgeSpacing between the
 * outer cells and the list's edges.
 */
public class SpacingBuilder {
    private int edgeSpacing;
    private int itemSpacing;

    public static SpacingBuilder create() {
        return new SpacingBuilder();
    }

    public SpacingBuilder edgeSpacing(int px) {
        edgeSpacing = px;
        return this;
    }

    public SpacingBuilder itemSpacing(int px) {
        itemSpacing = px;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int edge = edgeSpacing;
        final int item = itemSpacing;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int count = state.getItemCount();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int spans = parent.getLayoutManager() instanceof GridLayoutManager
                        ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
                int column = position % spans;
                // every cell gives up the same width: the two edges and the gaps shared by the columns
                int share = (2 * edge + (spans - 1) * item) / spans;
                outRect.left = edge + column * (item - share);
                outRect.right = share - outRect.left;
                outRect.top = position < spans ? edge : item;
                outRect.bottom = position >= count - ((count - 1) % spans + 1) ? edge : 0;
            }
        };
    }
}
