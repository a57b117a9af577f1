/*
 * Callback contract through which DongTaiPlayerView reports player events so a host can update its
 * UI: view ready, prepared, cover visibility and animation, orientation, full screen, pause, stop,
 * completion and errors.
 */
package com.bx.video;

import android.animation.ValueAnimator;
import android.slkmedia.mediaplayer.VideoViewInterface;

import com.bx.basetimeline.repository.model.TimelineBean;

/**
 * 描述：详情页播放器,关于动态视频的回调，用来处理经常修改UI
 */
public interface TimelineDetailVideoDelegate {

    void onVideoViewReady(VideoViewInterface videoView);

    void onPlaybackChanged(boolean started);

    void onVideoStopped();

    void onPlayStarted(boolean showCover);

    void onTimelineBound(TimelineBean timelineBean);//动态接口

    //隐藏封面播放
    void onPrepared();

    void onCompletion();

    //隐藏封面
    void onCoverVisibilityChanged(boolean gone);

    /**
     * DongTaiPlayerView passes true when the video's width exceeds its height, and false when it
     * does not or when either size is zero.
     */
    void onOrientationChanged(boolean vertical);

    //封面图动画
    void onCoverAnimate(boolean on, ValueAnimator animator);

    void onFullScreenChanged(boolean on);

    void onError();
}
