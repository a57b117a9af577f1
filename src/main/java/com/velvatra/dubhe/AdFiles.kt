/*
 * Locates and cleans the on-disk ad cache under the app files directory at dubhe/ad. getAdDir
 * creates that directory on first use, getAdJsonFile names the ad.json file inside a given folder,
 * and removeAdsByPlaceKey deletes the per-place folders.
 */
package com.velvatra.dubhe

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

import java.io.File

import org.apache.commons.io.FileUtils

fun getAdJsonFile(dir: File) =
    File(dir, "ad.json").also {
        AppMethodBeat.i(29807);
        AppMethodBeat.o(29807);
    }

fun getAdDir(): File {
    AppMethodBeat.i(29817);
    return File(File(EnvironmentService.getInstance().context.filesDir, "dubhe"), "ad")
        .also {
            if (!it.exists()) {
                it.mkdirs()
            }
            AppMethodBeat.o(29817);
        }
}

fun removeAdsByPlaceKey(placeKey: String) {
    AppMethodBeat.i(29830);
    // A null listing, e.g. when the directory cannot be read, skips the loop.
    getAdDir().listFiles()?.forEach {
        AdLog.log("removeAdInDir $it")
        // The hyphen keeps prefixes apart: key "home" deletes "home-1" but keeps "homepage-1";
        // plain files are never deleted.
        if (it.isDirectory && it.name.startsWith("$placeKey-")) {
            FileUtils.deleteDirectory(it)
        }
    }
    AppMethodBeat.o(29830);
}
