package h5.bridge

/**
 * Network type and geo location for the device_* bridge actions. The location callback gets
 * success, longitude, latitude, country, province, city, district and full address.
 */
interface LocationService {
    fun getNetworkType(): String
    fun requestLocation(callback: (Boolean, String, String, String, String, String, String, String) -> Unit)
}
