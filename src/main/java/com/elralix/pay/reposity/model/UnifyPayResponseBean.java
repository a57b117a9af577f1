package com.elralix.pay.reposity.model;

/**
 * Answer of the recharge-order query (recharge/v1/queryRechargeMessage).
 */
public class UnifyPayResponseBean {
    public String state;

    public boolean hasPaySuccess() {
        return "COMPLETE".equals(state);
    }
}
