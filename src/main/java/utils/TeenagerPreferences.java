/*
 * Stores the teenager-mode flag and a TeenyAgeState object, serialized as JSON text, in the
 * teenager_preference file through BasePreferences, reached through a lazily created shared
 * instance built from the environment's context.
 */
package utils;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.teenager.TeenyAgeState;
import com.velvatra.environment.EnvironmentService;

import app.device.info.JsonUtils;

/**
 * @Desc : 青少年 防沉迷 规定的限制管理偏好设置
 **/
public class TeenagerPreferences extends BasePreferences {

    private static TeenagerPreferences instance;

    public TeenagerPreferences(Context context, String name) {
        super(context, name);
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized TeenagerPreferences getInstance() {
        AppMethodBeat.i(103855);
        if (instance == null) {
            instance = new TeenagerPreferences(EnvironmentService.getInstance().getContext(), "teenager_preference");
        }
        TeenagerPreferences preferences = instance;
        AppMethodBeat.o(103855);
        return preferences;
    }

    /**
     * 设置青少年模式 true:开启 false:关闭
     *
     * @param teenagerMode
     */
    public void setTeenagerMode(Boolean teenagerMode) {
        AppMethodBeat.i(103857);
        // A null argument is ignored by put, leaving the previous value stored.
        put("teenager_mode", teenagerMode);
        AppMethodBeat.o(103857);
    }

    public Boolean getTeenagerMode() {
        AppMethodBeat.i(103861);
        // A Boolean default makes get call getBoolean, so an unset key yields false.
        Boolean teenagerMode = (Boolean) get("teenager_mode", false);
        AppMethodBeat.o(103861);
        return teenagerMode;
    }

    public void setTeenyAgeState(TeenyAgeState teenyAgeState) {
        AppMethodBeat.i(103863);
        // The state is kept as a JSON string under its own key and read back with fromJson.
        put("teenager_teenyagestate", JsonUtils.toJson(teenyAgeState));
        AppMethodBeat.o(103863);
    }

    public TeenyAgeState getTeenyAgeState() {
        AppMethodBeat.i(103865);
        TeenyAgeState teenyAgeState = JsonUtils.fromJson(get("teenager_teenyagestate", ""), TeenyAgeState.class);
        AppMethodBeat.o(103865);
        return teenyAgeState;
    }
}
