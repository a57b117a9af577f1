/*
 * Serves remote config values from a JSON object cached in memory and backed by a named key-value
 * store. Each getter reads through getConfigJson, which parses the stored string on first use and
 * then returns the in-memory copy. refresh fetches new config, writes it to both the store and
 * memory, and applies two optional keys to image host and image quality settings. init must run
 * first, because getConfigJson reads the store that init creates.
 */
package com.velbevio.crush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.imagemonitor.ImageMonitor;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.configservice.IConfigService;

import hosts.HostConfig;

import app.config.AppConfigRepository;

import keyvalue.ConfigStore;

import storage.NamedKeyValueStore;

public class MTConfigService implements IConfigService {

    private ConfigStore configStore;
    private JSONObject configCache;

    @Override
    public void init(Context context) {
        this.configStore = new NamedKeyValueStore("demo_config_center");
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            JSONObject configJson = getConfigJson();
            // A missing key or no config yet returns the default; any exception from parsing or
            // conversion is printed and also falls back to the default.
            if (configJson != null && configJson.containsKey(key)) {
                return configJson.getIntValue(key);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            JSONObject configJson = getConfigJson();
            if (configJson != null && configJson.containsKey(key)) {
                return configJson.getString(key);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            JSONObject configJson = getConfigJson();
            if (configJson != null && configJson.containsKey(key)) {
                return configJson.getBoolean(key);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public JSONObject getConfigJson() {
        // Once set, the cache is never reloaded from the store; only refresh replaces it.
        if (configCache != null) return configCache;
        String configCacheStr = this.configStore.get("demo_config", "");
        // An empty stored string leaves the cache null, so the next call reads the store again.
        if (!TextUtils.isEmpty(configCacheStr)) {
            configCache = JSON.parseObject(configCacheStr);
        }
        return configCache;
    }

    /**
     * 刷新配置
     */
    @Override
    public void refresh() {

        AppConfigRepository.fetchAppConfig().subscribe(new ResultSubscriber() {
            @Override
            protected void onSuccesses(Object o) {
                handleConfig((JSONObject) o);
            }

            protected void handleConfig(JSONObject resp) {
                super.onSuccesses(resp);
                if (resp == null) return;
                // Persisted before the cache is set, so a later process start loads the same
                // config through getConfigJson.
                configStore.put("demo_config", resp.toJSONString());
                configCache = resp;

                if (resp.containsKey("imageWhiteList")) {
                    String imageWhiteDomains = resp.getString("imageWhiteList");
                    if (!TextUtils.isEmpty(imageWhiteDomains)) {
                        // The value is split on commas with no trimming: for example "a.com,
                        // b.com" gives "a.com" and " b.com" with its leading space.
                        HostConfig.setCustomHosts(imageWhiteDomains.split(","));
                    }
                }
                if (resp.containsKey("imageQualityReportRule")) {
                    String reportRule = resp.getString("imageQualityReportRule");
                    if (!TextUtils.isEmpty(reportRule)) {
                        ImageMonitor.parseQualityRule(reportRule);
                    }
                }
            }
        });
    }
}
