/*
 * Answers the page's getDeviceInfoForGame call with the phone model, OS name and release, app
 * version, the device ID when a checker exists, and coordinates when a location is known. A cached
 * location from the location service is used if it is present. Otherwise, once the fine-location
 * permission is held or granted, a listener is registered and the reply is sent from its callback.
 * That listener is shared state: a new request replaces it, and page_destory removes it.
 */
package com.bx.h5.pluginext;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.H5ContainerManager;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.util.DeviceInfo;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;
import com.velvatra.locationservice.LocationServiceHelper;

import h5.bridge.AppInfo;
import permission.request.PermissionRequester;
import com.velvatra.permission.common.PermissionUtils;
import log.Logger;

/**
 * Description: 获取设备信息插件 (游戏)
 */
public class DeviceInfoForGamePlugin extends BasePlugin {

    /**
     * Set by startOnceLocating and cleared on page_destory; keeping it lets a later request or
     * page teardown unregister it.
     */
    private LocationListener locationListener;

    @Override
    public void onPrepare(ActionRegistry actionRegistry) {
        actionRegistry.addAction("getDeviceInfoForGame");
        actionRegistry.addAction("page_destory");
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        String action = event.getAction();
        if ("getDeviceInfoForGame".equals(action)) {
            JSONObject json = new JSONObject();
            json.put("phone", Build.MODEL);
            json.put("os", "Android");
            json.put("version", Build.VERSION.RELEASE);
            json.put("appVersion", DeviceInfo.getAppVersion());

            AppInfo checker = H5ContainerManager.getPermissionChecker();
            if (checker != null) {
                json.put("deviceId", checker.getDeviceId());
            }

            Location location = LocationServiceHelper.getLocationService().getLocation();

            //如果定位获取失败，或者不存在，则校验权限之后主动拉取一次定位信息
            if (locationFail(location)) {
                // No reply is sent while the activity is finishing, because both the permission
                // check and the request below use that activity.
                if (h5Context.getActivity().isFinishing()) {
                    return;
                }
                try {
                    if (PermissionUtils.INSTANCE.isPermissionGranted(h5Context.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        startOnceLocating(bridgeContext, event, json);
                    } else {
                        // If the user refuses, the page still gets the device fields, only without
                        // longitude and latitude.
                        PermissionRequester.INSTANCE.requestLocation(h5Context.getActivity(), "h5",
                                permission -> {
                                    if (permission) {
                                        startOnceLocating(bridgeContext, event, json);
                                    } else {
                                        bridgeContext.sendBridgeResult(event, json);
                                    }
                                    return null;
                                });
                    }
                } catch (Exception e) {
                    // A failure in the permission check or request is only logged, and the page
                    // gets no reply.
                    Logger.e("DeviceInfoForGamePlugin", e.getMessage());
                }
            } else {
                bridgeContext.sendBridgeResult(event, jsonObjectWithLocation(json, location));
            }
        } else if ("page_destory".equals(action)) {
            if (locationListener != null) {
                LocationServiceHelper.getLocationService().removeLocationListener(locationListener);
                locationListener = null;
            }
        }
    }

    /**
     * Any earlier listener is removed first so that only one stays registered. The new one stays
     * until it is replaced or removed on page_destory, and each location it receives sends a
     * result for this event.
     */
    private void startOnceLocating(H5BridgeContext bridgeContext, H5Event event, JSONObject json) {
        if (locationListener != null) {
            LocationServiceHelper.getLocationService().removeLocationListener(locationListener);
        }
        locationListener = location -> bridgeContext.sendBridgeResult(event, jsonObjectWithLocation(json, location));
        LocationServiceHelper.getLocationService().addLocationListener(locationListener);
    }

    /**
     * Adds the coordinates as strings, for example a longitude of 120.15 becomes "120.15"; a null
     * or empty location leaves json unchanged. It writes into the caller's object, so one json
     * collects every field.
     */
    private JSONObject jsonObjectWithLocation(JSONObject json, Location location) {
        if (!locationFail(location)) {
            double latitude = location.getLatitude();
            json.put("longitude", String.valueOf(location.getLongitude()));
            json.put("latitude", String.valueOf(latitude));
        }
        return json;
    }

    private boolean locationFail(Location location) {
        return location == null || location.isEmpty();
    }

}
