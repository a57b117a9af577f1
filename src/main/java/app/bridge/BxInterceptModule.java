/*
 * Decides how URLs raised by the H5 container are handled, and every path reports the URL as
 * handled by returning true. A URL is first checked against a configured whitelist of external
 * schemes, which opens another app. Otherwise app schemes go to ARouter, tel links open the dialer
 * and http links load in a new web view. The container is stored in a field for the dialog and
 * openExternalApp, so those depend on shouldIntercept having run first.
 */
package app.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.common.BXDialog;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.configservice.ConfigService;

import h5.bridge.BridgeInterceptor;

import kotlin.Unit;

import app.toast.LuxToast;
import log.Logger;
import permission.request.PermissionRequester;
import storage.KeyValueStore;

public class BxInterceptModule implements BridgeInterceptor {

    private H5Context webContainer;

    @Override
    public boolean shouldIntercept(H5Context webContainer, String url) {
        AppMethodBeat.i(85360);
        // Empty URLs and missing or finishing containers are reported as handled without any
        // action.
        if (TextUtils.isEmpty(url) || webContainer == null || webContainer.getActivity().isFinishing()) {
            AppMethodBeat.o(85360);
            return true;
        }
        this.webContainer = webContainer;
        Activity context = webContainer.getActivity();
        try {
            if (isInWhiteList(url)) {
                AppMethodBeat.o(85360);
                return true;
            }
            // Matching is by bare prefix, not full scheme: "st" matches any URL that begins with
            // those two letters.
            if (url.startsWith("bixin") || url.startsWith("velvatra") || url.startsWith("st") || url.startsWith("yuer") || url.startsWith("ypp") || url.startsWith("xiaoxingqiu")) {
                    ARouter.getInstance().build(url).navigation(context);
                } else if (url.contains("mailto:") || url.contains("geo:") || url.contains("tel:")) {
                // Only tel links reach the dialer; a URL that contains mailto or geo but not tel
                // is claimed with no action.
                if (context != null && url.contains("tel:")) {
                    dialPhone(url, context, true);
                }

            } else if (url.startsWith("http")) {
                webContainer.createWebView().loadUrl(url);
            }
        } catch (Exception e) {
            // A failure while routing is only logged, and the URL is still claimed below.
            Logger.e("BxInterceptModule", "intercept fail:" + e.getMessage());
        }
        AppMethodBeat.o(85360);
        return true;
    }

    private static Unit dialPhone(String url, Activity context, Boolean unit) {
        AppMethodBeat.i(85405);
        Boolean granted = unit;
        // When no activity can handle the dial intent, the user gets a toast instead of an
        // exception.
        if (granted) {
            try {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                LuxToast.showIconFontDefault("拨打失败,请打开手机拨号界面");
            }
        }
        AppMethodBeat.o(85405);
        return null;
    }

    /**
     * 检查外部白名单列表
     */
    private boolean isInWhiteList(String url) {
        AppMethodBeat.i(85383);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(85383);
            return false;
        }

        String whiteList = ConfigService.getInstance().getString("outsideSchemeWhiteList", "");
        if (TextUtils.isEmpty(whiteList)) {
            AppMethodBeat.o(85383);
            return false;
        }

        String[] items = whiteList.split(";");
        if (items.length <= 0) {
            AppMethodBeat.o(85383);
            return false;
        }

        for (int i = 0; i < items.length; i++) {
            if (TextUtils.isEmpty(items[i])) continue;
            // Entries that don't split into exactly two parts at the comma, or that have an empty
            // half, are skipped.
            if (!items[i].contains(",")) continue;
            String[] appItems = items[i].split(",");
            if (appItems.length != 2) continue;
            String scheme = appItems[0];
            String appName = appItems[1];

            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(appName))
                continue;

            if (url.startsWith(scheme.trim())) {
                if (KeyValueStore.getInstance().getBoolean(scheme.trim(), true)) {
                    openExternalApp(url, appName.trim());
                    KeyValueStore.getInstance().putBoolean(scheme.trim(), false);
                } else {
                    // Only the positive button opens the app, and the stored flag stays false
                    // either way.
                    new BXDialog.Builder(webContainer.getActivity())
                            .setMessage(String.format("想要打开%s", appName.trim()))
                            .setNegativeButton("取消", null)
                            .setPositiveButton("打开", (d, which) -> onConfirmOpen(url, appName, d, which))
                            .show();
                }
                // A matched scheme counts as handled whether the app opened at once or a dialog
                // was shown.
                AppMethodBeat.o(85383);
                return true;
            }
        }
        AppMethodBeat.o(85383);
        return false;
    }

    private void onConfirmOpen(String url, String appName, DialogInterface d, int which) {
        AppMethodBeat.i(85400);
        openExternalApp(url, appName.trim());
        AppMethodBeat.o(85400);
    }

    /**
     * Sends ACTION_VIEW in a new task; any Throwable, such as no app for the scheme, becomes a
     * toast naming appName plus a log line.
     */
    private void openExternalApp(String url, String appName) {
        AppMethodBeat.i(85395);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            webContainer.getActivity().startActivity(intent);
        } catch (Throwable throwable) {
            LuxToast.showIconFontDefault("唤起" + appName + "失败,请检查App是否安装");
            Logger.e("BxInterceptModule", "invokeApp fail:" + throwable.getMessage());
        }
        AppMethodBeat.o(85395);
    }
}
