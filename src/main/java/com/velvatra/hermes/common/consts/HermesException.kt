/*
 * Exception that carries a string error code next to its message; toString joins both with a
 * comma.
 */
package com.velvatra.hermes.common.consts

class HermesException(val errorCode: String, val errorMsg: String) :
        Exception(errorMsg) {

    override fun toString(): String {
        return "$errorCode , $errorMsg"
    }
}
