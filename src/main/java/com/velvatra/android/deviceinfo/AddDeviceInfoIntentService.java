/*
 * Background service that decides whether and how to report device identifiers. It reads a
 * cold-start flag from the intent and compares the stored upload state with current ids through
 * DeviceInfoManager. It then calls uploadDeviceInfo with type 1, 2 or 3, or skips the upload.
 */
package com.velvatra.android.deviceinfo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class AddDeviceInfoIntentService
extends IntentService {
    /**
     * Any Throwable raised while starting the service is printed and swallowed, so callers such as
     * listeners and the network receiver never see a failure.
     */
    public static void start(boolean isCold) {
        AppMethodBeat.i(91286);
        try {
            Context context = EnvironmentService.getInstance().getContext();
            Intent intent = new Intent(context, AddDeviceInfoIntentService.class);
            intent.putExtra("key_is_cold", isCold);
            context.startService(intent);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91286);
    }

    public AddDeviceInfoIntentService() {
        super("AddDeviceInfoIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        AppMethodBeat.i(91326);
        try {
            // A null intent is treated as a non-cold request.
            boolean isColdUpload = intent != null ? intent.getBooleanExtra("key_is_cold", false) : false;
            boolean isUploaded = DeviceInfoManager.isDeviceInfoUploaded();
            boolean isChanged = DeviceInfoManager.isOaidChanged() || DeviceInfoManager.isDeviceIdChanged();
            // Not uploaded yet gives type 1. Uploaded with a changed OAID or device id gives 3 on
            // a cold start and 2 otherwise. Uploaded and unchanged means nothing is sent.
            if (isUploaded && isChanged) {
                int n = isColdUpload ? 3 : 2;
                DeviceInfoManager.uploadDeviceInfo(n);
            } else if (!isUploaded) {
                DeviceInfoManager.uploadDeviceInfo(1);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91326);
    }
}
