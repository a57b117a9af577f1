/*
 * Holds a serializable copy of a Location, including its address fields, so the data can be stored
 * or passed and later turned back into a Location. buildFromLocation fills these fields from a
 * Location, and buildLocation creates a new Location from them, with both copying the same set of
 * values. Values that only exist on newer Android versions are copied only on those versions and
 * otherwise keep their defaults. The field mask is moved by reflection.
 */
package com.velvatra.amap

import android.os.Build
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.locationservice.Location
import java.io.Serializable
import java.lang.reflect.Field

data class SPLocation(
    var country: String = "",
    var province: String = "",
    var city: String = "",
    var district: String = "",

    var mTime: Long = 0,
    var mProvider: String = "",
    var mElapsedRealtimeNanos: Long = 0,
    var mElapsedRealtimeUncertaintyNanos: Double = 0.0,
    var mLatitude: Double = 0.0,
    var mLongitude: Double = 0.0,
    var mAltitude: Double = 0.0,
    var mSpeed: Float = 0.0f,
    var mBearing: Float = 0.0f,
    var mHorizontalAccuracyMeters: Float = 0.0f,
    var mVerticalAccuracyMeters: Float = 0.0f,
    var mSpeedAccuracyMetersPerSecond: Float = 0f,
    var mBearingAccuracyDegrees: Float = 0f,

    var mExtras: Bundle? = null,
    var mFieldsMask: Int = 0
): Serializable {
    /**
     * Overwrites the fields of this instance in place. Null strings from the Location become empty
     * strings, so the String fields never hold null.
     */
    fun buildFromLocation(location: Location) {
        AppMethodBeat.i(27834)
        city = location.city ?: ""
        province = location.province ?: ""
        country = location.country ?: ""
        district = location.district ?: ""
        mTime = location.time
        mProvider = location.provider ?: ""

        mElapsedRealtimeNanos = location.elapsedRealtimeNanos
        // Below API 29 (Q) this field keeps its earlier value, which is 0.0 on a fresh instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mElapsedRealtimeUncertaintyNanos = location.elapsedRealtimeUncertaintyNanos
        }
        mLatitude = location.latitude
        mLongitude = location.longitude
        mAltitude = location.altitude
        mSpeed = location.speed
        mBearing = location.bearing
        mHorizontalAccuracyMeters = location.accuracy
        // The three accuracy values need API 26 (O); below that they keep their earlier values, 0f
        // by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVerticalAccuracyMeters = location.verticalAccuracyMeters
            mSpeedAccuracyMetersPerSecond = location.speedAccuracyMetersPerSecond
            mBearingAccuracyDegrees = location.bearingAccuracyDegrees
        }
        mExtras = location.extras

        // If the lookup or read throws, the stack trace is printed and mFieldsMask keeps its
        // earlier value, while all other fields are already copied.
        try {
            val declaredField: Field = location.javaClass.getField("mFieldsMask")
            declaredField.isAccessible = true
            mFieldsMask = (declaredField.get(location) as Int)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        AppMethodBeat.o(27834)
    }

    /**
     * Creates a new Location on each call rather than reusing one, so callers may change the
     * result freely.
     */
    fun buildLocation(): Location {
        AppMethodBeat.i(27856)
        val location = Location()

        // The mask is set before any other value is set, and extras share this try block, so a
        // reflection failure also leaves extras unset.
        try {
            Location::class.java.getField("mFieldsMask").apply {
                isAccessible = true
                set(location, mFieldsMask)
            }
            location.extras = mExtras
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // Address values come back as empty strings, not null, when the source Location had none.
        location.city = city
        location.province = province
        location.country = country
        location.district = district

        location.provider = mProvider
        location.time = mTime

        location.elapsedRealtimeNanos = mElapsedRealtimeNanos
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            location.elapsedRealtimeUncertaintyNanos = mElapsedRealtimeUncertaintyNanos
        }
        location.latitude = mLatitude
        location.longitude = mLongitude
        location.altitude = mAltitude
        location.speed = mSpeed
        location.bearing = mBearing
        location.accuracy = mHorizontalAccuracyMeters
        // Under API 26 these values are not written, so the new Location keeps its own defaults
        // for them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            location.verticalAccuracyMeters = mVerticalAccuracyMeters
            location.speedAccuracyMetersPerSecond = mSpeedAccuracyMetersPerSecond
            location.bearingAccuracyDegrees = mBearingAccuracyDegrees
        }
        AppMethodBeat.o(27856)
        return location
    }

}
