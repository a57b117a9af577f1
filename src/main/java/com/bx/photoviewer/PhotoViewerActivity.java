/*
 * Shows a full-screen image preview in a ViewPager that holds one PhotoViewerFragment page.
 * initView first injects intent extras into the public fields through ARouter, then uses them for
 * page tracking and to build the adapter, so the injection must come before those steps. The
 * adapter keeps the fragment it created. The shared-element callback and
 * supportFinishAfterTransition read that fragment's current position, the first to map the return
 * transition onto the visible image and the second to report that position as the "index" result
 * extra.
 */
package com.bx.photoviewer;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;
import com.bx.core.analytics.PageTracker;
import com.mt.teenager.BXBaseActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.tracker.annotation.PageId;
import track.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片预览Activity
 */
@PageId(name = "")
public class PhotoViewerActivity extends BXBaseActivity implements PhotoViewerTimelineListener {
    /**
     * 从哪里进入预览界面
     */
    public String pageFrom;
    /**
     * 来源页面id
     */
    public String pageId;
    /**
     * 用户id
     */
    public String uid;
    /**
     * 当前时间轴id
     */
    public String timelineId;
    /**
     * Filled from the "anchor" intent extra by the generated ARouter injector, like the other
     * public fields here.
     */
    public String anchor;
    /**
     * 匿名开关
     */
    public boolean incognito;

    /**
     * Looked up by id in initView rather than bound by ButterKnife.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    ViewPager viewPager;

    /**
     * fragment提供器
     */
    private PhotoViewerPagerAdapter pagerAdapter;

