package com.bx.photoviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerItemData
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewToggleListener
import com.bx.timeline.R
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * One page of the photo viewer: the photo of its PhotoViewerItemData ("photoViewerModel"), fitted to
 * the screen; a long image also fills the hidden long-image view that closing brings to the front.
 * A tap toggles the viewer's panels.
 */
class PhotoViewerPageFragment : Fragment() {

    private var imageView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val item = arguments?.getSerializable("photoViewerModel") as PhotoViewerItemData?
        val root = FrameLayout(inflater.context)
        val photo = YppImageView(inflater.context)
        photo.scaleType = ImageView.ScaleType.FIT_CENTER
        val longImage = YppImageView(inflater.context)
        longImage.id = R.id.longImageView
        longImage.scaleType = ImageView.ScaleType.CENTER_CROP
        longImage.visibility = View.GONE
        root.addView(photo, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(longImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val url = item?.url ?: item?.downloadUrl
        if (url != null) {
            photo.load(url)
            longImage.load(url)
        }
        // The shared element is keyed by the download url, as the viewer activity maps it.
        photo.transitionName = item?.downloadUrl
        root.setOnClickListener { (parentFragment as? PreviewToggleListener)?.toggleToolbars() }
        photo.setOnClickListener { (parentFragment as? PreviewToggleListener)?.toggleToolbars() }
        imageView = photo
        return root
    }

    fun longImage(): Boolean =
        (arguments?.getSerializable("photoViewerModel") as PhotoViewerItemData?)?.isLongImage == true

    fun getCurrentImageView(): View? = imageView

    companion object {
        fun newInstance(bundle: Bundle): PhotoViewerPageFragment {
            val fragment = PhotoViewerPageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
