/*
 * Connects the Hermes messaging SDK and the push service to the module lifecycle. init starts the
 * SDK with the environment's app id and version name and adds a channel-error listener. It then
 * adds an account listener: login logs the SDK in with the stored user credentials and registers
 * push again, and logout logs the SDK out. init also logs in straight away if a session already
 * exists, and onCreate sets up PushConfig from manifest meta-data and then registers push.
 */
package app.im

import android.app.Application
import app.channel.state.ChannelError
import app.channel.state.ChannelState
import app.hermes.bridge.HermesSdk
import app.module.ModuleInit
import app.third.MetaDataReader
import textholder.TextHolder
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.sdk.adapter.interfaces.MessageCallback
import org.greenrobot.eventbus.EventBus
import user.UserManager
import welrotro.PushConfig
import welrotro.PushServiceLocator

class IMModuleInit : ModuleInit() {
    override fun getModuleName(): String {
        return "IMModuleInit"
    }

    /**
     * Only a ChannelError whose code is 1 reaches the UI, posted on the default EventBus as a
     * TextHolder carrying its message; every other state is ignored.
     */
    class IMStateListener : MessageCallback {
        override fun onMessage(type: Int, state: ChannelState) {
            if (state is ChannelError) {
                if (state.code == 1) {
                    EventBus.getDefault().post(TextHolder(state.msg))
                }
            }
        }
    }

    override fun init(application: Application) {
        // The app id must be a decimal integer string, or parseInt throws NumberFormatException
        // and init fails.
        HermesSdk.init(application, Integer.parseInt(EnvironmentService.getInstance().appId), EnvironmentService.getInstance().versionName)
        HermesSdk.channelManager.addListener(IMStateListener())
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogout(sender: IAccountService) {
                clearIMSession()
            }

            override fun onLogin(sender: IAccountService, type: LoginType) {
                syncUserInfo()
                // the push ids are bound to the account that signed in
                PushServiceLocator.getPushService().register()
            }

            override fun onUpdated(sender: IAccountService) {
            }
        })
        // Covers a session that was already logged in before the listener was added; without a
        // login it returns at once.
        syncUserInfo()
    }

    /**
     * After every module's init (the router included): notification channel 3 with the push
     * dispatcher's default scheme (the app's own), then the push service behind /onePush/service.
     */
    override fun onCreate(application: Application) {
        PushConfig.init(MetaDataReader.getMetaString(application, "GETUI_APPID", ""),
                MetaDataReader.getMetaString(application, "APP_SCHEME", "ypp") + "://", null)
        PushServiceLocator.getPushService().register()
    }

    override fun release(application: Application) {
    }

    private fun syncUserInfo() {
        if (!AccountService.getInstance().isLoggedIn()) {
            return
        }
        // Null credentials become empty strings, so the SDK login always receives three non-null
        // values.
        val uid = UserManager.getInstance().uid ?: ""
        val accId = UserManager.getInstance().accId ?: ""
        val accessToken = UserManager.getInstance().accessToken
                ?: ""
        HermesSdk.loginAdapter.login(uid, accId, accessToken)
    }

    private fun clearIMSession() {
        HermesSdk.loginAdapter.logout()
    }

    companion object
}
