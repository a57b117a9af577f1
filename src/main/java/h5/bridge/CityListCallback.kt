package h5.bridge

/**
 * Marks the receiver of a city list requested through CityListModule.
 */
interface CityListCallback {
}
