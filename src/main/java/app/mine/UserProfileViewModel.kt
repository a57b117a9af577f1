/*
 * Loads and edits the signed-in user's profile. loadUserProfile posts the profile, or null on
 * failure or error. Changing the avatar is a two-step chain: uploadAvatar sends the image through
 * FileUploader, posts the UploadResult and, on success, passes its fileKey to fetchResult.
 * fetchResult asks UserService to set that file as the avatar and posts the server's response.
 * saveKeyValue updates one profile field by name and reports the outcome through
 * saveResultLiveData.
 */
package app.mine

import android.app.Application
import android.net.Uri
import aboutme.api.UserService
import androidx.lifecycle.MutableLiveData
import app.toast.LuxToast
import app.viewmodel.DisposableViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.UserProfileMo
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.fileupload.FileUploader
import com.velvatra.fileupload.UploadResultCallback
import com.velvatra.fileupload.repository.model.UploadResult

class UserProfileViewModel(application: Application) : DisposableViewModel(application) {
    var saveResultLiveData = MutableLiveData<Boolean>()

    val userProfileLiveData = MutableLiveData<UserProfileMo?>()

    val uploadResultLiveData = MutableLiveData<UploadResult?>()

    /**
     * Holds the whole server response of the avatar update rather than a flag, so its status and
     * message stay available to observers.
     */
    val responseResultLiveData = MutableLiveData<ResponseResult<String>?>()

    fun loadUserProfile() {
        AppMethodBeat.i(90272)
        addDisposable(UserService.getUserProfile()
                .subscribeWith(object : ResultSubscriber<UserProfileMo>() {
                    override fun onSuccesses(t: UserProfileMo?) {
                        AppMethodBeat.i(90098)
                        super.onSuccesses(t)
                        userProfileLiveData.postValue(t)
                        AppMethodBeat.o(90098)
                    }

                    override fun onFailure(status: String?, error: String?) {
                        AppMethodBeat.i(90105)
                        super.onFailure(status, error)
                        // Null is posted for a failure response, a thrown error and a successful
                        // null payload alike, so observers cannot tell these apart.
                        userProfileLiveData.postValue(null)
                        AppMethodBeat.o(90105)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(90110)
                        super.onError(e)
                        userProfileLiveData.postValue(null)
                        AppMethodBeat.o(90110)
                    }
                }))
        AppMethodBeat.o(90272)
    }

    fun uploadAvatar(uri: Uri) {
        AppMethodBeat.i(90279)
        addDisposable(FileUploader.uploadUri("user", uri)
                .subscribeWith(object : UploadResultCallback() {

                    override fun onError(pThrowable: Throwable?) {
                        AppMethodBeat.i(90196)
                        // Upload errors and upload failures both post null, and neither calls
                        // fetchResult.
                        uploadResultLiveData.postValue(null)
                        AppMethodBeat.o(90196)
                    }

                    override fun onSingleFileUploadSuccess(pUploadResult: UploadResult?) {
                        AppMethodBeat.i(90208)
                        uploadResultLiveData.postValue(pUploadResult)
                        // The avatar update starts only after a successful upload. A null result
                        // passes a null fileKey through to updateAvatar.
                        fetchResult(pUploadResult?.fileKey)
                        AppMethodBeat.o(90208)
                    }

                    override fun onSingleFileUploadFailure(pUploadResult: UploadResult?) {
                        AppMethodBeat.i(90213)
                        uploadResultLiveData.postValue(null)
                        AppMethodBeat.o(90213)
                    }

                }))
        AppMethodBeat.o(90279)
    }

    fun fetchResult(fileKey: String?) {
        AppMethodBeat.i(90289)
        addDisposable(UserService.updateAvatar(fileKey)
                .subscribeWith(object : ResultSubscriber<String>() {
                    override fun onSuccess(responseResult: ResponseResult<String>) {
                        AppMethodBeat.i(90133)
                        super.onSuccess(responseResult)
                        // The full ResponseResult is posted on both success and failure, so
                        // observers must check it for the outcome. Only a thrown error posts null.
                        responseResultLiveData.postValue(responseResult)
                        AppMethodBeat.o(90133)
                    }

                    override fun onFailure(stringResponseResult: ResponseResult<String>?) {
                        AppMethodBeat.i(90139)
                        super.onFailure(stringResponseResult)
                        responseResultLiveData.postValue(stringResponseResult)
                        AppMethodBeat.o(90139)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(90149)
                        super.onError(e)
                        responseResultLiveData.postValue(null)
                        AppMethodBeat.o(90149)
                    }
                }))
        AppMethodBeat.o(90289)
    }

    fun saveKeyValue(keyName: String, keyValue: String) {
        AppMethodBeat.i(90300)
        addDisposable(UserService.updateProfile(keyName, keyValue)
                .subscribeWith(object : ResultSubscriber<Boolean>(true) {
                    override fun onSuccesses(isSuccess: Boolean?) {
                        AppMethodBeat.i(90161)
                        super.onSuccesses(isSuccess)
                        // Posts the server's Boolean as the save outcome, and that value may be
                        // false or null.
                        saveResultLiveData.postValue(isSuccess)
                        AppMethodBeat.o(90161)
                    }

                    override fun onFailure(status: String?, error: String?) {
                        AppMethodBeat.i(90175)
                        super.onFailure(status, error)
                        // A failure shows the error text as a toast but posts nothing to
                        // saveResultLiveData, so observers get no value for a failed save. onError
                        // is not overridden here.
                        LuxToast.showIconFont(error)
                        AppMethodBeat.o(90175)
                    }
                }))
        AppMethodBeat.o(90300)
    }

}
