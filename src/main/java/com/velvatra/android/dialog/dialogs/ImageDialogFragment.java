/*
 * Shows a popup image from a CommonPopupActivityBO passed in the arguments under "CONFIG_KEY",
 * loaded through YppImageView with a Glide RequestListener, a 16 dp corner radius, and sizing that
 * fits a 292 by 387 dp box. onCreate reads the data, onWindowReady sets the window width, and
 * initView wires the listeners and starts the load, or dismisses at once when there is no data.
 * The load callbacks report success or failure and store it in succeeded, which a close-icon tap
 * then reports. Tapping the image routes to the popup scheme through ARouter, tracks it and
 * dismisses; popupData is cleared in onDestroyView.
 */
package com.velvatra.android.dialog.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.request.target.Target;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.dialog.BxDialogManager;
import com.velvatra.android.dialog.DialogResources;
import com.velvatra.android.dialog.net.CommonPopupActivityBO;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.LuxIconFont;

public class ImageDialogFragment extends CommonBaseDialog implements View.OnClickListener {

  YppImageView imageView;
  LuxIconFont closeIcon;

  CommonPopupActivityBO popupData;

  /**
   * Set by reportResult; it stays false until a load finishes, so a close tap before then reports
   * "fail".
   */
  boolean succeeded;

