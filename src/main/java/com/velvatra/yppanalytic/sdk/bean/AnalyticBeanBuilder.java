/*
 * Builds AnalyticBean snapshots that describe the device, session and user for each analytic
 * event. One instance is created through getInstance, and its constructor runs initFields once to
 * cache device properties (IMEI, brand, model, resolution, OS, carrier) and a random session id.
 * Each buildBean call copies those cached values into a new bean and adds per-call values: local
 * time and timestamp, the device id from EnvironmentService, user ids from CollectorManager, the
 * cached location and the network type. refreshSessionId swaps the session id that later beans
 * carry.
 */
package com.velvatra.yppanalytic.sdk.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.velvatra.environment.EnvironmentService;
import com.velvatra.karma.support.privacy.PrivacyImeiUtil;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;
import com.velvatra.yppanalytic.sdk.utils.DebugLog;
import com.velvatra.yppanalytic.sdk.utils.LocationCache;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import collector.CollectorManager;
import ri.EventManager;
import app.analytics.AnalyticSdk;

public class AnalyticBeanBuilder {

    /**
     * Cached IMEI. Null means it could not be read (no TelephonyManager, or READ_PHONE_STATE not
     * granted), so buildBean tries again; an empty string is kept as is.
     */
    private String imei;
    private String brand;

    private Context context;

    private String deviceModel;
    private String resolution;
    private String os;
    private String osVersion;
    private String carrier;

    /**
     * Random UUID string that initFields sets in the constructor and refreshSessionId replaces, so
     * the empty initializer never reaches a bean.
     */
    private String sessionId = "";

    private AnalyticBeanBuilder(Context context) {

        // context must be assigned before initFields, because the screen-size lookups call
        // context.getSystemService.
        this.context = context;

        initFields();
    }

    /**
     * 获取Beans
     */
    public synchronized AnalyticBean buildBean(){
        // Values that do not change while the process runs come from the cached fields; time, ids,
        // location and network type are read fresh on each call.
        AnalyticBean oldBean = new AnalyticBean();
        oldBean.setApp_id(Constant.userId);
        oldBean.setApp_name(Constant.deviceId);
        oldBean.setApp_version(Constant.appKey);
        // Retries the IMEI lookup only while the cached value is null, so a permission granted
        // later can appear in a subsequent bean; once any value, even an empty one, is cached it
        // is reused.
        oldBean.setImei(imei != null ? imei : (imei = getImei()));
        oldBean.setBrand(brand);
        oldBean.setDevice_model(deviceModel);
        oldBean.setResolution(resolution);
        oldBean.setOs(os);
        oldBean.setOs_version(osVersion);
        oldBean.setCarrier(carrier);
        oldBean.setSession_id(sessionId);
        oldBean.setLocal_time(getLocalTime());

        oldBean.setUtdid(getUtdid());
        oldBean.setUser_id(CollectorManager.getInstance().getUserId());
        oldBean.setUid(CollectorManager.getInstance().getUid());

        oldBean.setChannel(Constant.appVersionName);
        oldBean.setLocal_timestamp(getLocalTimestamp());

        oldBean.setLongitude(LocationCache.getInstance().getLongitude());
        oldBean.setLatitude(LocationCache.getInstance().getLatitude());

        oldBean.setNetwork_type(AnalyticTools.getNetworkType());

        return oldBean;
    }

    /**
     * 从中台获取utdid
     */
    private String getUtdid() {

        // Prefers the device id from EnvironmentService; when it is null or empty the bean falls
        // back to Constant.channelName.
        String did = EnvironmentService.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(did)) return did;

