/*
 * Tracks picked media items in insertion order with a collectionType code for whether images,
 * videos or both are chosen, and applies SelectionSpec's per-type limits and optional image/video
 * exclusivity. The set stays null until restoreState runs, so restoreState must come before add,
 * remove, setItems, clear, isFull, getCount, getItems, getPosition and the state writers; only
 * contains tolerates a null set. add and remove keep collectionType in step with the set, and
 * saveState and writeState copy it into a Bundle for restoreState to read back.
 */
package imagepicker.selection;

import android.content.Context;
import android.os.Bundle;

import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.model.TimeLineExtrasModel;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;
import com.bx.imagepicker.imagepick.imagepicker.utils.SelectableUtils;
import com.velvatra.lux.utils.ColorUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import imagepicker.R;
import app.device.info.CollectionUtils;

public class SelectionManager {

    private final Context context;
    private TimeLineExtrasModel timelineModel;
    private Set<AlbumItem> selectedItems;
    private int collectionType = 0;  // 0: none selected, 1: images, 2: videos, 3: images and videos

    public SelectionManager(Context context) {
        this.context = context;
    }

    /**
     * 从 Bundle 恢复已选的
     */
    public void restoreState(Bundle savedState) {
        if (savedState == null) {
            selectedItems = new LinkedHashSet<>();
        } else {
            // A missing or empty saved list gives a fresh empty set, and a missing type defaults
            // to 0.
            ArrayList<AlbumItem> saved = savedState.getParcelableArrayList("state_selection");

            this.timelineModel = (TimeLineExtrasModel) savedState.getSerializable("timelinemodel");

            if (!CollectionUtils.isEmpty(saved)) {
                selectedItems = new LinkedHashSet<>(saved);
            } else {
                selectedItems = new LinkedHashSet<>();
            }
            collectionType = savedState.getInt("state_collection_type", 0);
        }
    }

    /**
     * 把已选的写入 Bundle
     */
    public void writeState(Bundle outState) {
        // Copied into a new ArrayList as putParcelableArrayList requires; unlike saveState,
        // writeState leaves out the timeline model.
        outState.putParcelableArrayList("state_selection", new ArrayList<>(selectedItems));
        outState.putInt("state_collection_type", collectionType);
    }

    /**
     * 跳转预览页的时候传入，作为预览页的初始值
     */
    public Bundle saveState() {
        Bundle outState = new Bundle();
        outState.putParcelableArrayList("state_selection", new ArrayList<>(selectedItems));
        outState.putInt("state_collection_type", collectionType);
        outState.putSerializable("timelinemodelresult", timelineModel);
        return outState;
    }

    public boolean add(AlbumItem item) {
        // The conflict check comes first, so under exclusivity adding a video to a type-1
        // selection throws and changes nothing.
        if (isSelectionConflict(item)) {
            throw new IllegalArgumentException("Can't select images and videos at the same time.");
        }
        // A duplicate leaves the set and type untouched and returns false. Otherwise 0 plus an
        // image gives 1 and 0 plus a video gives 2, and an item of the other kind moves 1 or 2 to
        // 3; type 3 never changes here.
        boolean added = selectedItems.add(item);
        if (added && item != null) {
            if (collectionType == 0) {
                if (item.isImage()) {
                    collectionType = 1;
                } else if (item.isVideo()) {
                    collectionType = 2;
                }
            } else if (collectionType == 1) {
                if (item.isVideo()) {
                    collectionType = 3;
                }
            } else if (collectionType == 2) {
                if (item.isImage()) {
                    collectionType = 3;
                }
            }
        }
        return added;
    }

    public boolean remove(AlbumItem item) {
        boolean removed = selectedItems.remove(item);
        // An emptied set resets to 0; only type 3 is recomputed, since removing an item from a
        // one-kind selection cannot change its kind. Example: two images and a video (3), the
        // video is removed, updateCollectionType finds only images and sets 1.
        if (removed) {
            if (selectedItems.size() == 0) {
                collectionType = 0;
            } else {
                if (collectionType == 3) {
                    updateCollectionType();
                }
            }
        }
        return removed;
    }

