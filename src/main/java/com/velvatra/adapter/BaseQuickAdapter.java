/*
 * Turns a list of items into RecyclerView rows in a fixed order: at most one header row, then the
 * data rows, then at most one footer row, then at most one load-more row. getItemCount and
 * getItemViewType work out this layout from headerLayout, footerLayout, mData and the load-more
 * flags. onCreateViewHolder and convert then build and bind each row by its view type, and data
 * rows go to the subclass's convert(K, T). Holders are made by reflection from the adapter's K
 * type argument. Binding the load-more row calls the listener, and the loading flag stops repeat
 * calls until loadMoreComplete, loadMoreEnd, setNewData or setOnLoadMoreListener clears it.
 */
package com.velvatra.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one layout per item, with optional header and footer rows, a load-more row,
 * and item / item-child / long click listeners. Positions given to listeners are data positions
 * (header row not counted).
 */
public abstract class BaseQuickAdapter<T, K extends SectionViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These fixed view types must differ from every type getDefItemViewType returns, or data rows
     * would be built and bound as header, footer or load-more rows.
     */
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int FOOTER_VIEW = 0x333;

    /**
     * mContext and mLayoutInflater are set only in onCreateViewHolder, so they stay null until the
     * first row is created.
     */
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    /**
     * All header views are children of this one LinearLayout and so form a single row; the same
     * holds for footerLayout. Both are created on first add.
     */
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private RequestLoadMoreListener requestLoadMoreListener;
    /**
     * loadMoreEnable decides whether the load-more row exists; loading is set while a request is
     * out so that rebinding the row does not ask again.
     */
    private boolean loadMoreEnable;
    private boolean loading;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * A null list becomes an empty ArrayList, so mData is never null; a given list is kept as is,
     * not copied. A layoutResId of 0 leaves mLayoutResId at 0, and onCreateDefViewHolder then uses
     * the ResourceIds item layout.
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data item. */
    protected abstract void convert(K helper, T item);

    /** Binds the row at an adapter position; rows other than data rows are left as they are. */
    public void convert(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            // loading is set before the listener runs, so a rebind of this row during the request
            // does not fire it twice.
            if (!loading && requestLoadMoreListener != null) {
                loading = true;
                requestLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        if (type == HEADER_VIEW || type == FOOTER_VIEW) {
            return;
        }
        // Converts the adapter position to a data index: with a header row, adapter position 3 is
        // data item 2.
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns K for every view type.
        convert((K) holder, position);
    }

    @Override
    public int getItemCount() {
        // Example: a header with views, 5 items, no footer, load-more on: 1 + 5 + 0 + 1 = 7 rows.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        // Trace with 1 header, 5 items and 1 footer: position 6 gives index 5, which is not below
        // 5; it becomes 0, which is below 1, so FOOTER_VIEW. Position 7 falls through to
        // LOADING_VIEW, which is right only because getItemCount counts at most one load-more row.
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        index -= mData.size();
        if (index < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /**
     * Gets a data index, not an adapter position; every data row is type 0 unless a subclass
     * overrides this.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            // The header LinearLayout is one view reused for each new header holder. A view can
            // have only one parent and addView throws on a view that already has one, so it is
            // first removed from any earlier parent.
            holder = createBaseViewHolder(detach(headerLayout));
        } else if (viewType == FOOTER_VIEW) {
            holder = createBaseViewHolder(detach(footerLayout));
        } else if (viewType == LOADING_VIEW) {
            // The load-more row is built in code as a full-width frame with a centred ProgressBar.
            FrameLayout frame = new FrameLayout(mContext);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            holder = createBaseViewHolder(frame);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            // Only data rows get click handlers, and only for listeners already set when the
            // holder is created; a listener set later reaches holders created after that.
            bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mLayoutResId != 0 ? mLayoutResId : ResourceIds.LayoutRes.itemLayout;
        return createBaseViewHolder(getItemView(layoutId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /** Makes the holder of this adapter's holder class (its K), or a plain SectionViewHolder. */
    protected K createBaseViewHolder(View view) {
        // Example: class A extends BaseQuickAdapter<Item, MyHolder> yields MyHolder, built through
        // its (View) constructor, or through (A, View) if MyHolder is a non-static inner class of
        // A.
        Class<?> holderClass = holderClass();
        if (holderClass != null && holderClass != SectionViewHolder.class) {
            try {
                Class<?> outer = holderClass.getEnclosingClass();
                // A non-static member class's constructor takes the enclosing instance as its
                // first parameter, so this adapter is passed when it is an instance of that outer
                // class.
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())
                        && outer != null && outer.isInstance(this)) {
                    Constructor<?> inner = holderClass.getDeclaredConstructor(outer, View.class);
                    inner.setAccessible(true);
                    return (K) inner.newInstance(this, view);
                }
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (ReflectiveOperationException ignored) {
                // falls back to the plain holder
            }
        }
        // Used when no holder class is found, when K is SectionViewHolder itself, or when the
        // matching constructor is missing or fails.
        return (K) new SectionViewHolder(view);
    }

    /**
     * Walks from the runtime class up to BaseQuickAdapter and returns the first generic superclass
     * argument that is a SectionViewHolder class. A K left as a type variable, such as new
     * MultiTypeAdapter<>(list), is not a Class, so this gives null.
     */
    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && SectionViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }

    private void bindViewClickListener(final K holder) {
        View view = holder.itemView;
        if (onItemClickListener != null) {
            view.setOnClickListener(v -> {
                // The layout position minus the header count is the data position; a negative
                // result means the header row and is not reported.
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                // The listener is checked again at click time because it may have been set to null
                // after the holder was made.
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        if (onItemLongClickListener != null) {
            view.setOnLongClickListener(v -> {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                // Returns false, leaving the long click unconsumed, when there is no listener or
                // the position is negative.
                return onItemLongClickListener != null && position >= 0
                        && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
            });
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        // Only staggered grid rows have a full-span flag; rows under other layout managers are
        // left unchanged.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    public T getItem(int position) {
        // An index out of range gives null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        // Clears loading so the load-more row can ask again for the new list; the whole list is
        // then redrawn.
        loading = false;
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        // The adapter position is the data position plus the header count; rows after it, footer
        // and load-more included, shift down.
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    public void addData(int position, java.util.Collection<? extends T> newData) {
        mData.addAll(position, newData);
        // A null collection throws from addAll before any notify.
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
    }

    public void addData(List<T> newData) {
        // The start is read before addAll, so the inserted range begins where the old list ended.
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public int getHeaderLayoutCount() {
        // Gives 0 or 1 whatever the number of header views, since they all share one row; a
        // container emptied of views counts as no header.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getLoadMoreViewCount() {
        // An empty list never shows the load-more row, so a load can only be asked for after the
        // first data arrives.
        return requestLoadMoreListener != null && loadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private LinearLayout newContainer(View child, int id) {
        // Header and footer containers are both inflated from the ResourceIds header layout, whose
        // root must be a LinearLayout for this cast.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(child.getContext())
                .inflate(ResourceIds.LayoutRes.headerLayout, null, false);
        layout.setId(id);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newContainer(header, ResourceIds.IdRes.headerView);
        }
        headerLayout.addView(header);
        // Only the first view makes the row appear, so only then is an insert notified; later
        // views grow the existing row. The return value is the new view's index in the container.
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return headerLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newContainer(footer, ResourceIds.IdRes.footerView);
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            // The footer row sits after the header row and all data rows.
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
        return footerLayout.getChildCount() - 1;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.requestLoadMoreListener = listener;
        // Enables the load-more row and clears loading but notifies nothing, so the row appears at
        // the next refresh when data is present.
        this.loadMoreEnable = true;
        this.loading = false;
    }

    /** The same for a given list: the load-more row asks when it is bound, whatever view shows it. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        // Nothing is redrawn when the flag already has the requested value.
        if (loadMoreEnable != enable) {
            loadMoreEnable = enable;
            notifyDataSetChanged();
        }
    }

    /** The load asked for has ended; the next time the load-more row shows, it asks again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** There is no more to load: the load-more row goes away. */
    public void loadMoreEnd() {
        loading = false;
        // Clearing loading and disabling the row removes it until setEnableLoadMore(true) or
        // setOnLoadMoreListener turns it back on.
        setEnableLoadMore(false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * Returning true consumes the long click.
         */
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Called while the load-more row is being bound; it is not called again until loading is
     * cleared.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