        return Constant.channelName;
    }

    /**
     * Beans already built keep their old session id; only later buildBean calls see the new UUID.
     */
    public void refreshSessionId(){
        sessionId = generateSessionId();
    }

    @Override
    public String toString() {
        // Used by initFields to log the cached device fields under the YppCustomAnalytic tag.
        return "AnalyticDecorator{" +
                "mContext=" + context +
                ", mImei='" + imei + '\'' +
                ", mBrand='" + brand + '\'' +
                ", mDeviceModel='" + deviceModel + '\'' +
                ", mResolution='" + resolution + '\'' +
                ", mOs='" + os + '\'' +
                ", mOsVersion='" + osVersion + '\'' +
                ", mCarrier='" + carrier + '\'' +
                ", mSessionId='" + sessionId + '\'' +
                '}';
    }

    private void initFields() {
        sessionId = generateSessionId();
        imei = getImei();
        brand = getBrand();
        deviceModel = getDeviceModel();
        resolution = getResolution();
        os = getOs();
        osVersion = getOsVersion();
        carrier = getCarrier();

        DebugLog.info("YppCustomAnalytic", toString());
    }

    private String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns null when there is no TelephonyManager or the permission is missing, and an empty
     * string on Android 10 (Q) and later or when every read fails. Android 8 (O) to 9 asks
     * PrivacyImeiUtil. Android 5.0 (Lollipop) to 7 calls getImei by reflection and, if that yields
     * null, falls through to getDeviceId. Older versions use getDeviceId alone and accept it only
     * when it is exactly 15 characters.
     */
    private String getImei() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null){
            return null;
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return PrivacyImeiUtil.getImei(tm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                Method method = tm.getClass().getDeclaredMethod("getImei");
                method.setAccessible(true);
                String imei = (String) method.invoke(tm);
                if (imei != null){
                    return imei;
                }
            } catch (Exception e){
                // A reflection failure ends the lookup with an empty string instead of trying
                // getDeviceId.
                return "";
            }
        }

        try {
            String deviceID = tm.getDeviceId();
            if (deviceID != null && deviceID.length() == 15) {
                return deviceID;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private String getBrand() {
        return Build.BRAND;
    }

    private String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * Height comes first, so a 1080 by 2340 portrait display gives "2340*1080"; without a
     * WindowManager the result is "-1*-1".
     */
    private String getResolution() {
        return getScreenHeight() + "*"
                + getScreenWidth();
    }


    /**
     * getRealSize reports the full display including system bars. The method returns -1 when the
     * WindowManager is missing, and 0 only if getSystemService throws before the Point is created.
     */
    private int getScreenWidth() {
        Point point = null;
        try {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            point = new Point();
            if (windowManager == null) {
                return -1;
            }
            windowManager.getDefaultDisplay().getRealSize(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (point != null) {
            return point.x;
        }
        return 0;
    }

    private int getScreenHeight() {
        Point point = null;
        try {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            point = new Point();
            if (windowManager == null) {
                return -1;
            }
            windowManager.getDefaultDisplay().getRealSize(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (point != null) {
            return point.y;
        }
        return 0;
    }

    private String getOs() {
        return "Android";
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Empty string when TelephonyManager is unavailable; otherwise the operator name reported by
     * the network.
     */
    private String getCarrier() {
        TelephonyManager manager = getTelephonyManager();
        if (manager == null){
            return "";
        }
        return manager.getNetworkOperatorName();
    }


    private String getLocalTime() {
        // Formats with the device's default time zone and locale: an eight-digit year-month-day, a
        // space, then 24-hour time.
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        return sd.format(new Date(System.currentTimeMillis()));
    }

    private String getLocalTimestamp() {
        // Milliseconds since the Unix epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    //获取TelephonyManager引用
    private static TelephonyManager getTelephonyManager(){
        // Uses AnalyticTools' context rather than the instance field, so it can be called from
        // static code; the result may be null when the service is absent.
        return (TelephonyManager) AnalyticTools.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static volatile AnalyticBeanBuilder instance;
    public static AnalyticBeanBuilder getInstance(){
        if (instance == null) {
            // Double-checked locking on the volatile field keeps it to one builder, and one
            // initFields run, per process; the lock object is EventManager.class.
            synchronized (EventManager.class){
                if (instance == null){
                    instance = new AnalyticBeanBuilder(AnalyticSdk.getContext());
                }
            }
        }
        return instance;
    }
}
