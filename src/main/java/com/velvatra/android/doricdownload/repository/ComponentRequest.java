/*
 * Serializable request naming a component key and the version currently held, plus an optional
 * phase string.
 */
package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;

public class ComponentRequest implements Serializable {

    public String componentKey;
    public String currentComponentVersion;
    /**
     * {@link com.velvatra.android.doricdownload.constant.DownloadConstants.FilePhase}
     */
    public String phase;

    /**
     * Leaves all fields null, while the two-argument form below leaves only phase null.
     */
    public ComponentRequest() {
    }

    public ComponentRequest(String componentKey, String currentComponentVersion) {
        this.componentKey = componentKey;
        this.currentComponentVersion = currentComponentVersion;
    }
}
