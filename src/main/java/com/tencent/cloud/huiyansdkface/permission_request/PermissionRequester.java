/*
 * Runs Android runtime permission requests for an Activity, an androidx Fragment or a platform
 * Fragment, each passed as a plain Object. request() validates its arguments, stores the request
 * code, callback and permission list in fields, and checks current states. If everything is
 * already granted it calls onGranted at once; otherwise, on API 23+, it either opens a settings
 * screen for a lone special permission or asks the system, after an optional rationale prompt. The
 * host must forward onRequestPermissionsResult and onActivityResult here after request(), because
 * both compare against and read the stored fields.
 */
package com.tencent.cloud.huiyansdkface.permission_request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Arrays;

/***
 * 动态权限申请
 * 支持传入FragmentActivity,Activity 或 Fragment
 */

public class PermissionRequester {
    private static final String TAG = "PermissionUtils";

    /***
     * 需要申请的权限
     */
    private String[] permissions;
    /***
     * 申请权限的请求码
     */
    private int requestCode;
    /***
     * 申请权限的结果
     */
    private int[] grantResults;

    /**
     * Set by request(); the rationale, result and settings paths all call it, so they rely on
     * request() having run first.
     */
    private PermissionCallback callback;

    /**
     * Created once per requester; getTipConfig() hands out this same instance, so callers can
     * change dialog titles and toast text before requesting.
     */
    private PermissionTipConfig tipConfig;

    public PermissionRequester() {
        AppMethodBeat.i(18592);
        tipConfig = new PermissionTipConfig();
        AppMethodBeat.o(18592);
    }

    /***
     * 内部方法，主要用于checkSelfPermission
     * @param context
     * @param permission
     * @return
     */
    private int checkPermission(Context context, String permission) {
        AppMethodBeat.i(18686);
        // Checks this process's own pid and uid, so the answer is PERMISSION_GRANTED (0) or
        // PERMISSION_DENIED (-1) for this app.
        int result = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        AppMethodBeat.o(18686);
        return result;
    }

    /***
     * 注意，结果 可以为 0 , -1 , -2 三种情况。
     * @param noTipFlags
     * @return
     */
    private int combineNoTipFlags(boolean[] noTipFlags) {
        // Folds the per-permission no-tip flags into one code: 0 when null, empty or all false; -1
        // when all true; -2 when mixed. Example: {true, false, true} sets both seen-flags and
        // yields -2, while {true, true} yields -1. The only caller tests for a negative value,
        // meaning at least one permission is flagged.
        if (noTipFlags == null || noTipFlags.length == 0) {
            return 0;
        }

        boolean hasFalseInList = false;
        boolean hasTrueInList = false;
        for (int i = 0; i < noTipFlags.length; i++) {
            if (noTipFlags[i]) {
                hasTrueInList = true;
            } else {
                hasFalseInList = true;
            }
        }

        if (hasFalseInList && hasTrueInList) {
            return -2;
        } else {
            return hasTrueInList ? -1 : 0;
        }
    }

    /***
     * 用于取context
     * @param ctx
     * @return
     */
    private Context getContext(Object ctx) {
        AppMethodBeat.i(18823);
        Context context;
        // An Activity is its own Context; for either Fragment type the hosting Activity is used,
        // and any other type throws.
        if (ctx instanceof Activity) {
            context = (Context) ctx;
        } else if (ctx instanceof Fragment) {
            context = ((Fragment) ctx).getActivity();
        } else if (ctx instanceof android.app.Fragment) {
            context = ((android.app.Fragment) ctx).getActivity();
        } else {
            IllegalArgumentException e = new IllegalArgumentException("ctx must be Activity or Fragment.");
            AppMethodBeat.o(18823);
            throw e;
        }
        AppMethodBeat.o(18823);
        return context;
    }

