/*
 * Binds ImagePreviewActivity's views and wires two click listeners to its onClickEvent, then
 * undoes both on unbind. The rightText view is both a field and a click target. The ivClose view
 * is only a click target, so its reference is kept in cropButtonView for unbind to clear. unbind
 * may run only once; a second call throws.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.ResourceIds;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
    private ImagePreviewActivity target;
    /**
     * Kept only so that unbind can detach the listener.
     */
    private View rightTextView;
    private View cropButtonView;

    public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target) {
        // The decor view as root lets the lookups reach every view in the window.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(30135);
        AppMethodBeat.o(30135);
    }

    public ImagePreviewActivity_ViewBinding(final ImagePreviewActivity target, View source) {
        AppMethodBeat.i(30161);

        this.target = target;

        target.ivPreview = Utils.findRequiredViewAsType(source, ResourceIds.id.ivPreview,
            "field 'ivPreview'", ImageView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, ResourceIds.id.llBottom,
            "field 'llBottom'", LinearLayout.class);
        // Found untyped first so the same view can take the listener, then cast to TextView for
        // the field; the description text appears in the error if the id is missing.
        View rightTextViewP =
            Utils.findRequiredView(source, ResourceIds.id.rightText,
                "field 'rightText' and method 'onClickEvent'");
        target.rightText = Utils.castView(rightTextViewP, ResourceIds.id.rightText,
            "field 'rightText'", TextView.class);
        this.rightTextView = rightTextViewP;
        // DebouncingOnClickListener drops rapid repeat clicks, then passes the view to
        // onClickEvent, which tells the buttons apart by id.
        rightTextViewP.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                AppMethodBeat.i(30108);
                target.onClickEvent(source);
                AppMethodBeat.o(30108);
            }
        });
        // No field exists for this id; only its click is bound.
        View cropButtonViewP =
            Utils.findRequiredView(source, ResourceIds.id.ivClose,
                "method 'onClickEvent'");
        this.cropButtonView = cropButtonViewP;
        cropButtonViewP.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                AppMethodBeat.i(30123);
                target.onClickEvent(source);
                AppMethodBeat.o(30123);
            }
        });
        AppMethodBeat.o(30161);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(30174);
        ImagePreviewActivity target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(30174);
            throw exception;
        } else {
            this.target = null;
            target.ivPreview = null;
            target.llBottom = null;
            target.rightText = null;
            // Listeners are removed before the references are dropped, so the views no longer call
            // into the released activity.
            this.rightTextView.setOnClickListener(null);
            this.rightTextView = null;
            this.cropButtonView.setOnClickListener(null);
            this.cropButtonView = null;
            AppMethodBeat.o(30174);
        }
    }
}
