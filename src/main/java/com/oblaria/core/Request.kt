/*
 * Carries a business code (default -1) and an optional Bundle; arg1 and arg2 are outside the
 * constructor, so equals and copy ignore them.
 */
package com.oblaria.core

import android.os.Bundle
import java.io.Serializable

data class Request @JvmOverloads constructor(@JvmField var bizCode: Int = -1,
                   @JvmField var data: Bundle? = null) : Serializable {
    @JvmField var arg1: Any? = null
    @JvmField var arg2: Any? = null
}
