/*
 * Supplies a module's export names, Java functions and JSON config.
 */
package com.github.midatix.jscore;

import org.json.JSONObject;

public interface ScriptModule {
    String[] getExportNames();

    JavaFunction[] getFunctions();

    JSONObject getConfig();
}
