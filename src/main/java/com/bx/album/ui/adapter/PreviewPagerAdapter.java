/*
 * Shows a list of media items as ViewPager pages, each an inflated preview layout whose image view
 * loads the item's file path. Pages are added in instantiateItem and removed in destroyItem,
 * matched by view identity. getItemPosition always reports POSITION_NONE, so every
 * notifyDataSetChanged makes the pager drop and rebuild all its pages and picks up changes to the
 * items list.
 */
package com.bx.album.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bx.album.ResourceIds;
import com.bx.core.common.ImageLoader;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.StringUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {
  private Context context;
  private ArrayList<MediaItem> items;

  public PreviewPagerAdapter(Context context, ArrayList<MediaItem> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    AppMethodBeat.i(32278);
    container.removeView((View) object);
    AppMethodBeat.o(32278);
  }

  @Override
  public int getCount() {
    AppMethodBeat.i(32281);
    int count = items != null ? items.size() : 0;
    AppMethodBeat.o(32281);
    return count;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    AppMethodBeat.i(32292);
    // Inflated without a parent; container.addView below attaches it.
    View view = LayoutInflater.from(context).inflate(ResourceIds.Layout.PREVIEW_ITEM, null);
    ImageView imageView = view.findViewById(ResourceIds.Ids.PREVIEW_IMAGE);
    // A position outside the list, a null item or an empty path still adds the page, only without
    // an image.
    if (items != null && items.size() > position) {
      MediaItem mediaItem = items.get(position);
      if (mediaItem != null && mediaItem.filePath != null) {
        String url = mediaItem.filePath;
        if (StringUtil.isNotEmpty(url)) {
          ImageLoader.getInstance().loadImage(url, imageView);
        }
      }
    }
    container.addView(view);
    AppMethodBeat.o(32292);
    return view;
  }

  private void reset() {
  }

  @Override
  public void notifyDataSetChanged() {
    AppMethodBeat.i(32296);
    // reset runs before the base notification, so it comes ahead of any page rebuild.
    reset();
    super.notifyDataSetChanged();
    AppMethodBeat.o(32296);
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    return POSITION_NONE;
  }
}