  public static ImageDialogFragment newInstance(CommonPopupActivityBO data) {
    AppMethodBeat.i(57190);
    ImageDialogFragment fragment = new ImageDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("CONFIG_KEY", data);
    fragment.setArguments(args);
    AppMethodBeat.o(57190);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    AppMethodBeat.i(57197);
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      popupData = (CommonPopupActivityBO) getArguments().getSerializable("CONFIG_KEY");
    }
    AppMethodBeat.o(57197);
  }

  @Override
  protected void onWindowReady(Window window) {
    AppMethodBeat.i(57202);
    super.onWindowReady(window);
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      // The window width is fixed to 292 dp, the same as the maximum image width used in
      // applyImageSize.
      lp.width = DensityUtils2.dp2px(292.0F);
    }
    AppMethodBeat.o(57202);
  }

  @Override
  protected int getLayoutId() {
    return DialogResources.LayoutIds.imageDialogLayout;
  }

  @Override
  protected void initView(View view) {
    AppMethodBeat.i(57219);
    imageView = view.findViewById(DialogResources.ViewIds.imageView);
    closeIcon = view.findViewById(DialogResources.ViewIds.closeIcon);
    // getMarginArray reads popupData, so it is called only when popupData is non-null.
    closeIcon.setVisibility(popupData != null && getMarginArray() ? View.VISIBLE : View.GONE);
    imageView.setOnClickListener(this);
    closeIcon.setOnClickListener(this);
    // Without data no image load starts and the dialog dismisses during initView.
    if (popupData != null) {
      imageView.addListener(new RequestListener<Drawable>() {
           @Override
           public boolean onLoadFailed(GlideException e, Object model,
                                       Target<Drawable> target,
                                       boolean isFirstResource) {
             AppMethodBeat.i(57163);
             if (popupData != null) {
               reportResult(false);
             }
             AppMethodBeat.o(57163);
             // Returning false in both callbacks leaves Glide to put the image, or its failure
             // handling, on the target as usual.
             return false;
           }

           @Override
           public boolean onResourceReady(Drawable resource, Object model,
                                          Target<Drawable> target,
                                          DataSource dataSource,
                                          boolean isFirstResource) {
             AppMethodBeat.i(57166);
             applyImageSize(resource);
             if (popupData != null) {
               reportResult(true);
             }
             AppMethodBeat.o(57166);
             return false;
           }
         })
         .setCornerRadius(DensityUtils2.dp2px(16.0F))
         .load(popupData.getImageUrl());
    } else {
      dismiss();
    }
    AppMethodBeat.o(57219);
  }

  /**
   * Scales the drawable to fill the 292 by 387 dp box along one edge while keeping its aspect
   * ratio, enlarging small images as well. A 600 by 400 image has ratio 1.5, which is at least
   * 292/387 (about 0.755), so the width becomes 292 dp and the height 292 × 400 / 600, about 194.7
   * dp, truncated to int pixels. A 300 by 600 image has ratio 0.5, so the height becomes 387 dp
   * and the width 193.5 dp.
   */
  void applyImageSize(Drawable resource) {
    AppMethodBeat.i(57228);
    if (resource != null) {
      if (imageView.getLayoutParams() != null) {
        int maxWidth = DensityUtils2.dp2px(292.0F);
        int maxHeight = DensityUtils2.dp2px(387.0F);
        int originWidth = resource.getIntrinsicWidth();
        int originHeight = resource.getIntrinsicHeight();
        float ratio = originWidth / (originHeight * 1f);
        // 宽高比按 292:387 的设计尺寸计算
        float maxRatio = 292f / 387f;
        float targetWidth, targetHeight;
        if (ratio >= maxRatio) {
          targetWidth = maxWidth;
          targetHeight = targetWidth * originHeight / originWidth;
        } else {
          targetHeight = maxHeight;
          targetWidth = targetHeight * originWidth / originHeight;
        }
        imageView.getLayoutParams().width = (int) targetWidth;
        imageView.getLayoutParams().height = (int) targetHeight;
      }
    }
    AppMethodBeat.o(57228);
  }

  /**
   * True only when showBottomClose is exactly 1; the null check comes first so a null boxed value
   * is never unboxed, and null or any other value hides the close icon.
   */
  private boolean getMarginArray() {
    AppMethodBeat.i(57236);
    boolean contains = popupData.getShowBottomClose() != null && popupData.getShowBottomClose() == 1;
    AppMethodBeat.o(57236);
    return contains;
  }

  @Override
  public void onDestroyView() {
    AppMethodBeat.i(57239);
    super.onDestroyView();
    // The load callbacks check popupData, so a load that finishes after the view is destroyed
    // reports nothing.
    popupData = null;
    AppMethodBeat.o(57239);
  }

  @Override
  protected boolean shouldCancelOnTouchOutside() {
    return true;
  }

  /**
   * popupData is read without a null check here, so callers check it first.
   */
  public void reportResult(boolean b) {
    AppMethodBeat.i(57245);
    this.succeeded = b;
    BxDialogManager.INSTANCE
        .trackPopupResult("activity", popupData.getScheme(),
            popupData.getPopupContentId(), b ? "success" : "fail");
    AppMethodBeat.o(57245);
  }

  @Override
  public void onClick(View v) {
    AppMethodBeat.i(57270);
    int id = v.getId();
    // Tracks the close tap with the last load outcome, then dismisses.
    if (id == DialogResources.ViewIds.closeIcon) {
      BxDialogManager.INSTANCE
          .trackPopupClick(popupData.getScheme(), popupData.getPopupContentId(),
              "activity", succeeded ? "success" : "fail");

      dismiss();
    } else if (id == DialogResources.ViewIds.imageView) {
      if (getActivity() == null) {
        AppMethodBeat.o(57270);
        return;
      }
      if (popupData != null) {
        // When the activity is finishing, the tap neither navigates, tracks nor dismisses.
        if (getActivity().isFinishing()) {
          AppMethodBeat.o(57270);
          return;
        }

        // An empty scheme skips navigation, but the tap is still tracked and the dialog still
        // dismisses.
        if (!TextUtils.isEmpty(popupData.getScheme())) {
          ARouter.getInstance().build(popupData.getScheme()).navigation(getContext());
        }

        BxDialogManager.INSTANCE
            .trackPopupShow(popupData.getScheme(), popupData.getPopupContentId(),
                "activity");
        dismiss();
      }
    }
    AppMethodBeat.o(57270);
  }
}
