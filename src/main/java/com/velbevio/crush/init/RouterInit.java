package com.velbevio.crush.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.velvatra.router.RouterHelper;

import java.util.HashSet;
import java.util.Set;

import startup.InitTask;

/**
 * Starts ARouter. ARouter finds its route indexes by scanning the app's dex files, or takes them
 * from its own cache (SP_AROUTER_CACHE) when the app version has not changed; this app has no dex
 * to scan, so the index classes it ships are written into that cache first, as a scan would have
 * found them. Added to both init managers; ARouter is started once.
 */
public class RouterInit extends InitTask {
    private static final String ROUTES = "com.alibaba.android.arouter.routes.";
    private static final String[] GROUPS = {"arouterapi", "account", "dialog", "dynamic", "environment", "fragment", "h5",
            "imagepicker", "login", "luxalbum", "main", "matrix", "mediaPick", "mine", "monitor", "monkey", "mt",
            "mtconfig", "mtcontainer", "onePush", "pay", "phone", "quick", "security", "serialization"};
    private static boolean started;

    @Override
    public String getName() {
        return RouterInit.class.getSimpleName();
    }

    @Override
    public void init(Application application) {
        synchronized (RouterInit.class) {
            if (started) return;
            started = true;
        }
        writeRouteIndex(application);
        // Debug mode would make ARouter rebuild the map from the dex, so it stays off here.
        RouterHelper.initARouter(application, false);
    }

    @Override
    public void postInit(Application application) {
    }

    private static void writeRouteIndex(Application application) {
        Set<String> index = new HashSet<>();
        for (String group : GROUPS) {
            for (String kind : new String[]{"ARouter$$Root$$", "ARouter$$Providers$$", "ARouter$$Interceptors$$"}) {
                String name = ROUTES + kind + group;
                try {
                    Class.forName(name, false, RouterInit.class.getClassLoader());
                    index.add(name);
                } catch (ClassNotFoundException ignored) {
                    // this group has no index of that kind
                }
            }
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            application.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", index)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("route index not written", e);
        }
    }
}
