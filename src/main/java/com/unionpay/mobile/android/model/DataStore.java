/*
 * String-keyed map holding values of any type. A later putValue under the same key replaces the
 * earlier value.
 */
package com.unionpay.mobile.android.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;

import org.json.JSONObject;

public final class DataStore implements ResultListener {
    private HashMap<String, Object> store;

    public DataStore() {
        AppMethodBeat.i(95899);
        this.store = new HashMap();
        AppMethodBeat.o(95899);
    }

    public final JSONObject getJsonObject(String str) {
        AppMethodBeat.i(95906);
        Object obj = this.store.get(str);
        // Returns null for a missing key, a null value or a value of another type; for example,
        // after putValue("a", "x"), getJsonObject("a") gives null.
        JSONObject jSONObject = (obj == null || !(obj instanceof JSONObject)) ? null : (JSONObject) obj;
        AppMethodBeat.o(95906);
        return jSONObject;
    }

    public final void putValue(String str, Object obj) {
        AppMethodBeat.i(95910);
        this.store.put(str, obj);
        AppMethodBeat.o(95910);
    }
}
