/*
 * Plays audio for Doric scripts, keeping one player controller per URL string in audioPlayerMap.
 * Every script call runs on the UI thread and looks up the controller for its url property,
 * creating it if needed. The call then either drives playback or stores a callback promise built
 * from the script's funcId. Each controller listens to its own VideoTextureView and forwards
 * prepare, error, seek and completion events to the stored promises. A main-looper runnable
 * reports progress once a second while playing, and tear-down stops and releases every controller.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;

import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSObject;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

import app.device.info.CollectionUtils;

/**
 * 音频播放器插件
 */
@DoricPlugin(name = "yppAudioPlayer")
public class DoricAudioPlayerPlugin extends DoricJavaPlugin {
    /**
     * Keyed by the exact url string, so two spellings of one address get separate players. Entries
     * are created lazily by play and the listener methods, and no method removes them.
     */
    private final Map<String, VideoTextureController> audioPlayerMap;

    public DoricAudioPlayerPlugin(DoricContext doricContext) {
        super(doricContext);
        audioPlayerMap = new ConcurrentHashMap<>();
    }

    /**
     * 播放
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void play(JSObject params, DoricPromise promise) {
        // url is the map key for every method of this plugin, so scripts must pass the same string
        // each time.
        final String url = params.getProperty("url").asString().value();
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        // Creating on first play lets a script play without registering listeners. A controller
        // created earlier by onPrepared and the others is reused, so its stored promises fire.
        if (videoTextureController == null) {
            videoTextureController = new VideoTextureController(getDoricContext().getContext());
            audioPlayerMap.put(url, videoTextureController);
        }
        // Results reach the script only through the callback promises registered with onPrepared,
        // onProgress and the others.
        videoTextureController.play(url);
    }

    /**
     * 暂停
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void pause(JSObject params, DoricPromise promise) {
        String url = params.getProperty("url").asString().value();
        // Calls for a url that was never played or registered are ignored.
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        if (videoTextureController != null) {
            videoTextureController.pause();
        }
    }

    /**
     * 设置播放速率
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void rate(JSObject params, DoricPromise promise) {
        String url = params.getProperty("url").asString().value();
        float rate = (float) params.getProperty("rate").asNumber().toFloat();
        // Forwarded only if a controller exists; the controller further gates the call on player
        // state.
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        if (videoTextureController != null) {
            videoTextureController.rate(rate);
        }
    }

    /**
     * 播放进度
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void seekToTime(JSObject params, DoricPromise promise) {
        String url = params.getProperty("url").asString().value();
        // The value is passed straight to seekTo; the controller ignores it while the player state
        // is below 3.
        int timeInterval = params.getProperty("timeInterval").asNumber().toInt();
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        if (videoTextureController != null) {
            videoTextureController.seekToTime(timeInterval);
        }
    }

    /**
     * 停止
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void stop(JSObject params, DoricPromise promise) {
        String url = params.getProperty("url").asString().value();
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        if (videoTextureController != null) {
            videoTextureController.stop();
        }
    }


    @DoricMethod(thread = ThreadMode.UI)
    public void onPrepared(JSObject params, DoricPromise promise) {
        // Builds a promise on the script's funcId. It is null when funcId is missing or empty, in
        // which case any callback stored earlier is kept.
        final DoricPromise preparePromise = obtainExposurePromise(params, "funcId");
        String url = params.getProperty("url").asString().value();
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        // Creating the controller here lets scripts register listeners before the first play, so
        // onPrepared can fire for that first load.
        if (videoTextureController == null) {
            videoTextureController = new VideoTextureController(getDoricContext().getContext());
            audioPlayerMap.put(url, videoTextureController);
        }
        if (preparePromise != null) {
            videoTextureController.onPrepares(preparePromise);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onProgress(JSObject params, DoricPromise promise) {
        // Registers the receiver of the once-a-second progress ratio from timerRunnable and of the
        // final 1.0 on completion.
        final DoricPromise progressPromise = obtainExposurePromise(params, "funcId");
        String url = params.getProperty("url").asString().value();
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        if (videoTextureController == null) {
            videoTextureController = new VideoTextureController(getDoricContext().getContext());
            audioPlayerMap.put(url, videoTextureController);
        }
        if (progressPromise != null) {
            videoTextureController.onProgress(progressPromise);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onError(JSObject params, DoricPromise promise) {
        // The error callback is resolved, not rejected, with {what, extra} when the player reports
        // an error.
        final DoricPromise errorPromise = obtainExposurePromise(params, "funcId");
        String url = params.getProperty("url").asString().value();
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        if (videoTextureController == null) {
            videoTextureController = new VideoTextureController(getDoricContext().getContext());
            audioPlayerMap.put(url, videoTextureController);
        }
        if (errorPromise != null) {
            videoTextureController.onError(errorPromise);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onSeekComplete(JSObject params, DoricPromise promise) {
        // The stored promise is resolved each time a seek completes.
        final DoricPromise seekCompletePromise = obtainExposurePromise(params, "funcId");
        String url = params.getProperty("url").asString().value();
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        if (videoTextureController == null) {
            videoTextureController = new VideoTextureController(getDoricContext().getContext());
            audioPlayerMap.put(url, videoTextureController);
        }
        if (seekCompletePromise != null) {
            videoTextureController.onSeekComplete(seekCompletePromise);
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onComplete(JSObject params, DoricPromise promise) {
        // Resolved when playback completes, after the progress callback receives 1.0.
        final DoricPromise completePromise = obtainExposurePromise(params, "funcId");
        String url = params.getProperty("url").asString().value();
        VideoTextureController videoTextureController = audioPlayerMap.get(url);
        if (videoTextureController == null) {
            videoTextureController = new VideoTextureController(getDoricContext().getContext());
            audioPlayerMap.put(url, videoTextureController);
        }
        if (completePromise != null) {
            videoTextureController.onComplete(completePromise);
        }
    }

    @Override
    public void onTearDown() {
        super.onTearDown();
        // Stops and releases each player and cancels its timer; the map itself keeps its entries.
        Collection<VideoTextureController> values = audioPlayerMap.values();
        if (!CollectionUtils.isEmpty(values)) {
            for (VideoTextureController value : values) {
                value.onTearDown();
            }
        }
    }

    /**
     * Wraps one VideoTextureView used for audio, with a main-looper handler driving progress
     * polling and one stored promise per event type. A later registration replaces the earlier
     * promise of that type.
     */
    private static class VideoTextureController implements VideoViewListener {
        private final Handler UIHandler = new Handler(Looper.getMainLooper());
        private final VideoTextureView videoTextureView;
        private DoricPromise preparePromise;
        private DoricPromise progressPromise;
        private DoricPromise errorPromise;
        private DoricPromise seekCompletePromise;
        private DoricPromise completePromise;

