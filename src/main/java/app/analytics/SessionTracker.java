/*
 * Turns activity start and stop callbacks into session events. A counter of started activities
 * shows when the whole app has gone to the background, and at that point stopTime and
 * lastSessionDuration are recorded. The next start reports that duration and the background gap
 * through DurationEventBuilder and AnalyticProvider, and may refresh the session id.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBeanBuilder;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.Date;

/**
 * 会话时长跟踪器，在onStart onStop中拿时间
 */
public class SessionTracker {

    private static volatile SessionTracker instance = null;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none is
     * started.
     */
    private int startedCount = 0;

    /**
     * Zero while in the foreground, and non-zero only from the moment the count falls to zero
     * until the next start.
     */
    private long stopTime = 0;
    private long lastSessionDuration = 0;
    private long startTime = 0;

    private Application application;

    private SessionTracker(Application application) {
        this.application = application;
    }

    public static SessionTracker getInstance(Application application) {
        AppMethodBeat.i(17554);
        if (null == instance) {
            synchronized (SessionTracker.class) {
                instance = new SessionTracker(application);
            }
        }
        AppMethodBeat.o(17554);
        return instance;
    }

    /**
     * 注册生命周期
     */
    public void registerLifecycleCallbacks() {
        AppMethodBeat.i(17556);
        if (null == application) {
            AppMethodBeat.o(17556);
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppMethodBeat.i(17438);
                startedCount++;

                startTime = new Date().getTime();
                // Only the first start after going to the background reports. Clearing stopTime
                // below keeps later starts in the same foreground period from reporting again.
                if (stopTime != 0) {
                    // Math.abs keeps the gap non-negative if the wall clock was moved back between
                    // stop and start.
                    long lastCloseTime = Math.abs(new Date().getTime() - stopTime);
                    //上传会话事件
                    reportSession(lastSessionDuration, lastCloseTime);
                    //间隔超过阈值时生成一个新的sessionId
                    if (lastCloseTime / Constant.dataExpireMillis > Constant.locationDistanceMeters) {
                        AnalyticBeanBuilder.getInstance().refreshSessionId();
                    }
                }
                stopTime = 0;
                AppMethodBeat.o(17438);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppMethodBeat.i(17456);
                startedCount--;
                // 防止计数为负
                if (startedCount < 0) {
                    startedCount = 0;
                }

                if (startedCount == 0) { // 整个app都stop了
                    // startTime is reset by every onActivityStarted, so the duration runs from the
                    // most recent activity start to this moment.
                    stopTime = new Date().getTime();
                    lastSessionDuration = Math.abs(stopTime - startTime);
                }
                AppMethodBeat.o(17456);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        AppMethodBeat.o(17556);
    }

    /**
     * 上传会话事件
     */
    private void reportSession(long lastSessionDuration, long lastCloseTime) {
        AppMethodBeat.i(17561);
        //埋点数据
        AnalyticEvents.DurationEventBuilder builder = new AnalyticEvents.DurationEventBuilder(lastSessionDuration, lastCloseTime);
        //事件埋点
        AnalyticProvider.getInstance().track(builder.build());
        AppMethodBeat.o(17561);
    }
}
