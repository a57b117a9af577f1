/*
 * Hosts an H5 page and passes its work to an H5ActivityDelegate. onCreate builds the delegate,
 * which sets up the window and the fragment. The activity then forwards activity results and back
 * presses to the delegate and exposes it as the BridgeProvider. Back presses are handled in order:
 * first the swipe-back flag, then the delegate's web history, then the default finish.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.BridgeProvider;

public class H5Activity extends AppCompatActivity implements BridgeProvider {
    /**
     * H5Fragment.onViewCreated sets this from its "yppDisableBack" argument. While it is true,
     * back never closes the activity and only notifies the page.
     */
    public boolean disableSwipeBack = false;
    private H5ActivityDelegate delegate;


    @Override
    public void applyOverrideConfiguration(Configuration config) {
      AppMethodBeat.i(75045);
      // On API 21 and 22 the override configuration is dropped and super is skipped. Every other
      // version applies it normally.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          AppMethodBeat.o(75045);
          return;
      }
      super.applyOverrideConfiguration(config);
        AppMethodBeat.o(75045);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(75050);
        super.onCreate(savedInstanceState);
        delegate = new H5ActivityDelegate();
        delegate.attach(this,savedInstanceState);
        AppMethodBeat.o(75050);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(75053);
        // The delegate exists only after onCreate, so a result that arrives earlier is ignored.
        if (delegate != null) {
            delegate.forwardActivityResult(requestCode,resultCode,data);
        }
        AppMethodBeat.o(75053);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(75059);
        // The page receives "touchDisableSwipeBack" in place of a navigation, and the method
        // returns without calling super.
        if(disableSwipeBack){
            H5BridgeContext bridge = getBridge().getBridge();
            if(bridge != null){
                bridge.onEvent("touchDisableSwipeBack", "");
            }
            AppMethodBeat.o(75059);
            return;
        }
        // If the web view stepped back in its own history, the press is consumed. Otherwise the
        // activity's default back runs.
        if (delegate != null && delegate.handleBackPressed()) {
            AppMethodBeat.o(75059);
            return;
        }
        super.onBackPressed();
        AppMethodBeat.o(75059);
    }

    /**
     * This returns the delegate itself, not a bridge context. Callers reach the H5BridgeContext
     * through a second getBridge() call.
     */
    @Override
    public H5ActivityDelegate getBridge() {
        return delegate;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
