/*
 * Feeds a RecyclerView grid with a mixed list of optional action tiles and image or video items,
 * choosing one of four holder layouts from each item's class. setImages or setVideos rebuilds the
 * list, getItemViewType maps each entry to a view type, and onCreateViewHolder and
 * onBindViewHolder inflate and fill the matching holder. Selection state lives in the shared
 * SelectionManager singleton rather than in the adapter, so holders read it on every bind and
 * write it on each check-box tap. ImagePicker supplies the select limit, the duration rule and the
 * video action listener.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.imageloader.glide.GlideApp;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.bx.imagepicker.imagepick.ui.preview.ImageFolderPreviewActivity;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Locale;

import app.picker.placeholder.ImagePlaceholder;
import app.picker.placeholder.VideoPlaceholder;
import resources.PickerResources;
import app.picker.selection.SelectionManager;
import app.toast.LuxToast;
import util.PathChecker;

public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder: ACTION
     * and CAMERA are the image and video placeholder tiles, IMAGE and VIDEO the media items.
     */
    private static final int VIEW_TYPE_ACTION = 0;
    private static final int VIEW_TYPE_CAMERA = 1;
    private static final int VIEW_TYPE_IMAGE = 2;
    private static final int VIEW_TYPE_VIDEO = 3;

    private Activity activity;
    /**
     * Holds ImagePlaceholder, VideoPlaceholder, ImageItem or VideoItem entries; only setImages and
     * setVideos replace its contents, and getItems hands out this same instance.
     */
    private ArrayList<Object> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object item);
    }

    /**
     * Only the image action tile reports to this listener; it stays null until
     * setOnItemClickListener is called, and until then taps on that tile do nothing.
     */
    private OnItemClickListener itemClickListener;

    public MediaGridAdapter(Activity activity) {
        AppMethodBeat.i(14708);
        this.activity = activity;
        AppMethodBeat.o(14708);
    }

    /**
     * Inflates one of four layouts by view type without attaching it to the parent. The final null
     * return is reached only for a code outside the four constants, which getItemViewType never
     * returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14724);
        if (viewType == VIEW_TYPE_ACTION) {
            RecyclerView.ViewHolder onCreateViewHolder_emu = new ActionHolder(LayoutInflater.from(parent.getContext()).inflate(PickerResources.layout.item_image_action, parent, false));
            AppMethodBeat.o(14724);
            return onCreateViewHolder_emu;
        } else if (viewType == VIEW_TYPE_CAMERA) {
            RecyclerView.ViewHolder onCreateViewHolder_emu = new CameraHolder(LayoutInflater.from(parent.getContext()).inflate(PickerResources.layout.item_video_action, parent, false));
            AppMethodBeat.o(14724);
            return onCreateViewHolder_emu;
        } else if (viewType == VIEW_TYPE_IMAGE) {
            RecyclerView.ViewHolder onCreateViewHolder_emu = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(PickerResources.layout.item_image, parent, false));
            AppMethodBeat.o(14724);
            return onCreateViewHolder_emu;
        } else if (viewType == VIEW_TYPE_VIDEO) {
            RecyclerView.ViewHolder onCreateViewHolder_emu = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(PickerResources.layout.item_video, parent, false));
            AppMethodBeat.o(14724);
            return onCreateViewHolder_emu;
        }
        AppMethodBeat.o(14724);
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(14762);
        Object item = items.get(position);

        // Dispatch is by holder class and the item's class is checked again, so an ActionHolder
        // bound to an entry that is not an ImagePlaceholder gets no click listener.
        if (holder instanceof ActionHolder) {
            ActionHolder actionHolder = (ActionHolder) holder;
            if (item instanceof ImagePlaceholder) {
                final ImagePlaceholder placeholder = (ImagePlaceholder) item;
                actionHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(14471);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position, placeholder);
                        }
                        AppMethodBeat.o(14471);
                    }
                });
            }
        } else if (holder instanceof CameraHolder) {
            ((CameraHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(14486);
                    // The recording tile does not use itemClickListener; it asks the picker's
                    // VideoActionListener to start recording with this adapter's activity, and
                    // does nothing if none is registered.
                    ImagePicker.VideoActionListener listener = ImagePicker.getInstance().getVideoActionListener();
                    if (listener != null) {
                        listener.onRecordVideo(activity);
                    }
                    AppMethodBeat.o(14486);
                }
            });
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            if (item instanceof ImageItem) {
                imageHolder.bind((ImageItem) item);
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            if (item instanceof VideoItem) {
                videoHolder.bind((VideoItem) item);
            }
        }
        AppMethodBeat.o(14762);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(14768);
        int emu = items.size();
        AppMethodBeat.o(14768);
        return emu;
    }

    /**
     * Maps by the entry's runtime class; anything unrecognised falls back to VIEW_TYPE_ACTION,
     * which yields an ActionHolder with no click listener.
     */
    @Override
    public int getItemViewType(int position) {
        AppMethodBeat.i(14776);
        Object item = items.get(position);

        if (item instanceof ImagePlaceholder) {
            AppMethodBeat.o(14776);
            return VIEW_TYPE_ACTION;
        } else if (item instanceof VideoPlaceholder) {
            AppMethodBeat.o(14776);
            return VIEW_TYPE_CAMERA;
        } else if (item instanceof ImageItem) {
            AppMethodBeat.o(14776);
            return VIEW_TYPE_IMAGE;
        } else if (item instanceof VideoItem) {
            AppMethodBeat.o(14776);
            return VIEW_TYPE_VIDEO;
        }
        AppMethodBeat.o(14776);
        return VIEW_TYPE_ACTION;
    }

    /**
     * Rebuilds the whole list from the images. For example cameraType 0 with three images gives
     * four entries with the action tile at position 0, while null or an empty list gives only the
     * tile, or an empty grid for any other cameraType.
     */
    public void setImages(int cameraType, ArrayList<ImageItem> images) {
        AppMethodBeat.i(14795);
        items.clear();

        // A cameraType of 0 puts an action item in front of the images
        if (images != null && images.size() > 0) {
            if (cameraType == 0) {
                items.add(new ImagePlaceholder());
            }
            items.addAll(images);
        } else {
            if (cameraType == 0) {
                items.add(new ImagePlaceholder());
            }
        }

        // A full refresh is used because the list was rebuilt from scratch and no per-item change
        // is known.
        notifyDataSetChanged();
        AppMethodBeat.o(14795);
    }

    /**
     * Same shape as setImages, but the leading entry is a VideoPlaceholder, which maps to the
     * recording tile.
     */
    public void setVideos(int cameraType, ArrayList<VideoItem> videos) {
        AppMethodBeat.i(14805);
        items.clear();

        if (videos != null && videos.size() > 0) {
            if (cameraType == 0) {
                items.add(new VideoPlaceholder());
            }
            items.addAll(videos);
        } else {
            if (cameraType == 0) {
                items.add(new VideoPlaceholder());
            }
        }

        notifyDataSetChanged();
        AppMethodBeat.o(14805);
    }

    /**
     * Returns the live list rather than a copy; changing it directly sends no adapter
     * notification.
     */
    public ArrayList<Object> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Plain holders for the placeholder tiles; root is the inflated item view and serves only as
     * the click target.
     */
    public static class ActionHolder extends RecyclerView.ViewHolder {
        View root;

        ActionHolder(View itemView) {
            super(itemView);
            this.root = itemView;
        }
    }

    public static class CameraHolder extends RecyclerView.ViewHolder {
        View root;

        CameraHolder(View itemView) {
            super(itemView);
            this.root = itemView;
        }
    }

    /**
     * Declared as an inner class rather than static so its click handlers can reach the adapter's
     * activity for toasts and for starting the preview.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkBox;
        View selectOverlay;

        ImageViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14506);
            thumbnail = (ImageView) itemView.findViewById(PickerResources.id.iv_thumb);
            checkBox = (ImageView) itemView.findViewById(PickerResources.id.iv_check);
            selectOverlay = itemView.findViewById(PickerResources.id.v_mask);
            AppMethodBeat.o(14506);
        }

        void bind(final ImageItem item) {
            AppMethodBeat.i(14532);
            // A cropped result takes precedence over the original file path when present.
            String path = item.cropUri == null ? item.path : item.cropUri.getPath();

            GlideApp.with(thumbnail.getContext())
                    .a()
                    .load(path)
                    .c()
                    .b(PickerResources.drawable.placeholder)
                    .into(thumbnail);

            // Selection is re-read from SelectionManager on every bind because holders are
            // recycled across items; the overlay then mirrors the check box's selected state.
            boolean selected = SelectionManager.getInstance().getSelectedImages().contains(item);
            checkBox.setSelected(selected);
            selectOverlay.setVisibility(checkBox.isSelected() ? View.VISIBLE : View.GONE);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectClick(item, v);
                }
            });

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item, v);
                }
            });
            AppMethodBeat.o(14532);
        }

        /**
         * Deselecting is always allowed; selecting is allowed only while fewer than the select
         * limit are chosen. With a limit of 9 and 9 images chosen, tapping an unchosen image shows
         * the limit toast instead. A path PathChecker reports as blocked shows an unsupported
         * toast and leaves the state unchanged, in either direction.
         */
        private void onSelectClick(ImageItem item, View v) {
            AppMethodBeat.i(14567);
            final int count = SelectionManager.getInstance().getSelectedImages().size();
            final int maxCount = ImagePicker.getInstance().getSelectLimit();

            if (checkBox.isSelected() || count < maxCount) {
                if (PathChecker.isBlocked(item.path)) {
                    LuxToast.showIconFontDefault(activity.getString(PickerResources.string.image_unsupported));
                    AppMethodBeat.o(14567);
                    return;
                }
                // SelectionManager is updated from the check box's old state before the box is
                // flipped; swapping these two lines would store the opposite of what is shown.
                SelectionManager.getInstance().setImageSelected(item, !checkBox.isSelected());
                checkBox.setSelected(!checkBox.isSelected());
                selectOverlay.setVisibility(checkBox.isSelected() ? View.VISIBLE : View.GONE);
            } else {
                LuxToast.showIconFontDefault(activity.getString(PickerResources.string.select_limit, maxCount));
            }
            AppMethodBeat.o(14567);
        }

        /**
         * Opens the folder preview at this item's index within SelectionManager's current folder;
         * indexOf yields -1 when the item is not in that folder.
         */
        private void onItemClick(final ImageItem item, View v) {
            AppMethodBeat.i(14538);
            int currentPosition = SelectionManager.getInstance().getCurrentImages().indexOf(item);
            ImageFolderPreviewActivity.start(activity, thumbnail, 10, currentPosition);
            AppMethodBeat.o(14538);
        }
    }

    /**
     * Works like ImageViewHolder, but loads thumbnails through the picker's image loader and adds
     * a duration label.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkBox;
        View selectOverlay;
        TextView durationText;

        VideoViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14595);
            thumbnail = (ImageView) itemView.findViewById(PickerResources.id.iv_thumb);
            checkBox = (ImageView) itemView.findViewById(PickerResources.id.iv_check);
            selectOverlay = itemView.findViewById(PickerResources.id.v_mask);
            durationText = (TextView) itemView.findViewById(PickerResources.id.tv_duration);
            AppMethodBeat.o(14595);
        }

        void bind(final VideoItem item) {
            AppMethodBeat.i(14635);
            ImagePicker.getInstance().getImageLoader().displayVideo(thumbnail.getContext(), item.path, thumbnail);

            boolean selected = SelectionManager.getInstance().getSelectedVideos().contains(item);
            checkBox.setSelected(selected);
            selectOverlay.setVisibility(checkBox.isSelected() ? View.VISIBLE : View.GONE);
            // The check box is hidden when the select limit is 1 or less, leaving the thumbnail
            // tap as the only action on the tile.
            checkBox.setVisibility(ImagePicker.getInstance().getSelectLimit() > 1 ? View.VISIBLE : View.GONE);

            checkBox.setOnClickListener(v -> onSelectClick(item, v));
            thumbnail.setOnClickListener(v -> onItemClick(item, v));

            // duration is divided by 1000 into whole seconds, then shown as h:mm:ss from one hour
            // up and mm:ss below; 3725000 gives 3725 seconds, printed 1:02:05, and 65000 gives
            // 01:05.
            long seconds = item.duration / 1000;
            String formattedDuration;
            if (seconds / 3600 > 0) {
                formattedDuration = String.format(Locale.getDefault(), "%d:%02d:%02d",
                        seconds / 3600,
                        (seconds % 3600) / 60,
                        seconds % 60);
            } else {
                formattedDuration = String.format(Locale.getDefault(), "%02d:%02d",
                        (seconds % 3600) / 60,
                        seconds % 60);
            }
            durationText.setText(formattedDuration);
            AppMethodBeat.o(14635);
        }

        /**
         * Same rule as for images: deselecting is always allowed, and selecting only while under
         * the limit. The overlay is updated together with the check box.
         */
        private void onSelectClick(VideoItem item, View v) {
            AppMethodBeat.i(14667);
            final int count = SelectionManager.getInstance().getSelectedVideos().size();
            final int maxCount = ImagePicker.getInstance().getSelectLimit();

            if (checkBox.isSelected() || count < maxCount) {
                // Same ordering reason as in the image holder; unlike images there is no
                // blocked-path check here.
                SelectionManager.getInstance().setVideoSelected(item, !checkBox.isSelected());
                checkBox.setSelected(!checkBox.isSelected());
                selectOverlay.setVisibility(checkBox.isSelected() ? View.VISIBLE : View.GONE);
            } else {
                LuxToast.showIconFontDefault(activity.getString(PickerResources.string.select_limit, maxCount));
            }
            AppMethodBeat.o(14667);
        }

        /**
         * Taps on videos whose duration ImagePicker rejects are ignored; other taps go to the
         * registered VideoActionListener, if there is one.
         */
        private void onItemClick(VideoItem item, View v) {
            AppMethodBeat.i(14645);
            if (!ImagePicker.getInstance().isDurationAllowed(item.duration)) {
                AppMethodBeat.o(14645);
                return;
            }
            ImagePicker.VideoActionListener listener = ImagePicker.getInstance().getVideoActionListener();
            if (listener != null) {
                listener.onVideoClick(activity, item);
            }
            AppMethodBeat.o(14645);
        }
    }
}
