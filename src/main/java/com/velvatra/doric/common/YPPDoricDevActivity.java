package com.velvatra.doric.common;

import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class YPPDoricDevActivity extends YPPDoricContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(48129);
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        AppMethodBeat.o(48129);
    }

    @Override
    public String getAlias() {
        // The fixed alias and asset source override the container's values, so this activity
        // always loads the dev bundle.
        return "__dev__";
    }

    @Override
    protected String getSource() {
        return "assets://__briralio_dev__";
    }

}
