// Stand-in for the MSA device-id SDK's callback (com.bun.miitmdid, not served by any registry).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
