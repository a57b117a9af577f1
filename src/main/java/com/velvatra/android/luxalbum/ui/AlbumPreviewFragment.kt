/*
 * Shows a preview dialog that plays an APNG animation from a raw resource in a single ImageView.
 * The dialog does not dim what is behind it and cannot be cancelled by touching outside.
 * newInstance passes no arguments, so the dialog always looks the same.
 */
package com.velvatra.android.luxalbum.ui

import android.widget.ImageView

import com.github.penfeizhou.animation.apng.APNGDrawable as ApngDrawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.luxalbum.AlbumIds
import app.dialog.BaseDialogFragment

class AlbumPreviewFragment : BaseDialogFragment() {
    companion object Factory {
        fun newInstance(): AlbumPreviewFragment {
            AppMethodBeat.i(80443)
            val fragment = AlbumPreviewFragment()
            AppMethodBeat.o(80443)
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return AlbumIds.Layout2.dialog_album_preview
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun isCanceledOnTouchOutside() = false

    override fun initViews() {
        AppMethodBeat.i(80479)
        val jsFinalBrushPin = ApngDrawable.fromResource(context, AlbumIds.Raw.album_preview_anim)
        // The !! throws if the decoder returns no drawable for the resource. The loop limit is set
        // before the drawable is attached to the view.
        jsFinalBrushPin!!.setLoopLimit(0)
        rootView.findViewById<ImageView>(AlbumIds.Id.iv_album_preview).setImageDrawable(jsFinalBrushPin)
        AppMethodBeat.o(80479)
    }
}
