/*
 * Gives Doric JavaScript the device location through the shared location service, as two promise
 * methods that resolve with the same JSON shape: gpsCity, latitude and longitude. getUserLocation
 * answers at once from the location the service already holds. requestLocation asks the service
 * for updates and settles the promise only from that callback, rejecting when there is no usable
 * fix.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSONBuilder;
import com.velvatra.locationservice.LocationServiceHelper;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * Registered with Doric as "location".
 */
@DoricPlugin(name = "location")
public class DoricLocationPlugin extends DoricJavaPlugin {
    public DoricLocationPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void getUserLocation(DoricPromise promise) {
        AppMethodBeat.i(47723);
        // Resolves at once with the service's current location. getLocation() is called separately
        // for each of the three fields, and the values are passed on without the null or 0,0 check
        // that requestLocation applies.
        promise.resolve(new JavaValue(
                new JSONBuilder().put("gpsCity", LocationServiceHelper.getLocationService().getLocation().getCity())
                        .put("latitude", LocationServiceHelper.getLocationService().getLocation().getLatitude())
                        .put("longitude", LocationServiceHelper.getLocationService().getLocation().getLongitude())
                        .toJSONObject()
        ));
        AppMethodBeat.o(47723);
    }

    @DoricMethod
    public void requestLocation(DoricPromise promise) {
        AppMethodBeat.i(47728);
        // This method returns before the promise is settled. The result comes only from this
        // callback.
        LocationServiceHelper.getLocationService().startLocationUpdates(location -> {
            AppMethodBeat.i(47741);
            // A null result and the point 0,0 both count as "no fix" and reject with no value. A
            // real position at exactly 0,0 is therefore never reported.
            if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
                promise.reject();
            } else {
                promise.resolve(new JavaValue(
                        new JSONBuilder().put("gpsCity", location.getCity())
                                .put("latitude", location.getLatitude())
                                .put("longitude", location.getLongitude())
                                .toJSONObject()
                ));
            }
            AppMethodBeat.o(47741);
        });
        AppMethodBeat.o(47728);
    }
}
