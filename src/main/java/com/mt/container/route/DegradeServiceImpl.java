/*
 * Handles ARouter lost routes by unpacking the raw query parameter that PathReplaceServiceImpl
 * packs into its /<scheme>/route wrapper. onLost reads raw from the postcard's URI, or from its
 * path when there is no URI, and restores debug mode if it was suspended. It then rewrites the raw
 * URI through rewriteUri and resolvePath, derives the group with extractGroup, updates the
 * postcard and navigates again. init must run before onLost so scheme holds the APP_SCHEME
 * metadata value.
 */
package com.mt.container.route;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.container.AppResources;
import com.velvatra.lux.utils.ColorUtils;

import app.toast.LuxToast;

import app.device.info.AppMetaData;

public class DegradeServiceImpl implements DegradeService {
    private static final String TAG = DegradeServiceImpl.class.getSimpleName();
    /**
     * Defaults to ypp until init loads APP_SCHEME; it decides which postcard group is replaced and
     * which scheme http(s) links are moved to.
     */
    String scheme = "ypp";
    @Override
    public void onLost(Context context, Postcard postcard) {

        AppMethodBeat.i(92643);
        //优先使用raw
        String targetPath = "";
        // A postcard built from a URI carries it directly; otherwise the path string, such as
        // /ypp/route?raw=..., is parsed so its query can be read the same way.
        if (postcard.getUri() != null) {
            //原地址替换输入
            Uri originUri = postcard.getUri();

            targetPath = originUri.getQueryParameter("raw");
            restoreDebuggable(originUri);

        } else {
            String originPath = postcard.getPath();
            Uri originUri = Uri.parse(originPath);
            targetPath = originUri.getQueryParameter("raw");
            restoreDebuggable(originUri);
        }
        if (!TextUtils.isEmpty(targetPath)) {
            // An empty raw value, or a null result from a plugin or app.example host that
            // resolvePath cannot map, ends onLost without navigating.
            Uri targetUri = rewriteUri(postcard, context, Uri.parse(targetPath));
            if (targetUri != null) {
                String targetPathNew = targetUri.getPath();

                //获取路由分组
                String group = extractGroup(targetPathNew);
                if (group == null) {
                    AppMethodBeat.o(92643);
                    return;
                }
                // Only the groups ARouter takes from the first segment of a wrapper path are
                // replaced; any other group set on the postcard is kept.
                if ("ypp".equals(postcard.getGroup()) ||
                        "bixin".equals(postcard.getGroup()) ||
                        scheme.equals(postcard.getGroup())) {
                    postcard.setGroup(group);
                }
                //拦截，尝试获取新的URI
                postcard.setPath(targetPathNew);
                postcard.setUri(targetUri);
                postcard.navigation(context);
            }
        }
        AppMethodBeat.o(92643);

    }

    @Override
    public void init(Context context) {
        AppMethodBeat.i(92649);
        scheme = AppMetaData.getString(context, "APP_SCHEME", "ypp");
        AppMethodBeat.o(92649);

    }

    /**
     * Turns ARouter debug mode back on only when the wrapper recorded debuggable=true and
     * PathReplaceServiceImpl had switched it off, clearing the shared flag so a single suspension
     * is restored once.
     */
    private void restoreDebuggable(Uri uri) {
        if ("true".equals(uri.getQueryParameter("debuggable")) && PathReplaceServiceImpl.debugSuspended) {
            PathReplaceServiceImpl.debugSuspended = false;
            ARouter.openDebug();
        }
    }

    /**
     * Maps the URI path, or its host when the path is empty, to a fixed route: /BXSettingPage
     * gives /about/setting, /RechargeService gives /wallet/recharge with rechargeType copied to
     * the type extra, anything else gives an empty string.
     */
    private String resolvePath(Postcard postcard, Context context, Uri uri) {
        AppMethodBeat.i(92667);
        String hostPath = uri.getPath();
        if (TextUtils.isEmpty(hostPath)) {
            hostPath = uri.getHost();
        }
        if (TextUtils.isEmpty(hostPath)) {
            hostPath = "";
        }
        if ("/BXSettingPage".equals(hostPath)) {
            AppMethodBeat.o(92667);
            return "/about/setting";
        }

        if ("/RechargeService".equals(hostPath)) {
            String type = uri.getQueryParameter("rechargeType");
            postcard.withString("type", type);
            AppMethodBeat.o(92667);
            return "/wallet/recharge";
        }

        AppMethodBeat.o(92667);
        return "";

    }