    public void setItems(List<AlbumItem> items, int collectionType) {
        if (CollectionUtils.isEmpty(items)) {
            this.collectionType = 0;
        } else {
            // The type comes from the caller and is not derived from the items.
            this.collectionType = collectionType;
        }
        this.selectedItems.clear();
        this.selectedItems.addAll(items);
    }

    public void clear() {
        this.collectionType = 0;
        this.selectedItems.clear();
    }

    public List<AlbumItem> getItems() {
        // Returns a copy, so callers cannot change the selection through it.
        return new ArrayList<>(selectedItems);
    }


    public boolean contains(AlbumItem item) {
        if (selectedItems != null && item != null) {
            for (AlbumItem i : selectedItems) {
                // Matches by id, while the set itself and getPosition rely on equals.
                if (i.id == item.id) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public IncapableCause checkSelectable(AlbumItem item) {
        // The full check is made before the conflict check; only type 2 uses the video-count
        // message, so types 0, 1 and 3 show the image-count message.
        if (isFull()) {
            String cause;
            int maxSelectable = getMaxCount();
            if (collectionType == 2) {
                cause = ColorUtils.getString(R.string.max_video_count, maxSelectable);
            } else {
                cause = ColorUtils.getString(R.string.max_image_count, maxSelectable);
            }
            return new IncapableCause(cause);
        } else if (item != null && isSelectionConflict(item)) {
            return new IncapableCause(context.getString(R.string.media_type_conflict));
        }
        return SelectableUtils.checkSelectable(context, item);
    }

    public boolean isFull() {
        // Full when the count equals the limit for the current type; for example type 1 with
        // maxImageSelectable 9 is full at 9 items.
        int maxCount = getMaxCount();
        return selectedItems.size() == maxCount;
    }

    public int getMaxCount() {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (collectionType == 1) {
            return spec.maxImageSelectable;
        } else if (collectionType == 2) {
            return spec.maxVideoSelectable;
        }
        return spec.maxCount;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public boolean isCollectionAllowed() {
        // False only for an image-only selection while exclusivity is on.
        return !(collectionType == 1 && SelectionSpec.getInstance().mediaTypeExclusive);
    }

    private void updateCollectionType() {
        boolean hasImageSelected = false;
        boolean hasVideoSelected = false;
        for (AlbumItem i : selectedItems) {
            if (i.isImage() && !hasImageSelected) {
                hasImageSelected = true;
            }
            if (i.isVideo() && !hasVideoSelected) {
                hasVideoSelected = true;
            }
        }
        // If the remaining items are neither images nor videos, the type is left as it was.
        if (hasImageSelected && hasVideoSelected) {
            collectionType = 3;
        } else if (hasImageSelected) {
            collectionType = 1;
        } else if (hasVideoSelected) {
            collectionType = 2;
        }
    }

    /**
     * Determine whether there will be conflict media collection types.
     * A user can only choice either images or videos for each post.
     *
     * @param item {@link AlbumItem} we want to add.
     * @return Whether there will be conflict media collection types.
     */
    public boolean isSelectionConflict(AlbumItem item) {
        return SelectionSpec.getInstance().mediaTypeExclusive && item != null &&
                (item.isImage() && (collectionType == 2 || collectionType == 3)
                        || item.isVideo() && (collectionType == 1 || collectionType == 3));
    }

    public int getCount() {
        return selectedItems.size();
    }

    /**
     * Check the selected position of a specific item.
     *
     * @return The selected position of the specific item.
     */
    public int getPosition(AlbumItem item) {
        List<AlbumItem> items = new ArrayList<>(selectedItems);
        int position = items.indexOf(item);
        // Positions are 1-based in insertion order: with items a, b, c, b gives 2, and an absent
        // item gives Integer.MIN_VALUE.
        return position == -1 ? Integer.MIN_VALUE : position + 1;
    }
}
