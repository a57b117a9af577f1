/*
 * Serializable wrapper that carries several ComponentRequest entries in one request.
 */
package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;
import java.util.List;

public class BatchComponentRequest implements Serializable {

    /**
     * List<ComponentRequest>
     */
    public List<ComponentRequest> componentRequests;
}
