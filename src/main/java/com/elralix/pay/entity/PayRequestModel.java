/*
 * Carries one payment request in public fields filled through a chained Builder; each setter
 * writes straight into the model and returns the Builder so calls can be strung together.
 */
package com.elralix.pay.entity;

/**
 * One payment for PayManager: the channel, its prepay data and the order it pays. isOrder picks the
 * pay-order query by payId; otherwise the recharge query by orderNo and payNo.
 */
public class PayRequestModel {
    /**
     * The prepay fields sit side by side, one per pay client; nothing in this class ties them to
     * payChannel, so callers set the one their channel needs.
     */
    public String payChannel;
    public String alipayPrepay;
    public WxPackage weixinPrepay;
    public UnionPayItem unionPrepay;
    public QQWalletPayItem qqWalletPayItem;
    public String orderNo;
    public String payNo;
    public String payId;
    /**
     * Defaults to false, so a model built without setOrder takes the recharge query with orderNo
     * and payNo.
     */
    public boolean isOrder;

    public static class Builder {
        private final PayRequestModel model = new PayRequestModel();

        public Builder setPayChannel(String payChannel) {
            model.payChannel = payChannel;
            return this;
        }

        public Builder setAlipayPrepay(String alipayPrepay) {
            model.alipayPrepay = alipayPrepay;
            return this;
        }

        public Builder setWeixinPrepay(WxPackage weixinPrepay) {
            model.weixinPrepay = weixinPrepay;
            return this;
        }

        public Builder setUnionPrepay(UnionPayItem unionPrepay) {
            model.unionPrepay = unionPrepay;
            return this;
        }

        public Builder setQQWalletPayItem(QQWalletPayItem item) {
            model.qqWalletPayItem = item;
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            model.orderNo = orderNo;
            return this;
        }

        public Builder setPayNo(String payNo) {
            model.payNo = payNo;
            return this;
        }

        public Builder setPayId(String payId) {
            model.payId = payId;
            return this;
        }

        public Builder setOrder(boolean isOrder) {
            model.isOrder = isOrder;
            return this;
        }

        /**
         * Returns the same instance the setters wrote into, so calling setters after build still
         * changes that model.
         */
        public PayRequestModel build() {
            return model;
        }
    }
}
