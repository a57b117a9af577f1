/*
 * fastjson does the conversion in both directions. saveUserInfo and saveLoginResponse store JSON
 * strings, getUserInfoJson returns the user info string unparsed, and getLoginResponse parses the
 * login response back into an object.
 */
package common;

import com.alibaba.fastjson.JSON;
import com.mt.repository.model.BaseUserInfo;
import com.mt.repository.model.LoginResponseModel;

import storage.NamedKeyValueStore;

/**
 * Key-value store of the signed-in user's data: the user info and the login response as JSON,
 * plus per-user settings under their own keys.
 */
public class UserPreferences extends NamedKeyValueStore {
    /**
     * The keys are public, so other code can read or remove these entries directly.
     */
    public static final String userInfoKey = "user_info";
    public static final String tokenKey = "user_access_token";
    public static final String loginResponseKey = "login_response";
    public static final String userMineInfoKey = "_user_mine_info";

    private static final UserPreferences INSTANCE = new UserPreferences();

    /**
     * Every caller shares this single instance, backed by the store named user_preferences.
     */
    private UserPreferences() {
        super("user_preferences");
    }

    public static UserPreferences getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(BaseUserInfo userInfo) {
        putString(userInfoKey, JSON.toJSONString(userInfo));
    }

    public String getUserInfoJson() {
        return getString(userInfoKey, "");
    }

    public void saveLoginResponse(LoginResponseModel response) {
        putString(loginResponseKey, JSON.toJSONString(response));
    }

    public LoginResponseModel getLoginResponse() {
        String json = getString(loginResponseKey, "");
        // An empty default marks a missing entry, so an absent login response returns null without
        // calling the parser.
        return json.isEmpty() ? null : JSON.parseObject(json, LoginResponseModel.class);
    }
}
