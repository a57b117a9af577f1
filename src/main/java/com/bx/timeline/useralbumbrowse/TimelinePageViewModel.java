/*
 * Loads a user's timeline list page by page and exposes the latest page through LiveData. The user
 * id, source page, tab type and initial anchor are read each time loadTimelinePage runs, so the
 * setters must be called before the first load. Each successful page replaces the previous value;
 * its anchor drives the next request and its end flag answers isLastPage.
 */
package com.bx.timeline.useralbumbrowse;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.viewmodel.DisposableViewModel;
import comment.TimelineRepository;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.model.PageModel;
import com.elralix.net.lift.ResultSubscriber;

public class TimelinePageViewModel extends DisposableViewModel {

    /**
     * Holds only the most recent page, not an accumulated list.
     */
    private final MutableLiveData<PageModel<TimelineBean>> pageLiveData;
    private String userId;
    private String pageFrom;
    private String initialAnchor;
    private String tabType;

    public TimelinePageViewModel(Application application) {
        super(application);
        AppMethodBeat.i(17129);
        pageLiveData = new MutableLiveData<>();
        AppMethodBeat.o(17129);
    }

    /**
     * Each call starts a new request without cancelling earlier ones, and whichever finishes last
     * sets the stored page.
     */
    public void loadTimelinePage(String anchor) {
        AppMethodBeat.i(17134);
        // Before pageLiveData.getValue() yields a page, initialAnchor is sent as the second anchor. After
        // that, that page's anchor is sent instead.
        addDisposable(TimelineRepository.fetchTimelineList(anchor, pageLiveData.getValue() == null ? initialAnchor : pageLiveData.getValue().anchor, 101, 20, userId, pageFrom, tabType)
                .subscribeWith(new ResultSubscriber<PageModel<TimelineBean>>() {
                    @Override
                    protected void onSuccess( PageModel<TimelineBean> data) {
                        AppMethodBeat.i(17119);
                        onPageLoaded(data);
                        AppMethodBeat.o(17119);
                    }

                    protected void onPageLoaded(PageModel<TimelineBean> data) {
                        AppMethodBeat.i(17117);
                        // The base subscriber runs before the page is published.
                        super.onSuccess(data);
                        // A null page keeps the previous one, so the next request reuses its
                        // anchor.
                        if (data != null) {
                            pageLiveData.setValue(data);
                        }
                        AppMethodBeat.o(17117);
                    }
                }));
        AppMethodBeat.o(17134);
    }

    public void observePage(LifecycleOwner owner, Observer<PageModel<TimelineBean>> observer) {
        AppMethodBeat.i(17137);
        pageLiveData.observe(owner, observer);
        AppMethodBeat.o(17137);
    }

    public boolean isLastPage() {
        AppMethodBeat.i(17140);
        // Before any page arrives this returns false, so callers can still request the first page.
        if (pageLiveData.getValue() != null) {
            boolean lastPage = pageLiveData.getValue().end;
            AppMethodBeat.o(17140);
            return lastPage;
        }
        AppMethodBeat.o(17140);
        return false;
    }

    /**
     * These values are read on every loadTimelinePage call, so changing one affects only later
     * requests.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom; 
    }

    public void setInitialAnchor(String anchor) {
        this.initialAnchor = anchor;
    }

    public void setTabType(String type) {
        this.tabType = type;
    }
}
