/*
 * Registers the app with the server and keeps the result in a single cache row, key 1 of the cache
 * table, as JSON holding type, write time, app id and token. register checks that cache first: a
 * usable entry reports success at once, and a background request runs only when there is no usable
 * entry or the entry is stale. The request runs on a work thread through TaskRunner and its
 * outcome is handled on the queue thread, reaching the callback only when success was not already
 * reported. Success codes rewrite the cache and Constants.TOKEN and forward the response's ids and
 * keys to ReportManager.
 */
package com.g.gysdk.internal;

import android.text.TextUtils;

import com.g.gysdk.GyCode;
import com.g.gysdk.GyErrorCode;
import com.g.gysdk.RegisterCallback;
import com.g.gysdk.RegisterResult;

import org.json.JSONObject;

/**
 * @Description 注册管理器
 */
public class RegisterManager {

    public static void register(final RegisterCallback callback) {
        // 本地缓存有效时直接回调成功，缓存失效时才在后台重新注册且不再回调
        boolean hasValid;
        if (!hasValidCache()) {
            // No usable cache, so the background result must reach the callback.
            hasValid = false;
        } else {
            boolean isStale = isCacheStale();
            // The cached path reports success with a null result, while the background path passes
            // a RegisterResult.
            callback.onSuccess(null);
            if (!isStale) return;
            // Success was already reported, so the refresh below stays silent.
            hasValid = true;
        }

        TaskRunner.create(5000L, null)
                .withWork(Threads.ThreadMode2.Work, new TaskRunner.WorkCallback() {
                    @Override
                    public <T> void run(TaskRunner runner, Object task, T params) throws Throwable {
                        RegisterResult result = fetchRegisterResult();
                        // fetchRegisterResult returns null only for the success codes 1000, 29001
                        // and 29002, so null finishes the task as successful; a non-null result is
                        // an error carried as the task's params.
                        if (result == null) {
                            TaskRunner.finish(task, true, null, null);
                        } else {
                            TaskRunner.finish(task, false, result, null);
                        }
                    }
                })
                .withResult(Threads.ThreadMode2.Queue, new TaskRunner.QueueCallback() {
                    @Override
                    public <T> void onComplete(boolean result, T params, Throwable t) {
                        RegisterResult registerResult = null;
                        if (result) {
                            Logger.log("inner doRegister success");
                            registerResult = new RegisterResult(GyCode.SUCCESS, GyErrorCode.SUCCESS, "");
                        } else {
                            // When no RegisterResult arrives as params, an UNKOWN_ERROR result is
                            // built from t instead.
                            if (params != null && params instanceof RegisterResult) {
                                registerResult = (RegisterResult) params;
                            }
                            if (registerResult != null) {
                                Logger.log("inner doRegister error, response:" + registerResult.toString());
                            } else {
                                Logger.error("inner doRegister error, response:null t:", t);
                                registerResult = new RegisterResult(GyCode.UNKOWN_ERROR, GyErrorCode.UNKOWN_ERROR, ExceptionFormatter.format(t, "SDK未知错误"));
                            }
                        }

                        // Only a caller that had no usable cache is notified; a refresh after a
                        // cached success is silent whatever the outcome.
                        if (!hasValid) {
                            if (registerResult.isSuccess()) callback.onSuccess(registerResult);
                            else callback.onFailure(registerResult);
                        }
                    }
                }).start("registerAsync", new String[]{"init"});
    }

    /**
     * 刷新本地缓存
     */
    private static void cacheResponse(NetworkClient.Response2 response) {
        // Keys a to d hold type, write time in ms, app id and token; isCacheStale checks each of
        // them.
        JSONObject json = new JSONObject();
        try {
            json.put("a", Constants.TYPE);
            json.put("b", System.currentTimeMillis());
            json.put("c", Constants.APP_ID);
            json.put("d", response.getToken());
            // The in-memory token follows the stored token, and isCacheStale later compares
            // the two.
            if (!TextUtils.equals(Constants.TOKEN, response.getToken())) {
                Constants.TOKEN = response.getToken();
            }
        }catch (Throwable e) {
            Logger.error(e);
        }
        // Row 1 is the single cache slot read by hasValidCache and isCacheStale.
        GyDatabase.getCacheTable().put(1, json.toString());
        ReportManager.getInstance().report(response.getPrimaryId(), response.getPrimaryKey(),
                response.getSecondaryId(), response.getSecondaryKey(), response.getTertiaryId(), response.getTertiaryKey());
    }

    /**
     * 判断本地是否存在有效的token，有为true，没有false
     */
    private static boolean hasValidCache() {
        try {
            String cache = GyDatabase.getCacheTable().get(1);
            // A missing or empty row means no cache.
            if (TextUtils.isEmpty(cache)) return false;
            JSONObject json = new JSONObject(cache);
            String type = json.getString("a");
            String token = json.getString("d");
            if (TextUtils.equals(type, Constants.TYPE) && !TextUtils.isEmpty(token)) {
                // Seeds the in-memory token only when it is empty, so a token already in memory
                // wins and isCacheStale then marks the entry stale if the two differ.
                if (TextUtils.isEmpty(Constants.TOKEN)) {
                    Constants.TOKEN = token;
                }
                return true;
            }
        }catch (Throwable e) {
            // A parse error or a missing a or d key makes the cache unusable.
            Logger.warn(e);
        }
        return false;
    }

    /**
     * 缓存是否失效
     * @return true 失效 false 未失效
     */
    private static boolean isCacheStale() {
        boolean stale = true;
        try {
            String cache = GyDatabase.getCacheTable().get(1);
            // With no stored entry, the cache counts as stale.
            if (TextUtils.isEmpty(cache)) return true;
            JSONObject json = new JSONObject(cache);
            long time = json.getLong("b");
            long now = System.currentTimeMillis();
            // Multiplying by a long literal keeps the product in long arithmetic. Example: with
            // 3600 expire seconds, an entry 3,600,001 ms old is stale and one exactly 3,600,000 ms
            // old is not, as the test is strictly greater.
            if (now - time > SdkSettings.getCacheExpireSeconds() * 1000l) {
                return true;
            }
            String appId = json.getString("c");
            // A change of app id, type or in-memory token since the entry was written also makes
            // it stale.
            if (!TextUtils.equals(Constants.APP_ID, appId)) return true;
            String type = json.getString("a");
            if (!TextUtils.equals(Constants.TYPE, type)) return true;
            String token = json.getString("d");
            if (!TextUtils.equals(Constants.TOKEN, token)) return true;
            stale = false;
        }catch (Throwable e) {
            // A parse failure leaves stale true.
            Logger.warn(e);
        }
        return stale;
    }


    private static RegisterResult fetchRegisterResult() {
        NetworkClient.Response2 response = NetworkClient.requestRegister(true);
        // A null response maps to -1, which falls to default with a fixed network-error message.
        int code = response != null?response.getCode():-1;
        RegisterResult registerResult = null;
        switch (code) {
            // 1000, 29001 and 29002 all cache the response and leave the result null, which
            // register treats as success.
            case 1000:
                cacheResponse(response);
                break;
            case 29001:
            case 29002:
                cacheResponse(response);
                break;
            case 40004:
                // response is non-null here because the code came from it.
                registerResult = new RegisterResult(GyCode.UNKOWN_ERROR, GyErrorCode.APPID_INVALID, response.getMessage());
                break;
            default:
                registerResult = new RegisterResult(GyCode.UNKOWN_ERROR, GyErrorCode.SERVER_RETURN_ERROR, response != null?response.getMessage():"网络请求错误");
                break;
        }

        return registerResult;
    }
}