        public VideoTextureController(Context context) {
            videoTextureView = new VideoTextureView(context);
            videoTextureView.initialize(new MediaPlayer.MediaPlayerOptions());
            videoTextureView.setVideoScalingMode(3);
            // The controller is its own listener, so the VideoViewListener overrides below receive
            // this view's events.
            videoTextureView.setListener(this);
        }

        public void play(String url) {
            // A call while already playing does nothing and leaves the timer running.
            if (videoTextureView.isPlaying()) {
                return;
            }
            // State code 6 resumes the existing stream with start. Any other state sets the data
            // source again and prepares asynchronously, which later reaches onPrepared.
            if (videoTextureView.getPlayerState() == 6) {
                videoTextureView.start();
            } else {
                videoTextureView.setDataSource(url, 3);
                videoTextureView.prepareAsyncToPlay();
            }
            // Removing before posting keeps a single timer chain; without it, repeated play calls
            // would stack runnables and multiply progress reports.
            UIHandler.removeCallbacks(timerRunnable);
            UIHandler.post(timerRunnable);
        }

        public void pause() {
            if (videoTextureView.isPlaying()) {
                videoTextureView.pause();
                // The timer stops only when a pause actually took place.
                UIHandler.removeCallbacks(timerRunnable);
            }
        }

