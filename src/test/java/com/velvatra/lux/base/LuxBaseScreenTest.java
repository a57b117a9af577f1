package com.velvatra.lux.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvatra.android.statemanager.StateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.toast.LuxToast;
import state.StateData;
import stateview.BaseStateView;

/** A lux base screen opens with its toolbar over a state layout; states switch; toasts show. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LuxBaseScreenTest {

    public static class Screen extends BaseActivity {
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
        TextView text;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews(@NonNull View rootView) {
            text = (TextView) rootView;
        }

        @Override
        public String getStateName() {
            return "LuxEmptyState";
        }

        @Override
        public void bindData(StateData data) {
            text.setText(((Params) data).text);
        }
    }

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
        assertEquals("CoreState", layout.getCurrentStateName());
        View content = layout.getState("CoreState").getRootView();
        assertEquals(View.VISIBLE, content.getVisibility());

        TextState empty = new TextState();
        layout.addState(empty);
        screen.showStatus(new Params("没有内容"));
        assertEquals("LuxEmptyState", layout.getCurrentStateName());
        assertEquals("没有内容", empty.text.getText().toString());
        assertEquals(View.GONE, content.getVisibility());

        screen.showNormal();
        assertEquals("CoreState", layout.getCurrentStateName());
        assertEquals(View.GONE, empty.getRootView().getVisibility());
        assertFalse(layout.showState("NoSuchState"));
        assertEquals("CoreState", layout.getCurrentStateName());
    }

    @Test
    public void toastShowsItsText() {
        LuxToast.showToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        LuxToast.showError(null);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
