/*
 * Values DoricApi.getImageConfig sends as query parameters to the photo config endpoint.
 */
package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;

public class DoricImageConfigRequest implements Serializable {

    public String projectName;
    public String projectVersion;
    public String componentType;
}
