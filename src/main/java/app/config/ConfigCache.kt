package app.config

/**
 * Process-wide cache of the IM configuration, created on first use.
 */
class ConfigCache private constructor() {

    companion object {
        private val INSTANCE = ConfigCache()

        @JvmStatic
        fun getInstance(): ConfigCache = INSTANCE
    }
}
