/*
 * Handles ui_showAddressPicker by reading the page's current province and city, then asking the
 * CityListModule from H5ContainerManager for the city list through a callback. When the list
 * arrives, the callback finds the positions matching the page's values. It then opens a city
 * picker preselected there and answers the original event with the chosen province and city.
 * Picking runs in two steps: handleEvent only registers the callback, and the dialog appears when
 * onCityList is called.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.entity.H5City
import com.velvatra.android.h5container.web.H5BridgeContext
import app.picker.CityPickerDialog
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.ResponseData
import h5.bridge.CityListCallback
import h5.bridge.CityListModule

class AddressPickerPlugin : BasePlugin() {
    companion object {
        const val ACTION = "ui_showAddressPicker"
    }

    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(71168);
        h5EventFilter.addAction(ACTION)
        AppMethodBeat.o(71168);
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(71179);
        this.h5BridgeContext = h5BridgeContext
        this.h5Event = h5Event
        if (h5Event?.action == ACTION) {

            val param = h5Event.params
            param?.let {
                // Both keys must hold strings. A missing or non-string value makes the cast throw
                // before any callback is registered.
                val province = param["province"] as String
                val city = param["city"] as String
                // Without a registered module this throws, so the module has to be set up before
                // any page uses this action.
                val cityListModule: CityListModule = H5ContainerManager.getUiEventBus()
                        ?: throw IllegalArgumentException("first add H5CityListModule")
                cityListModule.addCallback(
                        CityPickCallback(province, city, this, h5BridgeContext, h5Event)
                )

            }
        }
        AppMethodBeat.o(71179);
    }


    class CityPickCallback(
            private val province: String,
            private val city: String,
            private val plugin: AddressPickerPlugin,
            private val bridge: H5BridgeContext?,
            private val event: H5Event) : CityListCallback {
        /**
         * Shows the picker on the page's province and city; the pick is answered as
         * {"province", "city"}.
         */
        override fun onCityList(cities: ArrayList<H5City>) {
            // No dialog is shown when the bridge has no activity, the list is empty or the
            // activity is finishing. In those cases the event gets no reply.
            val activity = bridge?.context ?: return
            if (cities.isEmpty() || activity.isFinishing) {
                return
            }
            val index = plugin.findSelectIndex(cities, province, city)
            val picker = CityPickerDialog.newInstance(cities, index[0], index[1])
            picker.setListener { selectedProvince, selectedCity ->
                bridge?.sendBridgeResult(event, ResponseData(0, "", JSONObject().apply {
                    put("province", selectedProvince)
                    put("city", selectedCity)
                }))
            }
            picker.showDialog(activity.supportFragmentManager)
        }
    }

    /**
     * Matches the province by containment and the city by exact name, returning [provinceIndex,
     * cityIndex]. For example, a page value of "Guangdong Province" contains the list name
     * "Guangdong". If a province matches but none of its cities do, the search moves on to later
     * provinces.
     */
    private fun findSelectIndex(cityBeans: ArrayList<H5City>, province: String, city: String): ArrayList<Int> {
        AppMethodBeat.i(71216);
        var selectArray = ArrayList<Int>()
        for (indexFirst in cityBeans.indices) {
            var cityBeanItem = cityBeans[indexFirst]
            if (province.contains(cityBeanItem.name)) {
                selectArray.add(indexFirst)
                for (indexSecond in cityBeanItem.cities.indices) {
                    if (city == cityBeanItem.cities[indexSecond].name) {
                        selectArray.add(indexSecond)
                        AppMethodBeat.o(71216);
                        return selectArray
                    }
                }
            }
        }

        // Reached whenever no province and city pair matched. Any partly filled selectArray is
        // discarded, so the picker opens at the first province and its first city.
        val list = arrayListOf(0, 0)
        AppMethodBeat.o(71216);
        return list
    }
}