    /**
     * Besides returning the layout, forces portrait orientation before Android O (API 26) as a
     * side effect, so the lock is applied whenever the base class asks for the layout.
     */
    @Override
    protected int getLayoutId() {
        AppMethodBeat.i(3997); //com.bx.photoviewer.PhotoViewerActivity.getLayoutId
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        int layoutRes = TimelineResources.LayoutRes.activity_photo_viewer;
        AppMethodBeat.o(3997); //com.bx.photoviewer.PhotoViewerActivity.getLayoutId
        return layoutRes;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(4021); //com.bx.photoviewer.PhotoViewerActivity.initView
        super.initView();
        // ButterKnife binding runs first; the view pager is then assigned by hand with
        // findViewById.
        ButterKnife.bind(this);

        viewPager = (ViewPager) findViewById(TimelineResources.Id.photo_viewer_view_pager);

        StatusBarHelper.INSTANCE.apply(this);

        // Must run before the tracking map and the adapter are built, because both read pageId,
        // uid, timelineId, pageFrom and incognito, which otherwise keep their defaults.
        ARouter.getInstance().inject(this);

        // Attaches source page, user id and timeline id to this activity's tracking context; a
        // null field is stored as a null value.
        Map<String, String> ext = new HashMap<>();
        ext.put("source_page", pageId);
        ext.put("uid", uid);
        ext.put("dynamic_id", timelineId);
        Tracker.putActivityExt(this, ext);

        // The whole intent extras bundle becomes every fragment's arguments, so the fragment reads
        // the same keys the activity was started with.
        pagerAdapter = new PhotoViewerPagerAdapter(getSupportFragmentManager(), pageFrom, getIntent().getExtras(), uid, incognito);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(3911); //com.bx.photoviewer.PhotoViewerActivity.initView.new ViewPager.OnPageChangeListener() {
                // Only selecting index 1 reports an exposure. It passes a null model, so
                // onTimelineChanged falls back to the activity's own uid and timelineId.
                if (position == 1) {
                    onTimelineChanged(null, "ElementId-DADD9335");
                }
                AppMethodBeat.o(3911); //com.bx.photoviewer.PhotoViewerActivity.initView.new ViewPager.OnPageChangeListener() {
            }
        });


        // On the return transition, remaps the shared element so the animation targets the image
        // now on screen instead of the one that was opened.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                AppMethodBeat.i(3950); //com.bx.photoviewer.PhotoViewerActivity.initView.new SharedElementCallback() {
                // With no adapter or no fragment created yet, the default mapping is left as it
                // is.
                if (pagerAdapter == null || pagerAdapter.getCurrentFragment() == null) {
                    AppMethodBeat.o(3950); //com.bx.photoviewer.PhotoViewerActivity.initView.new SharedElementCallback() {
                    return;
                }

                PhotoViewerFragment fragment = pagerAdapter.getCurrentFragment();
                // Bounds check on the fragment's position. For example, with 3 images and position
                // 3 the check fails and the default mapping stays in place.
                if (fragment.getCurrentPosition() >= 0 && fragment.getCurrentPosition() < fragment.getImageInfos().size()) {
                    String currentUrl = fragment.getImageInfos().get(fragment.getCurrentPosition()).downloadUrl;
                    PhotoViewerPageFragment currentFragment = fragment.getCurrentPageFragment();
                    // Clears the map so the only shared element is the current image, keyed by its
                    // download URL, which is the name the launching screen must use.
                    sharedElements.clear();
                    sharedElements.put(currentUrl, currentFragment.getCurrentImageView());
                }
                AppMethodBeat.o(3950); //com.bx.photoviewer.PhotoViewerActivity.initView.new SharedElementCallback() {
            }
        });
        AppMethodBeat.o(4021); //com.bx.photoviewer.PhotoViewerActivity.initView
    }

    /**
     * Builds the exposure extras. A null model uses the activity's uid and timelineId. Otherwise
     * each key is added only when the model's nested value is non-null, so "uid" or "dynamic_id"
     * can be absent from the map.
     */
    @Override
    public void onTimelineChanged(PhotoViewerTimelineModel model, String exposedTrackId) {
        AppMethodBeat.i(4041); //com.bx.photoviewer.PhotoViewerActivity.onTimelineChanged
        Map<String, String> eleExt = new HashMap<>();
        eleExt.put("source_page", pageId);
        if (model == null) {
            eleExt.put("uid", uid);
            eleExt.put("dynamic_id", timelineId);
        } else {
            if (model.userInfo != null && model.userInfo.uid != null) {
                eleExt.put("uid", model.userInfo.uid);
            }
            if (model.timelineInfo != null && model.timelineInfo.timelineId != null) {
                eleExt.put("dynamic_id", model.timelineInfo.timelineId);
            }
        }
        PageTracker.trackPage("", exposedTrackId, eleExt);
        AppMethodBeat.o(4041); //com.bx.photoviewer.PhotoViewerActivity.onTimelineChanged
    }

    /**
     * 带转场动画结束页面
     */
    @Override
    public void onBackPressed() {
        AppMethodBeat.i(4050); //com.bx.photoviewer.PhotoViewerActivity.onBackPressed
        // Routes back presses through supportFinishAfterTransition so the result intent is set
        // before the exit transition.
        supportFinishAfterTransition();
        AppMethodBeat.o(4050); //com.bx.photoviewer.PhotoViewerActivity.onBackPressed
    }

    @Override
    public void supportFinishAfterTransition() {
        AppMethodBeat.i(4061); //com.bx.photoviewer.PhotoViewerActivity.supportFinishAfterTransition
        Intent intent = new Intent();

        // "index" is added only when a current fragment exists; otherwise the result is still
        // RESULT_OK, just without an index.
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            intent.putExtra("index", pagerAdapter.getCurrentFragment().getCurrentPosition());
        }
        // The result must be set before the super call finishes the activity, or the caller will
        // not receive it.
        setResult(Activity.RESULT_OK, intent);
        super.supportFinishAfterTransition();
        AppMethodBeat.o(4061); //com.bx.photoviewer.PhotoViewerActivity.supportFinishAfterTransition
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes to the method trace tool after the normal handling.
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Supplies exactly one page, a PhotoViewerFragment, and keeps a reference to the most recently
     * created one.
     */
    private static class PhotoViewerPagerAdapter extends FragmentPagerAdapter {
        /**
         * 从哪里页面进入的
         */
        private final String pageFrom;
        /**
         * 传递给Fragment的参数
         */
        private final Bundle fragmentArgs;
        /**
         * Stored at construction but not read by getItem, which passes only fragmentArgs on.
         */
        private final boolean incognito;
        /**
         * 当前用户id
         */
        private final String uid;
        /**
         * 当前展现的fragment
         */
        private PhotoViewerFragment currentFragment;

        /**
         * Can be null until getItem runs. FragmentPagerAdapter calls getItem only when no fragment
         * with the page's tag exists in the manager, so every caller checks for null first.
         */
        public PhotoViewerFragment getCurrentFragment() {
            return currentFragment;
        }

        public PhotoViewerPagerAdapter(FragmentManager fm, String pageFrom, Bundle fragmentArgs,
                                String uid, boolean incognito) {
            // 1：只有当前页的Fragment进入RESUMED状态
            super(fm, 1);
            this.pageFrom = pageFrom;
            this.fragmentArgs = fragmentArgs;
            this.uid = uid;
            this.incognito = incognito;
        }

        @Override
        public Fragment getItem(int position) {
            AppMethodBeat.i(3971); //com.bx.photoviewer.PhotoViewerActivity.PhotoViewerPagerAdapter.getItem
            // The new instance replaces the stored reference each time getItem creates a page.
            this.currentFragment = new PhotoViewerFragment();
            this.currentFragment.setArguments(fragmentArgs);
            PhotoViewerFragment photoViewerFragment = this.currentFragment;
            AppMethodBeat.o(3971); //com.bx.photoviewer.PhotoViewerActivity.PhotoViewerPagerAdapter.getItem
            return photoViewerFragment;
        }

        @Override
        public int getCount() {
            // A single page means ViewPager positions run from 0 to 0.
            return 1;
        }
    }
}
