/*
 * Hosts a YPPDoricFragment in R.id.container. The fragment is built from the source, alias and
 * extra intent extras, and subclasses can override those getters. Activity results whose request
 * code fits in the low 16 bits are also passed straight to the fragment.
 */
package com.velvatra.doric.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;

public class YPPDoricActivity extends AppCompatActivity {
    protected YPPDoricFragment mDoricFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(55111);
        super.onCreate(savedInstanceState);

        // The layout must provide R.id.container for the fragment transaction and lookup below.
        setContentView(R.layout.briralio_activity);

        // The fragment is created only on a first start. After recreation the fragment manager
        // restores it, and mDoricFragment is that restored fragment.
        if (savedInstanceState == null) {
            // The getters are called here, so a subclass must have its own fields filled before
            // calling super.onCreate.
            mDoricFragment = YPPDoricFragment.newInstance(
                    getSource(),
                    getAlias(),
                    getExtra()
            );
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mDoricFragment)
                    .commit();
        } else {
            // This is null if no fragment is in the container, and subclasses check for that.
            mDoricFragment = (YPPDoricFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        AppMethodBeat.o(55111);
    }

    protected String getSource(){
        AppMethodBeat.i(55115);
        String stringExtra = getIntent().getStringExtra("source");
        AppMethodBeat.o(55115);
        return stringExtra;
    }

    protected String getAlias() {
        AppMethodBeat.i(55116);
        String stringExtra = getIntent().getStringExtra("alias");
        AppMethodBeat.o(55116);
        return stringExtra;
    }

    protected String getExtra(){
        AppMethodBeat.i(55122);
        String stringExtra = getIntent().getStringExtra("extra");
        AppMethodBeat.o(55122);
        return stringExtra;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(55132);
        super.onActivityResult(requestCode, resultCode, data);
        // A shift of 0 means the code uses only the low 16 bits. Example: 5 is forwarded, while
        // 0x10005 (shifts to 1) and negative codes are not.
        if (requestCode >> 16 == 0) {
            if (mDoricFragment != null) {
                mDoricFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        AppMethodBeat.o(55132);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs after the superclass so its focus handling happens first.
        AppMethodBeat.at(this, hasFocus);
    }
}
