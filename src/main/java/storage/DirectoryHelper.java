package storage;

import com.velvatra.environment.EnvironmentService;

import java.io.File;

/**
 * Folders of the app's storage.
 */
public class DirectoryHelper {
    /**
     * The app's folder of the given type on external storage (where the system download manager
     * puts the app's downloads); null when external storage is not available.
     */
    public static File getExternalFilesDir(String type) {
        return EnvironmentService.getInstance().getContext().getExternalFilesDir(type);
    }
}
