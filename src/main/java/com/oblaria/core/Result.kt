/*
 * Holds an outcome code defaulting to RESULT_FAILURE, plus a message and a Bundle. subCode, arg1
 * and arg2 are body properties, so equals, hashCode and copy ignore them.
 */
package com.oblaria.core

import android.os.Bundle
import java.io.Serializable

data class Result @JvmOverloads constructor(@JvmField var code: Int = RESULT_FAILURE,
                  @JvmField var message: String? = null,
                  @JvmField var data: Bundle? = null) : Serializable {

    var subCode = -1

    @JvmField var arg1: Any? = null
    @JvmField var arg2: Any? = null

    companion object {

        const val RESULT_FAILURE = -1
        const val RESULT_SUCCESS = 0
        const val RESULT_CANCEL = 1

    }
}
