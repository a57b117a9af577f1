/*
 * Performs a mobile-binding login through LoginApi.bindMobileUnion and reports the outcome on one
 * LiveData. loginOneKey passes phone, code, token, channel, visitor flag and client id, composes a
 * LoadingTransformer bound to the activity, and registers the subscription with addDisposable.
 * Success stores the caller's nation code under "nation_code" and posts an ApiResult of the model;
 * failure posts an ApiResult of the ResponseResult.
 */
package app.login.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.mt.repository.model.LoginResponseModel;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;

import app.login.auth.ApiResult;
import app.login.auth.LoginApi;
import app.viewmodel.DisposableViewModel;
import cityselect.LoadingTransformer;
import common.UserPreferences;

public class OneKeyLoginViewModel extends DisposableViewModel {

    /**
     * Holds either a model or a ResponseResult inside ApiResult, one value per completed request.
     */
    final MutableLiveData<ApiResult<LoginResponseModel>> loginResultLiveData = new MutableLiveData<>();

    public OneKeyLoginViewModel(Application application) {
        super(application);
    }

    public void loginOneKey(Activity activity, final String nationCode, String phoneNo, String verifyCode, String token,String channel,Boolean isvisitorLogin,Integer appClientId) {
        addDisposable(LoginApi.bindMobileUnion(nationCode, phoneNo, verifyCode,token,channel,isvisitorLogin, appClientId)
                .compose(new LoadingTransformer<>(activity))
                .subscribeWith(new ResultSubscriber<LoginResponseModel>(true) {
                    @Override
                    protected void onSuccesses(LoginResponseModel responseModel) {
                        super.onSuccesses(responseModel);
                        // Unlike the login flows in LoginViewModel that write it, "login_status"
                        // is not written here.
                        UserPreferences.getInstance().put("nation_code", nationCode);
                        loginResultLiveData.postValue(new ApiResult<>(responseModel));
                    }

                    @Override
                    protected void onFailure(ResponseResult responseResult) {
                        super.onFailure(responseResult);
                        loginResultLiveData.postValue(new ApiResult<>(responseResult));
                    }
                }));
    }

    /**
     * Returns the mutable instance itself, so a caller can also post into it.
     */
    public MutableLiveData<ApiResult<LoginResponseModel>> getLoginResultLiveData() {
        return loginResultLiveData;
    }
}
