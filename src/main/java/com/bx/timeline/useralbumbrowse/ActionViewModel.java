/*
 * A view model that inherits the selection-count LiveData and its observe and remove methods from
 * CountSelectedViewModel, built from the application.
 */
package com.bx.timeline.useralbumbrowse;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

public class ActionViewModel extends CountSelectedViewModel {
    public ActionViewModel(Application application) {
        super(application);
    }

    public void performAction(boolean alsoPraise, String timelineId, String userId, FragmentActivity activity) {

    }
}
