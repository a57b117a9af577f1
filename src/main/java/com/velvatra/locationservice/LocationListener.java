/*
 * Callback that receives each new Location when the position changes.
 */
package com.velvatra.locationservice;

public interface LocationListener {

    void onLocationChanged(Location location);
}
