/*
 * Provider contract for reading the current Location and registering listeners;
 * startLocationUpdates does nothing unless an implementation overrides it.
 */
package com.velvatra.locationservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILocationService extends IProvider {

    Location getLocation();

    void addLocationListener(LocationListener listener);

    void removeLocationListener(LocationListener listener);

    default void startLocationUpdates(LocationListener locationListener) {

    }
}
