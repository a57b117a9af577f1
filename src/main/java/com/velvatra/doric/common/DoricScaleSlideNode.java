/*
 * Script-driven carousel node registered as ScaleSlider. build creates a ViewPager2 whose adapter
 * fetches page models from the script in batches, and whose composite page transformer shrinks
 * pages away from the center and can also fade them. Property blends set the adapter's item count,
 * batch size and render function, and the transformer settings. The whole-props blend then posts a
 * jump to defaultPosition and a full adapter refresh. Sub-view updates go to a bound page node
 * when one is on screen, and otherwise into the stored sub model followed by a rebind of matching
 * pages.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.shader.slider.SlideItemNode;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "ScaleSlider")
public class DoricScaleSlideNode extends SuperNode<ViewPager2> {

    /**
     * Page the pager jumps to after each whole-props blend; it is set by the defaultPosition key.
     */
    private int defaultPosition = 0;
    /**
     * Kept as a field so that sideViewGravity and viewScale blends can change it after build has
     * added it to the composite.
     */
    private ScaleTransformer scaleTransformer = new ScaleTransformer();
    /**
     * Applied to the pager as a whole: build adds the scale transformer, and the space and
     * minAlpha keys add more transformers to it.
     */
    private CompositePageTransformer pageTransformer;
    /**
     * Built with this node so that it can ask the script for page models and read and write this
     * node's sub models.
     */
    private DoricScaleSlideAdapter slideBannerAdapter = new DoricScaleSlideAdapter(this);
    /**
     * Callback id from onPageSlided; while it is null or empty, page selection is not reported.
     */
    private String onPageSlidedFuncId;

    public DoricScaleSlideNode(DoricContext context) {
        super(context);
        pageTransformer = new CompositePageTransformer();
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView at child index 0. Only pages currently
     * attached to it are searched, so a page that is off screen or not yet bound yields null.
     */
    @Override
    public ViewNode getSubNodeById(String id) {
        if(((ViewPager2)mView).getChildAt(0) instanceof RecyclerView) {
            RecyclerView child = (RecyclerView)((ViewPager2)mView).getChildAt(0);
            RecyclerView.LayoutManager layoutManager = child.getLayoutManager();
            if (layoutManager == null) {
                return null;
            }
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View view = layoutManager.getChildAt(i);
                if (view != null) {
                    // The cast holds because the inner RecyclerView uses this node's adapter,
                    // whose onCreateViewHolder only makes SlideBannerViewHolder.
                    DoricScaleSlideAdapter.SlideBannerViewHolder slideBannerViewHolder = (DoricScaleSlideAdapter.SlideBannerViewHolder) child.getChildViewHolder(view);
                    if (id.equals(slideBannerViewHolder.slideItemNode.getId())) {
                        SlideItemNode slideItemNode = slideBannerViewHolder.slideItemNode;
                        return slideItemNode;
                    }
                }
            }
        }
        return null;
    }

    /**
     * super.blend applies each key through the per-key blend below. Posting defers the jump and
     * refresh until after this call, so they see the itemCount and defaultPosition just stored.
     */
    @Override
    public void blend(JSObject props) {
        super.blend(props);
        if (mView != null){
            mView.post(new Runnable() {
                @Override
                public void run() {
                    // Passing false jumps straight to the page with no scroll animation.
                    mView.setCurrentItem(defaultPosition,false);
                    slideBannerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void blend(ViewPager2 view, String key, JSValue value) {
        switch (key) {
            case "renderPage":
                if (value.getJSType() == JSValue.JSType.String) {
                    String newFuncId = value.asString().value();
                    // Only a different render function clears the cached page ids and sub models,
                    // so re-blending the same id keeps pages already fetched. After a clear, the
                    // next bind asks the script again.
                    if (!TextUtils.equals(newFuncId, slideBannerAdapter.renderPageFuncId)) {
                        slideBannerAdapter.itemValues.clear();
                        clearSubModel();
                        slideBannerAdapter.renderPageFuncId = newFuncId;
                    }
                }
                break;
            case "centerViewMargin":
                if (value.getJSType() == JSValue.JSType.Number) {
                    // The margin is in dp. For example, 30 becomes 30 dp of padding on both ends
                    // of the inner list, which leaves room for neighbouring pages to show.
                    int margin = value.asNumber().toInt();
                    setRecyclerViewPadding(DoricUtils.dp2px(margin));
                }
                break;
            case "onPageSlided":
                if (value.getJSType() == JSValue.JSType.String) {
                    onPageSlidedFuncId = value.asString().value();
                }
                break;
            case "space":
                // The dp gap becomes a MarginPageTransformer that runs in the composite after the
                // transformers already in it.
                int space = value.asNumber().toInt();
                pageTransformer.addTransformer(new MarginPageTransformer(DoricUtils.dp2px(space)));
                mView.requestTransform();
                break;
            case "batchCount":
                if (value.getJSType() == JSValue.JSType.Number) {
                    // Number of page models each renderBunchedItems request asks for, starting at
                    // the missing index.
                    slideBannerAdapter.batchCount = value.asNumber().toInt();
                }
                break;
            case "minAlpha":
                if (value.getJSType() == JSValue.JSType.Number) {
                    float minAlpha = value.asNumber().toFloat();
                    // Zero or a negative value adds no alpha transformer. For example, 0.5 fades a
                    // page one position away to half opacity.
                    if (minAlpha > 0.0f) {
                        pageTransformer.addTransformer(new AlphaPageTransformer(minAlpha));
                        mView.requestTransform();
                    }
                }
                break;
            case "sideViewGravity":
                if (value.getJSType() == JSValue.JSType.Number) {
                    // Gravity.TOP or Gravity.BOTTOM pins the scale pivot to that edge; any other
                    // value centers it vertically.
                    int sideViewGravity = value.asNumber().toInt();
                    scaleTransformer.setGravity(sideViewGravity);
                    mView.requestTransform();
                }
                break;
            case "viewScale":
                if (value.getJSType() == JSValue.JSType.Number) {
                    float viewScale = value.asNumber().toFloat();
                    // This is the scale of a page one full position from the center. Values of
                    // zero or less are ignored.
                    if (viewScale > 0.0f) {
                        scaleTransformer.setScale(viewScale);
                        mView.requestTransform();
                    }
                }
                break;
            case "itemCount":
                if (value.getJSType() == JSValue.JSType.Number) {
                    // getItemCount reads this value; the page models themselves are fetched only
                    // when a page is bound.
                    slideBannerAdapter.itemCount = value.asNumber().toInt();
                }
                break;
            case "defaultPosition":
                if (value.getJSType() == JSValue.JSType.Number) {
                    defaultPosition = value.asNumber().toInt();
                }
                break;
            default:
                super.blend(view, key, value);
                break;
        }
    }

    /**
     * Padding goes on the two ends of the scroll axis, chosen by the orientation at call time.
     * Turning clipToPadding off lets pages draw into that padding so side pages stay visible.
     */
    private void setRecyclerViewPadding(int padding) {
        if(mView.getChildAt(0) instanceof RecyclerView) {
            RecyclerView rlvView = (RecyclerView) mView.getChildAt(0);
            if (mView.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
                rlvView.setPadding(padding, 0, padding, 0);
            } else {
                rlvView.setPadding(0, padding, 0, padding);
            }
            rlvView.setClipToPadding(false);
        }
    }

    /**
     * A bound page gets the new props directly. Otherwise the props are merged into the stored sub
     * model, and the adapter rebinds every position whose cached id matches, so that page reads
     * the merged model when it is bound again.
     */
    @Override
    protected void blendSubNode(JSObject props) {
        String subnodeId = props.getProperty("id").asString().value();
        ViewNode viewNodeById = getSubNodeById(subnodeId);
        if (viewNodeById != null) {
            viewNodeById.blend(props.getProperty("props").asObject());
        } else {
            JSObject existingSubModel = getSubModel(subnodeId);
            if (existingSubModel != null) {
                recursiveMixin(props, existingSubModel);
            }
            slideBannerAdapter.blendSubNode(props);
        }
    }

    /**
     * The scale transformer is added first, so transformers added later by blends run after it on
     * each page.
     */
    @Override
    protected ViewPager2 build() {
        ViewPager2 viewPager2 = new ViewPager2(getContext());
        pageTransformer.addTransformer(scaleTransformer);
        viewPager2.setPageTransformer(pageTransformer);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int index) {
                // index is the adapter position of the newly selected page, and it is sent as the
                // callback's argument.
                if (!TextUtils.isEmpty(onPageSlidedFuncId)) {
                    callJSResponse(onPageSlidedFuncId, index);
                }
            }
        });
        viewPager2.setAdapter(slideBannerAdapter);
        return viewPager2;
    }

    /**
     * Moves to the given page, animating only when smooth is true. The promise resolves at once
     * and does not wait for the scroll to finish.
     */
    @DoricMethod
    public void slidePage(JSObject params, DoricPromise promise) {
        int page = params.getProperty("page").asNumber().toInt();
        boolean smooth = params.getProperty("smooth").asBoolean().value();
        mView.setCurrentItem(page, smooth);
        promise.resolve();
    }

    /**
     * The pager's current position is returned to the script as the method's result.
     */
    @DoricMethod
    public int getSlidedPage() {
        return mView.getCurrentItem();
    }

    /**
     * Scales each page by its offset from the center. Position 0 is the current page at full size,
     * ±1 is a neighbour at mMinScale, and sizes in between are linear.
     */
    private static class ScaleTransformer implements ViewPager2.PageTransformer {
        public static final float DEFAULT_CENTER = 0.5F;
        private static final float DEFAULT_MIN_SCALE = 0.85f;
        private static final int DEFAULT_GRAVITY = Gravity.CENTER;

        private float mMinScale = DEFAULT_MIN_SCALE;
        private int gravity = DEFAULT_GRAVITY;

        public void setScale(float minScale) {
            this.mMinScale = minScale;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        @Override
        public void transformPage(@NonNull View view, float position) {
            // The vertical pivot follows gravity, while the horizontal pivot is moved below so
            // that side pages shrink toward the center page.
            final float width = view.getWidth();
            final float height = view.getHeight();
            switch (gravity) {
                case Gravity.TOP:
                    view.setPivotY(0);
                    break;
                case Gravity.BOTTOM:
                    view.setPivotY(height);
                    break;
                default:
                    view.setPivotY(height / 2.0f);
                    break;
            }

            view.setPivotX(width / 2.0f);

            // Beyond one page away, the scale stays pinned at the minimum.
            if (position < -1f) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleX(mMinScale);
                view.setScaleY(mMinScale);
                // A pivot on the right edge matches the value the left-side branch reaches at
                // position -1, so there is no jump when a page crosses -1.
                view.setPivotX(width);
            } else if (position <= 1f) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                if (position < 0) {
                    // With mMinScale 0.85 and position -0.5, the scale is 0.5 × 0.15 + 0.85 =
                    // 0.925, and pivot X is 0.75 of the width, so the left page shrinks toward its
                    // right edge.
                    float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setPivotX(width * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
                } else {
                    // (0,1]
                    float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    // At position 0.5, pivot X is 0.25 of the width, and at 1 it reaches 0, the
                    // same left-edge pivot used for pages further right.
                    view.setPivotX(width * (DEFAULT_CENTER * (1 - position)));
                }
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setPivotX(0);
                view.setScaleX(mMinScale);
                view.setScaleY(mMinScale);
            }
        }
    }

    /**
     * Fades pages by offset from the center: alpha is 1 at position 0 and falls linearly to
     * minAlpha at one page away or further.
     */
    public static class AlphaPageTransformer implements ViewPager2.PageTransformer {

        private float minAlpha;

        public AlphaPageTransformer(float minAlpha) {
            this.minAlpha = minAlpha;
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            if(position < -1){  //[-Infinity,-1)
                //This page is way off-screen to the left
                page.setAlpha(minAlpha);
            }else if(position <= 1){  //[-1,1]
                if(position < 0){
                    // With minAlpha 0.4 at position -0.25, alpha is 0.4 + 0.75 × 0.6 = 0.85.
                    float alpha = minAlpha + (((position + 1) * (1 - minAlpha)));
                    page.setAlpha(alpha);
                }else{
                    // (0,1]
                    float alpha = minAlpha + (((1 - position) * (1 - minAlpha)));
                    page.setAlpha(alpha);
                }
            }else{  // (1,+Infinity]
                //This page is way off-screen to the right
                page.setAlpha(minAlpha);
            }

        }
    }
}
