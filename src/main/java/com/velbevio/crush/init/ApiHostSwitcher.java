/*
 * Fills the network layer's host rewrite table, which maps release hosts to other hosts, from the
 * environment, DebugService flags, and manifest meta-data. initApiHosts runs the steps in a fixed
 * order. It first sets the base mapping or clears it, then calls ApiServiceManager.init with a new
 * ApiConfig. After that it adds the manifest overrides, and finally the LOCAL_API_HOST mappings.
 * isServiceHost reads only the static SERVICE_HOSTS list.
 */
package com.velbevio.crush.init;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiDebugService;
import com.elralix.net.ApiServiceManager;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import app.third.MetaDataReader;

import java.util.Arrays;

public class ApiHostSwitcher {
    private static final String HOST_RELEASE = "https://api.service.example";
    private static final String HOST_TEST = "https://test-api.service.example";
    /**
     * The uat- hosts, chosen when logging is enabled but debug mode is off.
     */
    private static final String HOST_FINALIZED = "https://uat-api.service.example";
    private static final String GW_HOST_RELEASE = "https://gateway.service.example";
    private static final String GW_HOST_TEST = "https://test-gateway.backend.example";
    private static final String GW_HOST_FINALIZED = "https://uat-gateway.backend.example";
    /**
     * Every host in the services' @Host, for the LOCAL_API_HOST setting and isServiceHost.
     */
    private static final String[] SERVICE_HOSTS = {
            "https://ad-server.example",
            "https://api.alpha.example",
            "https://api.app-one.example",
            "https://api.app.example",
            "https://api.backend.example",
            "https://api.beta.example",
            "https://api.debugmock.example",
            "https://api.delta.example",
            "https://api.epsilon.example",
            "https://api.example",
            "https://api.h5host.example",
            "https://api.h5pay.example",
            "https://api.imagemonitor.example",
            "https://api.login.example",
            "https://api.pay.example",
            "https://api.service.example",
            "https://api.teen-config.example",
            "https://api.walletpay.example",
            "https://api.zeta.example",
            "https://apm.example",
            "https://bps.app-one.example",
            "https://gateway.alpha.example",
            "https://gateway.app.example",
            "https://gateway.delta.example",
            "https://gateway.epsilon.example",
            "https://gateway.example",
            "https://gateway.gamma.example",
            "https://gateway.service.example",
            "https://gateway.usage-report.example",
            "https://gateway.zeta.example",
            "https://test.apm.example",
    };
    /**
     * The hosts of the web pages the app opens (settings rows, help links), for the same setting.
     */
    private static final String[] WEB_HOSTS = {
            "https://h5.example",
            "https://h5.app.example",
            "https://h5.service.example",
            "https://h5.verify.example",
            "https://web.app.example",
            "https://web.h5site.example",
    };

