/*
 * Declares the IM backend's HTTP endpoints on the host named by @Host, using Retrofit annotations.
 * They cover the client id, batch message send and sync, session top, no-disturb, delete, sync and
 * versions, session and channel config, and two report calls. Every method returns the server's
 * ResponseResult envelope. Most return an RxJava Flowable, which sends the request when
 * subscribed. syncMessages and fetchSessionVersion instead return a Retrofit Call, which the
 * caller executes or enqueues itself.
 */
package im.session.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse
import com.velvatra.hermes.sdk.net.entity.DeleteSessionRequest
import com.velvatra.hermes.sdk.net.entity.IMClientId
import com.velvatra.hermes.sdk.net.entity.ImSdkReportReq
import com.velvatra.hermes.sdk.net.entity.ImSendFailedReportReq
import com.velvatra.hermes.sdk.net.entity.MessageBatchRequest
import com.velvatra.hermes.sdk.net.entity.NoDisturbRequest
import com.velvatra.hermes.sdk.net.entity.OfflineSessionSync
import com.velvatra.hermes.sdk.net.entity.OfflineSessionSyncRequest
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfoRequest
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import io.reactivex.Flowable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The IM backend's HTTP API (sessions, message sync, client id, channel config, reports), on the
 * main API host where the app's other /msg/ routes are (UserService.AccountApi's open-push tip).
 */
@Host("https://api.service.example")
interface SessionApiService {
    /**
     * A bodiless GET; the client id comes back inside the ResponseResult data.
     */
    @GET("/msg/client/id")
    fun fetchClientId(): Flowable<ResponseResult<IMClientId>>

    @POST("/msg/message/batch")
    fun sendMessageBatch(@Body request: MessageBatchRequest): Flowable<ResponseResult<Boolean>>

    /**
     * A Retrofit Call runs only once, so each sync request, for example each page of the
     * PageResult, needs a fresh call or a clone().
     */
    @POST("/msg/message/sync")
    fun syncMessages(@Body request: SyncBatchMessageRequest): Call<ResponseResult<PageResult<MessageInstant>>>

    @POST("/msg/session/top")
    fun setSessionTop(@Body request: SessionTopRequest): Flowable<ResponseResult<Boolean>>

    @POST("/msg/session/nodisturb")
    fun setNoDisturb(@Body request: NoDisturbRequest): Flowable<ResponseResult<Boolean>>

    @POST("/msg/session/delete")
    fun deleteSession(@Body request: DeleteSessionRequest): Flowable<ResponseResult<Boolean>>

    /**
     * The increments come back paged as a PageResult of SessionIncr.
     */
    @POST("/msg/session/sync")
    fun syncSessions(@Body request: SyncBatchSessionRequest): Flowable<ResponseResult<PageResult<SessionIncr>>>

    @POST("/msg/session/offline/sync")
    fun syncOfflineSessions(@Body request: OfflineSessionSyncRequest): Flowable<ResponseResult<OfflineSessionSync>>

    /**
     * Posts to the same route and body as fetchSessionVersion below; only the return type differs,
     * Flowable here and Call there.
     */
    @POST("/msg/session/versions")
    fun fetchSessionVersions(@Body request: SessionBaseInfoRequest): Flowable<ResponseResult<List<SessionVersionInfo>>>

    /**
     * The Call form can run synchronously with execute() on the caller's thread.
     */
    @POST("/msg/session/versions")
    fun fetchSessionVersion(@Body request: SessionBaseInfoRequest): Call<ResponseResult<List<SessionVersionInfo>>>

    @GET("/msg/session/config")
    fun fetchSessionConfig(): Flowable<ResponseResult<SessionConfigInfo>>

    @GET("/msg/channel/config")
    fun fetchChannelConfig(): Flowable<ResponseResult<ChannelConfigResponse>>

    /**
     * Both report endpoints return String data inside the envelope.
     */
    @POST("/msg/report/sendFailed")
    fun reportSendFailed(@Body request: ImSendFailedReportReq): Flowable<ResponseResult<String>>

    @POST("/msg/report/sdkEvent")
    fun reportSdkEvent(@Body request: ImSdkReportReq): Flowable<ResponseResult<String>>
}
