/*
 * Location service built on the AMap location client. getLocation serves an in-memory fix, falls
 * back to the persisted cache, and starts a one-shot fix when neither has data.
 * addLocationListener adds a one-shot listener and starts locating, while startLocationUpdates
 * adds a listener that stays but starts nothing. Each SDK fix goes through onLocationChanged,
 * which requests address details and then calls onLocated whatever the outcome. onLocated notifies
 * listeners, caches and uploads successful fixes, logs failures and releases the client once no
 * listeners remain. The locating flag, guarded by lock, stops overlapping starts.
 */
package com.velvatra.amap;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.bx.soraka.Soraka;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.amap.network.model.AddressInfo;
import com.velvatra.locationservice.ILocationService;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;

import java.util.HashSet;
import java.util.Iterator;

import location.LocationApi;
import log.Logger;

/**
 * <p>
 * 定位 基于高德定位
 */
public class AmapLocationServiceImp implements AMapLocationListener, ILocationService {


    private AMapLocationClient locationClient;


    /**
     * Listeners in this set are notified on every fix until they are removed; listeners in
     * pendingListeners are notified once and then dropped.
     */
    private HashSet<LocationListener> listeners = new HashSet<>();
    private HashSet<LocationListener> pendingListeners = new HashSet<>();
    private Location cachedLocation;
    private LocationCache locationCache = new LocationCache();

    /**
     * Volatile so isLocating sees the latest value without taking the lock; all writes happen
     * under lock.
     */
    private volatile boolean locating = false;

    @Override
    public void init(Context context) {
    }

    @Override
    public Location getLocation() {
        // The first call loads from the cache. If that yields nothing usable, it starts a one-shot
        // fix but returns at once without waiting for it.
        if (cachedLocation == null) {
            cachedLocation = locationCache.loadLocation();
            if (cachedLocation == null || cachedLocation.isEmpty()) {
               startLocating(true);
            }
        }
        // loadLocation returns null on unreadable JSON, so an empty Location is used instead and
        // callers never receive null. Because the field is then non-null, later calls do not
        // reload it; a successful fix replaces it.
        if (cachedLocation == null) {
            cachedLocation = new Location();
        }
        return cachedLocation;
    }

    @Override
    public void removeLocationListener(LocationListener listener) {

        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        pendingListeners.remove(listener);

        // Removing the last listener destroys the client.
        stopIfIdle();
    }

    @Override
    public void addLocationListener(LocationListener listener) {

        if (listener == null) {
            return;
        }

        pendingListeners.add(listener);

        // If a fix is already running, startLocating returns early and the new listener is
        // notified by that running fix.
        startLocating(true);
    }

    public boolean isLocating() {
        return locating;

    }

    public void uploadLocation(Location location) {
        LocationApi.reportLocation(location).subscribe(new ResultSubscriber<String>());
    }

