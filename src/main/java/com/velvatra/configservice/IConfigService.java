/*
 * Config lookup contract, declared as an ARouter IProvider so an implementation can be found by
 * interface; getConfigJson returns null unless overridden.
 */
package com.velvatra.configservice;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface IConfigService extends IProvider {

    default JSONObject getConfigJson() {
        return null;
    }

    int getInt(String key, int defaultInt);

    String getString(String key, String defaultString);

    boolean getBoolean(String key, boolean defaultBoolean);

    void refresh();
}
