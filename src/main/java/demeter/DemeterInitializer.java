package demeter;

import android.app.Application;

import com.velvatra.demeter.entity.DemeterInitModel;
import com.velvatra.demeter.function.DemeterUploader;

/**
 * Starts the Demeter content uploader (its queue and upload ticks) with the app's version, id and
 * channel.
 */
public class DemeterInitializer {
    public static void init(Application application, DemeterInitModel model) {
        DemeterUploader.INSTANCE.init(application, model);
    }
}
