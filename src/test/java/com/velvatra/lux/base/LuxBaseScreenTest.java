/*
 * Tests BaseActivity through a minimal subclass, together with its StateLayout, LuxToast and
 * LuxDialog. Screen uses a single-TextView layout, asks for a toolbar, sets its title and records
 * that initView ran. TextState and Params add a custom state under the name "LuxEmptyState" that
 * shows the text its data carries. The tests cover several behaviors: the core state and state
 * switching, the default loading, empty and network-error states along with the retry event, toast
 * text and null errors, and that each dialog control calls its own listener and dismisses the
 * dialog.
 */
package com.velvatra.lux.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvatra.android.statemanager.StateLayout;
import com.velvatra.lux.widget.dialog.LuxDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.toast.LuxToast;
import res.AppResources;
import state.StateData;
import stateview.BaseStateView;

/** A lux base screen opens with its toolbar over a state layout; states switch; toasts show. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LuxBaseScreenTest {

    /**
     * Screen sets the list item layout as its content, turns the toolbar on with the title "标题",
     * and flags that initView ran.
     */
    public static class Screen extends BaseActivity {
        /**
         * Set by initView, so a test can see that setup reached it.
         */
        boolean viewInit;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public boolean needToolBar() {
            return true;
        }

        @Override
        public void initToolbar() {
            getLuxToolbar().setTitle("标题");
        }

        @Override
        public void initView() {
            viewInit = true;
        }
    }

    /** A state for the test, showing the text its data carries. */
    static class TextState extends BaseStateView {
        /**
         * Holds the state's root, which the inflated list item layout provides as a TextView.
         */
        TextView text;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews(@NonNull View rootView) {
            text = (TextView) rootView;
        }

        /**
         * Takes the default empty state's name. After addState, the layout shows this view for
         * that name, as the first test checks.
         */
        @Override
        public String getStateName() {
            return "LuxEmptyState";
        }

        @Override
        public void bindData(StateData data) {
            // Any StateData other than Params would fail this cast with a ClassCastException.
            text.setText(((Params) data).text);
        }
    }

    /**
     * Carries the text to show and the state name that showStatus switches to.
     */
    static class Params extends BaseStateView.BaseStateParams {
        final String text;

        Params(String text) {
            this.text = text;
        }

        @Override
        public String getStateName() {
            return "LuxEmptyState";
        }
    }

    @Test
    public void screenOpensWithToolbarAndSwitchesStates() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(screen.viewInit);
        assertEquals(View.VISIBLE, screen.getLuxToolbar().getVisibility());
        assertEquals("标题", screen.getLuxToolbar().getTitleView().getText().toString());
        StateLayout layout = screen.getStateContainer();
        assertNotNull(layout);
        // A freshly set-up screen shows "CoreState", whose root view holds the content.
        assertEquals("CoreState", layout.getCurrentStateName());
        View content = layout.getState("CoreState").getRootView();
        assertEquals(View.VISIBLE, content.getVisibility());

        TextState empty = new TextState();
        layout.addState(empty);
        // Switching to the added state fills its text and sets the core content to GONE.
        screen.showStatus(new Params("没有内容"));
        assertEquals("LuxEmptyState", layout.getCurrentStateName());
        assertEquals("没有内容", empty.text.getText().toString());
        assertEquals(View.GONE, content.getVisibility());

        screen.showNormal();
        assertEquals("CoreState", layout.getCurrentStateName());
        assertEquals(View.GONE, empty.getRootView().getVisibility());
        // An unknown state name returns false and leaves the current state unchanged.
        assertFalse(layout.showState("NoSuchState"));
        assertEquals("CoreState", layout.getCurrentStateName());
    }

    /** The lux loading, empty and network-error states are there by default; retry reports back. */
    @Test
    public void defaultStatesShowAndRetryReportsBack() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        StateLayout layout = screen.getStateContainer();
        List<String> events = new ArrayList<>();
        // Records each state event's name in order.
        layout.setStateEventListener((event, view) -> events.add(event));
        screen.showLoading();
        assertEquals("LuxLoadingState", layout.getCurrentStateName());
        screen.showEmpty();
        assertEquals("LuxEmptyState", layout.getCurrentStateName());
        screen.showError();
        assertEquals("LuxNetErrorState", layout.getCurrentStateName());
        // Clicking the network-error view's retry button must report the single event
        // BxNetErrorState_CLICK.
        screen.findViewById(com.mt.mtui.AppResources.Id.netErrorButton).performClick();
        assertEquals("[BxNetErrorState_CLICK]", events.toString());
        screen.showNormal();
        assertEquals("CoreState", layout.getCurrentStateName());
    }

    @Test
    public void toastShowsItsText() {
        LuxToast.showToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // A null error shows no toast, so the count stays at the one toast shown above.
        LuxToast.showError(null);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Builds a dialog whose three listeners append confirm, cancel or close to calls. It idles the
     * main looper so the dialog fragment is showing before the check.
     */
    private static LuxDialog show(Screen screen, List<String> calls) {
        LuxDialog dialog = new LuxDialog.Builder().setTitle("提示").setMessage("确定删除吗？")
                .setPositiveButton("删除", (d, which) -> calls.add("confirm"))
                .setNegativeButton("取消", (d, which) -> calls.add("cancel"))
                .setCloseIcon(v -> calls.add("close"))
                .show(screen.getSupportFragmentManager());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * Clicks the view with the given id inside the dialog, then idles the looper so the dismissal
     * runs.
     */
    private static void click(LuxDialog dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void luxDialogButtonsCallBackByTheirSourceAndDismiss() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> calls = new ArrayList<>();
        LuxDialog dialog = show(screen, calls);
        click(dialog, AppResources.Id.confirm_button);
        assertEquals("[confirm]", calls.toString());
        // getDialog may return null once the dialog is dismissed, so either a null or a hidden
        // dialog passes.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());

        click(show(screen, calls), AppResources.Id.cancel_button);
        click(show(screen, calls), AppResources.Id.close_icon);
        assertEquals("[confirm, cancel, close]", calls.toString());
        // After three dialogs, each closed by a different control, the fragment manager must hold
        // no fragments.
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
    }
}
