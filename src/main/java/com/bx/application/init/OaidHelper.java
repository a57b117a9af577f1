/*
 * Holds one shared instance that starts MdidSdkHelper with itself as the listener and keeps the
 * oaid, vaid and aaid values the SDK returns. init starts the SDK. The SDK then calls OnSupport,
 * which stores the three ids, saves a non-empty oaid under "miit_oaid" in KeyValueStore and posts
 * "EVENT_OAID_COMPLETE" on EventCenter. getOaid returns the in-memory oaid, or the stored one if
 * the callback has not set it yet.
 */
package com.bx.application.init;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bx.soraka.trace.core.AppMethodBeat;

import event.EventCenter;
import log.Logger;
import storage.KeyValueStore;

public class OaidHelper implements IIdentifierListener {

    private String oaid;
    private String vaid;
    private String aaid;

    /**
     * The holder class loads only when getInstance first reads it. The instance is therefore
     * created lazily and once, and JVM class initialisation guards concurrent first calls.
     */
    private static class InstanceHolder {
        private static final OaidHelper instance = new OaidHelper();
    }

    public static OaidHelper getInstance() {
        AppMethodBeat.i(74936);
        OaidHelper helper = InstanceHolder.instance;
        AppMethodBeat.o(74936);
        return helper;
    }

    /**
     * Only the integer that InitSdk returns is logged here; the ids themselves arrive through
     * OnSupport, not through this result.
     */
    public void init(Context context) {
        AppMethodBeat.i(74947);
        Logger.info("MiitHelper", "initDeviceIds: " + this.initSdk(context));
        AppMethodBeat.o(74947);
    }

    private int initSdk(Context context) {
        AppMethodBeat.i(74950);
        // 调用MSA的初始化方法
        int result = MdidSdkHelper.InitSdk(context, true, this);
        AppMethodBeat.o(74950);
        return result;
    }

    /**
     * Nothing is stored and no event is posted when isSupport is false or supplier is null, so
     * EVENT_OAID_COMPLETE listeners never hear of that case.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        AppMethodBeat.i(74985);
        Logger.info("MiitHelper", "OnSupport: " + isSupport + ", " + supplier);
        if(supplier != null && isSupport) {
            // If one getter throws, the fields assigned before it keep their new values and the
            // later ones keep their old values. The event is still posted afterwards.
            try {
                this.oaid = supplier.getOAID();//获取oaid
                this.vaid = supplier.getVAID();//获取vaid
                this.aaid = supplier.getAAID();//获取aaid

            } catch (Throwable ignored) {
            }

            Logger.debug("MiitHelper", "OnSupport: oaid:" + this.oaid + ", vaid: " + this.vaid + ", aaid:" + this.aaid);
            // An empty oaid is not written, so an earlier stored value survives instead of being
            // overwritten with an empty one.
            if (!TextUtils.isEmpty(this.oaid)) {
                KeyValueStore.getInstance().putString("miit_oaid", this.oaid);
            }
            EventCenter.instance.post("EVENT_OAID_COMPLETE");
            AppMethodBeat.o(74985);
        } else {
            AppMethodBeat.o(74985);
        }
    }

    public String getOaid() {
        AppMethodBeat.i(74992);
        // With nothing in memory, the stored value is read and cached in the field. The result is
        // "" when nothing was ever stored.
        if (TextUtils.isEmpty(this.oaid)) {
            this.oaid = KeyValueStore.getInstance().getString("miit_oaid", "");
        }

        String result = this.oaid;
        AppMethodBeat.o(74992);
        return result;
    }
}
