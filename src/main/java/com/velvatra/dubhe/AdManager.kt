/*
 * Singleton entry point for the ad SDK. Tracking calls send exposure and click events with an
 * optional ubt value. Loading, preloading, readiness checks and cache clearing each build a new
 * AdRequester, so this object keeps no state between calls, and readiness arrives asynchronously
 * as an Observable.
 */
package com.velvatra.dubhe

import com.bx.soraka.trace.core.AppMethodBeat

import io.reactivex.Observable

import track.Tracker

object AdManager {

    /**
     * This string is copied into every AdSlot as sdkVersion when the slot is constructed.
     */
    fun getVersion() = "1.0.0"

    fun reportExposure(ubt: String?) {
        AppMethodBeat.i(31855);
        // A null ubt sends an empty map instead of a null entry; clicks share this page id.
        Tracker.trackEventWithPage("ElementId-649C5BH5", "PageId-DB3D9D7D", if (ubt == null) hashMapOf() else hashMapOf("ubt" to ubt))
        AppMethodBeat.o(31855);
    }

    fun reportClick(ubt: String?) {
        AppMethodBeat.i(31863);
        Tracker.trackEventWithPage("ElementId-9D26F635", "PageId-DB3D9D7D", if (ubt == null) hashMapOf() else hashMapOf("ubt" to ubt))
        AppMethodBeat.o(31863);
    }

    fun loadSplashAd(adSlot: AdSlot?, callback: AdLoadCallback) {
        AppMethodBeat.i(31882);
        AdLog.log("loadSplashAd $adSlot")
        // A null slot never reaches the requester; the callback gets AdSlotNull with the slot text
        // appended.
        if (adSlot != null) {
            AdRequester().showCachedAd(adSlot, callback)
        } else {
            AdLog.log("loadSplashAd adSlot is null")
            callback.onError(code = AdErrorCode.AdSlotNull.code, message = AdErrorCode.AdSlotNull.message + " adSlot：$adSlot")
        }
        AppMethodBeat.o(31882);
    }

    fun loadAd(adSlot: AdSlot) {
        AppMethodBeat.i(31889);
        AdRequester().preloadAd(adSlot)
        AppMethodBeat.o(31889);
    }

    fun isAdReady(placeKey: String): Observable<Boolean> {
        AppMethodBeat.i(31892);
        val checkCache = AdRequester().checkCache(placeKey)
        AppMethodBeat.o(31892);
        return checkCache
    }

    fun clearAd(placeKey: String) {
        AppMethodBeat.i(31897);
        AdRequester().clearCache(placeKey)
        AppMethodBeat.o(31897);
    }

}
