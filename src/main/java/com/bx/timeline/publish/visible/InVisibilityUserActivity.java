/*
 * Builds a screen whose InVisibilityUserViewModel is shared with the user list fragment. initView
 * creates the view model and, on first creation only, seeds it with the users passed in. It then
 * adds the fragment unless one is already in the container. The toolbar's confirm button reads the
 * view model's current list and returns it.
 */
package com.bx.timeline.publish.visible;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.bx.basetimeline.repository.model.UserSearchBO;
import com.mt.teenager.BXBaseActivity;
import com.bx.timeline.R;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the users a post is hidden from, in a user list (InVisibilityUserFragment, list type 1)
 * that shares this screen's InVisibilityUserViewModel. Opened with the users picked so far as
 * "selectedUserList"; confirming returns the picked users the same way with RESULT_OK, leaving
 * returns RESULT_CANCELED.
 */
public class InVisibilityUserActivity extends BXBaseActivity {
    private InVisibilityUserViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.mt_timeline_activity_in_visibility_user;
    }

    @Override
    public boolean needToolBar() {
        return true;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Cancel goes through onBackPressed, so it ends with the default RESULT_CANCELED and no
        // extra.
        getLuxToolbar().addLeftItem(new ToolbarItem(0, "取消").setOnClickListener(v -> onBackPressed()))
                .addRightItem(new ToolbarItem(0, "完成").setOnClickListener(this::onConfirmClick));
    }

    @Override
    public void initView() {
        super.initView();
        viewModel = new ViewModelProvider(this).get(InVisibilityUserViewModel.class);
        // The extra must be an ArrayList of UserSearchBO, or the cast throws ClassCastException;
        // an absent extra gives null.
        ArrayList<UserSearchBO> selected = (ArrayList<UserSearchBO>) getIntent().getSerializableExtra("selectedUserList");
        // A view model that already holds a value survives recreation, so the users passed in are
        // added only once.
        if (selected != null && viewModel.getLiveDataMap().getValue() == null) {
            for (UserSearchBO user : selected) {
                viewModel.addUser(user);
            }
        }
        // After recreation the fragment manager restores the fragment itself; adding again would
        // stack a second list.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            InVisibilityUserFragment fragment = new InVisibilityUserFragment();
            Bundle args = new Bundle();
            args.putInt("type", 1);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    private void onConfirmClick(View view) {
        List<UserSearchBO> users = viewModel.getLiveDataMap().getValue();
        Intent intent = new Intent();
        // A null value becomes an empty list, so the caller always gets a list, copied away from
        // the view model's own.
        intent.putExtra("selectedUserList", users == null ? new ArrayList<UserSearchBO>() : new ArrayList<>(users));
        setResult(RESULT_OK, intent);
        finish();
    }
}
