/*
 * Remote key-value configuration backed by a local named store and an in-memory JSONObject. init
 * must run first, because every read and refresh goes through cacheStore. getConfigJson parses the
 * stored JSON once and keeps the result, and the typed getters read keys from it. Each getter
 * falls back to its default when the key is missing, no config exists or anything throws. refresh
 * fetches new config, then stores it and replaces the in-memory copy. It also pushes some entries
 * to the image host list, the image quality monitor and a stored cold-launch setting.
 */
package com.bx.core.serviceimp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.imagemonitor.ImageMonitor;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.configservice.IConfigService;

import cv.ConfigApi;
import io.reactivex.Flowable;

import storage.NamedKeyValueStore;
import hosts.HostConfig;

public class BxConfigService implements IConfigService {

    //存储接口
    private NamedKeyValueStore cacheStore;

    @Override
    public void init(Context context) {
        AppMethodBeat.i(64987);
        // Both the raw JSON and the cold-launch setting live in this one named store.
        cacheStore = new NamedKeyValueStore("bixin_config_center");
        AppMethodBeat.o(64987);
    }

    /**
     * 获取number类型的配置
     */
    @Override
    public int getInt(String key, int defaultValue) {
        AppMethodBeat.i(64996);
        try {
            JSONObject config = getConfigJson();
            if (config != null && config.containsKey(key)) {
                // With fastjson, a key present with a null value gives 0 here, not defaultValue.
                int intValue = config.getIntValue(key);
                // Each return path calls o before leaving, keeping the i/o pair balanced.
                AppMethodBeat.o(64996);
                return intValue;
            }
        } catch (Throwable th) {
            // Any Throwable, including an NPE when init was never called, is swallowed so the
            // getter returns defaultValue.
            th.printStackTrace();
        }
        AppMethodBeat.o(64996);
        return defaultValue;
    }

    /**
     * 获取String类型的配置
     */
    @Override
    public String getString(String key, String defaultValue) {
        AppMethodBeat.i(65004);
        try {
            JSONObject config = getConfigJson();
            if (config != null && config.containsKey(key)) {
                // A key mapped to JSON null returns null, not defaultValue.
                String string = config.getString(key);
                AppMethodBeat.o(65004);
                return string;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        AppMethodBeat.o(65004);
        return defaultValue;
    }

    /**
     * 获取boolean类型的配置
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        AppMethodBeat.i(65009);
        try {
            JSONObject config = getConfigJson();
            if (config != null && config.containsKey(key)) {
                // getBoolean gives a Boolean. A null value throws while unboxing, and the catch
                // below turns that into defaultValue.
                boolean value = config.getBoolean(key);
                AppMethodBeat.o(65009);
                return value;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        AppMethodBeat.o(65009);
        return defaultValue;
    }

    /**
     * Shared by getConfigJson and the refresh callback; null until stored JSON is parsed or a
     * refresh succeeds.
     */
    private JSONObject configCache;

    @Override
    public JSONObject getConfigJson() {
        AppMethodBeat.i(65030);
        // Once set, the cache is returned as is, and the store is not read again until the next
        // refresh replaces it.
        if (configCache != null) {
            JSONObject config = configCache;
            AppMethodBeat.o(65030);
            return config;
        }
        String storedJson = cacheStore.getString("bixin_config", "");
        // An empty or missing stored string leaves the cache null, so every later call reads the
        // store again.
        if (!TextUtils.isEmpty(storedJson)) {
            // A malformed stored string makes parseObject throw; the typed getters catch that, but
            // direct callers of getConfigJson do not.
            configCache = JSON.parseObject(storedJson);
        }
        JSONObject config = configCache;
        AppMethodBeat.o(65030);
        return config;
    }


    @Override
    public void refresh() {
        AppMethodBeat.i(65046);
        // A null Flowable means no request was made, so both the stored and cached config stay as
        // they are.
        Flowable<ResponseResult<JSONObject>> asynGet = ConfigApi.requestConfig();
        if (asynGet == null) {
            AppMethodBeat.o(65046);
            return;
        }
        asynGet.subscribe(new ResultSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject config) {
                AppMethodBeat.i(64974);
                handleConfig(config);
                AppMethodBeat.o(64974);
            }

            // Writes the JSON to the store before swapping the in-memory copy, so a restart sees
            // the same config this process now uses.
            protected void handleConfig(JSONObject config) {
                AppMethodBeat.i(64971);
                if (config != null) {
                    //缓存JSON
                    cacheStore.putString("bixin_config", config.toJSONString());
                    //缓存JSONObject
                    configCache = config;

                    if (config.containsKey("imageWhiteList")) {
                        String whiteList = config.getString("imageWhiteList");
                        if (!TextUtils.isEmpty(whiteList)) {
                            // Splits on commas without trimming, so "a.com, b.com" gives "a.com"
                            // and " b.com" with its leading space.
                            HostConfig.setCustomHosts(whiteList.split(","));
                        }
                    }
                    if (config.containsKey("imageQualityReportRule")) {
                        String rule = config.getString("imageQualityReportRule");
                        if (!TextUtils.isEmpty(rule)) {
                            ImageMonitor.parseQualityRule(rule);
                        }
                    }
                    if (config.containsKey("ColdLanchUseAsyncInitStyle")) {
                        int style = config.getIntValue("ColdLanchUseAsyncInitStyle");
                        // The value is stored separately so it can be read from the store without
                        // parsing the whole config.
                        cacheStore.put("ColdLanchUseAsyncInitStyle", style);
                    } else {
                        // When the key is absent, -1 overwrites any style saved by an earlier
                        // refresh.
                        cacheStore.put("ColdLanchUseAsyncInitStyle", -1);
                    }
                }
                AppMethodBeat.o(64971);
            }
        });
        AppMethodBeat.o(65046);
    }

}
