package app.bridge

import com.alibaba.fastjson.JSON
import com.velvatra.android.h5container.entity.H5City
import com.velvatra.environment.EnvironmentService
import h5.bridge.CityListCallback
import h5.bridge.CityListModule

/**
 * The H5 city list module: the provinces and their cities from the asset h5/cities.json, read on
 * the first request and kept.
 */
class CityListProvider : CityListModule {
    private var cities: ArrayList<H5City>? = null

    override fun addCallback(callback: CityListCallback) {
        val list = cities ?: try {
            EnvironmentService.getInstance().context.assets.open("h5/cities.json").use {
                ArrayList(JSON.parseArray(String(it.readBytes()), H5City::class.java))
            }.also { cities = it }
        } catch (e: Exception) {
            ArrayList<H5City>()
        }
        callback.onCityList(list)
    }
}
