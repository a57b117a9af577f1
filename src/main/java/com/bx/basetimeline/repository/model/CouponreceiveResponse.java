/*
 * Serializable coupon-claim result: success flag, the coupon, and remaining count.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public
class CouponreceiveResponse implements Serializable {
    public boolean success;
    public TimelineCouponBean coupon;
    public int remainCount;
}
