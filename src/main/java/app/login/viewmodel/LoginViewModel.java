/*
 * Runs three login flows and a country-list fetch, turning each network result into LiveData
 * values a screen observes. Each login method calls its own LoginApi endpoint, composes a
 * LoadingTransformer bound to the given activity, and adds the subscription to the disposables
 * held by DisposableViewModel. On success each writes "nation_code" to UserPreferences and posts
 * an ApiResult wrapping the response model. On failure each posts an ApiResult wrapping the
 * ResponseResult, so one LiveData carries both outcomes. The flows differ in "login_status": true
 * after auth-token login, false after password login, and not written after quick-code login.
 */
package app.login.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.mt.login.repository.model.CountryResult;
import com.mt.repository.model.LoginResponseModel;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;

import app.login.auth.ApiResult;
import app.login.auth.LoginApi;
import app.viewmodel.DisposableViewModel;
import cityselect.LoadingTransformer;
import common.UserPreferences;

public class LoginViewModel extends DisposableViewModel {

    /**
     * Shared by all three login methods, so an observer cannot tell which flow produced a value
     * except from its content.
     */
    final MutableLiveData<ApiResult<LoginResponseModel>> loginResultLiveData = new MutableLiveData<>();
    final MutableLiveData<CountryResult> countryLiveData = new MutableLiveData<>();

    public LoginViewModel(Application application) {
        super(application);
    }

    public void loginWithPhoneStatus(Activity activity, final String nationCode, String phoneNo, String verifyCode, String secretText, Integer appClientId) {
        // Only onSuccesses and onFailure are overridden, so this class posts nothing to
        // loginResultLiveData from onError.
        addDisposable(LoginApi.loginByAuthToken(nationCode, phoneNo, verifyCode, secretText, appClientId)
                .compose(new LoadingTransformer<>(activity))
                .subscribeWith(new ResultSubscriber<LoginResponseModel>(true) {
                    @Override
                    protected void onSuccesses(LoginResponseModel responseModel) {
                        super.onSuccesses(responseModel);
                        // Set to true here and to false in loginWithPassword, so the stored flag
                        // reflects whichever of the two succeeded last.
                        UserPreferences.getInstance().put("login_status",true);
                        // nationCode is final so the anonymous subscriber can capture it; the
                        // stored value comes from the caller, not the response.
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
     * Same shape as loginWithPhoneStatus but without a verify code.
     */
    public void loginWithPassword(Activity activity, final String nationCode, String phoneNo, String secretText, Integer appClientId) {
        addDisposable(LoginApi.loginByPassword(nationCode, phoneNo, secretText, appClientId)
                .compose(new LoadingTransformer<>(activity))
                .subscribeWith(new ResultSubscriber<LoginResponseModel>(true) {
                    @Override
                    protected void onSuccesses(LoginResponseModel responseModel) {
                        super.onSuccesses(responseModel);
                        UserPreferences.getInstance().put("login_status",false);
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

    public void loginWithQuickCode(Activity activity, String phoneNo, String quickLoginCode, Integer appClientId) {
        addDisposable(LoginApi.loginByToken(phoneNo, quickLoginCode, appClientId)
                .compose(new LoadingTransformer<>(activity))
                .subscribeWith(new ResultSubscriber<LoginResponseModel>(true) {
                    @Override
                    protected void onSuccesses(LoginResponseModel responseModel) {
                        super.onSuccesses(responseModel);
                        // This flow takes no nation code argument, so the value stored comes from
                        // the response model.
                        UserPreferences.getInstance().put("nation_code",responseModel.nationCode);
                        loginResultLiveData.postValue(new ApiResult<>(responseModel));
                    }

                    @Override
                    protected void onFailure(ResponseResult responseResult) {
                        super.onFailure(responseResult);
                        loginResultLiveData.postValue(new ApiResult<>(responseResult));
                    }
                }));
    }

    public void loadCountries() {
        // No LoadingTransformer here, so no activity is needed and the fetch runs without one.
        addDisposable(LoginApi.fetchCountryList()
                .subscribeWith(new ResultSubscriber<CountryResult>(true) {
                    @Override
                    protected void onSuccesses(CountryResult model) {
                        super.onSuccesses(model);
                        // A null model posts nothing, leaving any earlier country list in place
                        // for observers.
                        if (null != model) {
                            countryLiveData.postValue(model);
                        }
                    }
                }));
    }

    /**
     * The observer is bound to the owner's lifecycle, so it is removed when that owner is
     * destroyed.
     */
    public void observeCountries(LifecycleOwner owner, Observer<CountryResult> observer) {
        countryLiveData.observe(owner, observer);
    }

    /**
     * Returns the mutable instance itself, so a caller can also post into it.
     */
    public MutableLiveData<ApiResult<LoginResponseModel>> getLoginResultLiveData() {
        return loginResultLiveData;
    }
}
