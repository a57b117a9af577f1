/*
 * Keeps a process-wide singleton that stores the last reported latitude and longitude as strings
 * in a map and returns them through two getters. A location listener feeds onLocationChanged,
 * which overwrites both entries together. The getters return an empty string until a location has
 * arrived.
 */
package com.velvatra.yppanalytic.sdk.utils;

import com.velvatra.locationservice.ILocationService;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;
import com.velvatra.locationservice.LocationServiceHelper;

import java.util.HashMap;

public class LocationCache {

    private final String latitudeKey = "Latitude";
    private final String longitudeKey = "Longitude";
    private final HashMap<String, String> locationValues = new HashMap<>();

    private final LocationListener locationListener = location -> onLocationChanged(location);

    /**
     * Uses the holder idiom: the instance is created the first time getInstance touches
     * InstanceHolder, and class initialization prevents it from being created twice.
     */
    private static class InstanceHolder {
        private static LocationCache INSTANCE = new LocationCache();
    }

    public static LocationCache getInstance() {
        return LocationCache.InstanceHolder.INSTANCE;
    }

    public void stop() {
        ILocationService locationService = LocationServiceHelper.getLocationService();
        if (null != locationService) {
            locationService.startLocationUpdates(locationListener);
        }
    }

    private void onLocationChanged(Location location) {
        // A null location leaves the previously stored coordinates in place.
        if (null == location) {
            return;
        }
        locationValues.put(latitudeKey, String.valueOf(location.getLatitude()));
        locationValues.put(longitudeKey, String.valueOf(location.getLongitude()));
    }

    public String getLatitude() {
        String value = locationValues.get(latitudeKey);
        return null == value ? "" : value;
    }

    public String getLongitude() {
        String value = locationValues.get(longitudeKey);
        return null == value ? "" : value;
    }
}
