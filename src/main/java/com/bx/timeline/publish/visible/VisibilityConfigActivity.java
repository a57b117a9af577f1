/*
 * Lets the user pick one visibility type from a list and, for type 1, a set of users, then returns
 * the choice to the caller as the activity result. Starting values come from the launching intent,
 * and the rows come from the pre-bean's visibilityList. The activity and its inner adapter share
 * selectedType and selectedUsers. Row taps and the user-picker result update these fields and call
 * notifyDataSetChanged, and binding reads them to draw the check mark and the user summary.
 * Confirm sends a fresh intent, while close sends the launching intent back unchanged.
 */
package com.bx.timeline.publish.visible;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bx.basetimeline.repository.model.CreateTimelinePreBean;
import com.bx.basetimeline.repository.model.UserSearchBO;
import com.bx.basetimeline.repository.model.VisibilityConfig;
import com.bx.core.analytics.PageTracker;
import com.mt.teenager.BXBaseActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;
import com.mt.mtui.common.IconfontTextView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.util.base.activityresult.ActivityResultHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.info.CollectionUtils;

@PageId(name = "")
public class VisibilityConfigActivity extends BXBaseActivity {
    @BindView(6665)
    RecyclerView recyclerView;
    private VisibilityAdapter adapter;
    /**
     * Type whose row shows the check mark, 0 when the intent carries none. Type 1 is the mode that
     * uses selectedUsers and opens the user picker.
     */
    int selectedType = 0;
    /**
     * Stays null when the intent has no list. Every read goes through CollectionUtils.isEmpty, and
     * the picker result can replace it, possibly with null.
     */
    private ArrayList<UserSearchBO> selectedUsers;
    private CreateTimelinePreBean preBean;

    @Override
    public void initExtra(Bundle savedInstanceState) {
        AppMethodBeat.i(15687);
        super.initExtra(savedInstanceState);
        preBean = (CreateTimelinePreBean) getIntent().getSerializableExtra("createTimelinePreBean");
        selectedType = getIntent().getIntExtra("selectedType", 0);
        if (getIntent().getSerializableExtra("selectedUserList") != null) {
            selectedUsers = (ArrayList<UserSearchBO>) getIntent().getSerializableExtra("selectedUserList");
        }
        AppMethodBeat.o(15687);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mt_timeline_activity_visibility_config;
    }

    @Override
    public void initToolbar() {
        AppMethodBeat.i(15701);
        super.initToolbar();
        // Fills recyclerView through the generated binding. initView dereferences recyclerView, so
        // this bind must run before it.
        ButterKnife.bind(this);
        getLuxToolbar().addLeftItem(new ToolbarItem(0, "").setOnClickListener(this::onCloseClick))
                .addRightItem(new ToolbarItem(0, "").setTextColor(ColorUtils.getColor(R.color.mt_timeline_color2_1)).setOnClickListener(this::onConfirmClick)).setTitle("");
        AppMethodBeat.o(15701);
    }

    private void onCloseClick(View view) {
        AppMethodBeat.i(15812);
        // Hands back the launching intent itself, so the caller reads the same selectedType and
        // selectedUserList it sent. Any changes made on this page are dropped, even though the
        // code is RESULT_OK.
        setResult(RESULT_OK, getIntent());
        onBackPressed();
        AppMethodBeat.o(15812);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(15801);
        Intent intent = new Intent();
        intent.putExtra("selectedType", selectedType);
        // The user list travels only with type 1 and only when non-empty. For example, type 1 with
        // no users returns just selectedType=1.
        if (selectedType == 1 && !CollectionUtils.isEmpty(selectedUsers)) {
            intent.putExtra("selectedUserList", selectedUsers);
        }
        setResult(RESULT_OK, intent);
        onBackPressed();
        // Tracking runs after the result is set and back navigation is requested, and params holds
        // the single "type" entry.
        Map<String, String> params = new HashMap<>(1);
        params.put("type", String.valueOf(selectedType));
        PageTracker.trackPage("", "", params);
        AppMethodBeat.o(15801);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(15705);
        super.onBackPressed();
        // Replaces the default exit transition, and must follow super.onBackPressed so it applies
        // to the finish just requested.
        overridePendingTransition(R.anim.mt_timeline_zoom_in, R.anim.mt_timeline_slide_dialog_out);
        AppMethodBeat.o(15705);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(15729);
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new VisibilityAdapter();
        // With no pre-bean or an empty list, the adapter stays empty and no rows appear.
        if (preBean != null && !CollectionUtils.isEmpty(preBean.visibilityList)) {
            adapter.setVisibilityList(preBean.visibilityList);
        }
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(15729);
    }

    private void openUserSelection() {
        AppMethodBeat.i(15746);
        Intent intent = new Intent(this, InVisibilityUserActivity.class);
        intent.putExtra("createTimelinePreBean", preBean);
        // Passes the current selection, possibly null, so the picker can start from it.
        intent.putExtra("selectedUserList", selectedUsers);
        // Request code 1 is the one onUserSelectionResult checks for.
        ActivityResultHelper.from(this).startForResult(intent, 1, this::onUserSelectionResult);
        overridePendingTransition(R.anim.mt_timeline_slide_dialog_in, R.anim.mt_timeline_zoom_in);
        AppMethodBeat.o(15746);
    }