    /**
     * For the configured scheme and the listed app schemes, npage URIs pass through, webpage URIs
     * move to /game/open or /webpage/entry with extras, and plugin or app.example hosts go through
     * resolvePath. http and https links become <scheme>://npage/webpage/entry with the query kept,
     * the fragment set empty and the original string in the url extra. Any other URI, or one that
     * throws while being rebuilt, is returned unchanged.
     */
    private Uri rewriteUri(Postcard postcard, Context context, Uri uri) {
        AppMethodBeat.i(92726);
        try {
            String scheme = uri.getScheme();
            String host = uri.getHost();

            if (this.scheme.equals(scheme) || "crush".equals(scheme) || "bixin".equals(scheme)
                    || "ypp".equals(scheme) || "xiaoxingqiu".equals(scheme) || "velvatra".equals(scheme) || "yuer".equals(scheme)) {
                //原生页面，不进行任何处理
                if ("npage".equals(host)) {
                    AppMethodBeat.o(92726);
                    return uri;
                }

                if ("webpage".equals(host)) {
                    // useGameScheme=1 sends the page to /game/open, copying gameName, url as
                    // gameKey, and yppHideNavBar into the postcard extras.
                    if ("1".equals(uri.getQueryParameter("useGameScheme"))) {
                        postcard.withString("gameName", uri.getQueryParameter("gameName"));
                        postcard.withString("gameKey", uri.getQueryParameter("url"));
                        postcard.withString("yppHideNavBar", uri.getQueryParameter("yppHideNavBar"));
                        Uri newUri = uri.buildUpon().path("/game/open").build();
                        AppMethodBeat.o(92726);
                        return newUri;
                    } else {
                        String itParam = uri.getQueryParameter("isHideNavigation");
                        String itType = uri.getQueryParameter("type");
                        if ("game".equals(itType)) {
                            postcard.withBoolean("iscanshare", true);
                            postcard.withInt("0", 0);
                        }
                        postcard.withBoolean("hiddenNavigation", "1".equals(itParam));
                        Uri newUri = uri.buildUpon().path("/webpage/entry").build();
                        AppMethodBeat.o(92726);
                        return newUri;

                    }

                }

                if ("plugin".equals(host) || "app.example".equals(host)) {
                    String targetPath = resolvePath(postcard, context, uri);
                    if (!TextUtils.isEmpty(targetPath)) {
                        Uri newUri = uri.buildUpon().path(targetPath).build();
                        AppMethodBeat.o(92726);
                        return newUri;
                    }
                    AppMethodBeat.o(92726);
                    return null;
                }
            }

            if ("http".equals(scheme) || "https".equals(scheme)) {
                postcard.withString("url", uri.toString());
                Uri newUri = uri.buildUpon().fragment("").scheme(this.scheme).authority("npage").path("/webpage/entry").build();
                AppMethodBeat.o(92726);
                return newUri;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(92726);
        return uri;

    }

    /**
     * Returns the first path segment, or null after a toast. /wallet/recharge has its second slash
     * at index 7, giving wallet. /wallet has none, so indexOf returns -1, substring throws and the
     * exception is caught. //x gives an empty group.
     */
    private String extractGroup(String path) {
        AppMethodBeat.i(92750);
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            try {
                String group = path.substring(1, path.indexOf("/", 1));
                if (!TextUtils.isEmpty(group)) {
                    AppMethodBeat.o(92750);
                    return group;
                }
                LuxToast.showIconFontDefault(ColorUtils.formatString(AppResources.StringResIds.invalidRoutePath, new Object[]{path}));

            } catch (Exception e) {
                e.printStackTrace();
                LuxToast.showIconFontDefault(ColorUtils.formatString(AppResources.StringResIds.invalidRoutePath, new Object[]{path}));
            }

        } else {
            LuxToast.showIconFontDefault(ColorUtils.formatString(AppResources.StringResIds.invalidRoutePath, new Object[]{path}));

        }
        AppMethodBeat.o(92750);
        return null;

    }
}
