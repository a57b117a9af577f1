/*
 * Links a screen to FollowViewModel. A constructor obtains the ViewModel scoped to an activity or
 * fragment and observes its result and state LiveData, after which follow() starts a request. A
 * success reaches FollowCallback.onSuccess. A failure first shows a toast or a dialog built from
 * the ApiException, then reaches onFailure. The observers are bound to the lifecycle owner, so
 * callbacks stop once it is destroyed.
 */
package follow;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.toast.LuxToast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.attention.repository.model.FollowSource;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.common.BXDialog;
import com.elralix.net.exception.ApiException;

public class FollowHelper {


    /**
     * Stays null when the fragment constructor returns early, which turns follow() into a no-op.
     */
    private FollowViewModel viewModel;


    public FollowHelper(FragmentActivity activity, FollowCallback callback) {
        this(activity, callback, null);
    }

    public FollowHelper(FragmentActivity activity, FollowCallback callback, String fromName) {
        AppMethodBeat.i(2856);
        // ViewModelProvider returns the same FollowViewModel for every helper built on this
        // activity. Two helpers on one activity therefore share LiveData, and each callback also
        // receives results started by the other.
        viewModel = new ViewModelProvider(activity).get(FollowViewModel.class);
        // LiveData delivers its latest value to a new active observer, so a helper created after
        // an earlier follow can receive that older result immediately.
        viewModel.getResultLiveData().observe(activity, data -> dispatchResult(callback, data));
        viewModel.getStateLiveData().observe(activity, followState -> handleState(activity, fromName, callback, followState));
        AppMethodBeat.o(2856);
    }


    private static void dispatchResult(FollowCallback callback, final FollowResult result) {
        AppMethodBeat.i(3013);
        // A null result is ignored. Otherwise it goes to onSuccess when a callback is present.
        if (result == null) {
            AppMethodBeat.o(3013);
            return;
        }

        if (callback != null) {
            callback.onSuccess(result);
        }
        AppMethodBeat.o(3013);
    }

    private void handleState(FragmentActivity activity, String fromName, FollowCallback callback, FollowState followState) {
        AppMethodBeat.i(3006);
        if (followState == null) {
            AppMethodBeat.o(3006);
            return;
        }

        // User feedback (toast or dialog) is shown before the callback runs, and it is shown even
        // when the callback is null.
        handleError(activity, followState, fromName);

        // onFailure runs only when the state carries an error. A state without an error produces
        // no callback.
        if (callback != null && followState.error != null) {
            callback.onFailure(followState.error);
        }
        AppMethodBeat.o(3006);
    }

    public FollowHelper(Fragment fragment, FollowCallback callback) {
        this(fragment, callback, null);
    }

    public FollowHelper(Fragment fragment, FollowCallback callback, String fromNamme) {
        AppMethodBeat.i(2869);
        // A fragment that is not yet added gets no ViewModel and no observers, so later follow()
        // calls do nothing.
        if (!fragment.isAdded()) {
            AppMethodBeat.o(2869);
            return;
        }

        viewModel =
                new ViewModelProvider(fragment)
                        .get(FollowViewModel.class);

        viewModel.getResultLiveData().observe(fragment, data -> dispatchFragmentResult(callback, data));
        viewModel.getStateLiveData().observe(fragment, followState -> handleFragmentState(fragment, fromNamme, callback, followState));
        AppMethodBeat.o(2869);
    }

    private static void dispatchFragmentResult(FollowCallback callback, FollowResult result) {
        AppMethodBeat.i(2994);
        if (result == null) {
            AppMethodBeat.o(2994);
            return;
        }

        if (callback != null) {
            callback.onSuccess(result);
        }
        AppMethodBeat.o(2994);
    }

    private void handleFragmentState(Fragment fragment, String fromNamme, FollowCallback callback, FollowState followState) {
        AppMethodBeat.i(2986);
        if (followState == null) {
            AppMethodBeat.o(2986);
            return;
        }
        // getActivity() may return null for a detached fragment. showDialog checks for a null
        // context, but the toast path does not use the activity at all.
        handleError(fragment.getActivity(), followState, fromNamme);
        if (callback != null && followState.error != null) {
            callback.onFailure(followState.error);
        }
        AppMethodBeat.o(2986);
    }


    private void handleError(FragmentActivity activity, FollowState followState, String fromNamme) {
        AppMethodBeat.i(2880);
        // Only ApiException errors produce feedback. Any other Throwable skips straight to the
        // onFailure callback.
        if (followState != null && followState.error != null && followState.error instanceof ApiException) {
            // The dialog is chosen only when the nickname is "0" and the code equals "9103". All
            // other ApiExceptions with a non-empty message get a toast instead, and returning here
            // prevents showing both.
            if (TextUtils.equals("0", followState.nickname)) {
                if ("9103".equals(((ApiException) followState.error).getCode())) {
                    showDialog(activity, (ApiException) followState.error);
                    AppMethodBeat.o(2880);
                    return;
                }
            }
            if (!TextUtils.isEmpty(followState.error.getMessage())) {
                LuxToast.showIconFontDefault(followState.error.getMessage());
            }
        }
        AppMethodBeat.o(2880);
    }

    public void follow(String targetId, Object payload, FollowSource source) {
        AppMethodBeat.i(2892);
        // Guards the case where the fragment constructor bailed out, so callers need not check
        // whether the helper is usable.
        if (viewModel == null) {
            AppMethodBeat.o(2892);
            return;
        }
        viewModel.follow(targetId, payload, source);
        AppMethodBeat.o(2892);
    }

    private void showDialog(Context context, ApiException apiException) {
        AppMethodBeat.i(2965);
        // With no context the dialog is skipped, and unlike the toast path nothing else is shown.
        if (context == null) {
            AppMethodBeat.o(2965);
            return;
        }

        // The positive button hands the exception to onDialogClick so its ext map can drive
        // navigation. The negative button has no listener.
        new BXDialog.Builder(context)
                .setMessage(apiException.getMessage())
                .setNegativeButton("", null)
                .setPositiveButton("", (dialog, which) -> onDialogClick(apiException, dialog, which))
                .show();
        AppMethodBeat.o(2965);
    }

    private static void onDialogClick(ApiException apiException, DialogInterface dialog, int which) {
        AppMethodBeat.i(2976);
        // Navigates only when ext exists and holds a non-empty "url" entry, then always dismisses
        // the dialog.
        if (apiException.ext != null && !TextUtils.isEmpty(apiException.ext.get("url"))) {
            ARouter.getInstance().build(apiException.ext.get("url")).navigation();
        }
        dialog.dismiss();
        AppMethodBeat.o(2976);
    }
}
