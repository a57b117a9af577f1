/*
 * Shows the media picked for a post in a RecyclerView grid: album images, videos and an add tile.
 * The list items holds AddItem, AlbumItem and VideoItem entries in display order. getItemViewType
 * maps each class to a view type, and onCreateViewHolder picks the layout and holder for it.
 * onBindViewHolder sizes each tile, loads its image and sends clicks to the OnItemActionListener.
 * setAlbumItems and setVideoItems rebuild the list as a whole, while removeItem edits it in place
 * and keeps albumItems and the SelectionManager in step.
 */
package com.bx.timeline.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.utils.ImageSizer;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.ImageMetaUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources.Color2;
import com.bx.timeline.TimelineResources.DrawableRes;
import com.bx.timeline.TimelineResources.Id;
import com.bx.timeline.TimelineResources.LayoutRes;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.LuxShapeBuilder;
import app.device.info.CollectionUtils;
import app.paging.PagingState;
import app.paging.SizerFactory;
import imagepicker.selection.SelectionManager;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ADD_ITEM = 1;
	private static final int TYPE_ALBUM_ITEM = 2;
	private static final int TYPE_VIDEO_ITEM = 3;

	/**
	 * An entry's index here is the position handed to the listener and the index that removeItem
	 * acts on.
	 */
	private final ArrayList<Object> items;
	/**
	 * Album entries copied from the SelectionManager in setAlbumItems. When mediaSource is set,
	 * removeItem deletes the same index from this list as from items, then pushes this list back.
	 */
	private final ArrayList<AlbumItem> albumItems = new ArrayList<>();
	private final SelectionManager mediaSource;

	private OnItemActionListener listener;
	/**
	 * Side in pixels of a square image tile: a third of the screen width after 48dp is taken off.
	 * On a 1080 px screen where dpToPx(48) returns 144, this is (1080 - 144) / 3 = 312.
	 */
	private final int itemSize;
	/**
	 * Set when setAlbumItems or removeItem appends an AddItem, and cleared only by setAlbumItems,
	 * so removeItem appends at most one tile between rebuilds.
	 */
	private boolean hasAddItem;

	public MediaGridAdapter(SelectionManager mediaSource) {
		AppMethodBeat.i(12961);

		items = new ArrayList<>();
		this.mediaSource = mediaSource;

		items.add(new AddItem());
		itemSize = (DensityUtils2.getScreenWidth() - DensityUtils2.dpToPx(48.0F)) / 3;
		AppMethodBeat.o(12961);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AppMethodBeat.i(12972);
		// Add and album tiles share one image layout but get different holders, which
		// onBindViewHolder tells apart by class. A view type outside the three constants returns
		// null.
		if (viewType == TYPE_ADD_ITEM) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(LayoutRes.item_publish_image, parent, false);
			PhotoViewHolder photoViewHolder = new PhotoViewHolder(itemView);
			AppMethodBeat.o(12972);
			return photoViewHolder;
		} else if (viewType == TYPE_ALBUM_ITEM) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(LayoutRes.item_publish_image, parent, false);
			AlbumViewHolder albumViewHolder = new AlbumViewHolder(itemView);
			AppMethodBeat.o(12972);
			return albumViewHolder;
		} else if (viewType == TYPE_VIDEO_ITEM) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(LayoutRes.item_publish_video, parent, false);
			VideoViewHolder videoViewHolder = new VideoViewHolder(itemView);
			AppMethodBeat.o(12972);
			return videoViewHolder;
		}
		AppMethodBeat.o(12972);
		return null;
	}

	/**
	 * Works out the video's source size and sizes imageView from it before the image loads. A
	 * non-empty thumbnail path is measured first; otherwise metadata read from data.uri is used.
	 * When neither yields a size, both stay 0.
	 */
	private void loadVideoThumbnail(VideoItem data, final YppImageView imageView) {
		AppMethodBeat.i(12992);
		int width = 0, height = 0;
		if(!TextUtils.isEmpty(data.thumbnail)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(data.thumbnail, options);
			width = options.outWidth;
			height = options.outHeight;
		} else {
			if (!TextUtils.isEmpty(data.path) || data.uri != null) {
				ImageMetaUtils.ImageMeta imageMeta = ImageMetaUtils.read(data.uri);
				if (imageMeta != null) {
					// A 90 or 270 degree rotation swaps the sides to match the shown frame, so a
					// 1920x1080 video rotated 90 gives width 1080 and height 1920.
					if (imageMeta.rotation == 90 || imageMeta.rotation == 270) {
						width = imageMeta.height;
						height = imageMeta.width;
					} else {
						width = imageMeta.width;
						height = imageMeta.height;
					}
				}
			}
		}

		// The measured width and height pass through the processor from SizerFactory. Its page
		// index and page size then fill the two size slots of ImageSizer.resize, the slots that
		// itemSize fills for image tiles.
		PagingState pagingState = new SizerFactory().create(106)
				.process(new PagingState(width, height));
		ImageSizer.resize(pagingState.getPageIndex(), pagingState.getPageSize(), imageView);
		AppMethodBeat.o(12992);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AppMethodBeat.i(13033);
		if (items == null) {
			AppMethodBeat.o(13033);
			return;
		}
		// The click lambdas below capture position, so listeners get the position as of this bind.
		// removeItem rebinds the shifted rows to refresh it.
		Object item = items.get(position);
		if (holder instanceof PhotoViewHolder) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			AddItem addItem = (AddItem) item;
			ImageSizer.resize(itemSize, itemSize, photoViewHolder.addImage);
			// The add tile has no remove action, so the shared layout's remove button is hidden.
			// Holders are pooled per view type, so album tiles never inherit this.
			photoViewHolder.removeButton.setVisibility(View.GONE);
			photoViewHolder.addImage.setImageResource(DrawableRes.icon_add_media);
			photoViewHolder.addImage.setOnClickListener(
					v -> onPlaceholderClick(addItem, position, v));
		} else if (holder instanceof AlbumViewHolder) {
			AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
			AlbumItem data = (AlbumItem) item;
			final YppImageView sourceImageView = albumHolder.image;
			ImageSizer.resize(itemSize, itemSize, sourceImageView);
			Drawable placeholder = ColorUtils.getDrawable(DrawableRes.image_placeholder);
			sourceImageView
					.setCrossFade(true)
					.setResourceClass(Bitmap.class)
					.setOverrideSize(itemSize, itemSize)
					.setPlaceholder(placeholder).load(data.uri);
			sourceImageView.setOnClickListener(v -> onAlbumClick(data, position, v));
			albumHolder.removeButton.setOnClickListener(v -> onAlbumRemoveClick(data, position, v));
			// The badge is hidden in the else branch because a recycled album holder may still
			// show it from an earlier GIF.
			if (data.isGif()) {
				Drawable drawable = new LuxShapeBuilder()
						.setSolidColor(ColorUtils.getColor(Color2.gif_badge_background))
						.setCornerRadius((float) DensityUtils2.dpToPx(6.0F)).build();
				albumHolder.gifBadge.setBackground(drawable);
				albumHolder.gifBadge.setVisibility(View.VISIBLE);
			} else {
				albumHolder.gifBadge.setVisibility(View.GONE);
			}
		} else if (holder instanceof VideoViewHolder) {
			VideoViewHolder videoHolder = (VideoViewHolder) holder;
			VideoItem data = (VideoItem) item;
			YppImageView imageView = videoHolder.image;
			// Unlike album tiles, the video load asks to skip the memory cache and uses Glide's
			// DiskCacheStrategy.NONE. It sets no placeholder or override size, so the size set by
			// loadVideoThumbnail stands.
			loadVideoThumbnail(data, imageView);
			imageView
					.setCrossFade(true)
					.setResourceClass(Bitmap.class)
					.setSkipMemoryCache(true)
					.setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
					.load(data.uri);
			// The image and the label both report onItemClick with the same item and position; the
			// listener can tell them apart only by the view passed.
			videoHolder.image.setOnClickListener(v -> onVideoPreviewClick(data, position, v));
			videoHolder.label.setOnClickListener(v -> onVideoClick(data, position, v));
			videoHolder.removeButton.setOnClickListener(v -> onVideoRemoveClick(data, position, v));
		}
		AppMethodBeat.o(13033);
	}

	private void onPlaceholderClick(AddItem addItem, int position, View v) {
		AppMethodBeat.i(13136);
		if (listener != null) {
			listener.onItemClick(v, addItem, position);
		}
		AppMethodBeat.o(13136);
	}

	private void onAlbumClick(AlbumItem data, int position, View v) {
		AppMethodBeat.i(13129);
		if (listener != null) {
			listener.onItemClick(v, data, position);
		}
		AppMethodBeat.o(13129);
	}

	private void onAlbumRemoveClick(AlbumItem data, int position, View v) {
		AppMethodBeat.i(13127);
		if (listener != null) {
			listener.onItemRemove(v, data, position);
		}
		AppMethodBeat.o(13127);
	}

	private void onVideoPreviewClick(VideoItem data, int position, View v) {
		AppMethodBeat.i(13119);
		if (listener != null) {
			listener.onItemClick(v, data, position);
		}
		AppMethodBeat.o(13119);
	}

	private void onVideoClick(VideoItem data, int position, View v) {
		AppMethodBeat.i(13111);
		if (listener != null) {
			listener.onItemClick(v, data, position);
		}
		AppMethodBeat.o(13111);
	}

	private void onVideoRemoveClick(VideoItem data, int position, View v) {
		AppMethodBeat.i(13105);
		if (listener != null) {
			listener.onItemRemove(v, data, position);
		}
		AppMethodBeat.o(13105);
	}

	public ArrayList<AlbumItem> getAlbumItems() {
		return albumItems;
	}

	public ArrayList<Object> getItems() {
		return items;
	}

	/**
	 * Indexes outside items are ignored. An exception from any step is caught and printed, and the
	 * steps after it are skipped.
	 */
	public void removeItem(int index) {
		AppMethodBeat.i(13052);
		if (items == null || index < 0 || index >= items.size()) {
			AppMethodBeat.o(13052);
			return;
		}
		try {
			if (mediaSource != null) {
				albumItems.remove(index);
				mediaSource.setItems(albumItems, 1);
			}
			items.remove(index);
			notifyItemRemoved(index);
			int maxCount = SelectionSpec.getInstance().maxCount;
			if (maxCount <= 0) maxCount = 9;

			// Re-opens the add tile once the list drops below the limit. With the limit at 9 and
			// nine images shown, removing one leaves 8, so an AddItem is appended at position 8
			// and reported as inserted. A spec maxCount of 0 or less counts as 9.
			if (items.size() < maxCount && !hasAddItem) {
				hasAddItem = true;
				items.add(new AddItem());
				notifyItemInserted(items.size() - 1);
			}
			// Rebinds every row from index to the end so their click lambdas capture the shifted
			// positions. When no tile is appended, removing index 2 from 6 entries leaves 5 and
			// rebinds positions 2 to 4.
			notifyItemRangeChanged(index, getItemCount() - index, "payload");
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(13052);
	}

	@Override
	public int getItemCount() {
		AppMethodBeat.i(13055);
		int itemCount = items.size();
		AppMethodBeat.o(13055);
		return itemCount;
	}

	@Override
	public int getItemViewType(int position) {
		AppMethodBeat.i(13063);
		if (items.get(position) instanceof AddItem) {
			AppMethodBeat.o(13063);
			return TYPE_ADD_ITEM;
		}
		if (items.get(position) instanceof AlbumItem) {
			AppMethodBeat.o(13063);
			return TYPE_ALBUM_ITEM;
		}
		if (items.get(position) instanceof VideoItem) {
			AppMethodBeat.o(13063);
			return TYPE_VIDEO_ITEM;
		}
		int itemViewType = super.getItemViewType(position);
		AppMethodBeat.o(13063);
		return itemViewType;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		AppMethodBeat.i(13070);
		super.onAttachedToRecyclerView(recyclerView);

		// setup GridLayout
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
			// Takes effect only if the GridLayoutManager is set before the adapter is attached.
			// Video entries span 3; other entries span a third of gridManager.getSpanCount().
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					AppMethodBeat.i(12869);
					if (getItemViewType(position) == TYPE_VIDEO_ITEM) {
						AppMethodBeat.o(12869);
						return 3;
					} else {
						int spanCount = gridManager.getSpanCount() / 3;
						AppMethodBeat.o(12869);
						return spanCount;
					}
				}
			});
		}
		AppMethodBeat.o(13070);
	}

	/**
	 * Rebuilds the list from the SelectionManager's current items, not from result. result only
	 * decides, by its size, whether the add tile is appended: with a limit of 9, a result of 8
	 * adds it and a result of 9 does not. Any videos are dropped, and a null result leaves the
	 * grid unchanged.
	 */
	public void setAlbumItems(List<AlbumItem> result) {
		AppMethodBeat.i(13079);
		if (result == null) {
			AppMethodBeat.o(13079);
			return;
		}
		List<AlbumItem> selected = mediaSource.getItems();

		items.clear();
		albumItems.clear();

		albumItems.addAll(selected);
		items.addAll(selected);

		hasAddItem = false;
		int maxCount = SelectionSpec.getInstance().maxCount;
		if (maxCount <= 0) maxCount = 9;
		// 图片分类需要至少保留一个空白位置让用户添加图片
		if (result.size() < maxCount) {
			hasAddItem = true;
			items.add(new AddItem());
		}
		notifyDataSetChanged();
		AppMethodBeat.o(13079);
	}

	/**
	 * Replaces everything, including album entries and the add tile, with the given videos. Null
	 * or empty input leaves the grid as it was, and albumItems and hasAddItem are not touched.
	 */
	public void setVideoItems(ArrayList<VideoItem> videos){
		AppMethodBeat.i(13081);
		if(videos == null || videos.size() == 0) {
			AppMethodBeat.o(13081);
			return;
		}

		items.clear();
		items.addAll(videos);
		notifyDataSetChanged();
		AppMethodBeat.o(13081);
	}

	/**
	 * Acts only when the first entry is a video. It writes the album item's uri and file path into
	 * that existing VideoItem object and redraws.
	 */
	public void replaceFirstItem(AlbumItem albumItem){
		AppMethodBeat.i(13089);
		if(CollectionUtils.isEmpty(items)) {
			AppMethodBeat.o(13089);
			return;
		}
		if(items.get(0) instanceof VideoItem) {
			VideoItem videoItem = (VideoItem)items.get(0);
			videoItem.uri = albumItem.uri;
			videoItem.path = albumItem.getFilePath();
			notifyDataSetChanged();
		}
		AppMethodBeat.o(13089);
	}

	public String getFirstVideoThumbnail(){
		AppMethodBeat.i(13093);
		if(CollectionUtils.isEmpty(items)) {
			AppMethodBeat.o(13093);
			return null;
		}
		if(items.get(0) instanceof VideoItem) {
			VideoItem videoItem = (VideoItem)items.get(0);
			String thumbnail = videoItem.thumbnail;
			AppMethodBeat.o(13093);
			return thumbnail;
		}
		AppMethodBeat.o(13093);
		return null;
	}

	public void clearItems(){
		AppMethodBeat.i(13095);
		if(!CollectionUtils.isEmpty(items)) {
			items.clear();
			notifyDataSetChanged();
		}
		AppMethodBeat.o(13095);
	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Pushes the given list, not the adapter's own albumItems, to the SelectionManager; a null or
	 * empty list is ignored.
	 */
	public void updateSelection(ArrayList<AlbumItem> albumItems){
		AppMethodBeat.i(13101);
		if(mediaSource!=null &&
				!CollectionUtils.isEmpty(albumItems)) {
			mediaSource.setItems(albumItems, 1);
		}
		AppMethodBeat.o(13101);
	}

	static class PhotoViewHolder extends RecyclerView.ViewHolder {

		ImageView addImage;
		ImageView removeButton;

		PhotoViewHolder(View view) {
			super(view);
			AppMethodBeat.i(12878);
			addImage = view.findViewById(Id.image);
			removeButton = view.findViewById(Id.remove);
			AppMethodBeat.o(12878);
		}
	}

	static class AlbumViewHolder extends RecyclerView.ViewHolder {

		YppImageView image;
		ImageView removeButton;
		TextView gifBadge;

		AlbumViewHolder(View view) {
			super(view);
			AppMethodBeat.i(12905);
			image = view.findViewById(Id.image);
			removeButton = view.findViewById(Id.remove);
			gifBadge = view.findViewById(Id.gif_badge);
			AppMethodBeat.o(12905);
		}
	}

	static class VideoViewHolder extends RecyclerView.ViewHolder {

		YppImageView image;
		TextView label;
		ImageView removeButton;

		VideoViewHolder(View view) {
			super(view);
			AppMethodBeat.i(12932);
			image = view.findViewById(Id.videoEdit);
			label = view.findViewById(Id.videoCover);
			removeButton = view.findViewById(Id.remove);
			AppMethodBeat.o(12932);
		}
	}

	public static class AddItem {
	}

	/**
	 * item is the bound entry and position is its index at bind time. The add tile only reports
	 * clicks, never removals.
	 */
	public interface OnItemActionListener {
		void onItemClick(View view, Object item, int position);

		void onItemRemove(View view, Object item, int position);
	}
}
