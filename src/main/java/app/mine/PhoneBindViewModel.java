/*
 * Sends a block-state update for a phone number through UserService and reports the outcome to the
 * UI. bindPhone turns the boolean into 1 or 0 and registers the subscription with addDisposable,
 * so the base view model owns it. On success it posts the requested flag to resultLiveData and
 * shows an on or off tip toast. Observers attach with observeResult or read the LiveData directly,
 * and only the success path posts a value.
 */
package app.mine;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;

import aboutme.api.UserService;
import app.toast.LuxToast;
import app.viewmodel.DisposableViewModel;
import mineres.MineResourceIds;

public class PhoneBindViewModel extends DisposableViewModel {

    /**
     * Has no value until the first successful request, then holds that request's flag.
     */
    private final MutableLiveData<Boolean> resultLiveData;

    public PhoneBindViewModel(Application application) {
        super(application);
        AppMethodBeat.i(80731);
        this.resultLiveData = new MutableLiveData<>();
        AppMethodBeat.o(80731);
    }

    /**
     * A true bind sends 1 and false sends 0. For example, bindPhone(p, false) calls
     * updateBlockState(p, 0) and, on success, posts false.
     */
    public void bindPhone(final String phone, final boolean bind) {
        AppMethodBeat.i(80755);
        addDisposable(UserService.INSTANCE.updateBlockState(phone, bind ? 1 : 0)
            .subscribeWith(new ResultSubscriber<String>(true) {
                @Override
                protected void onSuccesses(String o) {
                    AppMethodBeat.i(80715);
                    onBindSuccess(o);
                    AppMethodBeat.o(80715);
                }

                protected void onBindSuccess(String data) {
                    AppMethodBeat.i(80711);
                    // Posts the requested flag, not the response string, which is never
                    // read.
                    resultLiveData.postValue(bind);
                    if (bind) {
                        LuxToast.showIconFontResOnly(MineResourceIds.StringIds.stateOnTip);
                    } else {
                        LuxToast.showIconFontResOnly(MineResourceIds.StringIds.stateOffTip);
                    }
                    AppMethodBeat.o(80711);
                }
            }));
        AppMethodBeat.o(80755);
    }

    public void observeResult(LifecycleOwner owner, Observer<Boolean> observer) {
        AppMethodBeat.i(80765);
        this.resultLiveData.observe(owner, observer);
        AppMethodBeat.o(80765);
    }

    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }
}
