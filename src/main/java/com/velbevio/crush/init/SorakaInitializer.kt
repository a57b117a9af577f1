/*
 * Sets up the Soraka library once. Its app id is the integer APP_ID read by MetaDataReader
 * (default 0), its activity list holds one empty string, and it is switched on. Its storage is
 * backed by the "BxBase" cache with id 0. The storage adapter looks the cache up again on every
 * call and handles only String values: other types are never written, and reads of them always
 * return the caller's default.
 */
package com.velbevio.crush.init

import android.app.Application

import app.third.MetaDataReader
import com.bx.soraka.Soraka
import com.bx.soraka.storage.StorageSaver
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.amumu.cache2.CacheManager

object  SorakaInitializer {

     @JvmStatic
     public fun init(application: Application) {
         AppMethodBeat.i(219)
         // The integer id is passed as text, so the default gives "0".
         Soraka.init(application, MetaDataReader.getMetaInt(application, "APP_ID", 0).toString());
         Soraka.setActivities(listOf(""));
         Soraka.enabled = true;
         Soraka.storageSaver = object : StorageSaver {
             // Only String values are read from the cache; other types fall back to the default
             override fun <T : Any?> get(key: String, defaultValue: T): T {
                 AppMethodBeat.i(218)
                 val soraka = CacheManager.getInstance().getCache(0, "BxBase")
                 val value: T?
                 value = when (defaultValue) {
                     is String -> soraka.getString(key, defaultValue) as T
                     else -> defaultValue
                 }
                 AppMethodBeat.o(218)
                 return value as T
             }

             // Only String values are persisted
             override fun <T : Any?> set(key: String, value: T) {
                 AppMethodBeat.i(222)
                 val soraka = CacheManager.getInstance().getCache(0, "BxBase")
                 when (value) {
                     is String -> soraka.putString(key, value)
                 }
                 AppMethodBeat.o(222)
             }
         }
         AppMethodBeat.o(219)
     }
}
