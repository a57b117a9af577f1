package com.velbevio.crush.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.velvatra.router.RouterHelper;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import startup.InitTask;

/**
 * Starts ARouter. ARouter finds its route indexes by scanning the app's dex files, or takes them
 * from its own cache (SP_AROUTER_CACHE) when the app version has not changed; this app has no dex
 * to scan, so the index classes found in the routes package of the class path are written into
 * that cache first, as a scan would have found them. Added to both init managers; ARouter is started once.
 */
public class RouterInit extends InitTask {
    private static final String ROUTES = "com.alibaba.android.arouter.routes.";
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
        Set<String> index = findIndexClasses();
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

    /** The Root, Providers and Interceptors index classes in the routes package of the class path. */
    private static Set<String> findIndexClasses() {
        Set<String> index = new HashSet<>();
        String folder = ROUTES.replace('.', '/');
        try {
            Enumeration<URL> urls = RouterInit.class.getClassLoader().getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                List<String> names = new ArrayList<>();
                if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            if (entry.getName().startsWith(folder)) names.add(entry.getName().substring(folder.length()));
                        }
                    }
                } else if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) names.addAll(Arrays.asList(files));
                }
                for (String name : names) {
                    if (name.endsWith(".class") && name.indexOf('/') < 0 && (name.startsWith("ARouter$$Root$$")
                            || name.startsWith("ARouter$$Providers$$") || name.startsWith("ARouter$$Interceptors$$"))) {
                        index.add(ROUTES + name.substring(0, name.length() - ".class".length()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("route index not found", e);
        }
        return index;
    }
}
