package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper. Nothing initializes photoConfigs, so it may be null.
 */
public class BriralioBatchImageConfigRequest implements Serializable {

    /**
     * List<BriralioImageConfigRequest>
     */
    public List<BriralioImageConfigRequest> photoConfigs;
}
