/*
 * Fetches the data an about-us screen needs and hands it to the UI through LiveData. Each load
 * method starts a UserService request, registers the subscription with addDisposable, and on
 * success posts the payload to its own LiveData field. That payload may be null. The two loads
 * share no state and can run in either order.
 */
package app.mine

import android.app.Application
import aboutme.api.UserService
import androidx.lifecycle.MutableLiveData
import app.viewmodel.DisposableViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.AboutUsConfig
import com.mt.aboutme.net.response.SettingInfo
import com.elralix.net.lift.ResultSubscriber

class AboutUsViewModel(application: Application) : DisposableViewModel(application) {

    val settingListLiveData: MutableLiveData<List<SettingInfo>> = MutableLiveData()

    private val booleanLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val aboutUsConfigLiveData: MutableLiveData<AboutUsConfig> = MutableLiveData()

    fun loadSettings(pageKey: String) {
        AppMethodBeat.i(90070)
        addDisposable(UserService.getPageMenu(pageKey)
                .subscribeWith(object : ResultSubscriber<List<SettingInfo>>() {
                    override fun onSuccesses(pSettingInfoList: List<SettingInfo>?) {
                        AppMethodBeat.i(90038)
                        super.onSuccesses(pSettingInfoList)
                        // Only success is overridden, so a failed request posts nothing here and
                        // observers keep the last list they received.
                        settingListLiveData.postValue(pSettingInfoList)
                        AppMethodBeat.o(90038)
                    }
                }))
        AppMethodBeat.o(90070)
    }

    fun loadAboutUsConfig() {
        AppMethodBeat.i(90075)
        addDisposable(UserService.getAboutUs()
                .subscribeWith(object : ResultSubscriber<AboutUsConfig>() {
                    override fun onSuccesses(pAboutUsConfig: AboutUsConfig?) {
                        AppMethodBeat.i(90019)
                        super.onSuccesses(pAboutUsConfig)
                        aboutUsConfigLiveData.postValue(pAboutUsConfig)
                        AppMethodBeat.o(90019)
                    }
                }))
        AppMethodBeat.o(90075)
    }

}
