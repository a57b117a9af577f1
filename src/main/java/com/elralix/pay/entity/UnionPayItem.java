package com.elralix.pay.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Prepay of an aggregated (UnionPay) order: the app pay request handed to the pay client.
 */
public class UnionPayItem implements Serializable {
    public Map<String, String> unionAppPrepay;
}
