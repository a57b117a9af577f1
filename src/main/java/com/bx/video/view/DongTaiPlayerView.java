/*
 * A FrameLayout that plays a detail-page video under a cover image, either by taking over a
 * YPPVideoView held by the TimelinePlayerRegistry entry for a cache key or by creating a new one.
 * bindTimelineKey must run first: it inflates the layout, binds the cover views and sets up
 * videoView and playerController, which setPlayer, startVideo, pauseVideo and the other controls
 * then use. Player events go out through the TimelineDetailVideoDelegate. playStartTime and
 * playedTime add up watched time, which getPlayVideoTime reads and resets. Most methods are
 * bracketed by AppMethodBeat.i and AppMethodBeat.o calls that share a number, and early returns
 * call o before leaving.
 */
package com.bx.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.YPPVideoView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.imageloader.glide.GlideApp;
import com.bx.basetimeline.repository.model.TimeLineVideo;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.TimelineTrackInfo;
import com.bx.basetimeline.timelineplayer.TimelinePlayer;
import com.bx.basetimeline.timelineplayer.TimelinePlayerManager;
import com.bx.basetimeline.timelineplayer.TimelinePlayerRegistry;
import com.bx.basetimeline.utils.TrackUtils;
import com.bx.media.AudioFocusManager;
import com.bx.media.VideoCacheManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;
import com.bx.timeline.view.DrawImageView;
import com.bx.video.TimelineDetailVideoPauseType;
import com.bx.video.TimelineDetailVideoStartType;
import com.bx.video.TimelineDetailVideoDelegate;
import com.velvatra.lux.utils.ColorUtils;

import app.player.VideoDelegate;

import io.reactivex.functions.Function;

import io.reactivex.disposables.CompositeDisposable;

import reactive.LoggingSubscriber;

/**
 * 描述：详情页使用的视频播放器
 */
public class DongTaiPlayerView extends FrameLayout implements LifecycleObserver {
    /**
     * Either a view taken over from the registry in bindTimelineKey or a new YPPVideoView from
     * initVideoView; null until bindTimelineKey runs.
     */
    YPPVideoView videoView;

    /**
     * Filled by ButterKnife.bind in bindTimelineKey and null before that, so cover methods such as
     * setCoverImgUrl must not run earlier.
     */
    @BindView(6149)
    DrawImageView img_cover;
    /**
     * Set once from videoView.getDuration() on the first info event 402; it caps getPlayVideoTime,
     * and 0 means no cap.
     */
    private long videoDuration;
    @BindView(7229)
    View viewBg;
    /**
     * playStartTime is the wall-clock start of the open play span, or 0 when no span is open;
     * accumulatePlayTime adds it into playedTime.
     */
    private long playedTime, playStartTime;
    /**
     * Comes from TimelinePlayerManager.createPlayer, or from the registry player's mediaController
     * when an existing view is reused with a cache key; it handles stop/resume, pause, looping and
     * release.
     */
    private VideoDelegate playerController;
    private String coverUrl;
    private TimelineDetailVideoDelegate delegate;
    /**
     * Set to this view itself, because inflate with a non-null root returns that root; while it is
     * null, initVideoView creates a view but does not attach it.
     */
    private FrameLayout container = null;
    private Context context;
    /**
     * Makes the duration read in onInfo happen only once for each instance.
     */
    private boolean firstLoad = true;
    private String cacheKey;
    private boolean resumePlayer;
    private boolean looping = true;
    /**
     * Holds the proxy-URL subscriptions made in setPlayer so that clearDisposables can cancel a
     * pending load.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last pause reason, page-hide until pauseVideo records another one; callers read it
     * through getPauseSourceType.
     */
    private TimelineDetailVideoPauseType pauseSourceType = TimelineDetailVideoPauseType.TYPE_PAGEHIDE;
    private TimelineTrackInfo trackInfo;

    public void setTimelineDetailVideoDelegate(TimelineDetailVideoDelegate timelineDetailVideoDelegate) {
        this.delegate = timelineDetailVideoDelegate;
    }

