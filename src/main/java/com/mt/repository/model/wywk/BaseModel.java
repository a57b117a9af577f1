/*
 * Serializable base for models built from JSON, with an optional custom icon and custom text. The
 * static fromJson parses text into any subclass with a new Gson instance. It returns null for
 * empty text and for any parse exception, so callers must check the result for null.
 */
package com.mt.repository.model.wywk;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String customIcon;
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


    public static <T extends BaseModel> T fromJson(String jsonText, Class<T> klass){
        AppMethodBeat.i(125048);
        if(TextUtils.isEmpty(jsonText)) {
            AppMethodBeat.o(125048);
            return null;
        }
        T model = null;
        try {
            model = new Gson().fromJson(jsonText, klass);
        } catch (Exception e) {
            AppMethodBeat.o(125048);
            return null;
        }
        AppMethodBeat.o(125048);
        return model;
    }
}
