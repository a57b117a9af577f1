/*
 * Persists the last location as JSON under one key in a named key-value store, converting it
 * through SPLocation in both directions.
 */
package com.velvatra.amap;

import android.text.TextUtils;

import com.velvatra.locationservice.Location;

import java.lang.reflect.Type;

import app.device.info.JsonUtils;
import storage.NamedKeyValueStore;

/**
 * <p>高德定位缓存类</p>
 */
class LocationCache {

    private final static String KEY_LOCATION_AMAP = "sp_key_location_amap_gson";
    private final NamedKeyValueStore prefs;

    LocationCache() {
        prefs = new NamedKeyValueStore("ypp_velvatra_location_sp");
    }

    void saveLocation(Location location) {
        SPLocation duLocation = new SPLocation();
        duLocation.buildFromLocation(location);
        prefs.put(KEY_LOCATION_AMAP, JsonUtils.toJson(duLocation));
    }

    Location loadLocation() {
        String locStr = prefs.get(KEY_LOCATION_AMAP, "");
        if (TextUtils.isEmpty(locStr)) {
            // When nothing is stored, the result is an empty Location rather than null.
            return new Location();
        }
        SPLocation duLocation = (SPLocation) JsonUtils.fromJson(locStr, (Type) SPLocation.class);
        // JSON that cannot be parsed yields null, so callers must handle a null result.
        if (duLocation == null) {
            return null;
        }
        return duLocation.buildLocation();
    }
}
