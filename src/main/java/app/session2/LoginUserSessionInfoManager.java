/*
 * Holds the logged-in user's session info in a lazily created singleton and hands it to callers on
 * the main thread. getSessionInfo answers from the cached HMSessionInfo when present. Otherwise it
 * asks SessionInfoManager for the current user's record and passes that result through without
 * caching it. Only refreshSessionInfo, run by performLogin and update, fills the cache from
 * SessionHttpManager, and performLogout clears it. Reads and writes of the cached field go through
 * one lock object.
 */
package app.session2;

import android.os.Handler;
import android.os.Looper;

import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.entity.HMSessionInfo;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.sdk.adapter.login.LoginManager;
import com.velvatra.hermes.sdk.adapter.login.LoginUser;
import hermes.callback.ErrorCallback;
import hermes.log.HermesLog;
import im.session.api.SessionHttpManager;

public class LoginUserSessionInfoManager {
    private HMSessionInfo sessionInfo;
    private final Object lock = new Object();
    /**
     * Created with the main looper so posted callbacks run on the UI thread, whichever thread
     * calls getSessionInfo.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class SingletonHolder {
        private static final LoginUserSessionInfoManager INSTANCE = new LoginUserSessionInfoManager();
    }

    private LoginUserSessionInfoManager() {
    }

    public static LoginUserSessionInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline, so a caller there gets its callback
        // synchronously while getSessionInfo still holds the lock.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void getSessionInfo(final ErrorCallback<ISessionInfo> callback) {
        synchronized (lock) {
            if (this.sessionInfo != null) {
                // Captured under the lock so a later logout that nulls the field cannot change
                // what the posted callback delivers.
                final HMSessionInfo current = this.sessionInfo;
                runOnMainThread(() -> callback.onResult(current));
                return;
            }

            HermesLog.INSTANCE.logDebug("LoginUserSessionInfoManager", "currentUser is null,from db or remote");

            // With no cached value, this falls back to looking up the current account; with no
            // logged-in user the callback gets an error instead.
            LoginUser loginUser = LoginManager.Companion.getInstance().getCurrentUser();
            if (loginUser != null) {
                String userId = loginUser.getAccId();

                // The result reaches the caller but is never stored in sessionInfo, so repeated
                // calls keep querying until a refresh fills the cache.
                SessionInfoManager.Companion.getInstance().querySessionInfo(userId, new ErrorCallback<ISessionInfo>() {
                    @Override
                    public void onResult(ISessionInfo t) {
                        handleSessionInfo(t);
                    }

                    @Override
                    public void onError(HermesException e) {
                        HermesLog.INSTANCE.logDebug("LoginUserSessionInfoManager", "SessionInfoManager.Companion.get().getSessionInfo Exception: " + e.toString());

                        // Errors are forwarded on the main thread, the same thread that successes
                        // use.
                        runOnMainThread(() -> notifyError(callback, e));
                    }

                    public void handleSessionInfo(ISessionInfo t) {
                        runOnMainThread(() -> notifySuccess(callback, t));
                    }

                    private void notifySuccess(ErrorCallback<ISessionInfo> callback, ISessionInfo t) {
                        callback.onResult(t);
                    }

                    private void notifyError(ErrorCallback<ISessionInfo> callback, HermesException e) {
                        callback.onError(e);
                    }

                });
            } else {
                runOnMainThread(() -> reportNoUser(callback));
            }
        }
    }

    private void notifyCurrentSession(ErrorCallback<ISessionInfo> callback) {
        callback.onResult(this.sessionInfo);
    }

    private static void reportNoUser(ErrorCallback<ISessionInfo> callback) {
        // Reported with code "-1" when no user is logged in.
        callback.onError(new HermesException("-1", "getCurrentUser loginUser is null"));
    }


    private void setSessionInfo(HMSessionInfo sessionInfo) {
        synchronized (lock) {
            this.sessionInfo = sessionInfo;
        }
    }

    public void performLogin() {
        HermesLog.INSTANCE.logDebug("LoginUserSessionInfoManager", "performLogin");
        refreshSessionInfo();
    }

    public void performLogout() {
        HermesLog.INSTANCE.logDebug("LoginUserSessionInfoManager", "performLogout");
        // Clearing the cache makes the next getSessionInfo query again rather than return the old
        // user's data.
        setSessionInfo(null);
    }

    public void update() {
        HermesLog.INSTANCE.logDebug("LoginUserSessionInfoManager", "update");
        refreshSessionInfo();
    }

    private void refreshSessionInfo() {
        LoginUser loginUser = LoginManager.Companion.getInstance().getCurrentUser();
        // Without a current user nothing is requested and the cache keeps its present value.
        if (loginUser != null) {
            String userId = loginUser.getAccId();
            SessionHttpManager.INSTANCE.getSessionInfo(0, userId, new ErrorCallback<HMSessionInfo>() {
                @Override
                public void onResult(HMSessionInfo t) {
                    onRemoteSessionInfo(t);
                }

                @Override
                public void onError(HermesException e) {
                    // A failed refresh is only logged, and the previous cached value stays.
                    HermesLog.INSTANCE.logDebug("LoginUserSessionInfoManager", "updateSessionInfoFromRemote failure" + e.toString());
                }

                public void onRemoteSessionInfo(HMSessionInfo t) {
                    HermesLog.INSTANCE.logDebug("LoginUserSessionInfoManager", "updateSessionInfoFromRemote success");
                    // Replaces the cache with the remote result, which later getSessionInfo calls
                    // then return directly.
                    setSessionInfo(t);
                    synchronized (lock) {
                        SessionInfoManager.Companion.getInstance().isIncomplete(t);
                    }
                }
            });
            return;
        }
        HermesLog.INSTANCE.logDebug("LoginUserSessionInfoManager", "updateSessionInfoFromRemote Execution Termination,loginUser is null");
    }
}
