/*
 * Holds a set of plain fields with defaults; a() reports whether the string field a is neither
 * null nor empty.
 */
package com.dianping.logan;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

class m_2 {
    String a;

    long c;
    long e;

    String d = "";
    int f;

    boolean b;

    LoganBusinessType g = LoganBusinessType.CLIENT_LOG;

    boolean a() {
        AppMethodBeat.i(54807);
        boolean z = !TextUtils.isEmpty(this.a);
        AppMethodBeat.o(54807);
        return z;
    }
}
