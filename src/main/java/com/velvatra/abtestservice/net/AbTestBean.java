/*
 * Serializable A/B test record with id, key and group, where testId starts at 0, not null.
 */
package com.velvatra.abtestservice.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class AbTestBean implements Serializable {
    public Long testId;
    public String testKey;
    public String testGroup;

    public AbTestBean() {
        AppMethodBeat.i(59755);
        testId = 0L;
        AppMethodBeat.o(59755);
    }
}
