/*
 * Uploads push registration ids to the server together with the device fingerprint and the
 * notification permission flag, and separately reports permission changes. Ids are deduplicated
 * per type in regIdCache for the current user, and a user change clears the cache so the ids are
 * bound again. Before an upload, the previously stored id is saved and the new one is written to
 * DeviceCache at once. If the request fails, RegIdUploadSubscriber puts the old id back and drops
 * the cache entry, so a later call uploads again.
 */
package pushhandler

import android.text.TextUtils
import android.util.Pair
import android.util.SparseArray
import com.ishumei.smantifraud.SmAntiFraud
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.consts.RegIdType
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.RegistrationRequest
import device.NotificationPermissionChecker
import push2.PushConfigRepository
import log.Logger

/**
 * 注册ID上传
 */
internal object RegIdUploader {
    private val TAG = RegIdUploader::class.java.simpleName

    /**
     * 防止注册ID同时多次发送
     */
    private val regIdCache = SparseArray<String>()

    /**
     * 防止重复登录登出绑定同一个用户
     */
    private var accountId: String? = null

    /**
     * 注册ID等待
     */
    private var pendingRegistration: Pair<Int, String?>? = null

    /**
     * 注册ID上传前保存的旧ID, 上传失败时恢复
     */
    private val oldRegIdCache = SparseArray<String>()

    private fun restoreOldRegId(type: Int) {
        // With nothing saved there is nothing to restore. The entry is removed so that a second
        // failure cannot restore it twice.
        val oldRegId = oldRegIdCache[type] ?: return
        oldRegIdCache.remove(type)
        // Type 1 is the default id of uploadDefaultRegId, the others are vendor ids.
        if (type == 1) DeviceCache.setRegisterId(oldRegId) else DeviceCache.setAgentRegisterId(oldRegId)
    }

    /**
     * 重新上传上次的注册ID
     */
    fun resendPending() {
        if (pendingRegistration != null) {
            // The replay goes through the same dedup, so an id already in regIdCache for the
            // current user sends nothing.
            uploadRegIdByType(pendingRegistration!!.first,
                    pendingRegistration!!.second)
        }
    }

    /**
     * 上传默认的注册ID
     */
    fun uploadDefaultRegId(regId: String?) {
        if (regId.isNullOrEmpty()) {
            return
        }

        // Read before uploadRegistration so the server receives the previous id. The new id is
        // stored even when the upload is skipped as a duplicate.
        val oldRegId = DeviceCache.registerId
        uploadRegistration(1, regId, oldRegId)

        DeviceCache.setRegisterId(regId)
    }

    /**
     * 上传厂商对应的注册ID
     */
    fun uploadRegIdByType(type: Int, regId: String?) {
        pendingRegistration = Pair(type, regId)

        // A code of 0 or less means nothing is uploaded, although pendingRegistration was already
        // recorded.
        val regIdType = RegIdType.toRegIdCode(type)
        if (!regId.isNullOrEmpty() && regIdType > 0) {
            // All vendor types share one stored previous id, so the old id sent is whichever
            // vendor id was saved last.
            val oldRegId = DeviceCache.agentRegisterId
            uploadRegistration(regIdType, regId, oldRegId)

            DeviceCache.setAgentRegisterId(regId)
        }
    }

    /**
     * 上传注册ID及用户状态, 首次拿到ID或者发现ID变化时上传
     */
    private fun uploadRegistration(type: Int, regId: String?, oldRegId: String?) {
        //检查是否重复绑定
        if (accountId != AccountService.getInstance().userId) {
            // A changed user id, from login, logout or switching, clears the cache so the same ids
            // are bound again to the new account.
            regIdCache.clear()
            accountId = AccountService.getInstance().userId
        }

        // Example: uploading "abc" for type 1 twice under the same user sends it once. After a
        // logout the user id changes, the cache clears, and "abc" goes out again.
        if (regIdCache[type] == regId) {
            return
        }

        // Marked before the request so a repeated call with the same id returns early. A failure
        // removes the mark.
        regIdCache.put(type, regId)
        oldRegIdCache.put(type, oldRegId)

        // A non-numeric appId becomes 0.
        val appId = EnvironmentService.getInstance().appId.toIntOrNull() ?: 0
        Logger.log(TAG,
                "uploadRegistrationId:appId: $appId, regIdType: $type,registrationId: $regId,oldRegistrationId: $oldRegId")

        val request = RegistrationRequest(appId)
                .apply {
                    oldDeviceId = DeviceCache.shumeiId
                    deviceId = SmAntiFraud.getDeviceId()
                    oldRegistrationId = oldRegId
                    registrationId = regId
                    status = getNotifyStatusFlag()
                    regIdType = type
                }

        //将新的数美指纹标记下
        DeviceCache.setShumeiId(request.deviceId)

        // retry(3L) resubscribes up to three times on error before the subscriber's onError runs.
        PushConfigRepository.register(request).retry(3L)
                .subscribe(RegIdUploadSubscriber(type))
    }

    /**
     * 上传开关状态, 状态改变时上传
     */
    fun uploadNotifyStatus() {
        val deviceId = SmAntiFraud.getDeviceId()
        val oldNotifyStatus = DeviceCache.notifyStatus
        val newNotifyStatus = getNotifyStatusFlag()
        // Skipped when no fingerprint is available or when the flag equals the stored one. A flag
        // that was never stored is therefore sent.
        if (TextUtils.isEmpty(deviceId) || TextUtils.equals(
                newNotifyStatus,
                oldNotifyStatus
            )
        ) {
            return
        }

        Logger.info(TAG, "上传开关状态：deviceId=$deviceId, notifyStatus=$newNotifyStatus")

        PushConfigRepository.pushSwitch(PushSwitchRequest(appId, deviceId, newNotifyStatus))
                .retry(3L)
                .subscribe(ResultSubscriber<Boolean>(false))

        // Stored whatever the outcome, since the subscriber does not touch it. A failed report is
        // therefore not repeated until the flag changes again.
        DeviceCache.setNotifyStatus(newNotifyStatus)
    }

    private fun getNotifyStatusFlag(): String {
        // Used both in registration requests and in switch requests.
        return if (NotificationPermissionChecker.isNotificationEnabled()) "1" else "0"
    }

    private val appId: Int
        get() = EnvironmentService.getInstance().appId.toIntOrNull() ?: 0

    /**
     * 上传注册ID失败时移除缓存, 以便再次上传
     */
    class RegIdUploadSubscriber(private val type: Int) : ResultSubscriber<Boolean>() {

        override fun onFailure(code: String?, msg: String?) {
            super.onFailure(code, msg)
            // Removing the entry lets the next call with the same id upload again, and the stored
            // id reverts to the one saved before this upload.
            regIdCache.remove(type)
            restoreOldRegId(type)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            regIdCache.remove(type)
            restoreOldRegId(type)
        }
    }

}
