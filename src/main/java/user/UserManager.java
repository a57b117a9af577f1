/*
 * Process-wide holder of the signed-in user's session: the access token, the login response and a
 * balance holder. Profile fields are read from the account service's BaseUserInfo, which
 * setLoginResponse fills. The token is cached in memory, persisted in user preferences and
 * reloaded lazily on the first read. Login responses and linked QQ and WeChat info are stored in
 * preferences too. The single instance is built lazily by a holder class and listens for account
 * logout, clearing the stored session data when it happens.
 */
package user;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.model.AssociateInfoModel;
import com.mt.repository.model.BaseUserInfo;
import com.mt.repository.model.LoginResponseModel;
import com.mt.repository.model.UserAccountInfo;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import app.device.info.JsonUtils;
import common.UserPreferences;
import storage.KeyValueStore;
import log.Logger;

/**
 * 当前用户管理类
 */
public class UserManager {
    /**
     * Volatile so a write by setAccessToken or initAccessToken is visible to readers on other
     * threads without locking; it holds an empty string after logout.
     */
    private volatile String accessToken;
    /**
     * Not null after construction: the constructor loads it through getLoginResponse, logout
     * replaces it with an empty model, and setLoginResponse ignores null.
     */
    private LoginResponseModel loginResponse;
    private UserAccountInfo userAccountInfo;
    /**
     * Set by the double-checked block in initAccessToken and never reset, so the token is loaded
     * from storage at most once per process.
     */
    private volatile boolean initialized;

    /**
     * Runs once, inside SingletonHolder's static initializer; of the account events only logout is
     * acted on, while login and update are ignored.
     */
    private UserManager() {
        AppMethodBeat.i(124215);
        initialized = false;
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService accountService, LoginType loginType) {
            }

            @Override
            public void onLogout(IAccountService accountService) {
                AppMethodBeat.i(124127);
                UserManager.this.logout();
                AppMethodBeat.o(124127);
            }

