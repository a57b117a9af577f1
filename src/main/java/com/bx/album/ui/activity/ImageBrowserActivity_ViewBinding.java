/*
 * Binds ImageBrowserActivity's three view fields to views found by id under a root view, and sets
 * them back to null on unbind.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.album.ResourceIds;
import com.bx.album.ui.PhotoTextView;
import com.bx.album.ui.ScrollViewPager;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ImageBrowserActivity_ViewBinding implements Unbinder {
    private ImageBrowserActivity target;

    public ImageBrowserActivity_ViewBinding(ImageBrowserActivity target) {
        // Uses the window's decor view as the search root, so the lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(29855);
        AppMethodBeat.o(29855);
    }

    public ImageBrowserActivity_ViewBinding(ImageBrowserActivity target, View source) {
        AppMethodBeat.i(29860);
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        target.mSvpPager = Utils.findRequiredViewAsType(source, ResourceIds.id.svpPager,
            "field 'mSvpPager'", ScrollViewPager.class);
        target.mPtvPage = Utils.findRequiredViewAsType(source, ResourceIds.id.ptvPage,
            "field 'mPtvPage'", PhotoTextView.class);
        target.mIvDownload = Utils.findRequiredViewAsType(source, ResourceIds.id.ivDownload,
            "field 'mIvDownload'", ImageView.class);
        AppMethodBeat.o(29860);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(29867);
        ImageBrowserActivity target = this.target;
        // A second unbind throws; otherwise the target reference is dropped first and each bound
        // field is set back to null.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(29867);
            throw exception;
        } else {
            this.target = null;
            target.mSvpPager = null;
            target.mPtvPage = null;
            target.mIvDownload = null;
            AppMethodBeat.o(29867);
        }
    }
}
