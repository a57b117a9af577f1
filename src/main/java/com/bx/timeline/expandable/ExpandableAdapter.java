package com.bx.timeline.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of expandable groups and their children.
 */
public interface ExpandableAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> {
    /**
     * Returns the total number of groups (parents).
     *
     * @return the number of groups.
     */
    int getGroupCount();

    /**
     * Returns the type of group at the given group position.
     *
     * @param groupPosition the position of the group for which the type should be returned.
     * @return the type of the group.
     */
    int getGroupType(int groupPosition);

    /**
     * Returns the id of the group at the given group position.
     *
     * @param groupPosition the position of the group.
     * @return the id of the group at the given position.
     */
    long getGroupId(int groupPosition);

    /**
     * Returns the number of children in the given group.
     *
     * @param groupPosition the position of the group in the adapter.
     * @return the number of children of the given group.
     */
    int getChildCount(int groupPosition);

    /**
     * Returns the type of child in the given group that is at the given child position.
     *
     * @param groupPosition the position of the group in the adapter.
     * @param childPosition the position of the child within the group.
     * @return the type of the child in the given group.
     */
    int getChildType(int groupPosition, int childPosition);

    /**
     * Returns the id of the child in the given group that is at the
     * given child position.
     *
     * @param groupPosition the position of the group in the adapter.
     * @param childPosition the position of the child within the group.
     * @return the id of the child at the given child position and group position.
     */
    long getChildId(int groupPosition, int childPosition);

    /**
     * Creates a ViewHolder of the given type to represent a group.
     *
     * @param parent   the ViewGroup that the ViewHolder's itemView will be part of.
     * @param viewType the type of View to be created.
     * @return the ViewHolder for a group with the given viewType.
     */
    GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    /**
     * Creates a ViewHolder of the given type to represent a child.
     *
     * @param parent   the ViewGroup that the ViewHolder's itemView will be part of.
     * @param viewType the type of View to be created.
     * @return the ViewHolder for a child with the given viewType.
     */
    CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * Called to display the content for the given group.
     *
     * @param holder        the ViewHolder which should be updated to represent the contents of the group.
     * @param groupPosition the position of the group in the adapter.
     * @param _viewType     the type of the View.
     * @param payloads      the payloads of the update.
     */
    void onBindGroupViewHolder(GVH holder, int groupPosition, int _viewType,
                               List<Object> payloads);

    /**
     * Called to display the content for the given child.
     *
     * @param holder        the ViewHolder which should be updated to represent the contents of the child.
     * @param groupPosition the position of the child's group in the adapter.
     * @param childPosition the position of the child in the group.
     * @param _viewType     the type of the View.
     * @param payloads      the payloads of the update.
     */
    void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition,
                               int _viewType, List<Object> payloads);

    //
    // Event callbacks
    //

    /**
     * Determines whether the group held by the given ViewHolder may be expanded or collapsed.
     *
     * @param holder        the ViewHolder of a group.
     * @param groupPosition the position of the group held by the ViewHolder.
     * @param x             the x coordinate of the touched point.
     * @param y             the y coordinate of the touched point.
     * @param expand        whether the intended change is "expand".
     * @return True if the expand/collapse transition is allowed, or false otherwise.
     */
    boolean canExpandOrCollapseGroup(GVH holder, int groupPosition,
                                     int x, int y, boolean expand);

    /**
     * Called when the group is expanded.
     *
     * @param groupPosition the position of the group expanded.
     * @param fromUser      True if the expand was initiated by the user.
     * @param payload       the payload attached to the change.
     * @see #onGroupCollapseChange(int, boolean, Object)
     */
    boolean onGroupExpandChange(int groupPosition, boolean fromUser, Object payload);

    /**
     * Called when the group is collapsed.
     *
     * @param groupPosition the position of the group collapsed.
     * @param fromUser      True if the collapse was initiated by the user.
     * @param payload       the payload attached to the change.
     * @see #onGroupExpandChange(int, boolean, Object)
     */
    boolean onGroupCollapseChange(int groupPosition, boolean fromUser, Object payload);

    /**
     * Returns true if the group at the specified position is expandable.
     *
     * @param groupPosition the position of the group.
     * @return true if the group is expandable, false if is not.
     */
    boolean isGroupExpandable(int groupPosition);
}
