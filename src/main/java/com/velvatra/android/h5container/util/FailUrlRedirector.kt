/*
 * Rewrites a WebView URL that failed to load so the next attempt uses another domain suffix from a
 * rotating list, but only for hosts on a fixed h5 or activity host list. rotateFailUrl is the only
 * entry point. It checks the URL's suffix and host against the lists, requires a non-empty network
 * type and counts failures in failCount. domainSuffixes is reordered in place, so one instance
 * carries rotation state between failures. When the count reaches the list size plus one, it
 * resets, and the failure is logged with a DNS lookup on a background thread.
 */
package com.velvatra.android.h5container.util

import android.net.Uri
import android.text.TextUtils

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.TaskRunner
import com.velvatra.environment.EnvironmentService

import app.device.info.NetworkUtils

import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import java.util.LinkedList

class FailUrlRedirector {

    init {
        AppMethodBeat.i(83436)
    }

    private val domainSuffixes: LinkedList<String> = LinkedList(arrayListOf(".hibixin.com", ".bxyuer.com"))
    private val h5Hosts = LinkedList(arrayListOf("h5.hibixin.com", "h5.bxyuer.com"))
    private val activityHosts = LinkedList(arrayListOf("activity.hibixin.com", "activity.bxyuer.com"))
    private var failCount = 0

    init {
        AppMethodBeat.o(83436)
    }

    private fun currentEnvTag(): String? {
        AppMethodBeat.i(83380)
        val service = EnvironmentService.getInstance()
        var tag = NetworkUtils.getNetWorkType(service.context)
        AppMethodBeat.o(83380)
        return tag
    }

    fun rotateFailUrl(failUrl: String): String {
        AppMethodBeat.i(83400)
        val originDomainSuffix = extractDomainSuffix(failUrl) // 原域名后缀
        // An unknown suffix, or a host on neither host list, returns the URL unchanged without
        // touching failCount. A malformed URL gives an empty host and also lands here.
        if (!domainSuffixes.contains(originDomainSuffix) || (!h5Hosts.contains(extractHost(failUrl)) && !activityHosts.contains(extractHost(failUrl)))) {
            AppMethodBeat.o(83400)
            return failUrl
        }
        val currentEnvTag = currentEnvTag()
        // A null or empty network type also skips both rotation and counting.
        if (currentEnvTag.isNullOrEmpty()) {
            AppMethodBeat.o(83400)
            return failUrl
        }
        ++this.failCount
        // With two suffixes this fires on the third counted failure. The count resets and the
        // unchanged URL is returned. The log runs off the calling thread because dnsLookup does a
        // blocking name lookup.
        if (this.failCount == this.domainSuffixes.size * 1 + 1) {
            this.failCount = 0
            TaskRunner.postBackground(Runnable {
                AppMethodBeat.i(79734)
                Soraka.logError("WEB_CONTAINER", "WEBVIEW_LOAD_FAILURE", "webview加载失败", "failingUrl: $failUrl , ip: ${dnsLookup(extractHost(failUrl))}")
                AppMethodBeat.o(79734)
            })
            AppMethodBeat.o(83400)
            return failUrl
        }
        // The head moves to the tail only when the failed suffix is the head. For example, list
        // [A, B] with a URL on A becomes [B, A], and the URL switches to B; a later failure on B
        // turns the list back to [A, B] and the URL to A. A URL on a non-head suffix just takes
        // the current head.
        if (originDomainSuffix == domainSuffixes.peekFirst()) {
            domainSuffixes.offer(domainSuffixes.poll())
        }
        val newDomainSuffix = domainSuffixes.peekFirst()
        // String.replace swaps every occurrence of the suffix text in the whole URL, not only in
        // the host.
        val newUrl = failUrl.replace(originDomainSuffix, newDomainSuffix)
        AppMethodBeat.o(83400)
        return newUrl
    }

    private fun dnsLookup(hostname: String): String? {
        AppMethodBeat.i(83417)
        // Blank names return a fixed message, and a lookup failure returns a message naming the
        // host. Either way the log line gets text rather than an exception.
        if (hostname.isEmpty() || hostname.isBlank()) {
            AppMethodBeat.o(83417)
            return "hostname invalid"
        }
        try {
            val inetAddress = InetAddress.getByName(hostname)
            val hostAddress = inetAddress?.hostAddress
            AppMethodBeat.o(83417)
            return hostAddress
        } catch (e: Exception) {
            UnknownHostException("Broken system behaviour for dns lookup of $hostname").initCause(e)
        }
        val failMessage = "dns lookup fail for hostname: $hostname"
        AppMethodBeat.o(83417)
        return failMessage
    }

    private fun extractHost(urlString: String): String {
        AppMethodBeat.i(83422)
        val host = try {
            URL(urlString).host
        } catch (e: MalformedURLException) {
            ""
        }
        AppMethodBeat.o(83422)
        return host
    }

    private fun extractDomainSuffix(urlString: String): String {
        AppMethodBeat.i(83424)
        // Only strings starting with http are parsed. The suffix starts at the first dot of the
        // host, so "h5.a.com" gives ".a.com", and a host without a dot gives an empty string.
        if (TextUtils.isEmpty(urlString) || !(urlString.startsWith("https") || urlString.startsWith("http"))) {
            AppMethodBeat.o(83424)
            return ""
        }
        try {
            val uri: Uri = Uri.parse(urlString)
            val host: String = uri.host ?: ""
            if (!TextUtils.isEmpty(host) && host.contains(".")) {
                val idx = host.indexOf(".")
                val suffix = host.substring(idx, host.length)
                AppMethodBeat.o(83424)
                return suffix
            }
        } catch (e: Exception) {
            //ignore
        }
        AppMethodBeat.o(83424)
        return ""
    }

}
