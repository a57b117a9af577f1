/*
 * Serializable base for capture models, carrying an optional custom icon and custom text. A static
 * Gson helper parses JSON into any subclass. Parsing never throws: empty input or any exception
 * during parsing gives null.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the class shape does
     * not change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 自定义icon
     */
    protected String customIcon;

    /**
     * 自定义文案
     */
    protected String customText;

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }


    /**
     * Example: fromJson(null, CropParam.class) or fromJson("", CropParam.class) returns null
     * without creating a Gson. Malformed JSON is caught and also returns null, so callers must
     * null-check the result.
     */
    public static <T extends BaseModel> T fromJson(String jsonString, Class<T> classOfT) {
        AppMethodBeat.i(77178);
        if (TextUtils.isEmpty(jsonString)) {
            AppMethodBeat.o(77178);
            return null;
        }
        try {
            // A new Gson is built on every call; no instance is cached.
            Gson gson = new Gson();
            T t = gson.fromJson(jsonString, classOfT);
            AppMethodBeat.o(77178);
            return t;
        } catch (Exception e) {
            AppMethodBeat.o(77178);
            return null;
        }

    }
}
