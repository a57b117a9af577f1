/*
 * Adapts a database cursor to a RecyclerView: the item count comes from the cursor, stable ids
 * come from its _ID column, and each bind, view-type or id query first moves the cursor to the row
 * before reading or handing it to the subclass hooks.
 */
package ui.album;

import android.database.Cursor;
import android.provider.BaseColumns;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final String TAG = "c";
    private Cursor cursor;
    private int idColumnIndex;


    public CursorRecyclerAdapter(Cursor cursor) {
        // Stable ids are switched on before any cursor is set; getItemId supplies them from the
        // _ID column.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    protected abstract int resolveViewType(int position, Cursor cursor);

    protected abstract void bindItem(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        cursor.moveToPosition(position);
        bindItem(holder, cursor);
    }

    @Override
    public int getItemViewType(int position) {
        cursor.moveToPosition(position);
        return resolveViewType(position, cursor);
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as empty.
        if (isCursorValid(cursor)) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        cursor.moveToPosition(position);
        return cursor.getLong(idColumnIndex);
    }

    public void swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        // A new cursor must have an _ID column, or getColumnIndexOrThrow throws; the replaced
        // cursor is not closed here.
        if (newCursor != null) {
            cursor = newCursor;
            // 获取IDs所在的Column Index
            idColumnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            notifyDataSetChanged();
        } else {
            // The removal is announced before the field is cleared, so getItemCount still reports
            // the old row count.
            notifyItemRangeRemoved(0, getItemCount());
            cursor = null;
            idColumnIndex = -1;
        }
    }

    private boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

}
