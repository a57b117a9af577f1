/*
 * Reads the user and privacy policy strings from preferences once, on first use of the object, and
 * then returns those cached copies.
 */
package config

import com.velvatra.environment.EnvironmentService
import util.PreferenceUtils

object PolicyHolder  {

    /**
     * These are vals read at initialization, so later preference writes are not seen in this
     * process.
     */
    private val userPolicy = PreferenceUtils.getString(
        EnvironmentService.getInstance().context,
        "USER_POLICY", ""
    )
    private val privacyPolicy = PreferenceUtils.getString(
        EnvironmentService.getInstance().context,
        "PRIVACY_POLICY", ""
    )

    fun getUserPolicy(): String {
        return userPolicy
    }

    fun getPrivacyPolicy(): String {
        return privacyPolicy
    }

}
