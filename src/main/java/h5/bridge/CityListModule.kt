package h5.bridge

/**
 * Supplies the city list to the address picker; the callback is answered once the list is there.
 */
interface CityListModule {
    fun addCallback(callback: CityListCallback)
}
