/*
 * Gives plugins one shared handle on the hosting FragmentActivity. It offers the activity as a
 * context for building views, a Handler for posting work, a GlobalData instance, and a list of
 * activity-result listeners that plugins such as the file picker add to. Work queued with post or
 * postDelayed goes to the Handler created in the constructor, and removeCallbacks or
 * removeAllCallbacks cancel it. Each factory method builds a new object on every call.
 */
package com.velvatra.android.h5container.core;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;

import cache2.GlobalData;
import h5.page.H5BasePage;

import java.util.ArrayList;
import java.util.List;

public class H5Context
{
    private FragmentActivity activity;
    /**
     * Stays null until the first addListener call, so getListeners returns null while no plugin
     * has registered.
     */
    protected List<ActivityResultListener> listeners;
    private Handler handler;
    private GlobalData registry;


    public H5Context(FragmentActivity activity)
    {
        this(activity, null);
    }

    public H5Context(FragmentActivity activity, H5BasePage holder)
    {
        AppMethodBeat.i(78958);
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // posted Runnables run on that thread; build the context on the main thread for UI work.
        handler = new Handler();
        registry = new GlobalData();
        this.activity = activity;
        AppMethodBeat.o(78958);
    }

    public void addListener(ActivityResultListener l)
    {
        AppMethodBeat.i(78973);
        if (listeners == null)
        {
            listeners = new ArrayList<>();
        }
        listeners.add(l);
        AppMethodBeat.o(78973);
    }

    public void onMessage(String name){}

    public List<ActivityResultListener> getListeners()
    {
        return listeners;
    }

    public GlobalData getRegistry()
    {
        return registry;
    }

    public FragmentActivity getActivity()
    {
        return activity;
    }

    /** The page's activity, as the context plugins show dialogs and toasts with. */
    public FragmentActivity getContext()
    {
        return activity;
    }

    public void post(Runnable runnable)
    {
        AppMethodBeat.i(78988);
        handler.post(runnable);
        AppMethodBeat.o(78988);
    }

    public void postDelayed(Runnable runnable, long delayMillis)
    {
        AppMethodBeat.i(78997);
        handler.postDelayed(runnable, delayMillis);
        AppMethodBeat.o(78997);
    }

    public void runOnUiThread(Runnable runnable)
    {
        AppMethodBeat.i(79005);
        // Delegates to the activity, which runs the Runnable at once if already on the UI thread
        // and otherwise queues it there.
        activity.runOnUiThread(runnable);
        AppMethodBeat.o(79005);
    }

    public void removeCallbacks(Runnable runnable)
    {
        AppMethodBeat.i(79011);
        handler.removeCallbacks(runnable);
        AppMethodBeat.o(79011);
    }

    public void removeAllCallbacks()
    {
        AppMethodBeat.i(79014);
        // A null token removes every pending Runnable and message on this Handler, including those
        // queued with postDelayed.
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(79014);
    }

    public H5TitleBar createTitleBar(){
        AppMethodBeat.i(79022);
        H5TitleBar h5TitleBar= new H5TitleBar(activity);
        AppMethodBeat.o(79022);
        return h5TitleBar;
    }
    public H5WebView createWebView(){
        AppMethodBeat.i(79026);
        H5WebView h5WebView=new H5WebView(activity);
        AppMethodBeat.o(79026);
        return h5WebView;
    }
    public H5BasePage createPageHolder(){
        AppMethodBeat.i(79030);
        H5BasePage pageHolder=new H5BasePage();
        AppMethodBeat.o(79030);
        return pageHolder;
    }
    public View getPageView(){
        AppMethodBeat.i(79032);
        H5BasePage holder=new H5BasePage();
        View pageView=holder.pageView;
        AppMethodBeat.o(79032);
        return pageView;
    }

}
