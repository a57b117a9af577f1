/*
 * Builds events that wrap an H5PayResult holding a pay type code and a pay result string.
 * createH5Pay takes both values from the caller. Each other factory fixes the type code itself and
 * takes only the result.
 */
package com.bx.core.event;

import com.bx.core.bean.H5PayResult;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.model.wywk.BaseModel;

import java.io.Serializable;

/**
 * Serializable event that carries one payment outcome to its receivers.
 */
public class H5PayEvent extends BaseModel implements Serializable {
    /**
     * Public and mutable, so a receiver can swap or edit the wrapped result after the event is
     * built.
     */
    public H5PayResult h5PayResult;

    public H5PayEvent(H5PayResult h5PayResult) {
        this.h5PayResult = h5PayResult;
    }

    /**
     * Both strings are copied onto a new result unchanged, with no checks, so null or empty values
     * pass straight through.
     */
    public static H5PayEvent createH5Pay(String payType, String payResult) {
        AppMethodBeat.i(64105);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = payResult;
        h5PayResult.paytype = payType;
        H5PayEvent h5PayEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(64105);
        return h5PayEvent;
    }

    /**
     * Fixes the pay type code to "3"; createWxPay, createAliPay and createQQPay do the same with
     * "4", "5" and "6".
     */
    public static H5PayEvent createYppPay(String payResult) {
        AppMethodBeat.i(64111);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = payResult;
        h5PayResult.paytype = "3";
        H5PayEvent h5PayEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(64111);
        return h5PayEvent;
    }

    public static H5PayEvent createWxPay(String payResult) {
        AppMethodBeat.i(64116);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = payResult;
        h5PayResult.paytype = "4";
        H5PayEvent h5PayEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(64116);
        return h5PayEvent;
    }

    public static H5PayEvent createAliPay(String payResult) {
        AppMethodBeat.i(64125);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = payResult;
        h5PayResult.paytype = "5";
        H5PayEvent h5PayEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(64125);
        return h5PayEvent;
    }

    public static H5PayEvent createQQPay(String payResult) {
        AppMethodBeat.i(64136);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = payResult;
        h5PayResult.paytype = "6";
        H5PayEvent h5PayEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(64136);
        return h5PayEvent;
    }
}