        public void rate(float rate) {
            int playerState = videoTextureView.getPlayerState();
            // Rate changes apply only for state codes 3 through 8 inclusive; in other states the
            // request is dropped, not queued.
            if (playerState >= 3 && playerState <= 8) {
                videoTextureView.setPlayRate(rate);
            }
        }

        public void seekToTime(int timeInterval) {
            int playerState = videoTextureView.getPlayerState();
            if (playerState >= 3) {
                videoTextureView.seekTo(timeInterval);
            }
        }

        public void stop() {
            videoTextureView.stop(true);
            // Cancelling the timer here means no further progress reports follow a stop.
            UIHandler.removeCallbacks(timerRunnable);
        }

        public void onPrepares(DoricPromise preparePromise) {
            this.preparePromise = preparePromise;
        }

        public void onProgress(DoricPromise progressPromise) {
            this.progressPromise = progressPromise;
        }

        public void onError(DoricPromise errorPromise) {
            this.errorPromise = errorPromise;
        }

        public void onSeekComplete(DoricPromise seekCompletePromise) {
            this.seekCompletePromise = seekCompletePromise;
        }

        public void onComplete(DoricPromise completePromise) {
            this.completePromise = completePromise;
        }

        public void onTearDown() {
            // The timer is cancelled first so the runnable cannot run again against the view after
            // it is released.
            UIHandler.removeCallbacks(timerRunnable);
            videoTextureView.stop(true);
            videoTextureView.release();
        }

        /**
         * Polls every 1000 ms on the main thread and resolves progressPromise with position
         * divided by duration; for example, position 30000 and duration 120000 give 0.25. It
         * reschedules itself every time, so only removeCallbacks in pause, stop, error, completion
         * or tear-down ends the chain.
         */
        private final Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                int duration = videoTextureView.getDuration();
                int currentPosition = videoTextureView.getCurrentPosition();
                // Skipped while duration is 0 or below, which avoids dividing by zero; the timer
                // still reschedules.
                if (duration > 0 && progressPromise != null) {
                    // Multiplying by 1.0f forces float division; integer division would give 0 for
                    // every position short of the full duration.
                    progressPromise.resolve(new JavaValue(currentPosition * 1.0f / duration));
                }
                UIHandler.postDelayed(timerRunnable, 1000);
            }
        };

        @Override
        public void onPrepared() {
            if (preparePromise != null) {
                // Resolves with an empty value, so the script learns only that preparation
                // finished.
                preparePromise.resolve(new JavaValue());
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onError(int what, int extra) {
            // The timer stops first so no progress reports follow an error.
            UIHandler.removeCallbacks(timerRunnable);
            if (errorPromise != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("what", what);
                    jsonObject.put("extra", extra);
                    errorPromise.resolve(new JavaValue(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the JSON fails, the error callback is rejected with the
                    // exception message instead.
                    errorPromise.reject(new JavaValue(e.getMessage()));
                }
            }
        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onCompletion() {
            // Completion stops the player and timer, then reports progress 1.0 explicitly because
            // the last timer tick may have been below it.
            videoTextureView.stop(true);
            UIHandler.removeCallbacks(timerRunnable);
            if (progressPromise != null) {
                progressPromise.resolve(new JavaValue(1D));
            }
            if (completePromise != null) {
                completePromise.resolve(new JavaValue());
            }
        }

        @Override
        public void OnSeekComplete() {
            if (seekCompletePromise != null) {
                seekCompletePromise.resolve(new JavaValue());
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    }

    /**
     * The funcId parameter is the property name to read, and every caller passes "funcId". Returns
     * a promise bound to that script function id, or null when the property is absent, not a
     * string or empty.
     */
    private DoricPromise obtainExposurePromise(JSObject params, String funcId) {
        JSValue funcIdJs = params.getProperty(funcId);
        if (funcIdJs != null && funcIdJs.isString() && !TextUtils.isEmpty(funcIdJs.asString().value())) {
            return new DoricPromise(getDoricContext(), funcIdJs.asString().value());
        }
        return null;
    }
}