            @Override
            public void onUpdated(IAccountService accountService) {
            }
        });
        // getLoginResponse fills the field itself when it is null, reading the saved model or
        // creating an empty one; the assignment just keeps that result.
        loginResponse = getLoginResponse();
        userAccountInfo = new UserAccountInfo();
        AppMethodBeat.o(124215);
    }

    /**
     * The login flag lives in the key-value store under "is_login", apart from the token, and
     * reads as false when never set.
     */
    public Boolean isLoggedIn() {
        AppMethodBeat.i(124220);
        Boolean bool = KeyValueStore.getInstance().get("is_login", false);
        AppMethodBeat.o(124220);
        return bool;
    }

    public void setLoggedIn(Boolean bool) {
        AppMethodBeat.i(124223);
        KeyValueStore.getInstance().put("is_login", bool);
        AppMethodBeat.o(124223);
    }

    public static UserManager getInstance() {
        AppMethodBeat.i(124227);
        UserManager userManager = SingletonHolder.instance;
        AppMethodBeat.o(124227);
        return userManager;
    }

    /**
     * This and the other profile getters read the account service's BaseUserInfo on every call
     * instead of caching, so they return whatever was last written there.
     */
    public String getAccId() {
        AppMethodBeat.i(124230);
        String accId = AccountService.getInstance().getService(BaseUserInfo.class).accId;
        AppMethodBeat.o(124230);
        return accId;
    }

    public String getUserId() {
        AppMethodBeat.i(124234);
        String userId = AccountService.getInstance().getService(BaseUserInfo.class).userId;
        AppMethodBeat.o(124234);
        return userId;
    }

    public String getNickname() {
        AppMethodBeat.i(124243);
        String nickname = AccountService.getInstance().getService(BaseUserInfo.class).nickname;
        AppMethodBeat.o(124243);
        return nickname;
    }

    public String getAvatar() {
        AppMethodBeat.i(124246);
        String avatar = AccountService.getInstance().getService(BaseUserInfo.class).avatar;
        AppMethodBeat.o(124246);
        return avatar;
    }

    /**
     * Double-checked lazy load: the outer check skips locking once initialized is true, and the
     * inner check under the lock keeps two threads from both loading. The saved token is read
     * first; if it is empty, a non-empty BaseUserInfo token is adopted through setAccessToken,
     * which also persists it. initialized is set even when both are empty, so later calls do not
     * retry.
     */
    private void initAccessToken() {
        AppMethodBeat.i(124261);
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    this.accessToken = UserPreferences.getInstance().get("user_access_token", "");
                    // The log records only whether a token exists, not its value.
                    Logger.log("UserManager", "initAccessToken: " + (TextUtils.isEmpty(this.accessToken) ? "empty" : "loaded"));
                    if (TextUtils.isEmpty(this.accessToken)) {
                        BaseUserInfo service = AccountService.getInstance().getService(BaseUserInfo.class);
                        if (!TextUtils.isEmpty(service.accessToken)) {
                            setAccessToken(service.accessToken);
                        }
                    }
                    this.initialized = true;
                }
            }
        }
        AppMethodBeat.o(124261);
    }

    /**
     * Triggers the lazy load only while the cached token is empty; once initialized, an empty
     * token stays empty until setAccessToken is called.
     */
    public String getAccessToken() {
        AppMethodBeat.i(124270);
        if (TextUtils.isEmpty(this.accessToken)) {
            initAccessToken();
        }
        String token = this.accessToken;
        AppMethodBeat.o(124270);
        return token;
    }

    /**
     * Updates memory and preferences together; an empty string is stored as well, which is how
     * logout clears the token.
     */
    public void setAccessToken(String accessToken) {
        AppMethodBeat.i(124278);
        this.accessToken = accessToken;
        UserPreferences.getInstance().put("user_access_token", accessToken);
        Logger.log("UserManager", "saveAccessToken: " + (TextUtils.isEmpty(accessToken) ? "empty" : "saved"));
        AppMethodBeat.o(124278);
    }

    public String getYppNo() {
        AppMethodBeat.i(124282);
        String yppNo = AccountService.getInstance().getService(BaseUserInfo.class).yppNo;
        AppMethodBeat.o(124282);
        return yppNo;
    }

    public String getMobileHide() {
        AppMethodBeat.i(124287);
        String mobileHide = AccountService.getInstance().getService(BaseUserInfo.class).mobileHide;
        AppMethodBeat.o(124287);
        return mobileHide;
    }

    /**
     * Order matters: the per-user key is built from getUid() while loginResponse still holds the
     * old uid, before it is replaced by an empty model. With uid "42" it removes "42" +
     * userMineInfoKey, while after the reset getUid() would give "" and miss that key.
     */
    public void logout() {
        AppMethodBeat.i(124292);
        UserPreferences.getInstance().remove(getUid() + UserPreferences.userMineInfoKey);
        UserPreferences.getInstance().remove(UserPreferences.userInfoKey);
        setAccessToken("");
        UserPreferences.getInstance().remove(UserPreferences.tokenKey);
        UserPreferences.getInstance().remove(UserPreferences.loginResponseKey);
        this.loginResponse = new LoginResponseModel();
        AppMethodBeat.o(124292);
    }

    /**
     * On the first call it loads the saved model from preferences and falls back to a new empty
     * model, so it never returns null.
     */
    public LoginResponseModel getLoginResponse() {
        AppMethodBeat.i(124300);
        if (this.loginResponse == null) {
            this.loginResponse = UserPreferences.getInstance().getLoginResponse();
            if (this.loginResponse == null) {
                this.loginResponse = new LoginResponseModel();
            }
        }
        LoginResponseModel loginResponseModel = this.loginResponse;
        AppMethodBeat.o(124300);
        return loginResponseModel;
    }

    /**
     * Null is ignored; otherwise the model replaces the cache, is saved, and its fields are copied
     * into BaseUserInfo for the profile getters, while the cached accessToken field here is left
     * as it was.
     */
    public void setLoginResponse(LoginResponseModel loginResponseModel) {
        AppMethodBeat.i(124308);
        if (loginResponseModel != null) {
            this.loginResponse = loginResponseModel;
            UserPreferences.getInstance().saveLoginResponse(this.loginResponse);
            fillBaseUserInfo(loginResponseModel);
        }
        AppMethodBeat.o(124308);
    }

    /**
     * Changes the cached model in place and saves it again; it relies on loginResponse being
     * non-null, which the constructor ensures.
     */
    public void setPasswordAbsence(boolean passwordAbsence) {
        AppMethodBeat.i(124318);
        this.loginResponse.passwordAbsence = passwordAbsence;
        UserPreferences.getInstance().saveLoginResponse(this.loginResponse);
        AppMethodBeat.o(124318);
    }

    /**
     * Returns "" instead of null when there is no model or no uid, so the concatenation in logout
     * yields just the key suffix.
     */
    public String getUid() {
        AppMethodBeat.i(124324);
        String uid = (this.loginResponse == null || TextUtils.isEmpty(this.loginResponse.uid)) ? "" : this.loginResponse.uid;
        AppMethodBeat.o(124324);
        return uid;
    }

    /**
     * Copies the login fields into the shared BaseUserInfo; showNo is stored as yppNo, which
     * getYppNo returns.
     */
    private void fillBaseUserInfo(LoginResponseModel loginResponseModel) {
        AppMethodBeat.i(124333);
        BaseUserInfo baseUserInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        baseUserInfo.avatar = loginResponseModel.avatar;
        baseUserInfo.avatarFrame = loginResponseModel.avatarFrame;
        baseUserInfo.nickname = loginResponseModel.nickname;
        baseUserInfo.gender = loginResponseModel.gender;
        baseUserInfo.uid = loginResponseModel.uid;
        baseUserInfo.userId = loginResponseModel.userId;
        baseUserInfo.accId = loginResponseModel.accId;
        baseUserInfo.yppNo = loginResponseModel.showNo;
        baseUserInfo.token = loginResponseModel.token;
        baseUserInfo.accessToken = loginResponseModel.accessToken;
        baseUserInfo.mobile = loginResponseModel.mobile;
        baseUserInfo.mobileEnc = loginResponseModel.mobileEnc;
        baseUserInfo.mobileHide = loginResponseModel.mobileHide;
        baseUserInfo.mobileSign = loginResponseModel.mobileSign;
        baseUserInfo.nationCode = loginResponseModel.nationCode;
        AppMethodBeat.o(124333);
    }

    /**
     * Stores the model as JSON under its own key; passing null removes the key, and saveWechatInfo
     * follows the same pattern.
     */
    public static void saveQqInfo(AssociateInfoModel associateInfoModel) {
        AppMethodBeat.i(124339);
        if (associateInfoModel != null) {
            UserPreferences.getInstance().put("login_qq_info", JsonUtils.toJson(associateInfoModel));
        } else {
            UserPreferences.getInstance().remove("login_qq_info");
        }
        AppMethodBeat.o(124339);
    }

    public static void saveWechatInfo(AssociateInfoModel associateInfoModel) {
        AppMethodBeat.i(124344);
        if (associateInfoModel != null) {
            UserPreferences.getInstance().put("login_wechat_info", JsonUtils.toJson(associateInfoModel));
        } else {
            UserPreferences.getInstance().remove("login_wechat_info");
        }
        AppMethodBeat.o(124344);
    }

    /**
     * Reverses saveWechatInfo by parsing the stored JSON back into an AssociateInfoModel;
     * getQqInfo does the same for the QQ key.
     */
    public static AssociateInfoModel getWechatInfo() {
        AppMethodBeat.i(124353);
        AssociateInfoModel associateInfoModel = JsonUtils.fromJson(UserPreferences.getInstance().get("login_wechat_info", ""), AssociateInfoModel.class);
        AppMethodBeat.o(124353);
        return associateInfoModel;
    }

    public static AssociateInfoModel getQqInfo() {
        AppMethodBeat.i(124360);
        AssociateInfoModel associateInfoModel = JsonUtils.fromJson(UserPreferences.getInstance().get("login_qq_info", ""), AssociateInfoModel.class);
        AppMethodBeat.o(124360);
        return associateInfoModel;
    }

    /**
     * Delegates to the UserAccountInfo created in the constructor, which logout does not replace.
     */
    public void setBalanceAmount(String balanceAmount) {
        AppMethodBeat.i(124371);
        this.userAccountInfo.setBalanceAmount(balanceAmount);
        AppMethodBeat.o(124371);
    }

    /**
     * Initialization-on-demand holder: the JVM runs this static block on the first getInstance
     * call, and its class-initialization lock ensures the constructor runs only once even when
     * first calls come concurrently.
     */
    private static class SingletonHolder {
        private static final UserManager instance;

        static {
            AppMethodBeat.i(124155);
            instance = new UserManager();
            AppMethodBeat.o(124155);
        }
    }
}
