/*
 * Connects the WebView's file input to the system content picker. A file_choose_one or
 * file_choose_more event carries the WebView's ValueCallback in its params; the plugin stores it
 * and starts a chooser for any type with request code 100. The activity-result listener registered
 * in onInitialize later delivers the picked Uri through chooseSuccess, or null through chooseFail.
 * Each pending callback is cleared after it is answered once.
 */
package com.velvatra.android.h5container.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.ActivityResultListener;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.H5BridgeContext;

public class FileChoosePlugin extends BasePlugin
{
    public static final int OPEN_INPUT_FILE = 100;
    public static final String CHOOSE_FILE = "choose_file";
    public static final String FILE_CHOOSE_MORE  = "file_choose_MORE";
    public static final String FILE_CHOOSE_ONE  = "file_choose_one";


    /**
     * Pending single-file callback, set by file_choose_one and cleared after it receives a value.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-file callback for file_choose_more, answered with an array.
     */
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    public void onPrepare(ActionRegistry register)
    {
        AppMethodBeat.i(75119);
        register.addAction(FILE_CHOOSE_ONE);
        register.addAction(FILE_CHOOSE_MORE);
        AppMethodBeat.o(75119);
    }

    @Override
    public void onInitialize(H5Context h5Context)
    {
        AppMethodBeat.i(75122);
        super.onInitialize(h5Context);
        h5Context.addListener(new ActivityResultListener()
        {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data)
            {
                AppMethodBeat.i(73967);
                // Only an OK result carrying this plugin's request code counts as success; other
                // OK results are ignored.
                if (resultCode == Activity.RESULT_OK)
                {
                    if (requestCode == OPEN_INPUT_FILE)
                    {
                        chooseSuccess(data);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED)
                {
                    // Canceled results are not filtered by request code, so cancelling any
                    // activity started from this page answers every pending callback with null and
                    // clears it.
                    chooseFail();
                }
                AppMethodBeat.o(73967);
            }
        });
        AppMethodBeat.o(75122);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event)
    {
        AppMethodBeat.i(75131);
        String action = event.getAction();
        JSONObject object = event.getParams();
        if (object == null)
        {
            AppMethodBeat.o(75131);
            return;
        }
        try
        {

            //启动选择框
            if(FILE_CHOOSE_ONE.equals(action)){
                    // Params must hold the live callback object rather than JSON data. A value of
                    // another type throws ClassCastException, which the catch below prints without
                    // opening the chooser.
                    uploadFile=(ValueCallback<Uri>)object.get(CHOOSE_FILE); //directly get
                    openFileChooseProcess(); //启动选择对话框
            }else if(FILE_CHOOSE_MORE.equals(action)){
                uploadFiles=(ValueCallback<Uri[]>)object.get(CHOOSE_FILE); //directly get
                openFileChooseProcess(); //启动选择对话框
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        AppMethodBeat.o(75131);
    }

    private void openFileChooseProcess()
    {
        AppMethodBeat.i(75137);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        h5Context.getActivity().startActivityForResult(Intent.createChooser(i, "选择一个文件"), OPEN_INPUT_FILE);
        AppMethodBeat.o(75137);
    }

    public void chooseSuccess(Intent data)
    {
        AppMethodBeat.i(75141);
        if (this.uploadFile != null)
        {
            Uri result = null;
            if (data != null)
            {
                result = data.getData();
            }
            this.uploadFile
                    .onReceiveValue(result);
            this.uploadFile = null;
        }
        if(this.uploadFiles != null){
            // The multi-file callback always gets a one-element array, so only a single pick is
            // passed on; if data is null, that element is null.
            Uri[] result = new Uri[1];
            if (data != null)
            {
                result[0] = data.getData();
            }
            this.uploadFiles.onReceiveValue(result);
            this.uploadFiles = null;
        }
        AppMethodBeat.o(75141);
    }

    public void chooseFail()
    {
        AppMethodBeat.i(75144);
        if (this.uploadFile != null)
        {
            this.uploadFile.onReceiveValue(null);
            this.uploadFile = null;
        }

        if (this.uploadFiles != null)
        {
            this.uploadFiles.onReceiveValue(null);
            this.uploadFiles = null;
        }
        AppMethodBeat.o(75144);
    }

}
