package app.device.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velvatra.environment.EnvironmentService;

/**
 * Where the user gives the app back the camera and storage access it was refused.
 */
public class CameraUtils {

    /** Opens the system page of this app's settings and permissions. */
    public static void open() {
        Context context = EnvironmentService.getInstance().getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