    /**
     * Forwards to onOrientationChanged; setPlayer passes true for a video wider than tall and
     * false otherwise or when its size is unknown.
     */
    private void notifyLandscape(boolean portrait) {
        AppMethodBeat.i(25909);
        if (delegate != null) {
            delegate.onOrientationChanged(portrait);
        }
        AppMethodBeat.o(25909);
    }

    public void notifyPlayStateChanged(boolean show) {
        AppMethodBeat.i(25913);
        if (delegate != null) {
            delegate.onPlayStarted(show);
        }
        AppMethodBeat.o(25913);
    }

    public void notifyCoverAnimation(boolean hide, ValueAnimator valueAnimator) {
        AppMethodBeat.i(25915);
        if (delegate != null) {
            delegate.onCoverAnimate(hide, valueAnimator);
        }
        AppMethodBeat.o(25915);
    }

    /**
     * Reports the flag through the delegate's onFullScreenChanged.
     */
    public void notifyStateChanged(boolean hide) {
        AppMethodBeat.i(25918);
        if (delegate != null) {
            delegate.onFullScreenChanged(hide);
        }
        AppMethodBeat.o(25918);
    }

    /**
     * Sizes and centers the video view only when its layout params are FrameLayout params, and
     * copies the same size onto the registry player for the cache key so both agree; without a
     * video view it does nothing.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        AppMethodBeat.i(25930);
        if (videoView == null) {
            AppMethodBeat.o(25930);
            return;
        }
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
            layoutParams2.width = videoWidth;
            layoutParams2.height = videoHeight;
            layoutParams2.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams2);
            if (!TextUtils.isEmpty(cacheKey)) {
                TimelinePlayer player = TimelinePlayerRegistry.getPlayer(cacheKey);
                player.setVideoSize(videoWidth, videoHeight);
            }
        }
        AppMethodBeat.o(25930);

    }

    public DongTaiPlayerView(Context context) {
        this(context, null);
    }

    public DongTaiPlayerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Registers this view as a lifecycle observer when the context is a LifecycleOwner; no layout
     * is inflated here, which waits until bindTimelineKey.
     */
    public DongTaiPlayerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        AppMethodBeat.i(25942);
        this.context = context;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        AppMethodBeat.o(25942);
    }


    /**
     * Stores the URL and applies it at once; an empty URL hides the cover instead of loading it.
     */
    public void setCoverImgUrl(String coverImgUrl) {
        AppMethodBeat.i(25944);
        this.coverUrl = coverImgUrl;
        refreshCover(true, true);
        AppMethodBeat.o(25944);
    }

    private void updateCover(boolean cover) {
        AppMethodBeat.i(25946);
        refreshCover(cover, false);
        AppMethodBeat.o(25946);
    }

    /**
     * Loads and shows the cover only when show is true and a URL exists, otherwise hides it; for
     * example setCoverImgUrl("") hides it, and updateCover(false) hides it in every case.
     */
    private void refreshCover(boolean show, boolean play) {
        AppMethodBeat.i(25955);
        if (show && !TextUtils.isEmpty(coverUrl)) {
            img_cover.setVisibility(VISIBLE);
            Drawable drawable = img_cover.getDrawable();
            // The current image, or a placeholder color when there is none, stays as the Glide
            // placeholder so the cover does not go blank while the new image loads.
            if (drawable == null) drawable = new ColorDrawable(ColorUtils.getColor(R.color.cover_placeholder));
            GlideApp.with(img_cover.getContext()).load(coverUrl).placeholder(drawable).into(img_cover);
            onCoverShown(!play);
        } else {
            img_cover.setVisibility(GONE);
            onCoverShown(false);
        }
        AppMethodBeat.o(25955);
    }

    public void setTimelineTrackInfo(TimelineTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    /**
     * Inflates the layout into this view and binds the cover views. If resumePlayer is set and the
     * registry player for cacheKey has a video view attached to a parent, it detaches that view
     * and reuses it here. setResumePlayer and setTimelineDetailVideoDelegate must be called before
     * this, because the takeover test and onVideoViewReady happen inside this call.
     */
    public void bindTimelineKey(String cacheKey) {
        AppMethodBeat.i(25973);
        this.cacheKey = cacheKey;
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (FrameLayout) inflater.inflate(R.layout.view_dongtai_player, this);
        ButterKnife.bind(this, container);
        boolean takenOver = false;
        if (!TextUtils.isEmpty(cacheKey)) {
            TimelinePlayer player = TimelinePlayerRegistry.getPlayer(cacheKey);
            if (resumePlayer && player.videoView != null) {
                ViewParent viewParent = player.videoView.getParent();
                if (viewParent != null) {
                    ViewGroup parent = (ViewGroup) viewParent;
                    parent.removeView(player.videoView);
                    videoView = player.videoView;
                    // The reused view is muted through its player, paused, and loses its listener
                    // so the previous owner's callbacks stop; setPlayer's resume path does not
                    // install a new listener.
                    player.setMuted(true);
                    videoView.setVolume(1f);
                    videoView.pause();
                    videoView.setListener(null);
                    // Index 0 draws the video first, under the cover and background views from the
                    // layout.
                    container.addView(videoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    takenOver = true;
                }
            }
        }
        // resumePlayer stays true only after an actual takeover; for example, a resume request
        // whose registry view has no parent ends as false, so setPlayer loads the URL from
        // scratch.
        resumePlayer = resumePlayer && takenOver;
        initVideoView();
        AppMethodBeat.o(25973);
    }

    /**
     * 初始化播放器
     */
    private void initVideoView() {
        AppMethodBeat.i(25996);
        // Without a reused view, a new player and YPPVideoView are created; if container is null
        // the new view is kept but is not attached, configured or linked to the controller.
        if (videoView == null) {
            playerController = TimelinePlayerManager.createPlayer();
            videoView = new YPPVideoView(context);
            if (container == null) {
                AppMethodBeat.o(25996);
                return;
            }
            // Drops an existing YPPVideoView at index 0 so the new one replaces it instead of
            // stacking under it.
            if (container.getChildCount() > 0 && container.getChildAt(0) instanceof YPPVideoView) {
                container.removeViewAt(0);
            }
            videoView.setLooping(true);
            videoView.setVolume(1.0f);
            container.addView(videoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            configurePlayerOptions();
        } else {
            if (TextUtils.isEmpty(cacheKey)) {
                playerController = TimelinePlayerManager.createPlayer();
            } else {
                TimelinePlayer tPlayer = TimelinePlayerRegistry.getPlayer(cacheKey);
                playerController = tPlayer.mediaController;
            }
        }
        // Links the controller to whichever view ended up here, then announces that view to the
        // delegate.
        if (playerController != null) {
            playerController.setVideoView(videoView);
        }
        if (delegate != null) {
            delegate.onVideoViewReady(videoView);
        }
        videoView.setScreenOn(true);
        AppMethodBeat.o(25996);
    }

    /**
     * Applies the flag to both the view and the controller; videoView is not null-checked here, so
     * this must follow bindTimelineKey.
     */
    public void setLooping(boolean looping) {
        AppMethodBeat.i(25999);
        this.looping = looping;
        videoView.setLooping(looping);
        if (playerController != null) {
            playerController.setLooping(looping);
        }
        AppMethodBeat.o(25999);
    }

    public boolean hasVideoView() {
        return videoView != null;
    }

    /**
     * 设置视频播放的对应监听事件
     */
    private void setupVideoListener() {
        // Called only on setPlayer's fresh-load path, so a reused view keeps the null listener set
        // in bindTimelineKey.
        AppMethodBeat.i(26006);
        if (videoView == null) {
            AppMethodBeat.o(26006);
            return;
        }
        videoView.setListener(new VideoViewListener() {
            // Opens a play span, tells the delegate, then calls stopWithCallback with false; when
            // the callback reports resumed, the delegate gets onCoverVisibilityChanged(false), and
            // the lambda returns false in every case.
            @Override
            public void onPrepared() {
                AppMethodBeat.i(25840);
                if (videoView != null) {
                    markStartTime();
                    if (delegate != null) {
                        delegate.onPrepared();
                    }
                    if (playerController != null) {
                        playerController.stopWithCallback(false, resumed -> {
                            if (resumed && delegate != null) {
                                delegate.onCoverVisibilityChanged(false);
                            }
                            return false;
                        });
                    }
                }
                AppMethodBeat.o(25840);
            }

            @Override
            public void onError(int what, int extra) {
                AppMethodBeat.i(25845);
                if (delegate != null) {
                    delegate.onError();
                }
                updateCover(false);
                AudioFocusManager.abandonFocus();
                AppMethodBeat.o(25845);
            }

            @Override
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(25854);
                // 403 hides the cover through updateCover, 401 and 402 call only onCoverShown, and
                // 402 also captures the duration the first time; other codes are ignored.
                if (what == 403) {
                    updateCover(false);
                } else if (what == 401) {
                    onCoverShown(true);
                } else if (what == 402) {
                    onCoverShown(false);
                    if (firstLoad) {
                        firstLoad = false;
                        videoDuration = videoView.getDuration();
                    }
                }
                AppMethodBeat.o(25854);
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(25876);
                //视频播放完成
                if (videoView != null && delegate != null) {
                    delegate.onVideoStopped();
                }
                //视频自动播放完统计
                if (videoView != null && trackInfo != null) {
                    // All trackInfo fields are sent as they are; without trackInfo the event is
                    // skipped entirely.
                    TrackUtils.track("PageId-9G33BC4G", "ElementId-H386AE3B", TrackUtils.newParamsBuilder().put("uid", trackInfo.uid).put("dynamic_id", trackInfo.dynamicId).put("topic_name", trackInfo.topicName).put("tab_name", trackInfo.tabName).put("recInfo", trackInfo.recInfo).put("content_type", trackInfo.contentType).put("position", trackInfo.position).put("community_id", trackInfo.communityId).put("community_name", trackInfo.communityName).put("model_position", trackInfo.modelPosition).put("model_name", trackInfo.modelName).getParams());
                }
                AppMethodBeat.o(25876);
            }
        });
        AppMethodBeat.o(26006);
    }

    /**
     * 绑定视频信息
     */
    public void setPlayer(TimelineBean timelineBean) {
        AppMethodBeat.i(26026);
        // Null beans are ignored; otherwise the delegate gets onTimelineBound and an orientation
        // flag, for example 1920x1080 gives true while 720x1280 or 0x0 gives false.
        if (timelineBean == null) {
            AppMethodBeat.o(26026);
            return;
        }
        if (delegate != null) {
            delegate.onTimelineBound(timelineBean);
        }
        TimeLineVideo video = timelineBean.getVideo();
        if (video.videoWidth != 0 && video.videoHeight != 0) {
            boolean isPortraitVideo = video.videoWidth > video.videoHeight;
            notifyLandscape(isPortraitVideo);
        } else {
            notifyLandscape(false);//默认是竖屏
        }
        String videoUrl = video.videoUrl;
        // Nothing is loaded without a video view or a non-empty video URL.
        if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
            // The reused view already holds its media, so this path only opens a play span and
            // asks the controller to resume; on success it hides the cover, starts the view and
            // reports onPrepared itself, because no listener is installed on this path.
            if (resumePlayer) {
                markStartTime();
                if (playerController != null) {
                    playerController.stopWithCallback(false, resumed -> {
                        if (resumed && videoView != null) {
                            updateCover(false);
                            videoView.start();
                            if (delegate != null) {
                                delegate.onPrepared();
                            }
                        }
                        return false;
                    });
                }
            } else {
                //先暂停
                setupVideoListener();//重新设置监听
                if (videoView != null) {
                    videoView.stop(false);
                }
                if (videoView != null) {
                    // The cache manager resolves a proxy URL asynchronously, and each emitted URL
                    // is prepared from position 0; the subscription is kept so clearDisposables
                    // can cancel a load still in progress.
                    disposables.add(VideoCacheManager.getProxyUrl(videoUrl).subscribeWith(new LoggingSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            AppMethodBeat.i(25891);
                            prepareUrl((String) o);
                            AppMethodBeat.o(25891);
                        }

                        public void prepareUrl(String url) {
                            AppMethodBeat.i(25889);
                            videoView.setDataSource(url, 3);
                            videoView.prepareAsyncWithStartPos(0);
                            AppMethodBeat.o(25889);
                        }
                    }));
                }
            }
            AppMethodBeat.o(26026);
            return;
        }
        AppMethodBeat.o(26026);
    }

    /**
     * Only closes any open play span; it starts nothing.
     */
    public void onHostResume() {
        AppMethodBeat.i(26029);
        accumulatePlayTime();
        AppMethodBeat.o(26029);
    }

    /**
     * Reports onCompletion to the delegate, closes the open span, then releases the controller.
     */
    public void onHostPause() {
        AppMethodBeat.i(26032);
        if (delegate != null) {
            delegate.onCompletion();
        }
        accumulatePlayTime();
        if (playerController != null) {
            playerController.release();
        }
        AppMethodBeat.o(26032);
    }

    /**
     * 使视频暂停
     */
    public void pauseVideo(TimelineDetailVideoPauseType type) {
        AppMethodBeat.i(26039);
        // The delegate learns whether the user caused the pause; a null type skips that call but
        // is still stored, so getPauseSourceType can then return null.
        if (delegate != null && type != null) {
            delegate.onPlaybackChanged(type == TimelineDetailVideoPauseType.TYPE_FROMUSER);
        }
        pauseSourceType = type;
        accumulatePlayTime();
        if (playerController != null) {
            playerController.pause();
        }
        AppMethodBeat.o(26039);
    }

    /**
     * Acts only when a cache key is set and resumePlayer is true, which bindTimelineKey leaves
     * true only after a takeover; it marks that registry player as suspended.
     */
    public void markCacheReleased() {
        AppMethodBeat.i(26045);
        if (!TextUtils.isEmpty(cacheKey) && resumePlayer) {
            TimelinePlayer timelinePlayer = TimelinePlayerRegistry.getPlayer(cacheKey);
            timelinePlayer.setSuspended(true);
        }
        AppMethodBeat.o(26045);
    }

    public TimelineDetailVideoPauseType getPauseSourceType() {
        return pauseSourceType;
    }

    public boolean isPlaying() {
        AppMethodBeat.i(26049);
        if (videoView == null) {
            AppMethodBeat.o(26049);
            return false;
        }
        boolean flag = videoView.isPlaying();
        AppMethodBeat.o(26049);
        return flag;
    }

    /**
     * Runs startVideo with resume false, the page-hide type and no callback; if the controller
     * still reports resumed, the cover flag sent is false.
     */
    public void hideAndStop() {
        AppMethodBeat.i(26051);
        startVideo(false, TimelineDetailVideoStartType.TYPE_PAGEHIDE, null);
        AppMethodBeat.o(26051);
    }

    /**
     * Asks the controller to stop or resume. When the callback reports resumed, the delegate's
     * cover flag is true only for user starts and a new play span opens. func then decides the
     * callback's return value, and any exception is printed and turned into false; without a
     * controller nothing happens.
     */
    public void startVideo(boolean resume, TimelineDetailVideoStartType type, Function<Boolean, Boolean> func) {
        AppMethodBeat.i(26063);
        if (playerController != null) {
            playerController.stopWithCallback(resume, resumed -> {
                try {
                    if (resumed) {
                        if (delegate != null) {
                            delegate.onCoverVisibilityChanged(type == TimelineDetailVideoStartType.TYPE_FROMUSER);
                        }
                        markStartTime();
                    }
                    if (func != null) {
                        return func.apply(resumed);
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            });
        }
        AppMethodBeat.o(26063);
    }

    private void markStartTime() {
        AppMethodBeat.i(26073);
        playStartTime = System.currentTimeMillis();
        AppMethodBeat.o(26073);
    }

    /**
     * Resetting playStartTime to 0 makes repeated calls count time only once, for example
     * pauseVideo followed by onHostPause; a span opened at 10000 ms and closed at 14500 ms adds
     * 4500.
     */
    private void accumulatePlayTime() {
        AppMethodBeat.i(26078);
        if (playStartTime > 0) {
            playedTime += System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
        }
        AppMethodBeat.o(26078);
    }

    /**
     * Returns the accumulated time clamped to [0, videoDuration] when the duration is known, then
     * resets the total; an open span is not included. Example: playedTime 95000 with a 60000 ms
     * video returns 60000.
     */
    public long getPlayVideoTime() {
        AppMethodBeat.i(26085);
        long finalTime = videoDuration;
        long duration = Math.max(playedTime, 0);
        if (finalTime > 0) {
            duration = Math.min(duration, finalTime);
        }
        playedTime = 0;
        AppMethodBeat.o(26085);
        return duration;
    }

    public long getCurrentPosition() {
        AppMethodBeat.i(26090);
        if (videoView != null) {
            long currentPosition = videoView.getCurrentPosition();
            AppMethodBeat.o(26090);
            return currentPosition;
        }
        AppMethodBeat.o(26090);
        return 0;
    }

    /**
     * A user tap pauses a playing view or resumes a paused one, and both are tagged as user
     * actions.
     */
    public void togglePlayback() {
        AppMethodBeat.i(26096);
        if (videoView != null) {
            if (videoView.isPlaying()) {
                pauseVideo(TimelineDetailVideoPauseType.TYPE_FROMUSER);
            } else {
                playVideo(true, TimelineDetailVideoStartType.TYPE_FROMUSER);
            }
        }
        AppMethodBeat.o(26096);
    }


    public void playVideo(TimelineDetailVideoStartType type) {
        AppMethodBeat.i(26100);
        playVideo(false, type);
        AppMethodBeat.o(26100);
    }

    public void playVideo(boolean resume, TimelineDetailVideoStartType type) {
        AppMethodBeat.i(26102);
        // returnFalse makes the controller callback return false whatever the resume result.
        startVideo(resume, type, DongTaiPlayerView::returnFalse);
        AppMethodBeat.o(26102);
    }

    private static Boolean returnFalse(Boolean aBoolean) throws Exception {
        AppMethodBeat.i(26123);
        AppMethodBeat.o(26123);
        return false;
    }

    public void setPlayerVideoScalingMode(int videoScalingMode) {
        AppMethodBeat.i(26107);
        if (videoView != null) {
            videoView.setVideoScalingMode(videoScalingMode);
        }
        AppMethodBeat.o(26107);
    }

    /**
     * clear cancels pending loads but leaves the container usable for later setPlayer calls.
     */
    public void clearDisposables() {
        AppMethodBeat.i(26109);
        if (disposables != null) {
            disposables.clear();
        }
        AppMethodBeat.o(26109);
    }

    /**
     * Must be set before bindTimelineKey for a takeover to be tried.
     */
    public void setResumePlayer(boolean resumePlayer) {
        this.resumePlayer = resumePlayer;
    }

    private void onCoverShown(boolean shown) {
    }

    /**
     * 配置播放器初始化参数
     */
    private void configurePlayerOptions() {
        // Runs once, only for newly created views and before any data source is set; reused views
        // keep their existing options.
        AppMethodBeat.i(26120);
        if (videoView == null) {
            AppMethodBeat.o(26120);
            return;
        }
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.mediaPlayerMode = 2;
        options.videoDecodeMode = 1;
        options.externalRenderMode = 0;
        options.isUseNewPrivateMediaPlayerCore = true;
        options.enableAsyncDNSResolver = false;
        videoView.initialize(options);
        AppMethodBeat.o(26120);
    }

}