    /***
     * 该代码必须在API 23的环境执行
     * @param streamCtx
     * @param requestCode
     * @param permissions
     */
    @TargetApi(23)
    private void doRequestPermissions(Object streamCtx, int requestCode, String... permissions) {
        AppMethodBeat.i(18810);
        // Calls requestPermissions on whichever host type was passed, so the system answer reaches
        // that host's onRequestPermissionsResult with the same request code.
        if (streamCtx instanceof Activity) {
            ((Activity) streamCtx).requestPermissions(permissions, requestCode);
        } else if (streamCtx instanceof Fragment) {
            ((Fragment) streamCtx).requestPermissions(permissions, requestCode);
        } else if (streamCtx instanceof android.app.Fragment) {
            ((android.app.Fragment) streamCtx).requestPermissions(permissions, requestCode);
        } else {
            IllegalArgumentException e = new IllegalArgumentException("ctx must be Activity or Fragment.");
            AppMethodBeat.o(18810);
            throw e;
        }
        AppMethodBeat.o(18810);
    }

    /***
     * 以请求码启动页面
     * @param streamCtx
     * @param intent
     * @param requestCode
     */
    private void startForResult(Object streamCtx, Intent intent, int requestCode) {
        AppMethodBeat.i(18758);
        // Starts the intent from the same host so its result reaches that host's onActivityResult;
        // checkSpecialPermission passes the stored requestCode so onActivityResult accepts it.
        if (streamCtx instanceof Activity) {
            ((Activity) streamCtx).startActivityForResult(intent, requestCode);
        } else if (streamCtx instanceof Fragment) {
            ((Fragment) streamCtx).startActivityForResult(intent, requestCode);
        } else if (streamCtx instanceof android.app.Fragment) {
            ((android.app.Fragment) streamCtx).startActivityForResult(intent, requestCode);
        } else {
            IllegalArgumentException e = new IllegalArgumentException("ctx must be Activity or Fragment.");
            AppMethodBeat.o(18758);
            throw e;
        }
        AppMethodBeat.o(18758);
    }

    private void handlePermissionRequest(final Object ctx, final PermissionCallback callback) {
        AppMethodBeat.i(18613);
        // States are kept in the grantResults field. Below API 23 getPermissionStates reports
        // every entry as granted, so onGranted fires there; on 23+ any denied entry sends the
        // request on to routePermissionRequest.
        grantResults = getPermissionStates(ctx, permissions);
        if (isAllZero(permissions, grantResults)) {
            callback.onGranted(permissions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            routePermissionRequest(ctx, permissions, grantResults);
        }
        AppMethodBeat.o(18613);
    }

    /***
     * 申请前参数校验
     * @param ctx
     * @param callback
     * @param permissions
     */
    private void checkRequestArgs(Object ctx, PermissionCallback callback, String[] permissions) {
        AppMethodBeat.i(18638);
        // Rejects, in this order, a null host, a host that is not an Activity or either Fragment
        // type, a null callback and an empty list; each throw is preceded by the matching
        // AppMethodBeat.o call so the i/o pair stays closed.
        if (ctx == null) {
            IllegalArgumentException e = new IllegalArgumentException("ctx cannot be null");
            AppMethodBeat.o(18638);
            throw e;
        }
        if (!(ctx instanceof Activity || ctx instanceof Fragment || ctx instanceof android.app.Fragment)) {
            IllegalArgumentException e = new IllegalArgumentException("ctx must be Fragment or Activity");
            AppMethodBeat.o(18638);
            throw e;
        }

        if (callback == null) {
            IllegalArgumentException e = new IllegalArgumentException("callback cannot be null.");
            AppMethodBeat.o(18638);
            throw e;
        }

        if (permissions == null || permissions.length == 0) {
            IllegalArgumentException e = new IllegalArgumentException("you must apply one permission at least");
            AppMethodBeat.o(18638);
            throw e;
        }

        // A special permission is accepted only alone: with two or more entries, any overlay,
        // write-settings or install-packages entry throws, since those are granted through
        // settings screens rather than the system request dialog.
        if (permissions.length > 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (isSpecialPermission(permissions[i])) {
                    IllegalArgumentException e = new IllegalArgumentException("特殊权限只能单独申请(如悬浮窗,修改系统设置等)");
                    AppMethodBeat.o(18638);
                    throw e;
                }
            }
        }

        AppMethodBeat.o(18638);
    }

