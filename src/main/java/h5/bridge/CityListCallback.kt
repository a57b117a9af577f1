package h5.bridge

import com.velvatra.android.h5container.entity.H5City

/**
 * Marks the receiver of a city list requested through CityListModule.
 */
interface CityListCallback {
    /** The provinces, each with its cities; empty when the list could not be read. */
    fun onCityList(cities: ArrayList<H5City>)
}
