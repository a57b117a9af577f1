/*
 * Builds a device-report request body from device identifiers, environment values and
 * caller-supplied ids, and returns a Flowable that posts it through DeviceInfoApi.addDeviceInfo.
 * Optional extras go into a second map that is serialized to a JSON string under "ext". The
 * request is composed with RxSchedulers.ioToMain and is only returned here; the caller must
 * subscribe for it to be sent.
 */
package com.velvatra.android.deviceinfo.repository;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.android.deviceinfo.DeviceInfoManager;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.Flowable;

import com.bx.thirdparty.thirdLogin.OuterMarketTrackMo;

import app.device.info.DeviceInfo;
import app.device.info.IpUtils;
import app.device.info.JsonUtils;
import appcontext.AppContext;

/**
 * @description 设备信息上报
 */
public class DeviceTrackRequest {

  public static Flowable<ResponseResult<Boolean>> postTrack(final String correctDeviceId,
      final int eventType, final String oldDeviceId, String oaid, OuterMarketTrackMo outerMarketTrackMo) {
    AppMethodBeat.i(92807);
    ArrayMap<String, Object> params = new ArrayMap<>();

    params.put("imei", DeviceInfoManager.getDeviceIdentifiers());
    params.put("correctDeviceId", correctDeviceId);
    params.put("appId", EnvironmentService.getInstance().getChannel());
    // The os field is the fixed integer 2 on every call.
    params.put("os", 2);
    params.put("ip", IpUtils.getIpAddress(AppContext.getAppContext()));
    params.put("mac", DeviceInfoManager.getSystemIdentifier());
    params.put("androidId", DeviceInfo.getAndroidId());
    params.put("eventType", eventType);
    params.put("market", EnvironmentService.getInstance().getVersionName());
    params.put("oaid", oaid);

    // oldDeviceId is added only when it is non-null and non-empty, so otherwise the key is absent
    // from the body instead of being sent empty.
    if (!TextUtils.isEmpty(oldDeviceId)) {
      params.put("oldDeviceId", oldDeviceId);
    }

    ArrayMap<String, Object> ext = new ArrayMap<>();

    // 记录一个当前 MCN 任务的 id
    ext.put("mcnTaskId", com.bytedance.hume.readapk.HumeSDK.getChannel(AppContext.getAppContext()));

    // With a null outerMarketTrackMo, ext holds only mcnTaskId and serializes to a one-key JSON
    // object.
    if (outerMarketTrackMo!=null) {
      ext.put("outerMarketTrack", outerMarketTrackMo);
    }

    // ext is stored as a JSON string rather than a nested map, so it travels as one text value
    // inside the body.
    params.put("ext", JsonUtils.toJson(ext));


    Flowable<ResponseResult<Boolean>> request = ApiServiceManager.getInstance().obtainService(DeviceInfoApi.class).addDeviceInfo(params)
        .compose(RxSchedulers.ioToMain());
    AppMethodBeat.o(92807);
    return request;
  }
}
