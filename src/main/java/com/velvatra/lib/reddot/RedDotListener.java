/*
 * Callback that receives the red-dot state recomputed for the tag it was registered under.
 */
package com.velvatra.lib.reddot;

public interface RedDotListener {

  void onRedDotChanged(RedDotInfo data);
}
