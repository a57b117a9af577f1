/*
 * Registers the container's shared set of plugins with a PluginManager when this module is
 * attached. attach hands each plugin class to registerPlugin in turn, always with a null second
 * argument, so none of these plugins gets a web view or title bar the way WebPluginFactory
 * supplies them. getName returns the module's identifier string. When the manager is null, attach
 * does nothing except the paired AppMethodBeat calls.
 */
package com.velvatra.android.h5container.plugin

import com.velvatra.android.h5container.plugin.natively.NativePlugin
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.PluginManager
import com.velvatra.android.h5container.plugin.account.AccountPlugin
import com.velvatra.android.h5container.plugin.app.AppPlugin
import com.velvatra.android.h5container.plugin.audio.AudioPlugin
import com.velvatra.android.h5container.plugin.device.DevicePlugin
import com.velvatra.android.h5container.plugin.image.ImagePlugin
import com.velvatra.android.h5container.plugin.log.LogPlugin
import com.velvatra.android.h5container.plugin.mercury.MercuryPlugin
import com.velvatra.android.h5container.plugin.network.NetworkPlugin
import com.velvatra.android.h5container.plugin.page.AcitityDialogPlugin
import com.velvatra.android.h5container.plugin.pay.PayPlugin
import com.velvatra.android.h5container.plugin.share.SharePlugin
import com.velvatra.android.h5container.plugin.verification.VerificationPlugin
import com.velvatra.android.h5container.plugin.video.VideoPlugin
import com.velvatra.android.h5container.pluginext.AppUtilPlugin
import com.velvatra.android.h5container.pluginext.ExtraPlugin

class CoreBasePluginFactory : PluginManager.PluginModule {
    override fun getName(): String  = "h5coreBasePluginFactory"
    /**
     * Every call goes through manager?., so a null manager skips all registrations; the run blocks
     * below behave exactly like the separate calls around them and keep the same sequence.
     */
    override fun attach(manager: PluginManager?) {
        // AppMethodBeat.i here is matched by AppMethodBeat.o with the same number, 84002, at the
        // end, so any early return added to this method would also need the o call.
        AppMethodBeat.i(84002);
        manager?.registerPlugin(AccountPlugin::class.java, null)
        manager?.registerPlugin(AppPlugin::class.java, null)
        manager?.registerPlugin(AudioPlugin::class.java, null)
        manager?.registerPlugin(DevicePlugin::class.java, null)
        manager?.run {
            registerPlugin(AddressPickerPlugin::class.java, null)
        }
        manager?.registerPlugin(ImagePlugin::class.java, null)
        manager?.registerPlugin(LogPlugin::class.java, null)
        manager?.registerPlugin(MercuryPlugin::class.java, null)
        manager?.registerPlugin(NetworkPlugin::class.java, null)
        manager?.registerPlugin(PayPlugin::class.java, null)
        manager?.registerPlugin(SharePlugin::class.java, null)
        manager?.registerPlugin(VerificationPlugin::class.java, null)
        manager?.registerPlugin(VideoPlugin::class.java, null)

        // This group registers classes from this same package, which is why they need no import.
        manager?.registerPlugin(ActionSheetPlugin::class.java, null)
        manager?.registerPlugin(ConfirmDialogPlugin::class.java, null)
        manager?.registerPlugin(DatePickerPlugin::class.java, null)
        manager?.registerPlugin(DownloadPlugin::class.java, null)
        manager?.registerPlugin(ImageSaveToAlbumPlugin::class.java, null)
        manager?.registerPlugin(KeyBoardInputPlugin::class.java, null)
        manager?.registerPlugin(ScrollGesturePlugin::class.java, null)
        manager?.registerPlugin(UrlInterceptPlugin::class.java, null)

        // AppUtilPlugin and ExtraPlugin come from the pluginext package; registering them inside
        // one run block is the same as making two separate calls.
        manager?.run {
            registerPlugin(AppUtilPlugin::class.java, null)
            registerPlugin(ExtraPlugin::class.java, null)
        }

        manager?.registerPlugin(AcitityDialogPlugin::class.java, null)
        manager?.registerPlugin(NativePlugin::class.java, null)

        AppMethodBeat.o(84002);
    }
}
