/*
 * Holds one process-wide NotchManager, created when the companion object initializes. It picks a
 * NotchProvider once, from the API level and the ROM type, and forwards every notch query to it.
 * On Android P and above the P provider is used. On O and O_MR1 the first matching ROM check
 * chooses a vendor provider. Below O, or when no ROM check matches, the provider stays null, so
 * queries answer false and [0, 0].
 */
package or

import android.app.Activity
import android.os.Build

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Notch Manager.
 */
class NotchManager private constructor() {
    companion object {
        private val instance: NotchManager

        init {
            AppMethodBeat.i(115446)
            instance = NotchManager()
            AppMethodBeat.o(115446)
        }

        /**
         * getInstance is a property rather than a function, so callers write
         * NotchManager.getInstance without parentheses.
         */
        val getInstance: NotchManager
            get() {
                AppMethodBeat.i(115411)
                val manager = instance
                AppMethodBeat.o(115411)
                return manager
            }
    }

    /**
     * Set only by the init block; it stays null when no provider fits the device.
     */
    private var provider: NotchProvider? = null

    init {
        AppMethodBeat.i(115444)
        this.provider = createProvider()
        AppMethodBeat.o(115444)
    }

    private fun createProvider(): NotchProvider? {
        AppMethodBeat.i(115439)
        var provider: NotchProvider? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            provider = AndroidPNotchProvider()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when {
                // The branches are checked in order: isEmui comes before isOppo, and the later
                // isHuawei branch also maps to the Huawei provider.
                RomTypeChecker.isEmui() -> provider = HuaweiNotchProvider()
                RomTypeChecker.isOppo() -> provider = OemNotchProvider()
                RomTypeChecker.isHuawei() -> provider = HuaweiNotchProvider()
                RomTypeChecker.isXiaomi() -> provider = XiaomiNotchProvider()
            }
        }
        AppMethodBeat.o(115439)
        return provider
    }

    /**
     * whether this device has notch on screen
     */
    fun hasNotch(activity: Activity): Boolean {
        AppMethodBeat.i(115442)
        val has = provider?.run {
            hasNotch(activity)
        } ?: false
        AppMethodBeat.o(115442)
        return has
    }

    /**
     * screen notch size [width, height]
     */
    fun getNotchSize(activity: Activity): Array<Int> {
        AppMethodBeat.i(115443)
        val ret = provider?.run {
            getNotchSize(activity)
        } ?: arrayOf(0, 0)
        AppMethodBeat.o(115443)
        return ret
    }
}