    /**
     * Requests addresses in high-accuracy mode with GPS not preferred and caching enabled. Every
     * caller here passes true for single-shot mode. If the factory returns null, nothing is
     * configured and startLocating stays idle.
     */
    private void initClient(boolean onceLocation) {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();

        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocation(onceLocation);
        locationClient = AmapClientFactory.Holder.get();

        if (locationClient != null) {
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(this);
        }

    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {

        // Clears the flag before the address request so another start can begin while that request
        // is still running.
        synchronized (lock) {
            locating = false;
        }
        final Location location = new Location(aMapLocation);
        location.setLatitude(aMapLocation.getLatitude());
        location.setLongitude(aMapLocation.getLongitude());
        location.setErroCode(aMapLocation.getErrorCode());
        // All three outcomes end in onLocated, so listeners still get the coordinates when the
        // address lookup fails; only success fills the address fields.
        LocationApi.fetchAddressInfo(location).subscribe(new ResultSubscriber<AddressInfo>() {
            @Override
            protected void onSuccess(AddressInfo info) {
                updateAddress(info);
            }

            protected void updateAddress(AddressInfo info) {
                super.onSuccess(info);
                location.setCountry(info.getCountry());
                location.setProvince(info.getProvince());
                // Uses the simple city name when the full city name is empty.
                location.setCity(TextUtils.isEmpty(info.getCity()) ? info.getSimpleCity() : info.getCity());
                location.setDistrict(info.getDistrict());
                onLocated(location, aMapLocation);
            }

            @Override
            protected void onFailure(ResponseResult responseResult) {
                super.onFailure(responseResult);
                onLocated(location, aMapLocation);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                onLocated(location, aMapLocation);
            }
        });
    }

    private void onLocated(Location location, AMapLocation aMapLocation) {
        // Iterates over copies so a listener that adds or removes listeners during its callback
        // does not break the loop.
        for (LocationListener listener : new HashSet<>(listeners)) {
            listener.onLocationChanged(location);
        }
        // Each pending listener is removed after its one call, so it is not notified
        // again.
        for (Iterator<LocationListener> iterator = new HashSet<>(pendingListeners).iterator(); iterator.hasNext(); ) {
            LocationListener item = iterator.next();
            item.onLocationChanged(location);
            pendingListeners.remove(item);
        }

        // Only a successful fix is persisted, kept in memory and uploaded; a failed fix still
        // reaches the listeners with its error code set.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            locationCache.saveLocation(location);
            cachedLocation = location;
            uploadLocation(location);
        } else {
            logLocationError(aMapLocation);
        }
        // May destroy the client, and releaseClient also empties both listener sets.
        stopIfIdle();
    }

    private void logLocationError(AMapLocation mapLocation) {
        if (mapLocation == null) {
            return;
        }
        // Any exception while building the error text is printed and swallowed, so it never
        // interrupts onLocated.
        try {

            StringBuffer sb = new StringBuffer();
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + mapLocation.getErrorCode() + "\n");
            sb.append("错误信息:" + mapLocation.getErrorInfo() + "\n");
            sb.append("错误描述:" + mapLocation.getLocationDetail() + "\n");
            sb.append("* GPS状态：" + gpsStatusText(mapLocation.getLocationQualityReport().getGPSStatus())
                    + "\n");
            sb.append("****************");
            sb.append("\n");
            Soraka.INSTANCE.logInfo("LOCATION", "location_error", "定位失败", sb.toString());
            Logger.error(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopIfIdle() {
        if (listeners.isEmpty() && pendingListeners.isEmpty()) {
            releaseClient();
        }
    }

    /**
     * Destroying and nulling the client makes the next startLocating build a fresh one through
     * initClient.
     */
    private void releaseClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            synchronized (lock) {
                locating = false;
            }
        }
        listeners.clear();
        pendingListeners.clear();
    }

    private final Object lock = new Object();

    /**
     * 开始定位
     */
    private void startLocating(boolean onceLocation) {
        // Check and start happen under one lock so two callers cannot both start the client.
        synchronized (lock) {
            if (isLocating()) {
                return;
            }

            if (locationClient == null) {
                initClient(onceLocation);
            }

            if (locationClient != null) {
                locating = true;
                locationClient.startLocation();
            }
        }
    }

    /***
     * 添加持续接收位置更新的监听
     */
    @Override
    public void startLocationUpdates(LocationListener listener) {

        if (listener == null) {
            return;
        }
        // Only registers the listener. It receives fixes once some other call starts locating, and
        // it is also cleared whenever the client is released.
        listeners.add(listener);
    }


    /**
     * <p>获取GPS状态的字符串</p>
     *
     * @param statusCode GPS状态码
     * @return 格式化的GPS状态字符串
     */
    private String gpsStatusText(int statusCode) {
        // Maps AMap quality-report GPS codes to readable text; any other code gives a generic
        // location-error message.
        String str = "";
        switch (statusCode) {
            case AMapLocationQualityReport.GPS_STATUS_OK:
                str = "GPS状态正常";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                str = "定位错误";
                break;
        }
        return str;
    }


}