    /**
     * The base mapping follows a decision table. Outside the test environment, the table is
     * cleared. In the test environment with debug mode on, release hosts map to the test- hosts.
     * With debug mode off but logging on, they map to the uat- hosts. Otherwise the table is
     * cleared. For example, a test build with debug mode off and logging on maps HOST_RELEASE to
     * HOST_FINALIZED and GW_HOST_RELEASE to GW_HOST_FINALIZED.
     */
    public static void initApiHosts() {
        AppMethodBeat.i(104);
        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            clearHosts();
        } else {
            if (DebugService.getInstance().isDebugMode()) {
                final ApiDebugService apiDebugService = ApiServiceManager.getInstance().getApiDebugService();
                apiDebugService.clear();
                apiDebugService.putHost(HOST_RELEASE, HOST_TEST);
                apiDebugService.putHost(GW_HOST_RELEASE, GW_HOST_TEST);
            } else {
                if (DebugService.getInstance().isLogEnabled()) {
                    final ApiDebugService apiDebugService2 = ApiServiceManager.getInstance().getApiDebugService();
                    apiDebugService2.clear();
                    apiDebugService2.putHost(HOST_RELEASE, HOST_FINALIZED);
                    apiDebugService2.putHost(GW_HOST_RELEASE, GW_HOST_FINALIZED);
                } else {
                    clearHosts();
                }
            }
        }
        // The override and local-host steps below run after this init, each fetching the
        // ApiDebugService again from the singleton.
        ApiServiceManager.getInstance().init(new ApiConfig());
        applyHostOverrides();
        applyLocalHost();
        AppMethodBeat.o(104);
    }

    /**
     * Reads four manifest meta-data hosts, each falling back to its built-in constant. Unlike
     * initApiHosts, the branches here check only the DebugService flags and not isTestEnvironment.
     */
    private static void applyHostOverrides() {
        AppMethodBeat.i(122);
        final ApiDebugService apiDebugService = ApiServiceManager.getInstance().getApiDebugService();
        final Context context = EnvironmentService.getInstance().getContext();


        final String metaString = MetaDataReader.getMetaString(context, "GATEWAY_HOST_RELEASE", GW_HOST_RELEASE);
        final String metaString2 = MetaDataReader.getMetaString(context, "MAPI_HOST_RELEASE", HOST_RELEASE);
        final String metaString3 = MetaDataReader.getMetaString(context, "MAPI_HOST_UAT", HOST_FINALIZED);
        final String metaString4 = MetaDataReader.getMetaString(context, "MAPI_HOST_TEST", HOST_TEST);

        // With no meta-data set, metaString2 equals HOST_RELEASE and metaString4 equals HOST_TEST.
        // The first and third calls then put the same pair. They differ only when
        // MAPI_HOST_RELEASE is overridden, and in that case both the override and the built-in
        // release host are sent to the test host.
        if (DebugService.getInstance().isDebugMode()) {
            apiDebugService.putHost(metaString2, metaString4);
            apiDebugService.putHost(metaString, GW_HOST_TEST);
            apiDebugService.putHost(HOST_RELEASE, metaString4);
        } else if (DebugService.getInstance().isLogEnabled()) {
            apiDebugService.putHost(metaString2, metaString3);
            apiDebugService.putHost(metaString, GW_HOST_FINALIZED);
            apiDebugService.putHost(HOST_RELEASE, metaString3);
        } else {
            // With neither flag set, the built-in release hosts map to the meta-data values. When
            // no meta-data is present, each host maps to itself.
            apiDebugService.putHost(GW_HOST_RELEASE, metaString);
            apiDebugService.putHost(HOST_RELEASE, metaString2);
        }
        AppMethodBeat.o(122);
    }

    /**
     * Manifest meta-data LOCAL_API_HOST, when set, sends every service host and web page host to
     * that one host (the replacement server on this machine), on top of the mappings above.
     */
    private static void applyLocalHost() {
        final Context context = EnvironmentService.getInstance().getContext();
        // A missing entry yields the default "", which ends the method here without touching the
        // table.
        final String localHost = MetaDataReader.getMetaString(context, "LOCAL_API_HOST", "");
        if (localHost.isEmpty()) {
            return;
        }
        final ApiDebugService apiDebugService = ApiServiceManager.getInstance().getApiDebugService();
        // Each service host and each web host is pointed at the same local host, in addition to
        // the mappings already put.
        for (String host : SERVICE_HOSTS) {
            apiDebugService.putHost(host, localHost);
        }
        for (String host : WEB_HOSTS) {
            apiDebugService.putHost(host, localHost);
        }
    }

    /**
     * Whether origin (scheme://host) is one of the services' hosts, the only ones a web page may
     * have the app request.
     */
    public static boolean isServiceHost(String origin) {
        return Arrays.asList(SERVICE_HOSTS).contains(origin);
    }

    private static void clearHosts() {
        AppMethodBeat.i(125);
        // Removes every mapping, so requests keep their own hosts.
        ApiServiceManager.getInstance().getApiDebugService().clear();
        AppMethodBeat.o(125);
    }
}
