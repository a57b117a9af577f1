/*
 * Connects ImageUCropedPreviewActivity's annotated fields and click handler to views found under a
 * root view, and undoes this in unbind. The constructor fills ivPreview and rightText, and sends
 * clicks on right_text and toolbar_back to onClickEvent. unbind nulls the fields, detaches both
 * listeners and can run only once.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.ResourceIds;

public class ImageUCropedPreviewActivity_ViewBinding implements Unbinder {
  private ImageUCropedPreviewActivity target;

  private View viewRightText;

  private View viewBack;

  public ImageUCropedPreviewActivity_ViewBinding(ImageUCropedPreviewActivity target) {
    // With only the activity given, the window's decor view is the root, so any view in the layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ImageUCropedPreviewActivity_ViewBinding(final ImageUCropedPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // The Utils lookups throw if a required view is absent, naming the field or method in the
    // message.
    target.ivPreview = Utils.findRequiredViewAsType(source, ResourceIds.id.iv_preview, "field 'ivPreview'", ImageView.class);
    view = Utils.findRequiredView(source, ResourceIds.id.right_text, "field 'rightText' and method 'onClickEvent'");
    target.rightText = Utils.castView(view, ResourceIds.id.right_text, "field 'rightText'", TextView.class);
    viewRightText = view;
    // The debouncing listener filters out rapid repeat clicks before calling onClickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    viewBack = Utils.findRequiredView(source, ResourceIds.id.toolbar_back, "method 'onClickEvent'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImageUCropedPreviewActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.rightText = null;

    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
