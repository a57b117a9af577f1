/*
 * Provides one shared instance that forwards initialization to the handler registered under the
 * route "/third/miit" through BusRouter, and swallows any failure of that call so the caller
 * carries on.
 */
package app.third;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

import com.oblaria.core.BusRouter;

/**
 * 工信部接口初始化器
 */
public class MiitInitializer {

    /**
     * 获取单例实例
     */
    public static MiitInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单例持有者
     */
    private static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the instance is
         * created lazily and exactly once, with class loading making that thread-safe.
         */
        static final MiitInitializer INSTANCE;

        static {
            AppMethodBeat.i(79);
            INSTANCE = new MiitInitializer();
            AppMethodBeat.o(79);
        }
    }

    /**
     * 初始化工信部接口
     *
     * @param context 应用上下文
     */
    public void initialize(Context context) {
        AppMethodBeat.i(82);
        try {
            BusRouter.call(context,"/third/miit", "init", context);
        } catch (Throwable e) {
            // ignore
        }
        AppMethodBeat.o(82);
    }
}
