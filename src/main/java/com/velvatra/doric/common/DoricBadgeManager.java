/*
 * Exposes red-dot badge state from RedDotManager to Doric scripts under the plugin name
 * badgeManager. getBadgeInfo reads one badge by its tagId and resolves the promise with a flat
 * JSON object. hiddenBadge asks the same manager to hide a badge by tagId. Both methods read tagId
 * as a string property of the script argument.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * Doric 红点管理插件
 */
@DoricPlugin(name = "badgeManager")
public class DoricBadgeManager extends DoricJavaPlugin {

    public DoricBadgeManager(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void getBadgeInfo(JSObject data, DoricPromise promise) throws JSONException {
        AppMethodBeat.i(54120);
        // The tagId property is read as a string. An empty string rejects the promise with a
        // value-less JavaValue before RedDotManager is queried.
        String tagId = data.getProperty("tagId").asString().toString();
        if (tagId.isEmpty()) {
            promise.reject(new JavaValue());
            AppMethodBeat.o(54120);
            return;
        }

        RedDotInfo redDotInfo = RedDotManager.getInstance().getRedDotInfo(tagId);
        // Renames RedDotInfo fields for scripts: visible becomes isShow and text becomes showText,
        // while the other keys keep the field names. The map is wrapped in an org.json JSONObject
        // before it is resolved.
        Map<String, Object> maps = new HashMap<>();
        maps.put("tagId", redDotInfo.tag);
        maps.put("isShow", redDotInfo.visible);
        maps.put("showText", redDotInfo.text);
        maps.put("type", redDotInfo.type);
        maps.put("sideText", redDotInfo.sideText);
        maps.put("iconWidth", redDotInfo.iconWidth);
        maps.put("iconHeight", redDotInfo.iconHeight);
        promise.resolve(new JavaValue(new JSONObject(maps)));
        AppMethodBeat.o(54120);
    }

    @DoricMethod
    public void hiddenBadge(JSObject jsonObject, DoricPromise promise) throws JSONException {
        AppMethodBeat.i(54130);
        String tagId = jsonObject.getProperty("tagId").asString().toString();
        String _tagId = tagId.isEmpty() ? "" : tagId;
        RedDotManager.getInstance().hideRedDot(_tagId);
        AppMethodBeat.o(54130);
    }
}
