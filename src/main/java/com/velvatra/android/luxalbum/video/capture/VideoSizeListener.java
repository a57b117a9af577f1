/*
 * Callback that carries a new width and height.
 */
package com.velvatra.android.luxalbum.video.capture;

public interface VideoSizeListener {

  void onSizeChanged(int width, int height);

}
