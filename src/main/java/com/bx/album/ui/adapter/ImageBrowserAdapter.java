/*
 * Pages through a list of image paths or URLs in a ViewPager, one zoomable LuxPhotoView per page.
 * instantiateItem builds each page through createPhotoView and returns the view itself, which
 * isViewFromObject matches by identity and destroyItem removes. A tap is forwarded to the
 * listener, and a long press asks the owning activity for a save menu. Both happen only while that
 * activity is not finishing.
 */
package com.bx.album.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bx.album.ui.activity.ImageBrowserActivity;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.lux.widget.photoview.OnPhotoTapListener;
import common.ImageLoader;
import com.bx.core.utils.StringUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {
  private ImageBrowserActivity activity;
  private List<String> imagePaths;
  private BrowserTapListener listener;

  public ImageBrowserAdapter(ImageBrowserActivity activity,
                             List<String> urls, String defaultPath,
                             BrowserTapListener listener) {
    AppMethodBeat.i(32107);
    // A null urls list leaves an empty list, so getCount returns zero; a non-null list is kept by
    // reference.
    imagePaths = new ArrayList<>();
    if (null != urls) {
      imagePaths = urls;
    }
    this.activity = activity;
    this.listener = listener;
    AppMethodBeat.o(32107);
  }

  @Override
  public int getCount() {
    AppMethodBeat.i(32113);
    int count = (null != imagePaths && imagePaths.size() > 0) ? imagePaths.size()
            : 0;
    AppMethodBeat.o(32113);
    return count;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public View createPhotoView(ViewGroup container, final int position) {
    AppMethodBeat.i(32127);
    LuxPhotoView photoView = new LuxPhotoView(container.getContext());
    String url = imagePaths.get(position);
    if (StringUtil.isHttpUrl(url)) {
      ImageLoader.getInstance().loadImage(imagePaths.get(position), photoView);
    } else {
      ImageLoader.getInstance().loadImage("file://" + imagePaths.get(position), photoView);
    }
    container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
      @Override
      public void onPhotoTap(ImageView view, float x, float y) {
        AppMethodBeat.i(32088);
        // A null listener or a finishing activity makes the tap do nothing.
        if (null != activity && !activity.isFinishing() && null != listener) {
          listener.onTap();
        }
        AppMethodBeat.o(32088);
      }
    });
    photoView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        AppMethodBeat.i(32092);
        if (null != activity && !activity.isFinishing()) {
          // The captured position tells the activity which page was long-pressed.
          activity.showSaveMenu(position);
        }
        AppMethodBeat.o(32092);
        // Returning false leaves the long press unconsumed.
        return false;
      }
    });
    AppMethodBeat.o(32127);
    return photoView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    AppMethodBeat.i(32130);
    container.removeView((View) object);
    AppMethodBeat.o(32130);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    AppMethodBeat.i(32141);
    View view = createPhotoView(container, position);
    AppMethodBeat.o(32141);
    return view;
  }

  /**
   * Applies the same HTTP-or-file rule as createPhotoView, so the returned string matches what
   * that page loaded.
   */
  public String getImagePath(int position) {
    AppMethodBeat.i(32138);
    String path = imagePaths.get(position);
    if (StringUtil.isHttpUrl(path)) {
      AppMethodBeat.o(32138);
      return path;
    }
    String returnPath = "file://" + path;
    AppMethodBeat.o(32138);
    return returnPath;
  }

  public interface BrowserTapListener {
    void onTap();
  }
}
