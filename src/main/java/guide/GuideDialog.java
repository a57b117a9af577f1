/*
 * Runs a queue of guide steps in a full-screen, transparent dialog and shows one GuideView overlay
 * at a time. onStart sizes the window and, on its first run since the last dismiss, starts the
 * queue through showNextStep. showNextStep dismisses the current overlay, pops steps until it
 * finds a showable one, and adds a new GuideView for that step to the inflated container. The
 * views call back into the dialog to advance on clicks or touches, or to show a step again after
 * scrolling its target. When the queue is empty the dialog dismisses itself and clears the shared
 * fields and the started flag, so a later show starts over.
 */
package guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.lux.utils.SystemUiUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends DialogFragment {
    /**
     * Steps still to show, taken from the front by showNextStep; an empty or null list ends the
     * guide.
     */
    private List<GuideStep> pendingSteps = new ArrayList<>();
    /**
     * Root view inflated in onCreateView; each step's GuideView is added here, and its background
     * color is set per step.
     */
    private FrameLayout container;
    /**
     * Overlay for the step on screen now; showNextStep dismisses it before moving on, but only if
     * its shown flag is set.
     */
    private GuideView currentView;
    /**
     * Step last taken from the queue; listeners and setNextOnClick read this field when an event
     * arrives, so they see the latest step.
     */
    private GuideStep currentStep;
    /**
     * Set on the first onStart so that later onStart calls don't advance the queue; dismiss clears
     * it.
     */
    private boolean started;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(93537);
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog's own frame so the container can fill the window.
        setStyle(STYLE_NO_FRAME, AppResources.Style.guideDialog);
        AppMethodBeat.o(93537);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(93545);
        // Kept in a field because showNextStep and dismiss add and remove overlays here;
        // attachToRoot is false because DialogFragment attaches the returned view itself.
        this.container = (FrameLayout) inflater.inflate(AppResources.Layout2.guideDialogLayout, container, false);
        FrameLayout frameLayout = this.container;
        AppMethodBeat.o(93545);
        return frameLayout;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(93549);
        super.onStart();
        Dialog dialog = getDialog();
        // With no window, setup and the first step are skipped and started stays false, so a later
        // onStart still starts the queue.
        Window window = (dialog == null ? null : dialog.getWindow());
        if (window == null) {
            AppMethodBeat.o(93549);
            return;
        }
        // Full-size, transparent window so the overlay's cleared highlight shows the activity
        // beneath it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The SystemUiUtils check picks either the translucent-status flag or the helper's
        // transparent status bar for this window.
        if (SystemUiUtils.useTranslucentStatus(getActivity())) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            StatusBarHelper.INSTANCE.setTransparent(window);
        }
        if (!started) {
            started = true;
            showNextStep();
        }
        AppMethodBeat.o(93549);
    }

    /**
     * Public entry point that listeners and outside callers use to move to the next showable step.
     */
    public void showNext() {
        AppMethodBeat.i(93561);
        showNextStep();
        AppMethodBeat.o(93561);
    }

    private void showNextStep() {
        AppMethodBeat.i(93592);
        // Dismissal depends on the shown flag, so a step's dismiss listener only fires for a view
        // that actually laid out.
        if (currentView != null && currentView.shown) {
            currentView.dismiss();
        }
        // Pops until it reaches a showable step or the end. With [A hidden, B], A is discarded and
        // B becomes currentStep; with [A hidden], currentStep ends as null.
        do {
            if (pendingSteps != null && !pendingSteps.isEmpty()) {
                currentStep = pendingSteps.remove(0);
            } else {
                currentStep = null;
            }
        } while (currentStep != null && !currentStep.isShowable());

        // No steps are left, so the whole dialog closes.
        if (currentStep == null) {
            dismiss();
            AppMethodBeat.o(93592);
            return;
        }
        // Without an attached activity no view can be built; the popped step stays in currentStep
        // and nothing is shown.
        if (getActivity() == null) {
            AppMethodBeat.o(93592);
            return;
        }
        GuideView view = new GuideView(getActivity(), currentStep);
        setNextOnClick(view);
        view.setTouchOutsideListener(new GuideView.TouchOutsideListener() {
            @Override
            public void onTouchOutside() {
                AppMethodBeat.i(93414);
                // Reads the currentStep field rather than a captured value, so the step current
                // when the touch arrives decides whether to advance.
                if (currentStep != null && currentStep.isAutoNext()) {
                    showNext();
                }
                AppMethodBeat.o(93414);
            }
        });
        view.setCallback(new GuideView.ViewCallback() {
            @Override
            public void onButtonClick() {
                AppMethodBeat.i(93437);
                if (currentStep != null && currentStep.isAutoNext()) {
                    showNext();
                }
                AppMethodBeat.o(93437);
            }

            @Override
            public void onLayoutOverflow(GuideStep step) {
                AppMethodBeat.i(93440);
                // The view has scrolled its target; a fresh view for the same step is laid out
                // against the target's new position.
                showStep(step);
                AppMethodBeat.o(93440);
            }
        });


        // Layout waits until a message posted to the target runs, so the tip and button are placed
        // from the target's measured position.
        view.scheduleShow();
        // Set per step, so each step can tint the screen differently behind its cleared highlight.
        container.setBackgroundColor(currentStep.getBackgroundColor());
        container.addView(view);
        currentView = view;
        AppMethodBeat.o(93592);
    }

    /**
     * Does the same work as showNextStep for a given step, but leaves the queue and currentStep
     * alone; its listeners read the captured step, and a further overflow recurses with the step
     * that is passed back.
     */
    @SuppressWarnings("ConstantConditions")
    private void showStep(final GuideStep step) {
        AppMethodBeat.i(93605);
        GuideView view = new GuideView(getActivity(), step);
        setNextOnClick(view);
        view.setTouchOutsideListener(new GuideView.TouchOutsideListener() {
            @Override
            public void onTouchOutside() {
                AppMethodBeat.i(93459);
                if (step != null && step.isAutoNext()) {
                    showNext();
                }
                AppMethodBeat.o(93459);
            }
        });
        view.setCallback(new GuideView.ViewCallback() {
            @Override
            public void onButtonClick() {
                AppMethodBeat.i(93486);
                if (step != null && step.isAutoNext()) {
                    showNext();
                }
                AppMethodBeat.o(93486);
            }

            @Override
            public void onLayoutOverflow(GuideStep nextStep) {
                AppMethodBeat.i(93491);
                showStep(nextStep);
                AppMethodBeat.o(93491);
            }
        });

        view.scheduleShow();
        container.setBackgroundColor(step.getBackgroundColor());
        container.addView(view);
        currentView = view;
        AppMethodBeat.o(93605);
    }

    private void setNextOnClick(View view) {
        AppMethodBeat.i(93609);
        // Checks currentStep, not the view's own step, so the whole overlay advances on a tap only
        // when the current step has nextOnClick.
        if (currentStep == null || !currentStep.isNextOnClick()) {
            AppMethodBeat.o(93609);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(93502);
                showNext();
                AppMethodBeat.o(93502);
            }
        });
        AppMethodBeat.o(93609);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(93622);
        try {
            // Only acts while the activity is alive and the dialog is showing; otherwise the call
            // does nothing, and any exception thrown inside is caught and dropped.
            if (getContext() instanceof Activity
                    && !((Activity) getContext()).isFinishing()
                    && getDialog() != null
                    && getDialog().isShowing()) {

                // removeAllViews drops the overlays without calling GuideView.dismiss, so step
                // dismiss listeners don't run on this path.
                if (container != null) {
                    container.removeAllViews();
                    currentStep = null;
                    currentView = null;
                }
                // Reset so that a later show runs the queue again from onStart.
                started = false;
                super.dismiss();
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(93622);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        AppMethodBeat.i(93627);
        // Calls made while the fragment is already added return at once instead of adding it a
        // second time.
        if (isAdded()) {
            AppMethodBeat.o(93627);
            return;
        }
        try {
            // Exceptions from the fragment transaction are printed and not rethrown, so callers
            // never see them.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(93627);
    }
}