    /***
     * 检查特殊权限路由
     * @param ctx
     * @param permissions
     * @param result
     */
    private void routePermissionRequest(Object ctx, String[] permissions, int[] result) {
        AppMethodBeat.i(18691);
        // A list of exactly one special permission goes to its settings screen; anything else goes
        // through the rationale step to requestPermissions. Example: {SYSTEM_ALERT_WINDOW} opens
        // the overlay settings page, {CAMERA} does not.
        if (isSingleSpecial(permissions)) {
            checkSpecialPermission(ctx, permissions[0]);
        } else {
            showPermissionRationale(ctx, permissions, result);
        }
        AppMethodBeat.o(18691);
    }

    /***
     * 判断是否有未知应用安装权限
     * @param ctx
     * @return
     */
    private boolean canInstallPackages(Context ctx) {
        AppMethodBeat.i(18683);
        boolean canInstallPackages = true;
        // Below API 26 there is no per-app install toggle to query, so the result stays true.
        if (Build.VERSION.SDK_INT >= 26) {
            canInstallPackages = ctx.getPackageManager().canRequestPackageInstalls();
        }
        AppMethodBeat.o(18683);
        return canInstallPackages;
    }

    /***
     * Android 需动态申请权限
     *
     * 除普通权限外，还有一些特殊权限, 比如 SYSTEM_ALERT_WINDOW,REQUEST_INSTALL_PACKAGES,WRITE_SETTINGS等
     * @param permission
     * @return
     */
    private boolean isSpecialPermission(String permission) {
        AppMethodBeat.i(18642);
        // Exactly three permissions count as special here; every other string, null included, is
        // handled as an ordinary runtime permission.
        boolean result = isOverlayPermission(permission)
                || isWriteSettingsPermission(permission)
                || isInstallPermission(permission);
        AppMethodBeat.o(18642);
        return result;
    }

    /***
     * 是否单一特殊权限
     * @param permissions
     * @return
     */
    private boolean isSingleSpecial(String[] permissions) {
        AppMethodBeat.i(18697);
        // Example: {WRITE_SETTINGS} gives true; {WRITE_SETTINGS, CAMERA} gives false, a mix
        // checkRequestArgs already refuses.
        boolean result = permissions.length == 1 && isSpecialPermission(permissions[0]);
        AppMethodBeat.o(18697);
        return result;
    }

    /***
     * 权限是否全部允许
     * @param permissions
     * @param result
     * @return
     */
    private boolean isAllZero(String[] permissions, int[] result) {
        // Scans only the result array and stops at the first non-zero entry; an empty array passes
        // as all granted, unlike isAllGranted, which returns false for it.
        boolean isAllZero = true;
        for (int i = 0; i < result.length; i++) {
            if (result[i] != PackageManager.PERMISSION_GRANTED) {
                isAllZero = false;
                break;
            }
        }
        return isAllZero;
    }

