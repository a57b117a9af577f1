package com.velvatra.lux.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A lux screen with a toolbar: its content sits in the state layout, which switches between the
 * content and the lux loading, empty and network-error states; the error's retry reaches the
 * screen's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LuxStateTest {
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            return com.mt.mtui.R.layout.like_view;
        }

        @Override
        public boolean needToolBar() {
            return true;
        }
    }

    @Test
    public void statesSwitchAndRetryReportsBack() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> events = new ArrayList<>();
        screen.getStateContainer().setStateEventListener((event, view) -> events.add(event));
        assertEquals(View.VISIBLE, screen.getLuxToolbar().getVisibility());
        assertEquals("CoreState", screen.getStateContainer().getCurrentStateName());
        View content = screen.findViewById(com.mt.mtui.R.id.like_container);
        assertTrue(content.isShown());

        screen.showLoading();
        assertEquals("LuxLoadingState", screen.getStateContainer().getCurrentStateName());
        assertEquals(View.GONE, content.getVisibility());
        screen.showEmpty();
        assertEquals("LuxEmptyState", screen.getStateContainer().getCurrentStateName());
        screen.showError();
        assertEquals("LuxNetErrorState", screen.getStateContainer().getCurrentStateName());
        screen.findViewById(com.mt.mtui.AppResources.Id.netErrorButton).performClick();
        assertEquals(List.of("BxNetErrorState_CLICK"), events);

        screen.showNormal();
        assertEquals("CoreState", screen.getStateContainer().getCurrentStateName());
        assertTrue(content.isShown());
    }
}
