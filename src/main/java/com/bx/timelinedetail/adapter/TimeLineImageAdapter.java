/*
 * Renders one image cell of the detail grid, sizing and rounding it by how many images the list
 * holds and where the cell sits. Each cell has two stacked TimeLineTopCropImageViews, a background
 * and a foreground, which share one layout params object and load the same standardUrl. A lone
 * image is sized through TimelineImageLoader.transformSize and ImageSizer inside a rounded
 * container. Two images use a 16:9 half-width cell, four use a square half-width cell, and every
 * other count uses a square third-width cell. A tag shows GIF or the image label, and the
 * placeholder comes from the view's current drawable, the image's theme colour or a default colour
 * resource.
 */
package com.bx.timelinedetail.adapter;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.Target;
import app.paging.PagingState;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.core.utils.ImageSizer;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineImageLoader;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.view.TimeLineTopCropImageView;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.IntArrayParser;

/**
 * 时光流图片第二层的adapter
 */
public class TimeLineImageAdapter extends BaseQuickAdapter<TimeLineImage, SectionViewHolder> {

    public TimeLineImageAdapter() {
        // Every cell inflates the same image layout.
        super(TimelineResources.LayoutRes.item_timeline_image);
    }

    @Override
    protected void convert(SectionViewHolder holder, TimeLineImage item) {
        AppMethodBeat.i(24533);
        convertImage(holder, item);
        AppMethodBeat.o(24533);
    }

