package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import wheel.BaseWheelTextAdapter;

/**
 * A spinner-wheel adapter in list-adapter terms: getCount, getView and getItemLabel give the
 * wheel's rows; notifyDataSetChanged redraws the wheels that show it.
 */
public abstract class BaseListAdapter extends BaseWheelTextAdapter {

    protected BaseListAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    public abstract int getCount();

    protected abstract CharSequence getItemLabel(int position);

    public void setTextViewId(int textViewId) {
        setItemTextResource(textViewId);
    }

    /** Rows are not cached, so nothing of the old list is kept to drop. */
    public void reset() {
    }

    public void notifyDataSetChanged() {
        notifyDataChangedEvent();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getItemView(position, convertView, parent);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return getItemLabel(index);
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }
}
