/*
 * Serializable about-us settings with a logo URL, a customer phone, its description and a list of
 * items; the two getters replace a missing phone or description with bundled string resources.
 */
package com.mt.aboutme.net.response

import android.content.Context
import hd.R
import java.io.Serializable

/**
 *@description:关于我们配置
 */
data class AboutUsConfig(
    val logoUrl: String?,
    val customerTel: String?,
    val customerTelDesc: String?,
    val itemList: List<AboutUsConfigItem>?
) : Serializable {

    /**
     * Null, empty and whitespace-only values all lead to the resource string.
     */
    fun getCustomerTel(context: Context): String? {
        return if (customerTel.isNullOrBlank()) {
            context.getString(R.string.mt_aboutme_service_num)
        } else {
            customerTel
        }
    }

    fun getCustomerDesc(context: Context): String? {
        return if (customerTelDesc.isNullOrBlank()) {
            context.getString(R.string.mt_aboutme_service_tip)
        } else {
            customerTelDesc
        }
    }
}
