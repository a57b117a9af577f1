package com.velvatra.lux.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import res.AppResources;

/**
 * LuxDialog shows its title and message; each way out (confirm, cancel, close icon) calls back
 * the listener of that source and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LuxDialogTest {
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private final List<String> calls = new ArrayList<>();

    private Dialog show(Host host) {
        LuxDialog dialog = new LuxDialog.Builder()
                .setTitle("标题")
                .setMessage("内容")
                .setPositiveButton("确定", (d, which) -> calls.add("confirm"))
                .setNegativeButton("取消", (d, which) -> calls.add(which == DialogInterface.BUTTON_NEGATIVE ? "cancel" : "?"))
                .setCloseIcon(v -> calls.add("close"))
                .show(host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getDialog();
    }

    private void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachButtonCallsItsListenerAndCloses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Dialog dialog = show(host);
        assertEquals("标题", ((TextView) dialog.findViewById(AppResources.Id.title)).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(AppResources.Id.message)).getText().toString());
        tap(dialog, AppResources.Id.confirm_button);
        tap(show(host), AppResources.Id.cancel_button);
        tap(show(host), AppResources.Id.close_icon);
        assertEquals(List.of("confirm", "cancel", "close"), calls);
    }
}
