/*
 * Holds one issuer app entry read from a JSON object by JsonUtils.getString under the keys
 * package, issuer, syn_key, pub_key, status and priority. The source object is kept as is for
 * getJson.
 */
package com.unionpay.mobile.android.hce;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.unionpay.mobile.android.utils.JsonUtils;

import org.json.JSONObject;

public final class HceAppInfo {
    private JSONObject json;
    private String issuer;
    private String packageName;
    private String priority;
    private String pubKey;
    private String status;
    private String synKey;

    public HceAppInfo(JSONObject jSONObject) {
        AppMethodBeat.i(79738);
        // With a null argument every field stays null, json included.
        if (jSONObject != null) {
            this.json = jSONObject;
            this.packageName = JsonUtils.getString(jSONObject, "package");
            this.issuer = JsonUtils.getString(jSONObject, "issuer");
            this.synKey = JsonUtils.getString(jSONObject, "syn_key");
            this.pubKey = JsonUtils.getString(jSONObject, "pub_key");
            this.status = JsonUtils.getString(jSONObject, "status");
            this.priority = JsonUtils.getString(jSONObject, "priority");
        }
        AppMethodBeat.o(79738);
    }

    /**
     * The match is exact and case-sensitive, so only "D" counts as default. A null status makes
     * this call throw NullPointerException.
     */
    public final boolean isDefault() {
        AppMethodBeat.i(79740);
        boolean equals = this.status.equals("D");
        AppMethodBeat.o(79740);
        return equals;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getIssuer() {
        return this.issuer;
    }

    public final String getSynKey() {
        return this.synKey;
    }

    public final String getPubKey() {
        return this.pubKey;
    }

    public final JSONObject getJson() {
        return this.json;
    }
}
