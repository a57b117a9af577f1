/*
 * Exposes reusable audio players to scripts as "ReusableAudioPlayer", each keyed by a
 * script-chosen identifier. init creates a controller for a new identifier. The other script
 * methods look the controller up by identifier, do nothing if none exists yet, and then resolve
 * their promise. Each controller wraps a VideoTextureView used for sound and forwards the view's
 * listener events to callback promises that scripts register through the on* methods with a
 * funcId. A main-thread timer reports progress once a second while playing. release tears down one
 * controller, and onTearDown tears down all of them when the plugin ends.
 */
package com.velvatra.doric.common.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.doric.common.utils.Utilities;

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
 * <p>
 * 可控播放音频的plugin
 */
@DoricPlugin(name = "ReusableAudioPlayer")
public class DoricReusableAudioPlayerPlugin extends DoricJavaPlugin {
    /**
     * Maps identifier to controller. Entries are added only by init and removed only by release;
     * onTearDown releases every player but leaves the entries in place.
     */
    private final Map<String, VideoTextureController> audioPlayerMap;

    public DoricReusableAudioPlayerPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(47130);
        audioPlayerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(47130);
    }

    /**
     * Reads the identifier property as a string. An empty identifier makes init and every lookup
     * do nothing.
     */
    private String getIdentifier(JSObject opt) {
        AppMethodBeat.i(47134);
        String identifier = opt.getProperty("identifier").asString().value();
        AppMethodBeat.o(47134);
        return identifier;
    }

    /**
     * Returns null when the identifier is empty or init has not been called for it, so every
     * caller must check for null.
     */
    private VideoTextureController getVideoController(JSObject opt) {
        AppMethodBeat.i(47139);
        String identifier = getIdentifier(opt);
        if (TextUtils.isEmpty(identifier)) {
            AppMethodBeat.o(47139);
            return null;
        }
        VideoTextureController videoTextureController = audioPlayerMap.get(identifier);
        AppMethodBeat.o(47139);
        return videoTextureController;
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void init(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47154);
        String identifier = getIdentifier(opt);
        if (TextUtils.isEmpty(identifier)) {
            AppMethodBeat.o(47154);
            return;
        }
        VideoTextureController videoTextureController = audioPlayerMap.get(identifier);
        if (videoTextureController == null) {
            videoTextureController = new VideoTextureController(getDoricContext().getContext());
            audioPlayerMap.put(identifier, videoTextureController);
        }
        promise.resolve();
        AppMethodBeat.o(47154);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void play(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47160);
        String url = opt.getProperty("url").asString().value();
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null && !TextUtils.isEmpty(url)) {
            videoTextureController.play(url);
        }
        promise.resolve();
        AppMethodBeat.o(47160);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void pause(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47164);
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.pause();
        }
        promise.resolve();
        AppMethodBeat.o(47164);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void rate(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47172);
        float rate = opt.getProperty("rate").asNumber().toFloat();
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.rate(rate);
        }
        promise.resolve();
        AppMethodBeat.o(47172);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void seekToTime(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47182);
        int timeInterval = opt.getProperty("timeInterval").asNumber().toInt();
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.seekToTime(timeInterval);
        }
        promise.resolve();
        AppMethodBeat.o(47182);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void stop(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47186);
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.stop();
        }
        promise.resolve();
        AppMethodBeat.o(47186);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onPrepared(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47191);
        DoricPromise doricPromise = Utilities.obtainDoricPromise(getDoricContext(), opt, "funcId");
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.onPrepares(doricPromise);
        }
        promise.resolve();
        AppMethodBeat.o(47191);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onProgress(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47199);
        DoricPromise doricPromise = Utilities.obtainDoricPromise(getDoricContext(), opt, "funcId");
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.onProgress(doricPromise);
        }
        promise.resolve();
        AppMethodBeat.o(47199);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onError(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47205);
        DoricPromise doricPromise = Utilities.obtainDoricPromise(getDoricContext(), opt, "funcId");
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.onError(doricPromise);
        }
        promise.resolve();
        AppMethodBeat.o(47205);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onSeekComplete(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47212);
        DoricPromise doricPromise = Utilities.obtainDoricPromise(getDoricContext(), opt, "funcId");
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.onSeekComplete(doricPromise);
        }
        promise.resolve();
        AppMethodBeat.o(47212);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void onComplete(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47221);
        DoricPromise doricPromise = Utilities.obtainDoricPromise(getDoricContext(), opt, "funcId");
        VideoTextureController videoTextureController = getVideoController(opt);
        if (videoTextureController != null) {
            videoTextureController.onComplete(doricPromise);
        }
        promise.resolve();
        AppMethodBeat.o(47221);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void release(JSObject opt, DoricPromise promise) {
        AppMethodBeat.i(47228);
        VideoTextureController videoTextureController = getVideoController(opt);
        String identifier = getIdentifier(opt);
        if (videoTextureController != null) {
            videoTextureController.onTearDown();
            audioPlayerMap.remove(identifier);
        }
        promise.resolve();
        AppMethodBeat.o(47228);
    }

    @Override
    public void onTearDown() {
        AppMethodBeat.i(47234);
        super.onTearDown();
        Collection<VideoTextureController> controllerCollection = audioPlayerMap.values();
        if (!CollectionUtils.isEmpty(controllerCollection)) {
            for (VideoTextureController controller : controllerCollection) {
                controller.onTearDown();
            }
        }
        AppMethodBeat.o(47234);
    }

    /**
     * Owns one VideoTextureView and acts as its listener. It keeps at most one callback promise
     * per event kind and resolves them from the listener methods.
     */
    private static class VideoTextureController implements VideoViewListener {

        private final VideoTextureView videoTextureView;
        private DoricPromise preparePromise, progressPromise, errorPromise, seekCompletePromise, completePromise;

        public VideoTextureController(Context context) {
            AppMethodBeat.i(51413);
            videoTextureView = new VideoTextureView(context);
            videoTextureView.initialize(new MediaPlayer.MediaPlayerOptions());
            videoTextureView.setVideoScalingMode(3);
            videoTextureView.setListener(this);
            AppMethodBeat.o(51413);
        }

        /**
         * Although declared after the constructor, this field is initialized before the
         * constructor body runs. The timer shares this main-thread handler.
         */
        private final Handler UIHandler = new Handler(Looper.getMainLooper());

        // Reports playback progress as a fraction of the duration once a second
        private final Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(51013);
                int total = videoTextureView.getDuration();
                int current = videoTextureView.getCurrentPosition();
                // A duration of 0 or less is skipped, which avoids dividing by zero; at 15000 of
                // 60000 the script receives 0.25. The runnable reposts itself, so it keeps ticking
                // until removeCallbacks is called.
                if (total > 0 && progressPromise != null) {
                    progressPromise.resolve(new JavaValue(current * 1.0f / total));
                }
                UIHandler.postDelayed(this, 1000);
                AppMethodBeat.o(51013);
            }
        };

        /**
         * Does nothing while already playing. In state 6 the current source is resumed with start;
         * in any other state url is loaded and prepared to play, so in state 6 a new url is
         * ignored.
         */
        public void play(String url) {
            AppMethodBeat.i(51429);
            if (videoTextureView.isPlaying()) {
                AppMethodBeat.o(51429);
                return;
            }
            if (videoTextureView.getPlayerState() == 6) {
                videoTextureView.start();
            } else {
                videoTextureView.setDataSource(url, 3);
                videoTextureView.prepareAsyncToPlay();
            }
            // Removing the callback before posting keeps exactly one timer queued, even when play
            // is called repeatedly.
            UIHandler.removeCallbacks(timerRunnable);
            UIHandler.post(timerRunnable);
            AppMethodBeat.o(51429);

        }

        /**
         * The timer is stopped only when the player was actually playing.
         */
        public void pause() {
            AppMethodBeat.i(51435);
            if (videoTextureView.isPlaying()) {
                videoTextureView.pause();
                UIHandler.removeCallbacks(timerRunnable);
            }
            AppMethodBeat.o(51435);
        }

        public void rate(float rate) {
            AppMethodBeat.i(51444);
            int playerState = videoTextureView.getPlayerState();
            if (playerState >= 3 && playerState <= 8) {
                videoTextureView.setPlayRate(rate);
            }
            AppMethodBeat.o(51444);
        }

        public void seekToTime(int timeInterval) {
            AppMethodBeat.i(51448);
            if (videoTextureView.getPlayerState() >= 3) {
                videoTextureView.seekTo(timeInterval);
            }
            AppMethodBeat.o(51448);
        }

        public void stop() {
            AppMethodBeat.i(51452);
            videoTextureView.stop(true);
            UIHandler.removeCallbacks(timerRunnable);
            AppMethodBeat.o(51452);
        }

        public void onPrepares(DoricPromise promise) {
            this.preparePromise = promise;
        }

        public void onProgress(DoricPromise promise) {
            // The progress promise is resolved on each timer tick and once more on completion, not
            // just once.
            this.progressPromise = promise;
        }

        public void onError(DoricPromise promise) {
            this.errorPromise = promise;
        }

        public void onSeekComplete(DoricPromise promise) {
            this.seekCompletePromise = promise;
        }

        public void onComplete(DoricPromise promise) {
            this.completePromise = promise;
        }

        public void onTearDown() {
            AppMethodBeat.i(51473);
            // The timer is removed first, so no tick reads the view after it is released.
            UIHandler.removeCallbacks(timerRunnable);
            videoTextureView.stop(true);
            this.videoTextureView.release();
            AppMethodBeat.o(51473);
        }

        @Override
        public void onPrepared() {
            AppMethodBeat.i(51480);
            if (preparePromise != null) {
                preparePromise.resolve(new JavaValue());
            }
            AppMethodBeat.o(51480);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onError(int what, int extra) {
            AppMethodBeat.i(51512);
            UIHandler.removeCallbacks(timerRunnable);
            if (errorPromise != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("what", what);
                    jsonObject.put("extra", extra);
                    errorPromise.resolve(new JavaValue(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                    errorPromise.reject(new JavaValue(e.getMessage()));
                }
            }
            AppMethodBeat.o(51512);
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onCompletion() {
            AppMethodBeat.i(51536);
            videoTextureView.stop(true);
            UIHandler.removeCallbacks(timerRunnable);
            if (progressPromise != null) {
                progressPromise.resolve(new JavaValue(1.0));
            }
            if (completePromise != null) {
                completePromise.resolve(new JavaValue());
            }
            AppMethodBeat.o(51536);
        }

        @Override
        public void OnSeekComplete() {
            AppMethodBeat.i(51547);
            if (seekCompletePromise != null) {
                seekCompletePromise.resolve(new JavaValue());
            }
            AppMethodBeat.o(51547);
        }
    }
}
