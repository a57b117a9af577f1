/*
 * Flattens the posts' image lists into one list, skipping null posts and null images, and shows
 * one image per row. Each row's height comes from the recycler's width. The adapter holds the
 * recycler from attach to detach. Before the list has a width, the screen width is used.
 */
package com.bx.timeline.youthmode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bx.basetimeline.repository.model.TimeLineImage
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.timeline.R
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * The images of the given posts, one under the other at the list's width and their own aspect
 * ratio. Each row's transition name is its image URL, for the shared-element return.
 */
class YouthModeImageAdapter(timelines: List<TimelineBean?>) : RecyclerView.Adapter<YouthModeImageAdapter.ImageHolder>() {

    /**
     * Built once at construction, so later changes to the posts do not show here.
     */
    private val images: List<TimeLineImage> = timelines.flatMap { it?.imageList?.filterNotNull() ?: emptyList() }
    private var recyclerView: RecyclerView? = null

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: YppImageView = itemView.findViewById(R.id.itemImage)
    }

    fun getImages(): List<TimeLineImage>? = images

    /**
     * Null while the adapter is detached.
     */
    fun getLayoutManager(): RecyclerView.LayoutManager? = recyclerView?.layoutManager

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.timeline_youth_detail_image_item, parent, false))

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val image = images[position]
        // The recycler's width is 0 before its first layout, so the screen width is used then.
        val width = recyclerView?.width?.takeIf { it > 0 } ?: holder.itemView.resources.displayMetrics.widthPixels
        // The height is width × imgHeight / imgWidth in integer math; e.g. width 1080 and an
        // 800×600 image give 1080*600/800 = 810 px.
        val params = holder.image.layoutParams
        // Unknown sizes show as a square.
        params.height = if (image.imgWidth > 0 && image.imgHeight > 0) width * image.imgHeight / image.imgWidth else width
        holder.image.layoutParams = params
        // The name is an empty string when the URL is null, so every row still carries a
        // transition name.
        holder.itemView.transitionName = image.imageUrl ?: ""
        // Loads the main URL, or the standard one when the main URL is null.
        holder.image.setPlaceholderResource(R.color.imagePlaceholder).load(image.imageUrl ?: image.standardUrl)
    }
}
