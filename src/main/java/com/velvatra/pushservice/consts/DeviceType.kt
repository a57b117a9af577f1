/*
 * Holds Type, a source-only annotation that is not kept in compiled classes.
 */
package com.velvatra.pushservice.consts

object DeviceType {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
