/*
 * Backs a registration flow with four independent requests, each posting into its own LiveData.
 * sendVerifyCode calls LoginApi.updateNickname with the phone number; register calls
 * updateUserInfo and on success posts the CreateInfoModel and sets a per-user "new_register" flag
 * in UserPreferences. queryStringValue and queryRecommendUser post a String and a
 * RecommendUserInfo. None compose a LoadingTransformer, and every subscription is tracked with
 * addDisposable. Except for a server failure in sendVerifyCode, which is wrapped in ApiResult,
 * failures and errors post null or, for stringLiveData, an empty string, so observers must check
 * for these.
 */
package app.login.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.mt.login.repository.model.CreateInfoModel;
import com.mt.login.repository.model.RecommendUserInfo;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;

import app.login.auth.ApiResult;
import app.login.auth.LoginApi;
import app.viewmodel.DisposableViewModel;
import common.UserPreferences;
import user.UserManager;

import java.util.Locale;

public class RegisterViewModel extends DisposableViewModel {

    /**
     * Three states: ApiResult with a result, ApiResult with a ResponseResult, or null after
     * onError.
     */
    final MutableLiveData<ApiResult<String>> verifyCodeLiveData = new MutableLiveData<>();
    final MutableLiveData<CreateInfoModel> createInfoLiveData = new MutableLiveData<>();
    /**
     * These two fields are public, so callers can read and post to them directly without a getter.
     */
    public MutableLiveData<String> stringLiveData = new MutableLiveData();
    public MutableLiveData<RecommendUserInfo> recommendUserLiveData = new MutableLiveData<>();


    public RegisterViewModel(Application application) {
        super(application);
    }

    public void sendVerifyCode(String phoneNo) {
        addDisposable(LoginApi.updateNickname(phoneNo)
                .subscribeWith(new ResultSubscriber<String>(false) {
                    @Override
                    protected void onSuccesses(String result) {
                        super.onSuccesses(result);
                        verifyCodeLiveData.postValue(new ApiResult<>(result));
                    }

                    @Override
                    protected void onFailure(ResponseResult responseResult) {
                        super.onFailure(responseResult);
                        verifyCodeLiveData.postValue(new ApiResult<>(responseResult));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Null here rather than an ApiResult, so observers can tell an error apart
                        // from a server failure.
                        verifyCodeLiveData.postValue(null);
                    }
                }));
    }

    public void register(final String phoneNo, String verifyCode, String secret,String nickname,String gender,String birthday ) {
        addDisposable(LoginApi.updateUserInfo(phoneNo, verifyCode,secret,nickname,gender,birthday)
                .subscribeWith(new ResultSubscriber<CreateInfoModel>(true) {
                    @Override
                    protected void onSuccesses(CreateInfoModel model) {
                        super.onSuccesses(model);
                        // The model is posted before the flag is written, so an observer reacting
                        // at once may find the flag not yet set.
                        createInfoLiveData.postValue(model);

                        // Flag the current user as newly registered
                        String key = String.format(Locale.getDefault(), "%s_%s", "new_register", UserManager.getInstance().getUid());
                        UserPreferences.getInstance().put(key,true);
                    }

                    @Override
                    protected void onFailure(ResponseResult responseResult) {
                        super.onFailure(responseResult);
                        // Failure and error both post null, so observers of createInfoLiveData
                        // cannot tell them apart.
                        createInfoLiveData.postValue(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        createInfoLiveData.postValue(null);
                    }
                }));
    }

    public MutableLiveData<ApiResult<String>> getVerifyCodeLiveData() {
        return verifyCodeLiveData;
    }

    public MutableLiveData<CreateInfoModel> getCreateInfoLiveData() {
        return createInfoLiveData;
    }

    public void queryStringValue(String gender) {
        // The gender goes to LoginApi.updateGender and the raw response string is posted as is.
        addDisposable(LoginApi.updateGender(gender).subscribeWith(new ResultSubscriber<String>(false) {
            @Override
            protected void onSuccesses(String response) {
                super.onSuccesses(response);
                stringLiveData.postValue(response);

            }

            @Override
            protected void onFailure(ResponseResult responseResult) {
                super.onFailure(responseResult);
                // An empty string marks failure and error alike, so a success whose response is
                // empty looks the same to observers.
                stringLiveData.postValue("");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                stringLiveData.postValue("");
            }
        }));

    }

    public void queryRecommendUser(String recommendedId) {
        // recommendedId goes to LoginApi.fetchRecommendUsers unchanged; the result is posted as it
        // arrives.
        addDisposable(LoginApi.fetchRecommendUsers(recommendedId).subscribeWith(new ResultSubscriber<RecommendUserInfo>(false) {
            @Override
            protected void onSuccesses(RecommendUserInfo result) {
                super.onSuccesses(result);
                recommendUserLiveData.postValue(result);
            }

            @Override
            protected void onFailure(ResponseResult responseResult) {
                super.onFailure(responseResult);
                // Null stands for both server failure and error.
                recommendUserLiveData.postValue(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recommendUserLiveData.postValue(null);
            }
        }));
    }
}
