/*
 * Appends the current wall-clock time in milliseconds to a list on each recordTimestamp call.
 */
package com.ishumei.support;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class TimestampRecorder {
    private List<Long> timestamps;

    public void recordTimestamp(){
        AppMethodBeat.i(109570);
        long timestamp = System.currentTimeMillis();
        // The list is created on the first call, so it stays null until something is recorded.
        if(null == timestamps){
            timestamps = new ArrayList<Long>();
        }
        timestamps.add(new Long(timestamp));
        AppMethodBeat.o(109570);
    }
}
