/*
 * Supplies rows for a list of media folders, each row showing a cover thumbnail, the folder name
 * and a formatted item count. getView inflates a row only when no recycled view is passed in. It
 * stores the row's ViewHolder as the view tag, so later calls reuse the bound child views instead
 * of looking them up again. A position beyond the list, or a null folder, returns the row without
 * changing it.
 */
package com.bx.album.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bx.album.ResourceIds;
import com.bx.core.common.ImageLoader;
import com.bx.core.common.MediaFolder;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.StringUtil;
import com.bx.core.utils.TimeFormatter;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
  private Context context;
  private List<MediaFolder> folders;

  public FolderAdapter(Context context, List<MediaFolder> folders) {
    this.folders = folders;
    this.context = context;
  }

  @Override
  public int getCount() {
    AppMethodBeat.i(32033);
    // A null list gives zero rows rather than an error.
    int count = folders != null ? folders.size() : 0;
    AppMethodBeat.o(32033);
    return count;
  }

  @Override
  public Object getItem(int position) {
    AppMethodBeat.i(32037);
    // Returns the boxed position, not the folder; getItemId likewise returns the position.
    Object item = position;
    AppMethodBeat.o(32037);
    return item;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AppMethodBeat.i(32078);
    FolderAdapter.ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).
              inflate(ResourceIds.Layout.FOLDER_ITEM, null);
      holder = new FolderAdapter.ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (FolderAdapter.ViewHolder) convertView.getTag();
    }
    if (folders != null && folders.size() > position) {
      MediaFolder folder = folders.get(position);
      if (folder != null) {
        // Marker path: folders without a usable first item show the camera placeholder
        String url = "android_hybrid_camera_default";
        // Name, count and cover path are set only when the folder has a non-null first item;
        // otherwise url keeps the marker and only the image changes.
        if (StringUtil.isListNotEmpty(folder.items)
                && folder.items.get(0) != null) {
          holder.tvBucketName.setText(folder.name);
          holder.tvBucketCount.setText(TimeFormatter.format(
                  context, ResourceIds.Strings.FOLDER_COUNT_FORMAT, String.valueOf(folder.count)));
          url = folder.items.get(0).filePath;
        }
        // The marker, or any path that contains it, shows the placeholder drawable; any other path
        // loads the first item's thumbnail through ImageLoader.
        if (url.contains("android_hybrid_camera_default")) {
          holder.ivPotrait.setImageResource(ResourceIds.Drawables.PORTRAIT_PLACEHOLDER);
        } else {
          MediaItem item = folder.items.get(0);
          if (item != null) {
            ImageLoader.getInstance().loadThumbnail(item.filePath, holder.ivPotrait);
          }
        }
      }
    }
    AppMethodBeat.o(32078);
    return convertView;
  }

  /**
   * Holds a row's child views bound by ButterKnife, so a recycled row needs no new lookups.
   */
  static class ViewHolder {
    @BindView(5430)
    ImageView ivPotrait;
    @BindView(6013)
    TextView tvBucketName;
    @BindView(6012)
    TextView tvBucketCount;

    ViewHolder(View view) {
      AppMethodBeat.i(31979);
      ButterKnife.bind(this, view);
      AppMethodBeat.o(31979);
    }
  }
}
