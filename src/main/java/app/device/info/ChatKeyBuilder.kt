package app.device.info

import com.velvatra.lux.utils.yppEncode

/**
 * Builds the secret values that requests carry.
 */
object ChatKeyBuilder {

    /**
     * Encrypts a login password for /passport/login/v1/mobile; encoded like every other password
     * the passport endpoints receive, so the server compares them alike.
     */
    @JvmStatic
    fun encrypt(password: String?): String {
        return password.yppEncode()
    }

    /** Key under which the signed-in user's own home data is kept in the user preferences. */
    @JvmStatic
    fun buildKey(uid: String?): String = "mine_info_$uid"
}
