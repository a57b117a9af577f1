/*
 * Bridges three identity actions from a web page to native verification: identity-card OCR, an
 * identity check and video verification. onPrepare registers the action names, and handleEvent
 * then routes each matching event to its service, which answers later through a subscriber or a
 * callback. Each delivered answer goes first to H5ContainerManager's cookieManager when one is
 * set, and is then sent back to the page unwrapped, but only while the plugin's context exists and
 * is not finishing. Separately, onInitialize forwards "identityCardTail" bridge payloads to
 * EventCenter.
 */
package com.velvatra.android.h5container.plugin.verification

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyManager
import com.elralix.verification.VerifyResult
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.ocr.OcrService
import com.elralix.verification.video.VideoVerifyLauncher
import com.elralix.verification.video.VideoParam
import h5.bridge.EventDispatcher
import event.EventCenter
import log.Logger
import subscriber.RequestSubscriber

class VerificationPlugin : BasePlugin() {
    /**
     * These are the action names a page calls, and onPrepare registers the same three strings so
     * that handleEvent receives them.
     */
    companion object {
        const val ACTION_OPEN_ID_OCR = "app_openIdentityOCR"
        const val ACTION_VERIFY_ID = "app_verifyIdentity"
        const val ACTION_VIDEO_VERIFY = "app_videoVerifyIdentity"
    }

    /**
     * Calls super.onInitialize first, then registers a listener under "identityCardTail" that
     * republishes each payload string unchanged as "VERIFY_ID_TRAIL_EVENT". The AppMethodBeat i/o
     * calls bracket each body, using the same number on entry and on every exit.
     */
    override fun onInitialize(h5Context: H5Context?) {
    AppMethodBeat.i(73405);
        super.onInitialize(h5Context)

        EventDispatcher.registerPlugin("identityCardTail",object : EventDispatcher.EventPlugin{
            override fun dispatch(payLoad: String) {
            AppMethodBeat.i(72346);
                EventCenter.dispatchEvent("VERIFY_ID_TRAIL_EVENT",payLoad)
            AppMethodBeat.o(72346);
            }

        })
    AppMethodBeat.o(73405);
    }

