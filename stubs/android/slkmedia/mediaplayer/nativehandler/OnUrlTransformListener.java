// Stand-in for the SLK media player SDK's URL rewrite hook (outside SDK, not served).
package android.slkmedia.mediaplayer.nativehandler;

public interface OnUrlTransformListener {
    String OnUrlTransform(String url);
}