    protected void convertImage(SectionViewHolder helper, TimeLineImage timeLineImage) {
        AppMethodBeat.i(24500);
        if (timeLineImage == null) {
            AppMethodBeat.o(24500);
            return;
        }
        TimeLineTopCropImageView ivImage = helper.getView(TimelineResources.Id.iv_image);
        TimeLineTopCropImageView ivBackgroundImage = helper.getView(TimelineResources.Id.iv_background_image);

        //原始图片宽高
        final int imgWidth = timeLineImage.imgWidth;
        final int imgHeight = timeLineImage.imgHeight;
        // The total image count, not the cell's position, picks the size branch, so every cell of
        // one grid gets the same size.
        int size = getData().size();
        applyCornerRounding(ivImage, size, helper.getLayoutPosition());
        applyCornerRounding(ivBackgroundImage, size, helper.getLayoutPosition());

        // One params object is read from the foreground view, changed, and then set on both views.
        // The cast requires the views to sit in a ConstraintLayout.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivImage.getLayoutParams();
        int dynamicWidth;
        int dynamicHeight;
        if (size == 1) {
            // Only a lone image gets its container clipped to an 8 dp rounded outline; grid cells
            // are rounded by applyCornerRounding instead.
            helper.getView(TimelineResources.Id.image_container).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    AppMethodBeat.i(24403);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils2.dp2px(8.0F));
                    AppMethodBeat.o(24403);
                }
            });
            helper.getView(TimelineResources.Id.image_container).setClipToOutline(true);
            // transformSize turns the original width and height into a displayed size. Its
            // getPageIndex and getPageSize values go to ImageSizer.resize as the two dimensions
            // for both views, and getRefreshing later helps pick the foreground scale type.
            PagingState sizeInfo = TimelineImageLoader.transformSize(imgWidth, imgHeight, 104);
            ImageSizer.resize(sizeInfo.getPageIndex(), sizeInfo.getPageSize(), ivBackgroundImage);
            ImageSizer.resize(sizeInfo.getPageIndex(), sizeInfo.getPageSize(), ivImage);
            // A labelled image uses MATRIX on both views. Without a label the background crops to
            // centre, and so does the foreground unless getRefreshing is true.
            ivBackgroundImage.setScaleType(!TextUtils.isEmpty(timeLineImage.label) ? ImageView.ScaleType.MATRIX : ImageView.ScaleType.CENTER_CROP);
            ivImage.setScaleType(TextUtils.isEmpty(timeLineImage.label) && !sizeInfo.getRefreshing() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.MATRIX);
        } else if (size == 2) {
            // Two images share one row: half of the screen width after 32 dp of side margins and
            // the 3 dp gap, shown at 16:9. At 1080 px and 3x density this gives (1080 - 96 - 9) /
            // 2 = 487 px wide and 487 * 9 / 16 = 273 px high after truncation.
            dynamicWidth = (int) ((DensityUtils2.getScreenWidth() - DensityUtils2.dp2px(16.0F) * 2 - DensityUtils2.dp2px(3.0F)) / 2.0f);
            dynamicHeight = (int) (dynamicWidth * 9.0f / 16.0f);
            applyViewSize(layoutParams, ivBackgroundImage, dynamicWidth, dynamicHeight, ImageView.ScaleType.CENTER_CROP);
            applyViewSize(layoutParams, ivImage, dynamicWidth, dynamicHeight, ImageView.ScaleType.CENTER_CROP);
        } else if (size == 4) {
            // Four images form a 2x2 grid of squares sized at (display width - 35 dp) / 2. For
            // example, (1080 - 105) / 2 = 487 px with integer division.
            dynamicWidth = (DensityUtils2.getDisplayWidth(mContext) - DensityUtils2.dp2px(35.0F)) / 2;
            dynamicHeight = dynamicWidth;
            applyViewSize(layoutParams, ivBackgroundImage, dynamicWidth, dynamicHeight, ImageView.ScaleType.CENTER_CROP);
            applyViewSize(layoutParams, ivImage, dynamicWidth, dynamicHeight, ImageView.ScaleType.CENTER_CROP);
        } else { //九宫格
            // Covers three images and five or more: square cells one third of the display width
            // less 38 dp. At 1080 px and 3x density, (1080 - 114) / 3 = 322 px.
            dynamicWidth = (DensityUtils2.getDisplayWidth(mContext) - DensityUtils2.dp2px(38.0F)) / 3;
            dynamicHeight = dynamicWidth;
            applyViewSize(layoutParams, ivBackgroundImage, dynamicWidth, dynamicHeight, ImageView.ScaleType.CENTER_CROP);
            applyViewSize(layoutParams, ivImage, dynamicWidth, dynamicHeight, ImageView.ScaleType.CENTER_CROP);
        }

        // Both views receive the same params object, so they always end up the same size.
        ivBackgroundImage.setLayoutParams(layoutParams);
        ivImage.setLayoutParams(layoutParams);

        // 设置图片标签
        TextView tvTag = helper.getView(TimelineResources.Id.tv_tag);
        // GIF takes precedence over a label, and the tag gets a different size in each case. With
        // neither, the tag is hidden so a recycled cell loses its old tag.
        if (timeLineImage.whetherGif) {
            tvTag.setVisibility(View.VISIBLE);
            ImageSizer.resize(DensityUtils2.dp2px(22.0F), DensityUtils2.dp2px(18.0F), tvTag);
            tvTag.setText("GIF");
        } else if (!TextUtils.isEmpty(timeLineImage.label)) {
            ImageSizer.resize(DensityUtils2.dp2px(33.0F), DensityUtils2.dp2px(18.0F), tvTag);
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(timeLineImage.label);
        } else {
            tvTag.setVisibility(View.GONE);
        }

        // A recycled cell that still shows an image keeps it as the placeholder; a colour drawable
        // is built only for an empty view.
        Drawable placeholder = ivImage.getDrawable();
        if (null == placeholder) {
            // themeColor is concatenated into a string and parsed; a null result falls back to the
            // placeholder colour resource.
            Integer themeColor = IntArrayParser.parse("" + timeLineImage.themeColor);
            if (null == themeColor) {
                placeholder = new ColorDrawable(ColorUtils.getColor(TimelineResources.Color2.image_placeholder));
            } else {
                placeholder = new ColorDrawable(themeColor.intValue());
            }
        }

        // A lone image loads with the default resource class and a listener on the background
        // view. Grid cells instead request a Bitmap on both views, with no listener.
        if (size == 1) {
            ivBackgroundImage.setCrossFade(true).setPlaceholder(placeholder).setListener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    AppMethodBeat.i(24445);
                    // The listener treats the ready resource as a Drawable.
                    boolean value = hideGifTagOnReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    AppMethodBeat.o(24445);
                    return value;
                }

                /**
                 * 图片加载结束后，隐藏GIF标签
                 */
                public boolean hideGifTagOnReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    AppMethodBeat.i(24441);
                    // Once the background resource is ready for a GIF, the tag shown earlier is
                    // hidden again.
                    if (null != timeLineImage && timeLineImage.whetherGif) {
                        SectionViewHolder viewHolder = helper;
                        if (null != viewHolder) {
                            TextView textView = viewHolder.getView(TimelineResources.Id.tv_tag);
                            if (null != textView) {
                                textView.setVisibility(View.GONE);
                            }
                        }
                    }
                    AppMethodBeat.o(24441);
                    // Returning false lets Glide go on and set the resource on the target as
                    // usual.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false keeps Glide's default failure handling.
                    return false;
                }
            }).load(timeLineImage.standardUrl);

            // The foreground loads the same URL without a listener.
            ivImage.setCrossFade(true).setPlaceholder(placeholder).load(timeLineImage.standardUrl);
        } else {
            ivBackgroundImage.setResourceClass(Bitmap.class).setCrossFade(true).setPlaceholder(placeholder).load(timeLineImage.standardUrl);
            ivImage.setResourceClass(Bitmap.class).setCrossFade(true).setPlaceholder(placeholder).load(timeLineImage.standardUrl);
        }
        AppMethodBeat.o(24500);
    }

    private void applyViewSize(ConstraintLayout.LayoutParams layoutParams, ImageView ivPicture, int dynamicWidth, int dynamicHeight, ImageView.ScaleType scaleType) {
        AppMethodBeat.i(24503);
        // Writes into the shared params object, so the last call decides the size both views get;
        // both callers pass the same numbers.
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;
        ivPicture.setScaleType(scaleType);
        AppMethodBeat.o(24503);
    }

    /**
     * 动态配置圆角
     */
    private void applyCornerRounding(TimeLineTopCropImageView ivPicture, int size, int adapterPosition) {
        AppMethodBeat.i(24532);
        // Only cells on the grid's outer corners get an 8 dp radius and a corner type value; all
        // others are left as they are. With three full columns the corners are positions 0 and 2
        // on top and 6 and 8 on the bottom.
        switch (size) {
            case 1:
                // A lone image gets type 0.
                ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 0);
                break;
            case 2:
                // Two cells side by side: position 0 gets type 2 and position 1 gets type 4. A
                // single row of three uses the same types on positions 0 and 2.
                if (adapterPosition == 0) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 2);
                }
                if (adapterPosition == 1) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 4);
                }
                break;
            case 3:
                if (adapterPosition == 0) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 2);
                }
                if (adapterPosition == 2) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 4);
                }
                break;
            case 4:
                // 2x2 grid: positions 0, 1, 2 and 3 get types 5, 6, 8 and 7.
                if (adapterPosition == 0) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 5);
                }
                if (adapterPosition == 1) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 6);
                }
                if (adapterPosition == 2) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 8);
                }
                if (adapterPosition == 3) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 7);
                }
                break;
            case 5:
                // Five images fill a row of 3 and then a row of 2, so positions 0, 2 and 3 are
                // given types and position 4 is not.
                if (adapterPosition == 0) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 5);
                }
                if (adapterPosition == 2) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 6);
                }
                if (adapterPosition == 3) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 8);
                }
                break;
            case 6:
                // Six images make two full rows, so positions 0, 2, 3 and 5 are given types.
                if (adapterPosition == 0) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 5);
                }
                if (adapterPosition == 2) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 6);
                }
                if (adapterPosition == 3) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 8);
                }
                if (adapterPosition == 5) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 7);
                }
                break;
            case 7:
            case 8:
                // Seven or eight images put the bottom-left cell at position 6; the last cell gets
                // no type.
                if (adapterPosition == 0) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 5);
                }
                if (adapterPosition == 2) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 6);
                }
                if (adapterPosition == 6) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 8);
                }
                break;
            case 9:
                // Nine images fill the 3x3 grid: positions 0, 2, 6 and 8 get types 5, 6, 8 and 7.
                if (adapterPosition == 0) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 5);
                }
                if (adapterPosition == 2) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 6);
                }
                if (adapterPosition == 6) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 8);
                }
                if (adapterPosition == 8) {
                    ivPicture.setCornerRadiusAndType(DensityUtils2.dp2pxFloat(8.0F), 7);
                }
                break;
            default:
                // Counts outside 1 to 9 leave the view untouched.
                break;
        }
        AppMethodBeat.o(24532);
    }
}