    private void onUserSelectionResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(15770);
        // Results with any other request code are ignored, as are results that arrive before
        // initView creates the adapter.
        if (requestCode == 1 && adapter != null) {
            if (resultCode == RESULT_OK) {
                // An OK result always switches to type 1 and replaces the users with whatever the
                // picker returned.
                selectedUsers = (ArrayList<UserSearchBO>) data.getSerializableExtra("selectedUserList");
                selectedType = 1;
            } else if (resultCode == RESULT_CANCELED && CollectionUtils.isEmpty(selectedUsers)) {
                selectedType = 0;
            }
            adapter.notifyDataSetChanged();
            // The trace exit call is repeated before the early return so that each path closes the
            // trace opened on entry.
            AppMethodBeat.o(15770);
            return;
        }
        AppMethodBeat.o(15770);
    }

    @Override
    public boolean needToolBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    class VisibilityAdapter extends RecyclerView.Adapter<VisibilityViewHolder> {

        /**
         * The adapter's own list of rows; setVisibilityList replaces its contents rather than the
         * reference.
         */
        private final List<VisibilityConfig> visibilityList;

        VisibilityAdapter() {
            AppMethodBeat.i(15524);
            visibilityList = new ArrayList<>();
            AppMethodBeat.o(15524);
        }

        @NonNull
        @Override
        public VisibilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AppMethodBeat.i(15529);
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mt_timeline_item_visibility_config, parent, false);
            VisibilityViewHolder viewHolder = new VisibilityViewHolder(itemView);
            AppMethodBeat.o(15529);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull VisibilityViewHolder holder, int position) {
            AppMethodBeat.i(15567);
            // Reads the holder's adapter position instead of the position argument. The click
            // lambda captures this value, so it is the index onItemClick receives.
            final int adapterPosition = holder.getAdapterPosition();
            holder.checkIcon.setVisibility(selectedType == visibilityList.get(adapterPosition).type ? View.VISIBLE : View.INVISIBLE);
            holder.titleText.setText(visibilityList.get(adapterPosition).content);
            holder.descText.setText(visibilityList.get(adapterPosition).desc);
            // The summary is the list size followed by every user's show name, starting with
            // element 0, which the isEmpty check guarantees exists.
            if (!CollectionUtils.isEmpty(selectedUsers) && visibilityList.get(adapterPosition).type == 1) {
                holder.userNamesText.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append("").append(selectedUsers.size()).append("").append(selectedUsers.get(0).getShowName());
                for (int i = 1; i < selectedUsers.size(); i++) {
                    sb.append("").append(selectedUsers.get(i).getShowName());
                }
                holder.userNamesText.setText(sb);
            } else {
                holder.userNamesText.setVisibility(View.GONE);
            }
            // Only type 1 rows get the arrow, marking them as leading to the user picker.
            if (visibilityList.get(adapterPosition).type == 1) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setVisibility(View.GONE);
            }
            holder.container.setOnClickListener(view -> onItemClick(adapterPosition, view));
            AppMethodBeat.o(15567);
        }

        // The clicked position is compared with and stored as the selected visibility type
        private void onItemClick(int type, View view) {
            AppMethodBeat.i(15607);
            // Tapping the type 1 row while it is selected reopens the picker to edit the users.
            // When it is not selected and no users exist, the picker opens and only an OK result
            // sets type 1.
            if (type == 1) {
                if (selectedType == type) {
                    openUserSelection();
                } else {
                    if (CollectionUtils.isEmpty(selectedUsers)) {
                        openUserSelection();
                    } else {
                        selectedType = type;
                        notifyDataSetChanged();
                    }
                }
            } else {
                // Re-tapping the selected row does nothing. notifyDataSetChanged only schedules a
                // rebind for a later layout pass, so assigning selectedType after it still moves
                // the check mark.
                if (selectedType != type) {
                    notifyDataSetChanged();
                    selectedType = type;
                }
            }
            AppMethodBeat.o(15607);
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(15570);
            int size = visibilityList.size();
            AppMethodBeat.o(15570);
            return size;
        }

        /**
         * Copies the elements of list, so later changes to the caller's list do not reach the
         * adapter. The list must be non-null, which initView checks before calling.
         */
        public void setVisibilityList(List<VisibilityConfig> list) {
            AppMethodBeat.i(15576);
            visibilityList.clear();
            visibilityList.addAll(list);
            notifyDataSetChanged();
            AppMethodBeat.o(15576);
        }

    }

    /**
     * Looks up each row's six views once when the row is inflated, so binding does not search the
     * hierarchy again.
     */
    static class VisibilityViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout container;
        private final IconfontTextView checkIcon;
        private final TextView titleText;
        private final TextView descText;
        private final TextView userNamesText;
        private final IconfontTextView arrowIcon;

        public VisibilityViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(15633);
            container = (ConstraintLayout) itemView.findViewById(R.id.itemContainer);
            checkIcon = (IconfontTextView) itemView.findViewById(R.id.checkIcon);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            descText = (TextView) itemView.findViewById(R.id.descText);
            userNamesText = (TextView) itemView.findViewById(R.id.userNamesText);
            arrowIcon = (IconfontTextView) itemView.findViewById(R.id.arrowIcon);
            AppMethodBeat.o(15633);
        }

    }
}
