/*
 * Exposes the shared AccountService to Doric scripts. Scripts can read user info and login state,
 * call logout, and register callback ids that receive login, logout and update events. The plugin
 * registers itself as an account listener when it is constructed and unregisters in onTearDown. In
 * between, each account event is sent to every callback promise held in promiseHashMap, keyed by
 * the script's funcId.
 */
package com.velvatra.doric.common;

import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSONBuilder;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "account")
public class DoricAccountPlugin extends DoricJavaPlugin implements AccountListener {


    /**
     * A ConcurrentHashMap, so the event callbacks can iterate its values without throwing while a
     * script adds or removes a listener.
     */
    private Map<String, DoricPromise> promiseHashMap;

    public DoricAccountPlugin(DoricContext doricContext) {
        super(doricContext);
        promiseHashMap = new ConcurrentHashMap<>();
        // Events reach registered promises from this point on; onTearDown undoes this
        // registration.
        AccountService.getInstance().addListener(this);
    }

    @DoricMethod
    public void getUserInfo(DoricPromise promise) {
        // Resolves with the JSONObject the account service returns for that type, wrapped as a
        // JavaValue.
        promise.resolve(new JavaValue(AccountService.getInstance().getService(JSONObject.class)));
    }

    @DoricMethod
    public void isLogin(DoricPromise promise) {
        promise.resolve(new JavaValue(AccountService.getInstance().isLoggedIn()));
    }

    @DoricMethod
    public void login(DoricPromise promise) {
        AccountService.getInstance().clear();
        promise.resolve();
    }

    @DoricMethod
    public void logout(DoricPromise promise) {
        AccountService.getInstance().logout();
        promise.resolve();
    }

    @DoricMethod
    public void addAccountListener(String funcId, DoricPromise promise) {
        // The funcId names a script-side function; the promise built on it is resolved once per
        // account event below. Registering the same funcId again replaces the earlier promise.
        DoricPromise doricPromise = new DoricPromise(getDoricContext(), funcId);
        promiseHashMap.put(funcId, doricPromise);
        // The returned funcId is the key that removeAccountListener expects.
        promise.resolve(new JavaValue(funcId));
    }

    @DoricMethod
    public void removeAccountListener(String funcId, DoricPromise promise) {
        // Removing an unknown funcId changes nothing and still resolves.
        promiseHashMap.remove(funcId);
        promise.resolve();
    }

    @Override
    public void onLogin(IAccountService iService, LoginType loginType) {
        // Login events carry the event "login" plus the current user info; the loginType argument
        // is not forwarded.
        for (DoricPromise doricPromise : promiseHashMap.values()) {
            doricPromise.resolve(new JavaValue(new JSONBuilder()
                    .put("event", "login")
                    .put("userInfo", iService.getService(JSONObject.class))
                    .toJSONObject()));
        }
    }

    @Override
    public void onLogout(IAccountService iService) {
        // Logout events carry only the event name, with no user info.
        for (DoricPromise doricPromise : promiseHashMap.values()) {
            doricPromise.resolve(new JavaValue(new JSONBuilder()
                    .put("event", "logout")
                    .toJSONObject()));
        }
    }

    @Override
    public void onUpdated(IAccountService iService) {
        for (DoricPromise doricPromise : promiseHashMap.values()) {
            doricPromise.resolve((new JavaValue(new JSONBuilder()
                    .put("event", "update")
                    .put("userInfo", iService.getService(JSONObject.class))
                    .toJSONObject())));
        }
    }

    @Override
    public void onTearDown() {
        super.onTearDown();
        // Unregisters from the singleton so that later account events no longer resolve promises
        // of this torn-down context.
        AccountService.getInstance().removeListener(this);
    }
}
