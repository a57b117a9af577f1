/*
 * Same-city feed request. pageNo and entrance come from the constructor; the boxed lat and lng
 * stay null until the caller sets them.
 */
package com.bx.basetimeline.repository.model.samecity;

import com.bx.core.net.BxBaseRequest;

public class SameCityRequest extends BxBaseRequest {
    public Integer pageNo;
    public int entrance;
    public Double lat;
    public Double lng;

    public SameCityRequest(Integer pageNo, int entrance) {
        this.pageNo = pageNo;
        this.entrance = entrance;
    }

}
