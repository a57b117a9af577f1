package com.ixrovio.network

/**
 * Where the consumption buttons send a user for feedback and for identity certification.
 */
object ApiConfig {
    /** The feedback page route. */
    @JvmStatic
    fun getFeedbackUrl(): String = "/user/feedback"

    /** The identity certification page. */
    @JvmStatic
    fun getIdentityUrl(): String = "https://h5.app.example/identity/index"
}