    /***
     * 申请之前展示提示
     * @param ctx
     * @param permissions
     * @param result
     */
    private void showPermissionRationale(final Object ctx, final String[] permissions, final int[] result) {
        AppMethodBeat.i(18713);
        // When the system says at least one permission deserves an explanation, the callback gets
        // the first chance to show its own prompt; otherwise the system request goes out directly
        // with the stored request code.
        if (anyShouldShowRationale(ctx, permissions)) {
            Log.d(TAG, "need show permission tip");
            boolean isTipShown = callback.showRationale(permissions, result, new UserChoiceListener() {
                @Override
                public void onProceed() {
                    AppMethodBeat.i(18395);
                    Log.i(TAG, "proceed:用户同意去授权");
                    doRequestPermissions(ctx, requestCode, permissions);
                    AppMethodBeat.o(18395);
                }

                @Override
                public void onCancel2() {
                    AppMethodBeat.i(18391);
                    Log.i(TAG, "cancel: 用户不同意去授1权");
                    handleGrantResult(ctx, permissions, result);
                    AppMethodBeat.o(18391);
                }
            });
            // A false return means the callback showed nothing, so a default dialog titled with
            // requestTitle stands in: the positive button requests, while the negative button and
            // dismissal both go to handleGrantResult with the states captured before the dialog.
            if (!isTipShown) {
                new AlertDialog.Builder(getContext(ctx))
                        .setTitle(getTipConfig().requestTitle)
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppMethodBeat.i(18446);
                                doRequestPermissions(ctx, requestCode, permissions);
                                AppMethodBeat.o(18446);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppMethodBeat.i(18430);
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                handleGrantResult(ctx, permissions, result);
                                AppMethodBeat.o(18430);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                AppMethodBeat.i(18412);
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                handleGrantResult(ctx, permissions, result);
                                AppMethodBeat.o(18412);
                            }
                        }).create()
                        .show();
            }
        } else {
            Log.d(TAG, "don't need show permission tip");
            doRequestPermissions(ctx, requestCode, permissions);
        }
        AppMethodBeat.o(18713);
    }

    /***
     * 悬浮窗权限检查
     * @param streamCtx
     * @return
     */
    private boolean canDrawOverlay(Context streamCtx) {
        AppMethodBeat.i(18759);
        boolean canDrawOverlay = Settings.canDrawOverlays(streamCtx);
        AppMethodBeat.o(18759);
        return canDrawOverlay;
    }

    /***
     * API 23 开始才有，所以无需加版本判断
     * @param ctx
     * @param permission
     * @return
     */
    private boolean shouldShowRationale(Object ctx, String permission) {
        // Uses the host's own shouldShowRequestPermissionRationale; the system answers true after
        // an earlier denial that did not select "don't ask again".
        AppMethodBeat.i(18807);
        boolean shouldShowRationale;
        if (ctx instanceof Activity) {
            shouldShowRationale = ((Activity) ctx).shouldShowRequestPermissionRationale(permission);
        } else if (ctx instanceof Fragment) {
            shouldShowRationale = ((Fragment) ctx).shouldShowRequestPermissionRationale(permission);
        } else if (ctx instanceof android.app.Fragment) {
            shouldShowRationale = ((android.app.Fragment) ctx).shouldShowRequestPermissionRationale(permission);
        } else {
            IllegalArgumentException e = new IllegalArgumentException("ctx must be Activity or Fragment.");
            AppMethodBeat.o(18807);
            throw e;
        }

        AppMethodBeat.o(18807);
        return shouldShowRationale;
    }

    /***
     * API>23
     * @param ctx
     * @param permissions
     * @return
     */
    private boolean anyShouldShowRationale(Object ctx, String[] permissions) {
        AppMethodBeat.i(18792);
        // Returns true at the first permission that warrants a rationale; a null or empty list
        // gives false.
        if (permissions == null || permissions.length == 0) {
            AppMethodBeat.o(18792);
            return false;
        }
        for (int i = 0; i < permissions.length; i++) {
            boolean shouldShowRequestPermissionRationale = shouldShowRationale(ctx, permissions[i]);
            if (shouldShowRequestPermissionRationale) {
                AppMethodBeat.o(18792);
                return true;
            }
        }
        AppMethodBeat.o(18792);
        return false;
    }

    /***
     * 安装权限检查
     * @param permission
     * @return
     */
    private boolean isInstallPermission(String permission) {
        AppMethodBeat.i(18644);
        boolean result = TextUtils.equals(Manifest.permission.REQUEST_INSTALL_PACKAGES, permission);
        AppMethodBeat.o(18644);
        return result;
    }

    private void handleGrantResult(Object ctx, String[] permissions, int[] result) {
        AppMethodBeat.i(18721);
        // The final verdict belongs to the callback's isGranted, so it may accept a partial grant.
        // On refusal a short toast appears only when setToastMessage stored non-blank text,
        // because toastMessage starts as null.
        if (callback.isGranted(permissions, result)) {
            callback.onGranted(permissions);
        } else {
            String toastMessage = getTipConfig().toastMessage;
            if (!TextUtils.isEmpty(toastMessage)) {
                Toast.makeText(getContext(ctx), toastMessage, Toast.LENGTH_SHORT).show();
            }
        }
        AppMethodBeat.o(18721);
    }

    /***
     * 检查是否有系统设置权限
     * @param streamCtx
     * @return
     */
    private boolean canWriteSettings(Context streamCtx) {
        AppMethodBeat.i(18761);
        boolean canWriteSettings = Settings.System.canWrite(streamCtx);
        AppMethodBeat.o(18761);
        return canWriteSettings;
    }

    private boolean isWriteSettingsPermission(String permission) {
        AppMethodBeat.i(18647);
        boolean result = TextUtils.equals(Manifest.permission.WRITE_SETTINGS, permission);
        AppMethodBeat.o(18647);
        return result;
    }

    private boolean isOverlayPermission(String permission) {
        AppMethodBeat.i(18650);
        boolean result = TextUtils.equals(Manifest.permission.SYSTEM_ALERT_WINDOW, permission);
        AppMethodBeat.o(18650);
        return result;
    }

    /***
     * 标记每个权限是否被设置为不再提醒
     * @param ctx
     * @param permissions
     * @param result
     * @return
     */
    private boolean[] getNoTipAgainFlags(Object ctx, String[] permissions, int[] result) {
        // A permission is flagged when the system would not show a rationale for it and it is
        // denied, or when no states are given; after a denial this pairing marks "don't ask
        // again". Example: CAMERA denied with rationale false gives true, CAMERA granted gives
        // false. A null or empty list returns null.
        AppMethodBeat.i(18804);
        if (permissions == null || permissions.length == 0) {
            AppMethodBeat.o(18804);
            return null;
        }
        boolean[] noTipFlags = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (!this.shouldShowRationale(ctx, permissions[i])
                    && (result == null || result[i] == PackageManager.PERMISSION_DENIED)) {
                Log.d(TAG, "this permission is set no tip again:" + permissions[i]);
                noTipFlags[i] = true;
            } else {
                noTipFlags[i] = false;
            }
        }
        AppMethodBeat.o(18804);
        return noTipFlags;
    }

    /**
     * Returns the live config, not a copy, so chained setters on it change the text of later
     * dialogs and toasts.
     */
    public PermissionTipConfig getTipConfig() {
        return tipConfig;
    }

    public void openAppSettings(Object ctx, int requestCode) {
        AppMethodBeat.i(18830);
        // Builds a package: URI for this app and opens its system details page; the given code is
        // what onActivityResult later compares with the stored one.
        Uri packageURI = Uri.fromParts("package", getContext(ctx).getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof Fragment) {
            ((Fragment) ctx).startActivityForResult(intent, requestCode);
        } else {
            IllegalArgumentException e = new IllegalArgumentException("ctx must be Activity or Fragment.");
            AppMethodBeat.o(18830);
            throw e;
        }
        AppMethodBeat.o(18830);
    }

    /***
     * 处理权限设置回掉
     * @param ctx
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @SuppressLint("NewApi")
    public void onActivityResult(Object ctx, int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(18785);
        // Results under other request codes are dropped; the outcome is judged by re-checking live
        // permission states rather than by resultCode or data.
        if (this.requestCode != requestCode) {
            AppMethodBeat.o(18785);
            return;
        }
        Context streamCtx = getContext(ctx);
        // For ordinary lists, e.g. after returning from the app details page, states are re-read;
        // all granted goes straight to onGranted, otherwise the callback's isGranted decides.
        if (!isSingleSpecial(this.permissions)) {
            this.grantResults = getPermissionStates(ctx, this.permissions);
            if (isAllZero(this.permissions, this.grantResults)) {
                callback.onGranted(this.permissions);
            } else {
                handleGrantResult(ctx, permissions, grantResults);
            }
            AppMethodBeat.o(18785);
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppMethodBeat.o(18785);
            return;
        }
        //已开启GRANTED ，未开启DENIED
        if (this.permissions.length == 0) {
            Log.e(TAG, "permissions.length is illegal");
            AppMethodBeat.o(18785);
            return;
        }

        String permission = this.permissions[0];
        // Each special case refreshes grantResults and then asks the matching Settings check
        // directly; the refreshed array is what handleGrantResult and the callback's isGranted see
        // on refusal.
        if (isWriteSettingsPermission(permission)) {
            this.grantResults = this.getPermissionStates(ctx, this.permissions);
            if (canWriteSettings(streamCtx)) {
                callback.onGranted(this.permissions);
            } else {
                handleGrantResult(ctx, permissions, grantResults);
            }
            AppMethodBeat.o(18785);
            return;
        }

        if (isOverlayPermission(permission)) {
            this.grantResults = this.getPermissionStates(ctx, this.permissions);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (canDrawOverlay(streamCtx)) {
                    callback.onGranted(this.permissions);
                } else {
                    handleGrantResult(ctx, permissions, grantResults);
                }
            }
            AppMethodBeat.o(18785);
            return;
        }

        if (isInstallPermission(permission)) {
            grantResults = getPermissionStates(ctx, permissions);
            if (canInstallPackages(streamCtx)) {
                callback.onGranted(permissions);
            } else {
                handleGrantResult(ctx, permissions, grantResults);
            }
        }

        Log.w(TAG, "unknown permission request:" + permission);
        AppMethodBeat.o(18785);
    }

    /**
     * Arguments are validated before any field changes, so a rejected call keeps the previous
     * request's state. A new call replaces the stored code, callback and list, so only the latest
     * request is matched by the result handlers.
     */
    public void request(Object ctx, int requestCode, PermissionCallback cb, String... reqPermissions) {
        AppMethodBeat.i(18603);
        Log.d(TAG, "请求权限:" + TextUtils.join(",", reqPermissions));
        checkRequestArgs(ctx, cb, reqPermissions);
        this.requestCode = requestCode;
        this.callback = cb;
        this.permissions = reqPermissions;
        handlePermissionRequest(ctx, callback);
        AppMethodBeat.o(18603);
    }

    /***
     * Request权限的结果回调
     * @param ctx
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(final Object ctx, final int requestCode, final String[] permissions, final int[] grantResults) {
        AppMethodBeat.i(18820);
        Log.d(TAG, "onRequestPermissionsResult:" + TextUtils.join(",", permissions) + ",result="
                + Arrays.toString(grantResults));
        // Works on the arrays the system delivered, not the stored fields; a different request
        // code or an empty list ends here without any callback.
        if (requestCode != this.requestCode) {
            AppMethodBeat.o(18820);
            return;
        }
        if (permissions == null || permissions.length == 0) {
            Log.d(TAG, "permission list is empty");
            AppMethodBeat.o(18820);
            return;
        }

        if (isAllGranted(grantResults)) {
            Log.d(TAG, "all permission granted:" + TextUtils.join(",", permissions));
            callback.onGranted(permissions);
            AppMethodBeat.o(18820);
            return;
        }

        // Example: CAMERA denied with "don't ask again" and MICROPHONE denied normally give flags
        // {true, false}, combined -2, which is negative, so the settings prompt is offered; if no
        // permission is flagged the result goes straight to handleGrantResult.
        boolean[] noTipAgainFlags = getNoTipAgainFlags(ctx, permissions, grantResults);
        int combinedNoTipFlags = combineNoTipFlags(noTipAgainFlags);
        Log.d(TAG, "user tell no tip again");
        if (combinedNoTipFlags < 0) {
            // The callback may show its own settings prompt; proceeding opens the app details page
            // with the same request code, so the outcome returns through onActivityResult. If it
            // returns false, a default dialog titled settingsTitle offers the same choices, with
            // dismissal treated as cancel.
            boolean isTipShown = callback.showDeniedRationale(permissions, grantResults, new UserChoiceListener() {
                @Override
                public void onProceed() {
                    AppMethodBeat.i(18466);
                    openAppSettings(ctx, requestCode);
                    AppMethodBeat.o(18466);
                }

                @Override
                public void onCancel2() {
                    AppMethodBeat.i(18462);
                    handleGrantResult(ctx, permissions, grantResults);
                    AppMethodBeat.o(18462);
                }
            });
            if (!isTipShown) {
                new AlertDialog.Builder(getContext(ctx))
                        .setTitle(getTipConfig().settingsTitle)
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppMethodBeat.i(18536);
                                openAppSettings(ctx, requestCode);
                                AppMethodBeat.o(18536);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppMethodBeat.i(18497);
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                handleGrantResult(ctx, permissions, grantResults);
                                AppMethodBeat.o(18497);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                AppMethodBeat.i(18483);
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                handleGrantResult(ctx, permissions, grantResults);
                                AppMethodBeat.o(18483);
                            }
                        }).create()
                        .show();
            }
        } else {
            this.handleGrantResult(ctx, permissions, grantResults);
        }
        AppMethodBeat.o(18820);
    }

    /***
     * 检查特殊权限
     * @param ctx
     * @param permission
     * @return 是否已经是允许了
     */
    @SuppressLint("NewApi")
    public boolean checkSpecialPermission(Object ctx, String permission) {
        // Returns true when the permission is already allowed, or for install packages below API
        // 26; otherwise it opens the matching settings screen under the stored requestCode and
        // returns false, leaving the decision to onActivityResult. Non-special permissions throw.
        AppMethodBeat.i(18749);
        Context streamCtx = getContext(ctx);
        if (isWriteSettingsPermission(permission)) {
            if (!canWriteSettings(streamCtx)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + streamCtx.getPackageName()));
                startForResult(ctx, intent, this.requestCode);
                AppMethodBeat.o(18749);
                return false;
            }
        } else if (isOverlayPermission(permission)) {
            if (!canDrawOverlay(streamCtx)) {
                // Unlike the other two, this intent carries no package URI, so the screen it opens
                // is not narrowed to this app.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startForResult(ctx, intent, this.requestCode);
                AppMethodBeat.o(18749);
                return false;
            }
        } else if (isInstallPermission(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallPackages(streamCtx)) {
                Uri packageUri = Uri.parse("package:" + streamCtx.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startForResult(ctx, intent, this.requestCode);
                AppMethodBeat.o(18749);
                return false;
            }
        } else {
            IllegalArgumentException e = new IllegalArgumentException("unsupported special permission.");
            AppMethodBeat.o(18749);
            throw e;
        }
        AppMethodBeat.o(18749);
        return true;
    }

    /**
     * 判断所有权限是否允许
     * @param grantResults
     * @return
     */
    public boolean isAllGranted(int... grantResults) {
        // Null or empty input counts as not granted, so an empty system result never triggers
        // onGranted through this check.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /***
     * 获取权限的状态列表
     * 如遇到特殊权限，则使用特殊权限的状态，否则均使用系统核心权限检查类去检查权限状态
     *
     * @param ctx
     * @param permissions
     * @return
     */
    public int[] getPermissionStates(Object ctx, String[] permissions) {
        AppMethodBeat.i(18680);
        // Returns one state per permission in list order. Below API 23 every entry is
        // PERMISSION_GRANTED (0); on 23+ the three special permissions come from their Settings
        // checks and the rest from checkPermission. Example: {CAMERA, SYSTEM_ALERT_WINDOW} with
        // the camera allowed and overlays off gives {0, -1}.
        if (permissions == null || permissions.length == 0) {
            IllegalArgumentException e = new IllegalArgumentException("请至少申请一个权限");
            AppMethodBeat.o(18680);
            throw e;
        }

        int[] result = new int[permissions.length];
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (int i = 0; i < result.length; i++) {
                result[i] = PackageManager.PERMISSION_GRANTED;
            }
        } else {
            // The index advances once per entry in every branch, keeping result aligned with the
            // permission list.
            int i = 0;
            Context streamCtx = getContext(ctx);
            for (String permission : permissions) {
                if (isWriteSettingsPermission(permission)) {
                    result[i++] = canWriteSettings(streamCtx) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                } else if (isOverlayPermission(permission)) {
                    result[i++] = canDrawOverlay(streamCtx) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                } else if (isInstallPermission(permission)) {
                    result[i++] = canInstallPackages(streamCtx) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                } else {
                    result[i++] = checkPermission(streamCtx, permission);
                }
            }
        }
        AppMethodBeat.o(18680);
        return result;
    }

    /***
     * 权限申请的回调监听器类
     */
    public interface PermissionCallback {
        /***
         * 权限申请的回调
         * @param permitted 所有同意的权限
         */
        void onGranted(String[] permitted);

        /***
         * 用于判断onGranted回调的
         * @param permissions 申请的权限列表
         * @param grantedStates 本次申请的权限状态列表
         * @return
         */
        boolean isGranted(String[] permissions, int[] grantedStates);

        /***
         * 展示权限申请的说明提示（Required）
         * @param permissions
         * @param grantedStates
         * @param listener 选择监听器，在拒绝请求弹框后，必须回调UserChoiceListener.onCancel2()；
         *                 在接受请求后，必须回调UserChoiceListener.onProceed()，实现重新申请;
         * @return true 如果成功展示了弹框(则申请的时候不用展示)，false没有成功展示弹框
         */
        boolean showRationale(String[] permissions, int[] grantedStates, UserChoiceListener listener);

        /***
         * 展示权限被禁止时候的去设置界面的提示（Required）
         * @param listener 选择监听器，在拒绝跳转设置弹框后，必须回调UserChoiceListener.onCancel2()；
         *                 在接受跳转后，必须回调UserChoiceListener.onProceed()，实现拉起设置界面;
         * @return true 如果成功展示了弹框(则申请的时候不用展示)，false没有成功展示弹框
         */
        boolean showDeniedRationale(String[] permissions, int[] deniedStates, UserChoiceListener listener);
    }

    /***
     * 用户选择监听
     */
    public interface UserChoiceListener {
        /***
         * 用户选择继续，重新去申请权限
         */
        void onProceed();

        /***
         * 用户选择取消
         */
        void onCancel2();
    }


    /***
     * 提示文案配置
     */
    public static class PermissionTipConfig{
        /**
         * Stays null until setToastMessage receives non-blank text, and handleGrantResult shows no
         * toast while it is null.
         */
        private String toastMessage;
        /**
         * Titles for the built-in dialogs: requestTitle heads the pre-request dialog,
         * settingsTitle the go-to-settings dialog.
         */
        private String requestTitle="您需要申请权限以继续";
        private String settingsTitle="需要打开设置页面去申请授权";

        /***
         * 获取权限的文案
         * @param requestTitle
         */
        public PermissionTipConfig setRequestTitle(String requestTitle) {
            AppMethodBeat.i(18549);
            // Null, empty or whitespace-only input is ignored and the current text kept; returning
            // this allows chaining, e.g. getTipConfig().setRequestTitle(a).setToastMessage(b).
            if(requestTitle!=null && !requestTitle.trim().equals("")){
                this.requestTitle =requestTitle;
            }
            AppMethodBeat.o(18549);
            return this;
        }

        /***
         * 提示toast文案
         * @param toastMessage
         */
        public PermissionTipConfig setToastMessage(String toastMessage) {
            AppMethodBeat.i(18553);
            // Same rule as the other setters: blank input keeps the earlier value, so once set the
            // toast text can only be replaced, not cleared.
            if(toastMessage!=null && !toastMessage.trim().equals("")){
                this.toastMessage = toastMessage;
            }
            AppMethodBeat.o(18553);
            return this;
        }

        /***
         * 请在设置里授予权限的文案
         * @param settingsTitle
         */
        public PermissionTipConfig setSettingsTitle(String settingsTitle) {
            AppMethodBeat.i(18557);
            if(settingsTitle!=null && !settingsTitle.trim().equals("")){
                this.settingsTitle = settingsTitle;
            }
            AppMethodBeat.o(18557);
            return this;
        }
    }
}
