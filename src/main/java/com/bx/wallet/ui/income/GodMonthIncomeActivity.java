/*
 * A full-screen activity without a toolbar that hosts GodMonthIncomeFragment in
 * fragment_container, passing along the pageRefer extra from the intent that launched it.
 */
package com.bx.wallet.ui.income;

import com.mt.teenager.BXBaseActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.wallet.R;
import com.velvatra.tracker.annotation.PageId;

import app.fragment.FragmentUtils;

@PageId(name = "PageId-475E6833")
public class GodMonthIncomeActivity extends BXBaseActivity {

    private String pageRefer;

    @Override
    protected int getLayoutId() {
        // This layout must provide the fragment_container id that initView adds the fragment to.
        return R.layout.activity_god_month_income;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    public boolean needToolBar() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(36217);
        // A missing intent or extra leaves pageRefer null, and the fragment is still created with
        // that value.
        if (getIntent() != null){
            pageRefer = getIntent().getStringExtra("pageRefer");
        }
        GodMonthIncomeFragment fragment = GodMonthIncomeFragment.newInstance(pageRefer);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fragment_container);
        AppMethodBeat.o(36217);
    }
}
