/*
 * Singleton facade over the account provider obtained through ARouter, forwarding each call to
 * that provider. After login, logout and refresh it posts a message to a main-thread Handler,
 * which then notifies the listeners. Adding and removing listeners are posted to that same
 * Handler, so after construction the listener set is read and changed only on the main thread, in
 * posting order. Notifications are asynchronous and arrive after the forwarding call has returned.
 */
package com.velvatra.accountservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;

/**
 * 对IAccountService 的再包装实现, 请调用这个类来实现Account相关操作
 */
public class AccountService implements IAccountService {

    /**
     * 主线程上分发登录状态变化并维护监听者集合
     */
    private final Handler handler;

    /**
     * JVM class initialization creates the instance once, when getInstance first reads the holder.
     */
    private static class SingletonHolder {
        private static AccountService instance;

        static {
            AppMethodBeat.i(49545);
            instance = new AccountService();
            AppMethodBeat.o(49545);
        }
    }

    /**
     * Being a set, adding the same listener twice registers it once, and removing an unknown one
     * does nothing.
     */
    private HashSet<AccountListener> listeners;

    private final IAccountService account;

    private AccountService() {
        AppMethodBeat.i(49550);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppMethodBeat.i(49541);
                // Message codes are 1 for login with a LoginType object, 2 for logout, 3 for
                // update, 4 to add a listener and 5 to remove one; any other code is ignored.
                switch (msg.what) {
                    case 1:
                        // A listener that calls addListener or removeListener inside a callback
                        // only posts a message, so the set does not change during this loop.
                        for (AccountListener listener : listeners) {
                            listener.onLogin(AccountService.this, (LoginType) msg.obj);
                        }
                        break;
                    case 2:
                        for (AccountListener listener : listeners) {
                            listener.onLogout(AccountService.this);
                        }
                        break;
                    case 3:
                        for (AccountListener listener : listeners) {
                            listener.onUpdated(AccountService.this);
                        }
                        break;
                    case 4:
                        listeners.add((AccountListener) msg.obj);
                        break;
                    case 5:
                        listeners.remove(msg.obj);
                        break;
                    default:
                        break;
                }
                AppMethodBeat.o(49541);
            }
        };
        listeners = new HashSet<>();
        // The provider is looked up once here and reused for every later call.
        account = ARouter.getInstance().navigation(IAccountService.class);
        AppMethodBeat.o(49550);
    }

    public static AccountService getInstance() {
        AppMethodBeat.i(49552);
        AccountService service = SingletonHolder.instance;
        AppMethodBeat.o(49552);
        return service;
    }

    @Override
    public boolean isLoggedIn() {
        AppMethodBeat.i(49554);
        boolean loggedIn = account.isLoggedIn();
        AppMethodBeat.o(49554);
        return loggedIn;
    }

    @Override
    public void clear() {
        AppMethodBeat.i(49555);
        account.clear();
        AppMethodBeat.o(49555);
    }

    @Override
    public void login(Object jsonData, LoginType loginType) {
        AppMethodBeat.i(49556);
        account.login(jsonData, loginType);
        // The provider is updated before posting, so listeners see the new state when notified.
        Message.obtain(handler, 1, loginType).sendToTarget();
        AppMethodBeat.o(49556);
    }

    @Override
    public void logout() {
        AppMethodBeat.i(49559);
        account.logout();
        Message.obtain(handler, 2).sendToTarget();
        AppMethodBeat.o(49559);
    }

    @Override
    public void refresh(Object jsonData) {
        AppMethodBeat.i(49560);
        account.refresh(jsonData);
        // Code 3 reaches listeners as onUpdated.
        Message.obtain(handler, 3).sendToTarget();
        AppMethodBeat.o(49560);
    }

    @Override
    public String getUserId() {
        AppMethodBeat.i(49561);
        String userId = account.getUserId();
        AppMethodBeat.o(49561);
        return userId;
    }

    @Override
    public String getToken() {
        AppMethodBeat.i(49565);
        String token = account.getToken();
        AppMethodBeat.o(49565);
        return token;
    }

    @Override
    public <T> T getService(Class<? extends T> t) {
        AppMethodBeat.i(49567);
        Object service = account.getService(t);
        AppMethodBeat.o(49567);
        // The cast is unchecked, so a type mismatch shows up as a ClassCastException where the
        // caller uses the result.
        return (T) service;
    }

    public void addListener(AccountListener listener) {
        AppMethodBeat.i(49569);
        // The message queue keeps posting order, so if login() was called before this, its
        // notification is handled first and does not reach this listener.
        Message.obtain(handler, 4, listener).sendToTarget();
        AppMethodBeat.o(49569);
    }

    public void removeListener(AccountListener listener) {
        AppMethodBeat.i(49572);
        // Notifications queued before this removal still reach the listener.
        Message.obtain(handler, 5, listener).sendToTarget();
        AppMethodBeat.o(49572);
    }

    /**
     * Does nothing; the constructor sets up all state.
     */
    @Override
    public void init(Context context) {
    }
}
