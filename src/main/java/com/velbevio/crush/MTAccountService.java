/*
 * Keeps the logged-in user in memory in two forms, a BaseUserInfo object and a JSON copy, and
 * persists it through UserPreferences. init restores both forms from the saved JSON string. login
 * and refresh replace and persist them, while logout resets them to empty objects and removes one
 * key-value entry. getService hands out whichever form matches the requested class, and isLoggedIn
 * combines this state with UserManager.
 */
package com.velbevio.crush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.Soraka;
import com.mt.repository.model.BaseUserInfo;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import user.UserManager;

import common.UserPreferences;

import app.device.info.JsonUtils;

import storage.KeyValueStore;

import org.json.JSONObject;

public class MTAccountService implements IAccountService {

    /**
     * Stays null until init, login or refresh assigns it, and getUserId dereferences it, so init
     * must run first; a parse failure in restoreUserInfo leaves it unchanged.
     */
    private BaseUserInfo userInfo;
    private JSONObject userInfoJson;

    public MTAccountService() {
        userInfoJson = new JSONObject();
    }

    @Override
    public void init(Context context) {
        restoreUserInfo(UserPreferences.getInstance().getUserInfoJson());
    }

    private void restoreUserInfo(String userInfoStr) {
        if (TextUtils.isEmpty(userInfoStr)) {
            userInfo = new BaseUserInfo();
            userInfoJson = new JSONObject();
            return;
        }
        try {
            // The JSON copy is assigned first, so if the BaseUserInfo parse then throws, the two
            // forms disagree until the next update.
            userInfoJson = new JSONObject(userInfoStr);
            userInfo = JsonUtils.parseObject(userInfoStr, BaseUserInfo.class);
        } catch (Exception e) {
            Soraka.INSTANCE.logError("AccountService", "initUserInfoString", e.getMessage());
        }
    }

    private void updateUserInfo(BaseUserInfo data) {
        if (data == null) {
            userInfo = new BaseUserInfo();
            userInfoJson = new JSONObject();
            return;
        }
        try {
            userInfo = data;
            // On a serialisation failure the object has already been replaced but the previous
            // JSON copy remains.
            userInfoJson = new JSONObject(JsonUtils.toJson(userInfo));
        } catch (Exception e) {
            Soraka.INSTANCE.logError("AccountService", "updateUserInfoData", e.getMessage());
        }
    }

    @Override
    public boolean isLoggedIn() {
        // All four checks must hold: a user id here, a token from the registered BaseUserInfo, a
        // uid in UserManager, and UserManager's logged-in flag; an empty value in any one makes
        // this false.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken2()) && !TextUtils.isEmpty(UserManager.getInstance().getUid()) && UserManager.getInstance().isLoggedIn();
    }

    public String getToken2() {
        // Reads the token through the global AccountService rather than this instance's field, so
        // it reflects whatever BaseUserInfo that service returns.
        return AccountService.getInstance().getService(BaseUserInfo.class).token;
    }

    @Override
    public void clear() {
        // Only opens the login home screen in a new task without animation; the stored user data
        // is not reset here.
        ARouter.getInstance().build("/login/home")
                .greenChannel()
                .withTransition(0, 0)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    @Override
    public void login(final Object object, final LoginType loginType) {
        if (object instanceof BaseUserInfo) {
            updateUserInfo((BaseUserInfo) object);
            UserPreferences.getInstance().saveUserInfo((BaseUserInfo) object);
            // Only login sets the flag; refresh updates and saves the same data without touching
            // it.
            UserManager.getInstance().setLoggedIn(true);
        }
    }

    @Override
    public void logout() {
        updateUserInfo(null);
        // Besides the in-memory reset, this drops one stored entry; the copy saved through
        // UserPreferences is not cleared by this method.
        KeyValueStore.getInstance().remove("18566cda79f670c2098360799275aa31");
    }

    @Override
    public void refresh(Object object) {
        if (object instanceof BaseUserInfo) {
            updateUserInfo((BaseUserInfo) object);
            UserPreferences.getInstance().saveUserInfo((BaseUserInfo) object);
        }
    }

    @Override
    public String getUserId() {
        return userInfo.userId;
    }

    @Override
    public String getToken() {
        return UserManager.getInstance().getAccessToken();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class<? extends T> clazz) {
        T t = null;
        // Compared by exact class, so a subclass of BaseUserInfo or any other requested type
        // yields null.
        if (clazz == BaseUserInfo.class) {
            t = (T) userInfo;
        } else if (clazz == JSONObject.class) {
            t = (T) userInfoJson;
        }
        return t;
    }
}
