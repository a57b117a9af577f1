package startup.timer;

import android.os.SystemClock;

/**
 * A timer used to monitor app start time.
 */
public class StartTimer {
  public static final String TAG = "a";
  public static int startType = -2147483648;

  /**
   * Zero means markStartTime() has not run yet; StartUpTracer skips the cold-start report while
   * this is still 0. Values come from uptimeMillis, which stops during deep sleep.
   */
  private static long startTime = 0L;
  private static long pausedTime = 0L;
  private static long coldCost = 0L;

  /**
   * 标记开始时间(即当前时间)
   */
  public static void markStartTime() {
    startTime = SystemClock.uptimeMillis();
  }

  /**
   * 获取开始时间
   *
   * @return 开始时间
   */
  public static long getStartTime() {
    return startTime;
  }

}
