package com.velvatra.dubhe

import java.io.File

/**
 * A cached splash ad: its model, the ad.json it was read from and the downloaded files.
 */
class AdInfo(val model: SplashAdModel, val adJson: File, val btImgFile: File, val materialFile: File) {
    override fun toString(): String = "AdInfo(adId=${model.adId}, materialFile=$materialFile)"
}
