/*
 * Polls the channel configuration on a repeating timer. It fetches the configuration over the
 * tunnel when channel 1 is connected and over HTTP otherwise. Each successful reply is stored as
 * JSON and handed to the caller on the main thread. Each failure replays the stored copy instead.
 * Every reply schedules the next poll by calling startPolling again, while loadConfig only reads
 * the stored copy.
 */
package app.channel3

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import app.channel.mercury.MercuryChannel
import app.channel.state.Connected
import app.channel2.ChannelManager
import database.DatabaseHolder
import hermes.callback.ErrorCallback
import hermes.json.GsonHelper
import hermes.thread.MainThread
import hermes.thread.ThreadLauncher
import im.session.api.SessionHttpManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ChannelConfigHelper {

    private const val TAG = "ChannelConfigHelper"

    /**
     * The single pending poll. It is replaced under the object's lock, so only the latest
     * startPolling call keeps a timer running.
     */
    private var job: Job? = null

    fun startPolling(interval: Int, callback: (ChannelConfigResponse?) -> Unit) {
        ChannelScope.getScope().launch(Dispatchers.IO) {
            //重复调用，先停止
            synchronized(this@ChannelConfigHelper) {
            // Cancels any earlier poll so repeated calls never leave two timers. stopPolling takes
            // the same monitor, which is reentrant here.
            stopPolling()
            job = ChannelScope.getScope().launch {
                // The interval is in seconds, so an interval of 5 waits 5000 ms before requesting.
                delay(interval * 1000L)
                //如果未登录，停止轮询
                if(!LoginManager.getInstance().isLoggedIn()){
                    // Ends the chain, because with no request no callback reschedules the next
                    // poll.
                    stopPolling()
                    return@launch
                }
                val requestCallback = object : ErrorCallback<ChannelConfigResponse> {
                    override fun onResult(t: ChannelConfigResponse) {
                        ThreadLauncher.launch {
                            DatabaseHolder.getInstance().getCommInfoRepository()?.saveLoginNimConfigInfo(GsonHelper.toJson2(t))
                            MainThread.runOnMainThread {
                                callback.invoke(t)
                            }
                        }

                        // The next delay comes from the server's poll value, and a poll of 0 falls
                        // back to 10 seconds.
                        startPolling(if(t.poll > 0) t.poll else 10, callback)
                    }

                    override fun onError(e: HermesException) {
                        ThreadLauncher.launch {
                            val response = DatabaseHolder.getInstance().getCommInfoRepository()?.getConfigValue()
                            val cacheResponse = GsonHelper.fromJson2(response, ChannelConfigResponse::class.java)
                            cacheResponse?.let {
                                MainThread.runOnMainThread {
                                    callback.invoke(cacheResponse)
                                }
                            }
                        }
                        // On failure the previous interval is reused, or 10 seconds if it was zero
                        // or negative.
                        startPolling(if(interval > 0) interval else 10, callback)
                    }
                }
                // When channel 1 is in the Connected state the tunnel is used, otherwise the HTTP
                // request is made.
                if (ChannelManager.getInstance().getChannelState(1) is Connected) {
                    requestFromTunnel(requestCallback)
                } else {
                    cacheResponse(requestCallback)
                }
            }
            }
        }
    }

    @Synchronized
    fun stopPolling() {
        job?.cancel()
        job = null
    }

    /**
     * Runs on the ThreadLauncher thread, not the main thread. It passes the stored config, or null
     * when none is stored or it fails to parse.
     */
    fun loadConfig(callback: (ChannelConfigResponse?) -> Unit){
        ThreadLauncher.launch {
            val response = DatabaseHolder.getInstance().getCommInfoRepository()?.getConfigValue()
            val cacheResponse = GsonHelper.fromJson2(response, ChannelConfigResponse::class.java)
            cacheResponse?.let {
                callback.invoke(cacheResponse)
            }
            if(cacheResponse == null){
                callback.invoke(null)
            }
        }
    }

    private fun requestFromTunnel(callback: ErrorCallback<ChannelConfigResponse>) {
        val channel = ChannelManager.getInstance().getChannel(1)
        if (channel is MercuryChannel) {
            channel.requestCommand(
                CommandEnum.CLIENT_YUNXIN_CONFIG.command,
                CommandEnum.SERVER_YUNXIN_CONFIG.command,
                object : ErrorCallback<MercuryMessage> {
                    override fun onResult(t: MercuryMessage) {
                        // Missing data or unparsable JSON is turned into an error, so the poll
                        // falls back to the stored config.
                        val content = t.data?.let { it1 -> String(it1) }
                        val channelConfigResponse = content?.let { GsonHelper.fromJson2(it, ChannelConfigResponse::class.java) }
                        if (channelConfigResponse == null) {
                            onError(HermesException("", ""))
                            return
                        }
                        callback.onResult(channelConfigResponse)
                    }

                    override fun onError(e: HermesException) {
                        callback.onError(e)
                    }
                }
            )
        }
    }

    private fun cacheResponse(callback: ErrorCallback<ChannelConfigResponse>) {
        SessionHttpManager.getChannelConfig(callback)
    }


}
