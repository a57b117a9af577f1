package device;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * The CPU ABIs this device supports, most preferred first.
 */
public final class AbiUtils {
    public static final AbiUtils INSTANCE = new AbiUtils();

    private AbiUtils() {
    }

    public List<String> supportedAbis() {
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }
}
