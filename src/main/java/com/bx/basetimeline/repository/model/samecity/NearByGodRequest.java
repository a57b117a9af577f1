/*
 * Paged nearby-gods request. Latitude and longitude arrive as strings, anchor is passed through as
 * given, and the constructor fixes the page size at 20.
 */
package com.bx.basetimeline.repository.model.samecity;

import com.bx.core.net.BxBaseRequest;

import java.io.Serializable;

public class NearByGodRequest extends BxBaseRequest implements Serializable {
    public String lat;
    public String lng;
    public String anchor;
    public int pageSize;

    public NearByGodRequest(String lat,String lng,String anchor) {
        this.lat = lat;
        this.lng = lng;
        this.anchor = anchor;
        this.pageSize=20;
    }

}
