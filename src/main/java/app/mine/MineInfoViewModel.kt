/*
 * Loads the signed-in user's home info and another user's detail, and opens an IM chat from that
 * detail. loadMineInfo publishes the home info, copies its non-empty fields into the account's
 * BaseUserInfo, and caches the info as JSON in UserPreferences under a key built from the current
 * uid. loadUserDetail fills userDetailLiveData and posts null on any failure. openMessagePage
 * reads that field's current value, so it navigates only after a detail load has succeeded and the
 * posted value has reached the main thread.
 */
package app.mine

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import android.view.View
import aboutme.api.UserService
import androidx.lifecycle.MutableLiveData
import appcontext.AppContext
import app.device.info.ChatKeyBuilder
import app.device.info.JsonUtils
import app.res.R
import app.toast.LuxToast
import app.viewmodel.DisposableViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.MineInfo
import com.mt.aboutme.net.response.UserDetailInfo
import com.mt.repository.model.BaseUserInfo
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.encode
import common.UserPreferences
import user.UserManager

/**
 * @desc 用户资料viewModel
 *
 */
class MineInfoViewModel(application: Application) : DisposableViewModel(application) {

    val mineInfoLiveData = MutableLiveData<MineInfo>()

    val userDetailLiveData = MutableLiveData<UserDetailInfo>()

    fun loadMineInfo() {
        AppMethodBeat.i(90455)
        addDisposable(UserService.getUserHome()
                .subscribeWith(object : ResultSubscriber<MineInfo>() {
                    override fun onSuccesses(t: MineInfo?) {
                        AppMethodBeat.i(90363)
                        super.onSuccesses(t)
                        // setValue, unlike the postValue used elsewhere, must run on the main
                        // thread. Observers also receive null here before the null check returns.
                        mineInfoLiveData.setValue(t)
                        if (t == null) {
                            // The exit mark is repeated before the early return so that the
                            // AppMethodBeat.i in this callback is paired with an AppMethodBeat.o.
                            AppMethodBeat.o(90363)
                            return
                        }
                        // 保存mineInfo到account
                        saveMineInfoToAccount(t)
                        // 保存到sp
                        UserManager.getInstance().uid?.let {
                            // The cache is written only for a non-null, non-empty uid. Without
                            // one, the write is skipped and the account copy above still happens.
                            if (it.isNotEmpty()) {
                                UserPreferences.getInstance().put(ChatKeyBuilder.buildKey(it), JsonUtils.toJson(t).encode())
                            }
                        }
                        AppMethodBeat.o(90363)
                    }
                })
        )
        AppMethodBeat.o(90455)
    }

    /**
     * Empty or null source fields leave the stored account value unchanged, so a partial response
     * keeps older data.
     */
    fun saveMineInfoToAccount(mineInfo: MineInfo) {
        AppMethodBeat.i(90485)
        val baseUser = AccountService.getInstance().getService(BaseUserInfo::class.java)
        mineInfo.avatar.let {
            if (!TextUtils.isEmpty(it)) {
                baseUser.avatar = it
            }
        }
        mineInfo.uid.let {
            if (!TextUtils.isEmpty(it))
                baseUser.uid = it
        }
        mineInfo.showNumber.let {
            if (!TextUtils.isEmpty(it))
                baseUser.yppNo = it
        }
        mineInfo.nickname.let {
            if (!TextUtils.isEmpty(it))
                baseUser.nickname = it
        }
        mineInfo.avatar.let {
            if (!TextUtils.isEmpty(it))
                baseUser.avatar = it
        }
        mineInfo.gender.let {
            if (!TextUtils.isEmpty(it))
                baseUser.gender = it
        }
        mineInfo.profession.let {
            if (!TextUtils.isEmpty(it))
                baseUser.mobileHide = it
        }
        mineInfo.constellation.let {
            if (!TextUtils.isEmpty(it))
                baseUser.nationCode = it
        }
        // Called once, after all fields are copied onto the account service's BaseUserInfo, so the
        // service receives the merged object in a single update.
        AccountService.getInstance().refresh(baseUser)
        AppMethodBeat.o(90485)
    }

    fun loadUserDetail(pUserId: String?) {
        AppMethodBeat.i(90492)
        addDisposable(UserService.getUserDetail(pUserId)
                .subscribeWith(object : ResultSubscriber<UserDetailInfo>() {
                    override fun onSuccesses(t: UserDetailInfo?) {
                        AppMethodBeat.i(90407)
                        super.onSuccesses(t)
                        userDetailLiveData.postValue(t)
                        AppMethodBeat.o(90407)
                    }

                    // A failure response shows the server's error text as a toast and posts null.
                    // A thrown error posts null without a toast. Either way a previously loaded
                    // detail is replaced, so openMessagePage then shows the empty-info toast.
                    override fun onFailure(status: String?, error: String?) {
                        AppMethodBeat.i(90419)
                        super.onFailure(status, error)
                        LuxToast.showIconFont(error)
                        userDetailLiveData.postValue(null)
                        AppMethodBeat.o(90419)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(90427)
                        super.onError(e)
                        userDetailLiveData.postValue(null)
                        AppMethodBeat.o(90427)
                    }
                }))
        AppMethodBeat.o(90492)
    }

    /**
     * 通过ARouter 跳转IM消息页
     */
    fun openMessagePage(view: View, pageSource: String?) {
        AppMethodBeat.i(90512)
        // Reads the last value delivered to userDetailLiveData. A postValue from loadUserDetail
        // becomes visible here only after the main thread has run it.
        val info = userDetailLiveData.value
        if (info != null) {
            val userToken = info.accId
            val userName = info.nickname
            val userAvatar = info.smallAvatar
            // accId is passed as the chat token. pageRefer is fixed, and imBusinessSource carries
            // the caller's pageSource, which may be null.
            ARouter.getInstance().build("/message/messagePage")
                    .withString("userToken", userToken)
                    .withString("userName", userName)
                    .withString("userAvatar", userAvatar)
                    .withString("pageRefer", "page_GodProfile")
                    .withString("imBusinessSource", pageSource)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(view.context)
        } else {
            LuxToast.showIconFont(AppContext.getAppContext().getString(R.string.user_info_empty))
        }
        AppMethodBeat.o(90512)
    }

    companion object
}
