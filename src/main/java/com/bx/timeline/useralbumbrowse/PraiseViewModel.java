/*
 * Toggles the praise state of one timeline through TimelineRepository and publishes the resulting
 * selected flag and count into the inherited count LiveData.
 */
package com.bx.timeline.useralbumbrowse;

import android.app.Application;

import com.bx.basetimeline.repository.model.CountSelectedBean;
import com.bx.basetimeline.repository.model.PraiseResponse;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import comment.TimelineRepository;

public class PraiseViewModel extends CountSelectedViewModel {

    public PraiseViewModel(Application application) {
        super(application);
    }

    public void submitPraise(String timelineId, boolean isCurrentlyPraised, int currentPraiseCount) {
        AppMethodBeat.i(17307);
        // Requests the opposite of the caller's current praise state; the subscription is disposed
        // with this view model.
        addDisposable(TimelineRepository.praiseTimeline(timelineId, !isCurrentlyPraised)
                .subscribeWith(new ResultSubscriber<PraiseResponse>() {
                    @Override
                    protected void onSuccess(PraiseResponse data) {
                        AppMethodBeat.i(17285);
                        onPraiseResult(data);
                        AppMethodBeat.o(17285);
                    }

                    protected void onPraiseResult(PraiseResponse data) {
                        AppMethodBeat.i(17274);
                        // A null response publishes nothing, so observers keep the previous state.
                        if (data != null) {
                            CountSelectedBean item = new CountSelectedBean();
                            item.isSelected = data.praise;
                            // The count comes from the caller's value, not the server: with
                            // currentPraiseCount 5, a response praise true gives 6 and false gives
                            // 4.
                            item.count = data.praise
                                    ? currentPraiseCount + 1
                                    : currentPraiseCount - 1;
                            item.timeLineId = timelineId;
                            countLiveData.setValue(item);
                        }
                        AppMethodBeat.o(17274);
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        AppMethodBeat.i(17281);
                        // Failures are only passed to the base subscriber; the LiveData is left
                        // unchanged.
                        super.onFailure(code, message);
                        AppMethodBeat.o(17281);
                    }
                }));
        AppMethodBeat.o(17307);
    }
}
