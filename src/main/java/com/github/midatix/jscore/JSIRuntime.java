/*
 * Keeps one process-wide native JS runtime, created from a Dart execution context and held as a
 * pointer in a static field. The static initializer loads the jsc4a native library, which must
 * happen before any native call. createRuntime destroys any existing runtime before creating its
 * replacement.
 */
package com.github.midatix.jscore;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.facebook.soloader.SoLoader;

public class JSIRuntime {
    static {
        AppMethodBeat.i(46016);
        SoLoader.loadLibrary("jsc4a", 1);
    }

    private static long runtimePtr = 0;

    static {
        AppMethodBeat.o(46016);
    }

    public static void createRuntime(long dartExecutionContext) {
        AppMethodBeat.i(46006);
        //安装JSIRuntime
        if (runtimePtr != 0) {
            nativeDestroy(runtimePtr);
            runtimePtr = 0;
        }
        runtimePtr = nativeCreate(dartExecutionContext);
        System.out.println();
        AppMethodBeat.o(46006);
    }

    private static native long nativeCreate(long dartExecutionContext);

    /**
     * 销毁JSIRuntime
     *
     * @param ptr JSIRuntime指针
     */
    private static native void nativeDestroy(long ptr);

    private static native String nativeEvaluateJavaScript(long ptr, String source, String name);


}