    /**
     * Routes on the action name, and an action outside the three constants matches no branch and
     * gets no reply. Each branch returns at once and replies from an async callback, so the page
     * may already be gone, which is why every callback checks the context first.
     */
    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
    AppMethodBeat.i(73445);
        when (h5Event.action) {
            ACTION_VIDEO_VERIFY -> {
                var videoParam: VideoParam? = null
                try {
                    // Null params, or params that fail to convert, leave videoParam null, and the
                    // failure is only logged.
                    videoParam = h5Event.params?.toJavaObject(VideoParam::class.java)
                    Logger.info("VideoVerify", "Start video verify videoParam: " + videoParam)
                } catch (e: Exception) {
                    Logger.error("VideoVerify", "Start video verify: " + e)
                }

                // Without a parameter object nothing is launched and the page gets no reply.
                if (videoParam == null) {
                AppMethodBeat.o(73445);
                    return
                }
                VideoVerifyLauncher.startVideoVerify(bridgeContext.h5Context.context, videoParam) label@{
                AppMethodBeat.i(79238);
                AppMethodBeat.i(79260);
                    // The launch uses bridgeContext's context, while this check reads the plugin's
                    // own h5Context. A null or finishing activity drops the result silently.
                    if (h5Context.context == null || h5Context.context.isFinishing) {
                    AppMethodBeat.o(79260);
                    AppMethodBeat.o(79238);
                        return@label
                    }

                    // A result whose videoKey is null, empty or whitespace-only is reported
                    // neither to the cookie manager nor to the page.
                    if (it.videoKey.isNullOrBlank()) {
                    AppMethodBeat.o(79260);
                    AppMethodBeat.o(79238);
                        return@label
                    }
                    // The cookie manager sees the result before the page does, and this step is
                    // skipped when no cookie manager is set.
                    H5ContainerManager.cookieManager?.onUploadResult(bridgeContext,it)
                    // If sending throws, the same result is sent once more, and a second throw
                    // propagates out of the callback.
                    try {
                        bridgeContext.sendBridgeResultWithoutWrapper(h5Event, it)
                    } catch (throwable: Throwable) {
                        bridgeContext.sendBridgeResultWithoutWrapper(h5Event, it)
                    }
                AppMethodBeat.o(79260);
                AppMethodBeat.o(79238);
                }
            }
            ACTION_VERIFY_ID -> {
                // Each value is null when params is null or the key is absent, and all three are
                // passed on as they are.
                val scene = h5Event.params?.getInteger("scene")
                val verifyType = h5Event.params?.getInteger("verifyType")
                val extra = h5Event.params?.getString("extra")

                // The extra string is read twice: once into VerifyExtra for its fields, and once
                // as a flat string map. For extra {"k":"v"}, extraInfo becomes {k=v}. A nested
                // object value makes the map parse fail and leaves extraInfo null, and a null or
                // unparsable extra leaves both null.
                var verifyExtra: VerifyExtra? = null
                var extraInfo: Map<String, String>? = null
                try {
                    verifyExtra = Gson().fromJson(extra, VerifyExtra::class.java)
                    // The map is parsed only when the extra object could be parsed
                    try {
                        extraInfo = Gson().fromJson(extra, object : TypeToken<Map<String, String>>() {}.type)
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {
                }

                val traceId = verifyExtra?.traceId
                // The parsed map replaces whatever extra value VerifyExtra parsed itself. With no
                // VerifyExtra, the map is discarded and traceId is null.
                verifyExtra?.extra = extraInfo

                // If verify returns null, no subscription is made and the page gets no reply.
                VerifyManager.verify(bridgeContext.h5Context.context, scene, verifyType, traceId, verifyExtra)?.subscribe(object : RequestSubscriber<VerifyResult>() {
                    // An error reaches the page as a failed result with code -1; completion sends
                    // nothing.
                    override fun onError(t: Throwable?) {
                        handleResult(VerifyResult(false, -1))
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(result: VerifyResult?) {
                    AppMethodBeat.i(75335);
                        handleResult(result)
                    AppMethodBeat.o(75335);
                    }

                    private fun handleResult(result: VerifyResult?) {
                    AppMethodBeat.i(75332);
                        // Both onNext and onError end here, so a success or a failure is dropped
                        // when the activity is gone or finishing.
                        if (h5Context.context == null || h5Context.context.isFinishing) {
                        AppMethodBeat.o(75332);
                            return
                        }

                        H5ContainerManager.cookieManager?.onVerifyResult(bridgeContext,result)

                        try {
                            bridgeContext.sendBridgeResultWithoutWrapper(h5Event, result)
                        } catch (throwable: Throwable) {
                            bridgeContext.sendBridgeResultWithoutWrapper(h5Event, result)
                        }
                    AppMethodBeat.o(75332);
                    }
                })
            }
            // OCR takes no parameters from the page. The flow matches the identity check, with
            // onOcrResult on the cookie manager and the same retry on a failed send.
            ACTION_OPEN_ID_OCR -> {
                // An error reaches the page as a failed result with code -1, as OcrService answers
                // a failed sign request.
                OcrService.recognize(bridgeContext.h5Context.context).subscribe(object : RequestSubscriber<OcrResult>() {
                    override fun onError(t: Throwable?) {
                        handleOcrResult(OcrResult(false, null, -1))
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(ocrResult: OcrResult?) {
                    AppMethodBeat.i(72929);
                        handleOcrResult(ocrResult)
                    AppMethodBeat.o(72929);
                    }

                    private fun handleOcrResult(ocrResult: OcrResult?) {
                    AppMethodBeat.i(72927);
                        if (h5Context.context == null || h5Context.context.isFinishing) {
                        AppMethodBeat.o(72927);
                            return
                        }
                        H5ContainerManager.cookieManager?.onOcrResult(bridgeContext,ocrResult)

                        try {
                            bridgeContext.sendBridgeResultWithoutWrapper(h5Event, ocrResult)
                        } catch (throwable: Throwable) {
                            bridgeContext.sendBridgeResultWithoutWrapper(h5Event, ocrResult)
                        }
                    AppMethodBeat.o(72927);
                    }
                })
            }
        }
    AppMethodBeat.o(73445);
    }

    /**
     * Registers exactly the three action names so that handleEvent is called for them. A new
     * action needs both a registration here and a branch in handleEvent.
     */
    override fun onPrepare(h5EventFilter: ActionRegistry) {
    AppMethodBeat.i(73452);
        h5EventFilter.addAction(ACTION_OPEN_ID_OCR)
        h5EventFilter.addAction(ACTION_VERIFY_ID)
        h5EventFilter.addAction(ACTION_VIDEO_VERIFY)
    AppMethodBeat.o(73452);
    }

}
