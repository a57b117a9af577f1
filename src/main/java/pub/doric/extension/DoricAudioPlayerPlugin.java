/*
 * Exposes a native audio player to Doric script pages. The constructor creates one player and
 * makes this plugin its listener. Script calls set the data source, prepare and play, stop and
 * release; each resolves its promise at once, without waiting for the player. Scripts register
 * callback ids through the setOn and setup methods. When the player reports an event, the matching
 * stored id, if one is set, is resolved as a new promise in the page's context, with error and
 * info codes sent as a JSON object. Events with no registered id are dropped.
 */
package pub.doric.extension;

import android.slkmedia.mediaplayer.AudioPlayer;
import android.slkmedia.mediaplayer.AudioPlayerListener;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JavaValue;

import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * Scripts reach the methods marked as Doric methods through this plugin name.
 */
@DoricPlugin(name = "audioPlayer")
public class DoricAudioPlayerPlugin extends DoricJavaPlugin implements AudioPlayerListener {
    public AudioPlayer audioPlayer ;

    public DoricAudioPlayerPlugin(DoricContext doricContext) {
        super(doricContext);
        this.audioPlayer = new AudioPlayer();
        // Registering this plugin is what routes the player's events to onPrepared, onError,
        // onInfo, onCompletion and OnSeekComplete below.
        audioPlayer.setListener(this);
    }

    @DoricMethod
    public void initialize(JSObject param, DoricPromise result) {
        result.resolve();
    }

    @DoricMethod
    public void prepareAsyncToPlay(JSObject param, DoricPromise result) {
        if(audioPlayer != null) {
            // The promise resolves as soon as preparation starts; a script learns that playback is
            // ready only through the id set by setOnPrepared.
            audioPlayer.prepareAsyncToPlay();
        }
        result.resolve();
    }

    @DoricMethod
    public void stop(JSObject param, DoricPromise result) {
        if(audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        result.resolve();
    }

    @DoricMethod
    public void terminate(JSObject param, DoricPromise result) {
        // terminate and dealloc run the same steps: stop the player if it is playing, then release
        // it.
        if(audioPlayer != null) {
            if(audioPlayer.isPlaying())
                audioPlayer.stop();
            audioPlayer.release();
        }
        result.resolve();
    }

    @DoricMethod
    public void dealloc(JSObject param, DoricPromise result) {
        if(audioPlayer != null) {
            if(audioPlayer.isPlaying())
                audioPlayer.stop();
            audioPlayer.release();
        }
        result.resolve();
    }

    @DoricMethod
    public void setDataSource(JSObject param, DoricPromise result) {
        // The url goes straight to the player, so it has to be set before prepareAsyncToPlay.
        String url = param.getProperty("url").asString().value();
        if(audioPlayer != null)
            audioPlayer.setDataSource(url);
        result.resolve();
    }


    /**
     * Each callback id stays null until its setter runs; calling the setter again replaces the id.
     */
    public String onPreparedId;
    @DoricMethod
    public void setOnPrepared(JSObject param, DoricPromise result) {
        onPreparedId = param.getProperty("onPreparedId").asString().value();
        result.resolve();
    }

    public String onErrorId;
    @DoricMethod
    public void setupOnError(JSObject param, DoricPromise result) {
        onErrorId = param.getProperty("onErrorId").asString().value();
        result.resolve();
    }

    public String onCompletionId;
    @DoricMethod
    public void setupOnCompletion(JSObject param, DoricPromise result) {
        onCompletionId = param.getProperty("onCompletionId").asString().value();
        result.resolve();
    }

    public String onInfoId;
    @DoricMethod
    public void setupOnInfo(JSObject param, DoricPromise result) {
        onInfoId = param.getProperty("onInfoId").asString().value();
        result.resolve();
    }

    public String onSeekCompleteId;
    @DoricMethod
    public void setupOnSeekComplete(JSObject param, DoricPromise result) {
        onSeekCompleteId = param.getProperty("onSeekCompleteId").asString().value();
        result.resolve();
    }

    @Override
    public void onPrepared() {
       if(onPreparedId == null || onPreparedId.length() == 0)
           return;
       // A new promise is built from the stored id on every event, so the same script callback can
       // be resolved many times, once per prepare.
       DoricPromise promise = new DoricPromise(getDoricContext(), onPreparedId);
       promise.resolve();
    }

    @Override
    public void onError(int errorType, int extra) {
        if(onErrorId == null || onErrorId.length() == 0)
            return;
        DoricPromise promise = new DoricPromise(getDoricContext(), onErrorId);
        // For example, an error type of 5 is sent as {"errorType":5}.
        JSONObject realObject = new JSONObject();
        try {
            realObject.put("errorType",errorType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        promise.resolve(new JavaValue(realObject));;

    }

    @Override
    public void onInfo(int infoType, int extra) {
        if(onInfoId == null || onInfoId.length() == 0)
            return;
        DoricPromise promise = new DoricPromise(getDoricContext(), onInfoId);
        JSONObject realObject = new JSONObject();
        try {
            realObject.put("infoType",infoType);
            // The player's extra value is sent under infoValue, next to infoType.
            realObject.put("infoValue",extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        promise.resolve(new JavaValue(realObject));

    }

    @Override
    public void onCompletion() {
        if(onCompletionId == null || onCompletionId.length() == 0)
            return;
        DoricPromise promise = new DoricPromise(getDoricContext(), onCompletionId);
        promise.resolve();

    }

    @Override
    public void OnSeekComplete() {
        if(onSeekCompleteId == null || onSeekCompleteId.length() == 0)
            return;
        DoricPromise promise = new DoricPromise(getDoricContext(), onSeekCompleteId);
        promise.resolve();

    }
}
