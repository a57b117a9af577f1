/*
 * Bottom action bar of the photo viewer with share, comment and like buttons acting on one
 * AlbumDetailModel. bindData must run first: it fetches the three view models from the host
 * activity, registers this view's observers, and stores the model that clicks read. A like click
 * plays an animation and submits the praise; the resulting count update comes back through the
 * like observer, which updates the stored model only when its timeline id matches. Observers are
 * removed when the view leaves the window.
 */
package com.bx.timeline.useralbumbrowse;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import com.bx.basetimeline.repository.model.AlbumDetailModel;
import com.bx.basetimeline.repository.model.CountSelectedBean;
import com.bx.timeline.R2;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.utils.ContextUtils;
import com.github.penfeizhou.animation.apng.APNGAssetLoader;
import com.github.penfeizhou.animation.apng.APNGDrawable;

public class TimeLineBottomView extends FrameLayout {
    @BindView(R2.id.tvLike)
    TextView tvLike;
    @BindView(R2.id.ivLike)
    ImageView ivLike;

    private ActionViewModel countViewModel;
    private AlbumDetailModel detail;
    private DetailNavViewModel actionViewModel;
    private PraiseViewModel likeViewModel;
    /**
     * Held in final fields so the same instances passed to observeCount can be passed to
     * removeCountObserver on detach.
     */
    private final Observer<CountSelectedBean> likeObserver = bean -> onLikeStateChanged(bean);
    private final Observer<CountSelectedBean> praiseCountObserver = bean -> onPraiseCountChanged(bean);
    private final Observer<CountSelectedBean> shareCountObserver = bean -> onShareCountChanged(bean);

    public TimeLineBottomView(Context context) {
        this(context, null);
    }

    public TimeLineBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates into this frame and then binds, so the views exist before any lookup.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(TimelineResources.LayoutRes.viewTimeLineBottom, this, true);
        ButterKnife.bind(this);
    }

    @OnClick({R2.id.llShare, R2.id.llComment, R2.id.llLike})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == TimelineResources.Id.llShare) {
            Activity activity = ContextUtils.getActivity(getContext());
            // Share needs a FragmentActivity; from any other context the click does nothing.
            if (activity instanceof FragmentActivity) {
                countViewModel.performAction(detail.isMine, detail.nickName, detail.timeLineId, (FragmentActivity) activity);
            }
        } else if (id == TimelineResources.Id.llComment) {
            actionViewModel.navigateToDetail(detail.timeLineId, detail.position, "1");
        } else if (id == TimelineResources.Id.llLike) {
            try {
                APNGDrawable apngDrawable = new APNGDrawable(new APNGAssetLoader(getContext(),
                        detail.praise ? "apng/apng_white_cancel_like.png" : "apng/apng_white_to_red_like.png"));
                ivLike.setImageDrawable(apngDrawable);
                apngDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sends the state before the toggle; the stored model changes only when
            // onLikeStateChanged receives the matching update.
            likeViewModel.submitPraise(detail.timeLineId, detail.praise, detail.praiseCount);
        }
    }


    public void bindData(AlbumDetailModel detailModel) {
        // The context must be the FragmentActivity and LifecycleOwner, so these providers return
        // the same view model instances the activity holds.
        actionViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(DetailNavViewModel.class);
        likeViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(PraiseViewModel.class);
        countViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(ActionViewModel.class);

        // Registers again on every call, tied to the activity's lifecycle, until removed on
        // detach.
        likeViewModel.observeCount((LifecycleOwner) getContext(), likeObserver);
        actionViewModel.observeCount((LifecycleOwner) getContext(), praiseCountObserver);
        countViewModel.observeCount((LifecycleOwner) getContext(), shareCountObserver);

        detail = detailModel;
        // The like icon's selected state mirrors the stored praise flag.
        ivLike.setSelected(detail.praise);
    }

    private void onPraiseCountChanged(CountSelectedBean bean) {
        //do nothing
    }

    private void onShareCountChanged(CountSelectedBean bean) {
        //do nothing
    }

    private void onLikeStateChanged(CountSelectedBean bean) {
        // Updates for other timelines are ignored, so several bars sharing one view model only
        // react to their own photo.
        if (detail != null && TextUtils.equals(detail.timeLineId, bean.timeLineId)) {
            detail.praise = bean.isSelected;
            detail.praiseCount = bean.count;
            ivLike.setSelected(detail.praise);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relies on bindData having run; all three observers are removed so the activity-scoped
        // view models stop calling back into a detached view.
        actionViewModel.removeCountObserver(praiseCountObserver);
        likeViewModel.removeCountObserver(likeObserver);
        countViewModel.removeCountObserver(shareCountObserver);

    }
}
