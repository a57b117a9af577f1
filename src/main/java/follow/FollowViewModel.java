/*
 * Runs follow requests through FollowRepository and turns their outcome into LiveData. A success
 * posts a FollowResult and an event bus message, while a failure response or an error posts a
 * FollowState. FollowHelper observes both LiveData objects. Each subscription is registered with
 * addDisposable from DisposableViewModel.
 */
package follow;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.DisposableViewModel;

import com.bx.attention.repository.model.FollowSource;
import com.bx.core.event.IntTextEvent;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.ResultSubscriber;

import followapi.FollowRepository;

public class FollowViewModel extends DisposableViewModel {

    /**
     * Receives a value only on a successful follow.
     */
    private final MutableLiveData<FollowResult> resultLiveData;


    /**
     * Receives a value on a failed response or an error, never on success.
     */
    private final MutableLiveData<FollowState> stateLiveData;

    public FollowViewModel(Application application) {
        super(application);
        AppMethodBeat.i(3303);
        resultLiveData = new MutableLiveData<>();
        stateLiveData = new MutableLiveData<>();

        AppMethodBeat.o(3303);
    }

    public MutableLiveData<FollowResult> getResultLiveData() {
        return resultLiveData;
    }


    public MutableLiveData<FollowState> getStateLiveData() {
        return stateLiveData;
    }

    public void follow(String targetId, Object payload, FollowSource source) {
        AppMethodBeat.i(3323);
        // The action is fixed at 1, and the numeric source comes from the FollowSource. Passing a
        // null source throws before any request is made.
        addDisposable(
                FollowRepository.followUser(targetId, 1, source.getSource())
                        .subscribeWith(new ResultSubscriber<String>(true) {
                            @Override
                            protected void onSuccesses(String response) {
                                AppMethodBeat.i(3035);
                                super.onSuccesses(response);
                                // The status comes from fromStatus(""), which yields "0". targetId
                                // is stored in extra, and the payload is copied over only when it
                                // is present.
                                FollowResult result = FollowResult.fromStatus("");
                                result.extra = targetId;
                                if (payload != null) {
                                    result.data = payload;
                                }

                                // setValue requires the main thread, which these callbacks rely on
                                // after flowableIoMain is applied in FollowRepository.
                                resultLiveData.setValue(result);
                                // Besides the LiveData, an IntTextEvent carrying targetId is
                                // posted to the default EventBus, so subscribers outside this
                                // screen also learn of the follow.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new IntTextEvent(1, targetId));
                                AppMethodBeat.o(3035);
                            }


                            @Override
                            protected void onFailure(ResponseResult<String> response) {
                                AppMethodBeat.i(3049);
                                super.onFailure(response);
                                // The nickname is always "" here, so the dialog branch in
                                // FollowHelper.handleError, which needs nickname "0", is not taken
                                // for states from this ViewModel.
                                FollowState followState = FollowState.create("", targetId, payload);
                                // A null response still posts a state, but with a null error, so
                                // FollowHelper shows nothing and skips onFailure.
                                if (response != null) {
                                    followState.error = new ApiException(response.getCode(), response.getMsg(), response.getData(), response.getExt());
                                }
                                stateLiveData.setValue(followState);
                                AppMethodBeat.o(3049);
                            }

                            @Override
                            public void onError(Throwable t) {
                                AppMethodBeat.i(3057);
                                super.onError(t);
                                // The raw Throwable is stored as the error. Unless it is an
                                // ApiException, FollowHelper shows no toast and only calls
                                // onFailure.
                                FollowState followState = FollowState.create("", targetId, payload);
                                followState.error = t;
                                stateLiveData.setValue(followState);
                                AppMethodBeat.o(3057);
                            }
                        })
        );
        AppMethodBeat.o(3323);
    }


}
