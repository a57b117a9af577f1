package com.elralix.pay.entity;

/**
 * Answer of the pay-order query (pay/v1/payQuery).
 */
public class QueryPayOrderBean {
    public String state;

    public boolean isSuccess() {
        return "PAID".equals(state);
    }
}
