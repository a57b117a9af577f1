/*
 * Runs onAlive at most once per instance: start is synchronized and checks started, so later calls
 * do nothing. The default onAlive only logs the class name.
 */
package startup.tracer;

import com.bx.soraka.SorakaLog;

public abstract class BaseTracer {
  public static final String TAG = "b";
  private volatile boolean started = false;

  public BaseTracer() {
  }

  public final synchronized void start() {
    if (!this.started) {
      this.started = true;
      this.onAlive();
    }

  }

  protected void onAlive() {
    SorakaLog.INSTANCE.logError(TAG, "[onALive]:" + this.getClass().getSimpleName());
  }
}
