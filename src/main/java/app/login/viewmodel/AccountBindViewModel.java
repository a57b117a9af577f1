/*
 * Sends a password-reset request for account binding and reports the outcome as a Boolean on a
 * LiveData. bindAccount passes the username, access token, Base64Kt-encoded password and code to
 * LoginApi.resetPassword, composes a LoadingTransformer bound to the activity, and registers the
 * subscription with addDisposable. Success, failure and error each post to resultLiveData: the
 * server's Boolean on success and false otherwise.
 */
package app.login.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.mt.repository.base.MTBaseActivity;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.utils.Base64Kt;

import app.login.auth.LoginApi;
import app.toast.LuxToast;
import app.viewmodel.DisposableViewModel;
import cityselect.LoadingTransformer;

public class AccountBindViewModel extends DisposableViewModel {

    /**
     * Written with postValue, so any thread may set it; if several posts land before the main
     * thread runs, observers see only the last.
     */
    final MutableLiveData<Boolean> resultLiveData = new MutableLiveData();


    public AccountBindViewModel(Application application) {
        super(application);
    }

    public void bindAccount(MTBaseActivity baseActivity,String username,String accessToken,String password,String code){
        // The password passes through Base64Kt.encode before the request, while username, token
        // and code are sent as given.
        addDisposable(LoginApi.resetPassword(username,accessToken, Base64Kt.encode(password),code)
                .compose(new LoadingTransformer<>(baseActivity))
                .subscribeWith(new ResultSubscriber<Boolean>(true) {
                    @Override
                    protected void onSuccesses(Boolean aBoolean) {
                        super.onSuccesses(aBoolean);
                        resultLiveData.postValue(aBoolean);
                    }
                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Only the failure path shows the server message as a toast; onError posts
                        // false silently.
                        LuxToast.showIconFontDefault(msg);
                        resultLiveData.postValue(false);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        resultLiveData.postValue(false);
                    }
                }));

    }


    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }

}
