// Stand-in for the SLK media player SDK's container video view (outside SDK, not served). Same
// stand-in behaviour as VideoTextureView; the container kind is ignored.
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.slkmedia.mediaplayer.nativehandler.OnUrlTransformListener;
import android.util.AttributeSet;

public class YPPVideoView extends VideoTextureView {
    public static final int SURFACEVIEW_CONTAINER = 0;
    public static final int TEXTUREVIEW_CONTAINER = 1;

    private static OnUrlTransformListener uriTransformListener;

    public YPPVideoView(Context context) {
        super(context);
    }

    public YPPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YPPVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static OnUrlTransformListener getUriTransformListener() {
        return uriTransformListener;
    }

    public static void setUriTransformListener(OnUrlTransformListener listener) {
        uriTransformListener = listener;
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options, int containerType, boolean isControlAudioManager) {
        initialize(options);
    }
}
