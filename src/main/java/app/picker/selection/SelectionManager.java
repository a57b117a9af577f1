/*
 * Keeps process-wide picker state in one lazily created instance: the scanned folders, the index
 * of the folder being shown, the selected images and videos, and the listeners told of changes.
 * MediaLoader stores folders here, and the grid holders read and toggle selection through it.
 * Changes made by setImageSelected or setVideoSelected go to every registered listener in the
 * order they were added.
 */
package app.picker.selection;

import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.data.model.MediaFolder;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SelectionManager {
    private List<MediaFolder> folders;
    private ArrayList<ImageItem> selectedImages;
    private ArrayList<VideoItem> selectedVideos;
    /**
     * Index into folders set by setCurrentFolder; it starts at 0, which is where MediaLoader puts
     * the all-images folder.
     */
    private int currentFolderIndex;
    /**
     * Created on the first addListener call, so it stays null until then.
     */
    private List<SelectionListener> listeners;

    private SelectionManager() {
        AppMethodBeat.i(18390);
        selectedImages = new ArrayList<>();
        selectedVideos = new ArrayList<>();
        currentFolderIndex = 0;
        AppMethodBeat.o(18390);
    }

    public interface SelectionListener {
        void onImageSelectionChanged(ImageItem item, boolean selected);
        void onVideoSelectionChanged(VideoItem item, boolean selected);
        void onImageUpdated(ImageItem item);
    }

    /**
     * The nested class's static initializer runs on the first getInstance call, creating the
     * instance lazily; JVM class initialization runs it once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final SelectionManager INSTANCE;

        static {
            AppMethodBeat.i(18361);
            INSTANCE = new SelectionManager();
            AppMethodBeat.o(18361);
        }
    }

    public static SelectionManager getInstance() {
        AppMethodBeat.i(18393);
        SelectionManager selectionManager_emu = SingletonHolder.INSTANCE;
        AppMethodBeat.o(18393);
        return selectionManager_emu;
    }

    public List<MediaFolder> getFolders() {
        return folders;
    }

    public void setFolders(List<MediaFolder> folders) {
        this.folders = folders;
    }

    /**
     * Returns a new, unstored empty list when no folders are set; otherwise it returns the current
     * folder's own image list.
     */
    public ArrayList<ImageItem> getCurrentImages() {
        AppMethodBeat.i(18404);
        if (folders == null) {
            ArrayList<ImageItem> emu = new ArrayList<>();
            AppMethodBeat.o(18404);
            return emu;
        }

        ArrayList<ImageItem> emu = folders.get(currentFolderIndex).imageItems;
        AppMethodBeat.o(18404);
        return emu;
    }

    /**
     * Also returns an empty list when the index is past the end of folders.
     */
    public ArrayList<VideoItem> getCurrentVideos() {
        AppMethodBeat.i(18409);
        if (folders == null || currentFolderIndex >= folders.size()) {
            ArrayList<VideoItem> emu = new ArrayList<>();
            AppMethodBeat.o(18409);
            return emu;
        }

        ArrayList<VideoItem> emu = folders.get(currentFolderIndex).videoItems;
        AppMethodBeat.o(18409);
        return emu;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public boolean isSelected(ImageItem item) {
        AppMethodBeat.i(18416);
        boolean emu = selectedImages.contains(item);
        AppMethodBeat.o(18416);
        return emu;
    }

    /**
     * Selecting an item already present returns without notifying, and a null item is not added
     * though listeners are still told. Deselecting always notifies, even if the item was not
     * selected.
     */
    public void setImageSelected(ImageItem item, boolean selected) {
        AppMethodBeat.i(18425);
        if (selected) {
            if (selectedImages.contains(item)) {
                AppMethodBeat.o(18425);
                return;
            }
            if (item != null) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
        }

        notifyImageSelection(item, selected);
        AppMethodBeat.o(18425);
    }

    public ArrayList<VideoItem> getSelectedVideos() {
        return selectedVideos;
    }

    /**
     * Items whose duration ImagePicker rejects are ignored in both directions, with no
     * notification.
     */
    public void setVideoSelected(VideoItem item, boolean selected) {
        AppMethodBeat.i(18440);
        if (!ImagePicker.getInstance().isDurationAllowed(item.duration)) {
            AppMethodBeat.o(18440);
            return;
        }

        if (selected) {
            if (selectedVideos.contains(item)) {
                AppMethodBeat.o(18440);
                return;
            }
            selectedVideos.add(item);
        } else {
            selectedVideos.remove(item);
        }

        notifyVideoSelection(item, selected);
        AppMethodBeat.o(18440);
    }

    private void notifyImageSelection(ImageItem item, boolean selected) {
        AppMethodBeat.i(18444);
        if (listeners == null) {
            AppMethodBeat.o(18444);
            return;
        }
        for (SelectionListener listener : listeners) {
            listener.onImageSelectionChanged(item, selected);
        }
        AppMethodBeat.o(18444);
    }

    private void notifyVideoSelection(VideoItem item, boolean selected) {
        AppMethodBeat.i(18453);
        if (listeners == null) {
            AppMethodBeat.o(18453);
            return;
        }
        for (SelectionListener listener : listeners) {
            listener.onVideoSelectionChanged(item, selected);
        }
        AppMethodBeat.o(18453);
    }

    public void setCurrentFolder(int folderIndex) {
        this.currentFolderIndex = folderIndex;
    }

    /**
     * Adding the same listener twice stores it twice, so it is notified twice; removeListener
     * takes out one occurrence.
     */
    public void addListener(SelectionListener listener) {
        AppMethodBeat.i(18474);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        AppMethodBeat.o(18474);
    }

    public void removeListener(SelectionListener listener) {
        AppMethodBeat.i(18479);
        if (listeners == null) {
            AppMethodBeat.o(18479);
            return;
        }
        listeners.remove(listener);
        AppMethodBeat.o(18479);
    }

    /**
     * Unlike the selection setters, this only notifies and changes no stored state.
     */
    public void notifyImageUpdated(ImageItem item) {
        AppMethodBeat.i(18486);
        if (listeners != null) {
            for (SelectionListener listener : listeners) {
                listener.onImageUpdated(item);
            }
        }
        AppMethodBeat.o(18486);
    }
}
