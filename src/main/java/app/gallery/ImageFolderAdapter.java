/*
 * Backs the picker's list of media folders, showing each folder's name, item count and cover, with
 * a check mark on one selected row. Counts and covers follow the ImagePicker's current media type,
 * so a row counts images, videos or both. setFolders replaces the data and setSelectedIndex moves
 * the check, each refreshing the list. Rows reuse views through a holder kept as the view's tag.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.data.model.MediaFolder;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import picker.PickerResources;

/**
 * 文件夹列表适配器
 */
public class ImageFolderAdapter extends BaseAdapter {

    /**
     * Holds the caller's own list when setFolders gets a non-empty one, so a later null or empty
     * call clears that same caller list in place.
     */
    private List<MediaFolder> folders;
    /**
     * Position of the checked row; starts at 0, the first folder, and an index past the list just
     * leaves no row checked.
     */
    private int selectedIndex;

    public ImageFolderAdapter() {
        AppMethodBeat.i(14149);
        folders = new ArrayList<>();
        selectedIndex = 0;
        AppMethodBeat.o(14149);
    }

    public void setFolders(List<MediaFolder> folders) {
        AppMethodBeat.i(14153);
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
        AppMethodBeat.o(14153);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(14160);
        int size = folders.size();
        AppMethodBeat.o(14160);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14211);
        MediaFolder folder = getFolder(position);
        AppMethodBeat.o(14211);
        return folder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MediaFolder getFolder(int position) {
        AppMethodBeat.i(14167);
        // Positions outside the current list throw IndexOutOfBoundsException.
        MediaFolder folder = folders.get(position);
        AppMethodBeat.o(14167);
        return folder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        AppMethodBeat.i(14204);
        // The holder is made once per inflated view and stored as its tag, so recycled views skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(PickerResources.PickerLayout.itemFolder, parent, false);
            holder = new FolderViewHolder(convertView);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        int imageSize = 0;
        String path = null;
        MediaFolder folder = getFolder(position);
        // Example: a folder with 3 images and 2 videos shows 3 in image mode, 2 in video mode and
        // 5 in any other mode, where the image cover is used and the video cover only when there
        // is no image cover.
        switch (ImagePicker.getInstance().getMediaType()){
            case MEDIA_TYPE_IMAGE:
                imageSize = folder.imageItems.size();
                path = folder.imageCover.path;
                break;
            case MEDIA_TYPE_VIDEO:
                imageSize = folder.videoItems.size();
                path = folder.videoCover.path;
                break;
            default:
                imageSize = folder.imageItems.size() + folder.videoItems.size();
                path = folder.imageCover != null ? folder.imageCover.path : folder.videoCover.path;
                break;
        }
        holder.title.setText(parent.getContext().getString(PickerResources.PickerString.folderImageCount, folder.name, imageSize));
        ImagePicker.getInstance().getImageLoader().displayImage(convertView.getContext(), path, holder.cover);

        // Both branches set visibility because a recycled row may still show an earlier check.
        if (selectedIndex == position) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }

        AppMethodBeat.o(14204);
        return convertView;
    }

    public void setSelectedIndex(int pos) {
        AppMethodBeat.i(14207);
        // Reselecting the current row returns early and skips a full refresh.
        if (selectedIndex == pos) {
            AppMethodBeat.o(14207);
            return;
        }
        selectedIndex = pos;
        notifyDataSetChanged();
        AppMethodBeat.o(14207);
    }
    
    public int getSelectedIndex() {
        return selectedIndex;
    }

    private static class FolderViewHolder {

        ImageView cover;
        TextView title;
        ImageView check;

        FolderViewHolder(View view) {
            AppMethodBeat.i(14134);
            cover = (ImageView) view.findViewById(PickerResources.PickerId.ivCover);
            title = (TextView) view.findViewById(PickerResources.PickerId.tvFolderName);
            check = (ImageView) view.findViewById(PickerResources.PickerId.ivFolderCheck);
            view.setTag(this);
            AppMethodBeat.o(14134);
        }
    }
}
