/*
 * Keeps the picked album items of one picker screen in pick order, without duplicates by equals,
 * together with a type saying whether they are images, videos or both. add and remove update that
 * type as items change, while setItems rebuilds it from the items and restore and overwrite take
 * it as given. Pick order is what checkedNumOf and asListOfString report, and the global
 * SelectionConfig limit decides when more picks are refused.
 */
package selection;

import android.content.Context;
import android.os.Bundle;

import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;
import com.velvatra.android.luxalbum.utils.MediaPathUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The picked album items of one picker screen, in pick order. It travels between the picker pages
 * as a Bundle holding "state_selection" (the items) and "state_collection_type".
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    /**
     * UNDEFINED means no items; MIXED means at least one image and one video.
     */
    public static final int COLLECTION_UNDEFINED = 0;
    public static final int COLLECTION_IMAGE = 1;
    public static final int COLLECTION_VIDEO = 2;
    public static final int COLLECTION_MIXED = 3;

    private final Context context;
    /**
     * A LinkedHashSet keeps insertion order for numbering and drops a repeated item.
     */
    private LinkedHashSet<AlbumItem> items = new LinkedHashSet<>();
    private int collectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    /** Takes the items of a bundle made by toBundle; null leaves the collection empty. */
    public void restore(Bundle bundle) {
        // Reset first so that a null bundle, or one without items, leaves an empty collection.
        items = new LinkedHashSet<>();
        collectionType = COLLECTION_UNDEFINED;
        if (bundle == null) {
            return;
        }
        List<AlbumItem> saved = bundle.getParcelableArrayList(STATE_SELECTION);
        if (saved != null) {
            items.addAll(saved);
        }
        // The type is read as saved, not recomputed from the restored items.
        collectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
    }

    public void saveState(Bundle outState) {
        // Copied into an ArrayList because the bundle stores parcelables as an ArrayList.
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        outState.putInt(STATE_COLLECTION_TYPE, collectionType);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        saveState(bundle);
        return bundle;
    }

    public void setItems(List<AlbumItem> list) {
        // Rebuilt through add so the type follows the items; for example [image, video] gives
        // IMAGE, then MIXED. A null list gives an empty collection.
        items = new LinkedHashSet<>();
        collectionType = COLLECTION_UNDEFINED;
        if (list != null) {
            for (AlbumItem item : list) {
                add(item);
            }
        }
    }

    /**
     * list must not be null; the given type is kept as is unless the list is empty.
     */
    public void overwrite(ArrayList<AlbumItem> list, int collectionType) {
        items = new LinkedHashSet<>(list);
        this.collectionType = list.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
    }

    public boolean add(AlbumItem item) {
        boolean added = items.add(item);
        if (added) {
            // The first item sets the type; an item of the other kind turns it to MIXED, and it
            // stays MIXED until remove recomputes it.
            int type = item.isVideo() ? COLLECTION_VIDEO : COLLECTION_IMAGE;
            if (collectionType == COLLECTION_UNDEFINED) {
                collectionType = type;
            } else if (collectionType != type) {
                collectionType = COLLECTION_MIXED;
            }
        }
        return added;
    }

    public boolean remove(AlbumItem item) {
        boolean removed = items.remove(item);
        // An empty collection always returns to UNDEFINED, even when nothing was removed.
        if (items.isEmpty()) {
            collectionType = COLLECTION_UNDEFINED;
        } else if (removed && collectionType == COLLECTION_MIXED) {
            // Only MIXED needs a recount, because removing from a single-kind collection cannot
            // change its kind. Example: one image and one video, remove the video, and only the
            // image is left, so the type becomes IMAGE.
            boolean hasImage = false;
            boolean hasVideo = false;
            for (AlbumItem rest : items) {
                if (rest.isVideo()) {
                    hasVideo = true;
                } else {
                    hasImage = true;
                }
            }
            collectionType = hasImage && hasVideo ? COLLECTION_MIXED : (hasVideo ? COLLECTION_VIDEO : COLLECTION_IMAGE);
        }
        return removed;
    }

    public List<AlbumItem> asList() {
        // A copy, so callers cannot change the selection through it.
        return new ArrayList<>(items);
    }

    /** File paths of the items, in pick order. */
    public List<String> asListOfString() {
        ArrayList<String> paths = new ArrayList<>();
        for (AlbumItem item : items) {
            String path = item.getFilePath();
            // Falls back from the file path to the crop URI, then to the original URI, resolved
            // through MediaPathUtils.
            paths.add(path != null ? path : MediaPathUtils.getPath(context, item.getCropUri() != null ? item.getCropUri() : item.getUri()));
        }
        return paths;
    }

    public boolean isSelected(AlbumItem item) {
        return items.contains(item);
    }

    /** The stored copy equal to item (it may carry a crop the given one lacks), or null. */
    public AlbumItem findSelected(AlbumItem item) {
        // A linear scan that returns the stored instance, not the argument.
        for (AlbumItem selected : items) {
            if (selected.equals(item)) {
                return selected;
            }
        }
        return null;
    }

    public int count() {
        return items.size();
    }

    public boolean maxSelectableReached() {
        // The limit counts as reached once the count equals maxSelectable.
        return items.size() >= SelectionConfig.getInstance().maxSelectable;
    }

    /** 1-based pick position of item, or Integer.MIN_VALUE when it is not picked. */
    public int checkedNumOf(AlbumItem item) {
        // Copies the set to a list to find the position; for example, the third item picked gives
        // 3.
        int index = new ArrayList<>(items).indexOf(item);
        return index == -1 ? Integer.MIN_VALUE : index + 1;
    }

    /** Why item can't be picked now (limit reached), or null when it can. */
    public IncapableCause getIncapableCause(AlbumItem item) {
        // An item already picked gets no cause even at the limit, so it can still be unpicked.
        if (maxSelectableReached() && !isSelected(item)) {
            return new IncapableCause("最多只能选择" + SelectionConfig.getInstance().maxSelectable + "张");
        }
        return null;
    }
}
