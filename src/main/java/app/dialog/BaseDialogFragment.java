/*
 * Base for dialog fragments: subclasses supply a layout and view setup, and override hooks to tune
 * gravity, dimming, window flags, width and outside-touch cancelling. onAttach keeps the context
 * and onCreate applies the base style. onCreateView inflates and binds the layout, optionally
 * registers with the default EventBus, then calls initData followed by initViews. onStart styles
 * the dialog window, dismissal unregisters from EventBus and forwards to the listener, and
 * onDestroyView releases the bindings. Showing and dismissing allow state loss and swallow
 * exceptions.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvatra.lux.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment extends DialogFragment {
    
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context context;
    protected View rootView;
    /**
     * Created in onCreateView and released in onDestroyView; stays null if the view was never
     * created.
     */
    private Unbinder unbinder;
    /**
     * Called from onDismiss after EventBus unregistration; when null, dismissal is not forwarded.
     */
    protected DialogInterface.OnDismissListener dismissListener;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, res.R.style.LuxDialogBase);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        
        // With no window, none of the styling below is applied.
        if (window == null) {
            return;
        }
        
        // Changes to params take effect only through setAttributes at the end of this method.
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(res.R.drawable.dialog_background);
        window.addFlags(getWindowFlags());
        window.setWindowAnimations(res.R.style.DialogAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        
        if (isFullWidth()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        
        // The width checks run in order, so a later true hook overrides an earlier one; for a
        // screen width of 1080, eighty percent gives 864 and ninety percent 972, the cast dropping
        // any fraction.
        if (isWidthEightyPercent()) {
            params.width = (int) (DensityUtils.getScreenWidth() * 0.8);
        }
        
        if (isWidthNinetyPercent()) {
            params.width = (int) (DensityUtils.getScreenWidth() * 0.9);
        }
        
        window.setAttributes(params);
    }
    
    protected int getGravity() {
        return Gravity.CENTER;
    }
    
    protected float getDimAmount() {
        return 0.2f;
    }
    
    protected int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    
    protected abstract int getLayoutRes();
    
    protected void initData() {
    }
    
    protected abstract void initViews();
    
    protected boolean isWidthEightyPercent() {
        return false;
    }
    
    protected boolean isFullWidth() {
        return false;
    }
    
    protected boolean isWidthNinetyPercent() {
        return false;
    }
    
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }
    
    protected boolean isEventBusEnabled() {
        return false;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // With attachToRoot true and a non-null container, inflate returns the container rather
        // than the layout root; with a null container it returns the inflated root.
        rootView = inflater.inflate(getLayoutRes(), container, true);
        unbinder = ButterKnife.bind(this, rootView);
        updateEventBusRegistration(true);
        initData();
        initViews();
        return rootView;
    }
    
    private void updateEventBusRegistration(boolean register) {
        if (!isEventBusEnabled()) {
            return;
        }
        
        // The else branch runs both when unregistering and when a register request finds isRegistered(this)
        // true.
        if (register && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
    
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }
    
    // Adds the dialog without a container, tagged with its class name.
    public void showDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // When the fragment is already added, an empty transaction is still committed.
            if (!isAdded()) {
                transaction.add(this, getClass().getSimpleName());
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }
    
    @Override
    public void dismiss() {
        // Nothing happens while detached or while the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        
        try {
            dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        updateEventBusRegistration(false);
        
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
