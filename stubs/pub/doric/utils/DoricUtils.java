// Stand-in for Doric's helpers (pub.doric, not served by any registry): sizes in the device's
// density, asset reading, and conversion of plain values for the script side.
package pub.doric.utils;

import android.content.res.Resources;

import com.github.midatix.jscore.JSDecoder;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pub.doric.Doric;

public class DoricUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The asset's bytes, or an empty array when it is missing. */
    public static byte[] readAssetBinFile(String assetFile) {
        try (InputStream in = Doric.application().getAssets().open(assetFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return new byte[0];
        }
    }

    public static JavaValue toJavaValue(Object value) {
        if (value == null) {
            return new JavaValue();
        } else if (value instanceof JSONObject) {
            return new JavaValue((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return new JavaValue((JSONArray) value);
        } else if (value instanceof Boolean) {
            return new JavaValue((Boolean) value);
        } else if (value instanceof Number) {
            return new JavaValue(((Number) value).doubleValue());
        }
        return new JavaValue(String.valueOf(value));
    }

    /** The plain Java value of a decoded script value. */
    public static Object unwrap(Object value) {
        if (value instanceof JSDecoder) {
            value = ((JSDecoder) value).decode();
        }
        if (value instanceof JSValue) {
            return ((JSValue) value).value();
        }
        return value;
    }

    /** The activity (or innermost context) behind context wrappers. */
    public static android.content.Context unwrap(android.content.Context context) {
        while (!(context instanceof android.app.Activity) && context instanceof android.content.ContextWrapper
                && ((android.content.ContextWrapper) context).getBaseContext() != null) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
