/*
 * Serializable holder for several DoricImageConfigRequest entries in one list.
 */
package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;
import java.util.List;

public class DoricBatchImageConfigRequest implements Serializable {

    /**
     * List<DoricImageConfigRequest>
     */
    public List<DoricImageConfigRequest> photoConfigs;
}
