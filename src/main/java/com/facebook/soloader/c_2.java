/*
 * Wraps a d_2 built on the app's native library directory, and forwards a(String, int,
 * ThreadPolicy), a(int) and toString to whichever d_2 is current. a() compares that d_2's
 * directory with the one reported by a fresh package context. On a mismatch it sets the lowest
 * flag bit, builds a new d_2 on the new directory, calls its a(int) with the flags and keeps the
 * new context.
 */
package com.facebook.soloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;

public class c_2 extends k_2 {
    private Context a;
    private d_2 c;
    private int b;

    public c_2(Context context, int i) {
        AppMethodBeat.i(75934);
        // If the application context is null, the original context is kept so that later calls
        // still have a context.
        this.a = context.getApplicationContext();
        if (this.a == null) {
            Log.w("SoLoader", "context.getApplicationContext returned null, holding reference to original context.");
            this.a = context;
        }
        this.b = i;
        // The flags passed in are kept in b so that a() can rebuild the d_2 with the same flags.
        this.c = new d_2(new File(this.a.getApplicationInfo().nativeLibraryDir), i);
        AppMethodBeat.o(75934);
    }

    public boolean a() throws IOException {
        AppMethodBeat.i(75952);
        // This is the directory the current d_2 was built with.
        File file = this.c.a;
        Context packageContext = b();
        File nativeLibDir = a(packageContext);
        // When the directory is unchanged, no state is touched and false tells the caller nothing
        // was rebuilt.
        if (file.equals(nativeLibDir)) {
            AppMethodBeat.o(75952);
            return false;
        }
        Log.d("SoLoader", "Native library directory updated from " + file + " to " + nativeLibDir);
        // OR-ing into the stored flags keeps the bit set for every later rebuild as well.
        this.b = this.b | 1;
        this.c = new d_2(nativeLibDir, this.b);
        this.c.a(this.b);
        // The new context becomes the base for the next b() call, so later checks compare against
        // the updated state.
        this.a = packageContext;
        AppMethodBeat.o(75952);
        return true;
    }

    public Context b() {
        AppMethodBeat.i(75963);
        try {
            Context context = this.a;
            // A package context for the app's own name supplies the applicationInfo that
            // a(Context) reads. A NameNotFoundException is rethrown wrapped in RuntimeException,
            // so callers need not declare it.
            Context contextCreatePackageContext = context.createPackageContext(context.getPackageName(), 0);
            AppMethodBeat.o(75963);
            return contextCreatePackageContext;
        } catch (PackageManager.NameNotFoundException e) {
            RuntimeException runtimeException = new RuntimeException(e);
            AppMethodBeat.o(75963);
            throw runtimeException;
        }
    }

    public static File a(Context context) {
        AppMethodBeat.i(75967);
        File file = new File(context.getApplicationInfo().nativeLibraryDir);
        AppMethodBeat.o(75967);
        return file;
    }

    @Override
    public int a(String str, int i, StrictMode.ThreadPolicy threadPolicy) throws IOException {
        AppMethodBeat.i(75970);
        int result = this.c.a(str, i, threadPolicy);
        AppMethodBeat.o(75970);
        return result;
    }

    @Override
    protected void a(int i) throws IOException {
        AppMethodBeat.i(75982);
        this.c.a(i);
        AppMethodBeat.o(75982);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(75990);
        String string = this.c.toString();
        AppMethodBeat.o(75990);
        return string;
    }
}
