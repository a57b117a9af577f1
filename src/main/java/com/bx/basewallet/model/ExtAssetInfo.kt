/*
 * Serializable holder for a noble diamond amount, title and URL, all non-null strings.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class ExtAssetInfo(val nobleDiamondAmount:String,val nobleDiamondTitle:String,val nobleDiamondUrl: String) :
    Serializable {
}
