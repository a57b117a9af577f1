/*
 * A floating debug button. It inflates its layout into itself and shows the stored environment
 * label each time it is attached. A short press counts as a click. Every touch event goes to the
 * superclass first and is then consumed.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bx.soraka.trace.core.AppMethodBeat;

import debugprefs.PrefsStore;
import debugres.R;

/**
 * @describe EnFloatingView
 */
public class EnFloatingView extends FloatingMagnetView {
    private final ImageView iconView;
    private long lastDownTime;

    public EnFloatingView(Context context){
        super(context,null);
        AppMethodBeat.i(99548);
        // Inflates with this view as root, so the layout's children become its own and
        // findViewById can reach the icon.
        inflate(context, R.layout.layout_float_view,this);
        iconView = findViewById(R.id.icon);
        AppMethodBeat.o(99548);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(99558);
        super.onAttachedToWindow();
        TextView env = findViewById(R.id.tv_env);
        // Read on every attach, so moving the view to another screen picks up a changed
        // environment.
        env.setText(PrefsStore.getEnvLabel());
        AppMethodBeat.o(99558);
    }

    public void setIconImage(@DrawableRes int resId) {
        AppMethodBeat.i(99562);
        iconView.setImageResource(resId);
        AppMethodBeat.o(99562);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(99570);
        // The superclass sees each event before the tap check. Returning true keeps the rest of
        // the gesture coming to this view, even after a null event.
        super.onTouchEvent(event);
        if (event == null) {
            AppMethodBeat.o(99570);
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Record touch time
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (isTap()) {
                    handleClick();
                }
                break;
        }
        AppMethodBeat.o(99570);
        return true;
    }

    @Override
    protected boolean isTap() {
        AppMethodBeat.i(99573);
        long currentTime = System.currentTimeMillis();
        // Example: a down at 1000 ms and an up at 1120 ms gives 120 < 150, so it is a tap; an up
        // at 1200 ms gives 200, so it is not.
        boolean result = currentTime - lastDownTime < 150;
        AppMethodBeat.o(99573);
        return result;
    }
}
