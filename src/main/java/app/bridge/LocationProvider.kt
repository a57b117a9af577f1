/*
 * Supplies the H5 bridge with the device network type and with location fixes. requestLocation
 * registers an adapter with the location service, and the adapter flattens each Location into the
 * eight-argument callback. The arguments are the success flag, longitude, latitude, country,
 * province, city, district and a trailing empty string.
 */
package app.bridge

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.locationservice.Location
import com.velvatra.locationservice.LocationListener
import com.velvatra.locationservice.LocationServiceHelper
import app.device.info.NetworkUtils
import h5.bridge.LocationService

class LocationProvider : LocationService {

    override fun getNetworkType(): String {
        AppMethodBeat.i(89304)
        val networkType = NetworkUtils.getNetWorkType(EnvironmentService.getInstance().context)
        AppMethodBeat.o(89304)
        return networkType
    }

    override fun requestLocation(callback: (Boolean, String, String, String, String, String, String, String) -> Unit) {
        AppMethodBeat.i(89306)
        // When getLocationService returns null, the request is dropped and callback never runs.
        LocationServiceHelper.getLocationService()?.startLocationUpdates(LocationCallbackAdapter(callback))
        AppMethodBeat.o(89306)
    }

    private class LocationCallbackAdapter(private val callback: (Boolean, String, String, String, String, String, String, String) -> Unit) : LocationListener {

        override fun onLocationChanged(location: Location?) {
            AppMethodBeat.i(89290)
            // A null location produces no callback. Null address parts are passed as empty
            // strings, and success means errorCode equals 0.
            location?.apply {
                callback(errorCode == 0, longitude.toString(), latitude.toString(), country
                        ?: "", province ?: "", city ?: "", district ?: "", "")
            }
            AppMethodBeat.o(89290)
        }
    }

}
