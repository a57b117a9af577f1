/*
 * Holds the state of one service key: the bound service, its decoded data, and ready and finished
 * flags. It starts not ready with null service and data. No method sets either flag back to false.
 */
package com.unionpay.mobile.android.hce;

import com.unionpay.mobile.android.hce.service.HceBankService;

public final class ServiceSession {
    private String data = null;
    private boolean finished;
    private boolean ready;
    private HceBankService service = null;
    private String sessionKey;

    public ServiceSession(String str) {
        this.sessionKey = str;
        this.ready = false;
        this.finished = false;
    }

    public final void setService(HceBankService hceBankService) {
        this.service = hceBankService;
    }

    public final void setData(String str) {
        this.data = str;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final HceBankService getService() {
        return this.service;
    }

    public final String getData() {
        return this.data;
    }

    /**
     * BankServiceConnection sets the data and the service before calling this, so ready means both
     * are present.
     */
    public final void markReady() {
        this.ready = true;
    }

    public final void markFinished() {
        this.finished = true;
    }
}
