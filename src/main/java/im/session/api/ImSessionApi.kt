/*
 * Wraps the session endpoints of SessionApiService. Each method gets the service from
 * ApiServiceManager, calls one endpoint and returns its Flowable or retrofit2.Call; none of them
 * subscribes to or executes what it returns. Five Flowables get subscribeOn(RxSchedulers2.io())
 * here: syncOfflineSessions, fetchSessionVersions, fetchChannelConfig, reportSendFailed and
 * reportSdkEvent. The other Flowables keep whatever scheduling the service gives them, so their
 * callers choose the thread. The two Call-returning methods, syncMessages and fetchSessionVersion,
 * leave it to the caller to execute or enqueue the call.
 */
package im.session.api

import com.bx.soraka.trace.core.AppMethodBeat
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
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import retrofit2.http.Body
import schedulers.RxSchedulers2

object ImSessionApi {

  @JvmStatic
  fun fetchClientId(): io.reactivex.Flowable<ResponseResult<IMClientId>> {
    AppMethodBeat.i(105629)
    val service = ApiServiceManager.getInstance().obtainService(
      SessionApiService::class.java
    )
    val result = service.fetchClientId()
    AppMethodBeat.o(105629)
    return result
  }

  fun sendMessageBatch(@Body requestData: MessageBatchRequest): io.reactivex.Flowable<ResponseResult<Boolean>> {
    AppMethodBeat.i(105633)
    val result =
      ApiServiceManager.getInstance().obtainService(SessionApiService::class.java).sendMessageBatch(requestData)
    AppMethodBeat.o(105633)
    return result
  }

  /**
   * This returns a Call, not a Flowable, so the caller decides whether to run it synchronously
   * with execute or asynchronously with enqueue.
   */
  fun syncMessages(@Body syncMessageRequest: SyncBatchMessageRequest): retrofit2.Call<ResponseResult<PageResult<MessageInstant>>> {
    AppMethodBeat.i(105644)
    val result = ApiServiceManager.getInstance().obtainService(SessionApiService::class.java)
      .syncMessages(syncMessageRequest)
    AppMethodBeat.o(105644)
    return result
  }

  @JvmStatic
  fun setSessionTop(request: SessionTopRequest): io.reactivex.Flowable<ResponseResult<Boolean>> {
    AppMethodBeat.i(105651)
    val result =
      ApiServiceManager.getInstance().obtainService(SessionApiService::class.java).setSessionTop(request)
    AppMethodBeat.o(105651)
    return result
  }

  @JvmStatic
  fun setNoDisturb(request: NoDisturbRequest): io.reactivex.Flowable<ResponseResult<Boolean>> {
    AppMethodBeat.i(105657)
    val result =
      ApiServiceManager.getInstance().obtainService(SessionApiService::class.java).setNoDisturb(request)
    AppMethodBeat.o(105657)
    return result
  }

  fun deleteSession(@Body request: DeleteSessionRequest): io.reactivex.Flowable<ResponseResult<Boolean>> {
    AppMethodBeat.i(105663)
    val result =
      ApiServiceManager.getInstance().obtainService(SessionApiService::class.java).deleteSession(request)
    AppMethodBeat.o(105663)
    return result
  }

  @JvmStatic
  fun syncSessions(syncBatchGroupRequest: SyncBatchSessionRequest): io.reactivex.Flowable<ResponseResult<PageResult<SessionIncr>>> {
    AppMethodBeat.i(105672)
    val result = ApiServiceManager.getInstance().obtainService(SessionApiService::class.java)
      .syncSessions(syncBatchGroupRequest)
    AppMethodBeat.o(105672)
    return result
  }

  @JvmStatic
  fun syncOfflineSessions(offlineSessionSyncRequest: OfflineSessionSyncRequest): io.reactivex.Flowable<ResponseResult<OfflineSessionSync>> {
    AppMethodBeat.i(105684)
    val result = ApiServiceManager.getInstance()
      .obtainService(SessionApiService::class.java)
      .syncOfflineSessions(offlineSessionSyncRequest).subscribeOn(RxSchedulers2.io())
    AppMethodBeat.o(105684)
    return result
  }

  /**
   * The caller's list is copied with toMutableList into a new SessionBaseInfoRequest, so later
   * changes to either list do not affect the other. An empty list is passed on as an empty
   * request.
   */
  fun fetchSessionVersions(versions: List<SessionRquest>): io.reactivex.Flowable<ResponseResult<List<SessionVersionInfo>>> {
    AppMethodBeat.i(105696)
    val requestData = SessionBaseInfoRequest(versions.toMutableList())
    val result = ApiServiceManager.getInstance()
      .obtainService(SessionApiService::class.java)
      .fetchSessionVersions(requestData).subscribeOn(RxSchedulers2.io())
    AppMethodBeat.o(105696)
    return result
  }

  /**
   * This is a single-session counterpart of fetchSessionVersions. For example,
   * fetchSessionVersion("s1", 3) sends a request holding the one entry SessionRquest("s1", 3). The
   * response type is still a list, and no io scheduler is applied because the result is a Call.
   */
  fun fetchSessionVersion(
    sessionId: String,
    version: Int
  ): retrofit2.Call<ResponseResult<List<SessionVersionInfo>>> {
    AppMethodBeat.i(105707)
    val requestData = SessionBaseInfoRequest(
      mutableListOf(
        SessionRquest(
          sessionId,
          version
        )
      )
    )
    val result = ApiServiceManager.getInstance()
      .obtainService(SessionApiService::class.java)
      .fetchSessionVersion(requestData)
    AppMethodBeat.o(105707)
    return result
  }

  fun fetchSessionConfig(): io.reactivex.Flowable<ResponseResult<SessionConfigInfo>> {
    AppMethodBeat.i(105717)
    val result = ApiServiceManager
      .getInstance()
      .obtainService(SessionApiService::class.java)
      .fetchSessionConfig()
    AppMethodBeat.o(105717)
    return result
  }

  /**
   * Like the two report methods below, this subscribes on the io scheduler, so a caller may
   * subscribe from the main thread without the request running there.
   */
  fun fetchChannelConfig(): io.reactivex.Flowable<ResponseResult<ChannelConfigResponse>> {
    AppMethodBeat.i(105728)
    val result = ApiServiceManager.getInstance().obtainService(SessionApiService::class.java)
      .fetchChannelConfig()
      .subscribeOn(RxSchedulers2.io())
    AppMethodBeat.o(105728)
    return result
  }

  fun reportSendFailed(model: ImSendFailedReportReq): io.reactivex.Flowable<ResponseResult<String>> {
    AppMethodBeat.i(105747)
    val result = ApiServiceManager.getInstance()
      .obtainService(SessionApiService::class.java)
      .reportSendFailed(model)
      .subscribeOn(RxSchedulers2.io())
    AppMethodBeat.o(105747)
    return result
  }

  /**
   * This returns a Flowable whose payload is a String; the method does nothing with the response
   * and leaves any handling to whoever subscribes.
   */
  fun reportSdkEvent(model: ImSdkReportReq): io.reactivex.Flowable<ResponseResult<String>> {
    AppMethodBeat.i(105752)
    val result = ApiServiceManager.getInstance()
      .obtainService(SessionApiService::class.java)
      .reportSdkEvent(model)
      .subscribeOn(RxSchedulers2.io())
    AppMethodBeat.o(105752)
    return result
  }


}
