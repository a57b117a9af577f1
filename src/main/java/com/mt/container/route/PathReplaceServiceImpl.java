/*
 * Rewrites ARouter paths before lookup. Strings not starting with a slash, and URIs with a scheme
 * other than npage URIs of the configured or bixin scheme, are wrapped as
 * routePrefix?raw=<original>, which DegradeServiceImpl reads back in onLost. Wrapping also
 * switches ARouter debug mode off by reflection and sets debugSuspended, the flag
 * DegradeServiceImpl checks to turn it back on. init must run first, since routePrefix is empty
 * until then.
 */
package com.mt.container.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Field;

import app.device.info.AppMetaData;

import util.RouteUtils;

public class PathReplaceServiceImpl implements PathReplaceService {
    /**
     * Written here and in DegradeServiceImpl; true only between a successful disableDebuggable and
     * the restore in onLost.
     */
    static volatile boolean debugSuspended = false;
    String routePrefix = "";
    String scheme = "ypp";
    @Override
    public String forString(String path) {
        AppMethodBeat.i(89582);
        String validPath = stripActionPrefix(path);
        if (!RouteUtils.isValid(validPath)) {
            AppMethodBeat.o(89582);
            return validPath;
        }

        //满足ARouter文档规则
        if (!validPath.startsWith("/")) {
            //path是一个Uri，那么需要进行路由重新计算

            String rawPath = normalizePath(validPath);
            String rawUri = Uri.parse(routePrefix)
                    .buildUpon()
                    .appendQueryParameter("raw",rawPath)
                    .appendQueryParameter("debuggable", String.valueOf(ARouter.debuggable()))
                    .toString();

            //如果ARouter开启debug模式，那么必须尝试关闭debug模式
            if (ARouter.debuggable()) {
                disableDebuggable();
            }

            AppMethodBeat.o(89582);
            return rawUri;
        } else {
            String handleUri = normalizePath(validPath);
            AppMethodBeat.o(89582);
            return handleUri;
        }

    }

    private void disableDebuggable() {
        AppMethodBeat.i(89600);
        try {
            Class clazz=Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field field=clazz.getDeclaredField("debuggable");
            field.setAccessible(true);
            // debuggable is a static field, so the object argument is ignored; debugSuspended is
            // set only if this write succeeds.
            field.set(clazz,false);
            debugSuspended = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(89600);

    }

    @Override
    public Uri forUri(Uri uri) {
        AppMethodBeat.i(89625);
        try {
            // normalizePath returns its input, so this step only re-parses the URI string.
            String normalPath = normalizePath(uri.toString());
            if (!TextUtils.isEmpty(normalPath)) {
                uri = Uri.parse(normalPath);
            }
        } catch (Exception e) {}

        String scheme = uri.getScheme();
        String authority = uri.getHost();
        if ((this.scheme.equals(scheme) || "bixin".equals(scheme)) && "npage".equals(authority)) {
            //路由原樣返回
            AppMethodBeat.o(89625);
            return uri;
        }
        if (!TextUtils.isEmpty(scheme)) {
            if (ARouter.debuggable()) {
                disableDebuggable();
            }
            Uri newUri = Uri.parse(routePrefix).buildUpon().appendQueryParameter("raw", uri.toString()).build();
            AppMethodBeat.o(89625);
            return newUri;
        }
        AppMethodBeat.o(89625);
        return uri;

    }

    @Override
    public void init(Context context) {
        AppMethodBeat.i(89632);
        scheme = AppMetaData.getString(context, "APP_SCHEME", "ypp");
        routePrefix = "/"+scheme+"/route";
        AppMethodBeat.o(89632);

    }

    private String stripActionPrefix(String path) {
        AppMethodBeat.i(89657);
        if (path == null) {
            AppMethodBeat.o(89657);
            return "";
        }
        String[] actionSchemes = new String[]{"ypp://action", "velvatra://action"};
        for(int i = 0; i < actionSchemes.length; ++i) {
            String prefix = actionSchemes[i];
            if (path.startsWith(prefix)) {
                int startIndex = prefix.length();
                if (startIndex <= path.length() - 1) {
                    String endpoint = path.substring(startIndex);
                    AppMethodBeat.o(89657);
                    return endpoint;
                }
            }
        }
        AppMethodBeat.o(89657);
        return path;
    }

    private String normalizePath(String path) {
        return path;

    }
}
