/*
 * Sends device identifiers to the server and remembers what was last sent successfully, using
 * three KeyValueStore keys: the success flag, the old SmAntiFraud id and the old OAID.
 * AddDeviceInfoIntentService compares those stored values with the current ones to choose an
 * upload type. startColdUpload registers event listeners that restart the same service when the
 * SmAntiFraud id updates or the OAID becomes available. NetworkReceiver does the same when
 * connectivity returns.
 */
package com.velvatra.android.deviceinfo;

import android.os.Build;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.deviceinfo.repository.DeviceTrackRequest;
import com.bx.application.init.OaidHelper;
import com.bx.thirdparty.thirdLogin.OuterMarketTrackMo;
import com.bx.thirdparty.thirdLogin.OuterMarketTracker;
import com.velvatra.environment.EnvironmentService;

import app.device.info.DeviceInfo;
import app.device.info.IpUtils;
import app.device.info.NetworkUtils;
import event.EventCenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import log.Logger;
import storage.KeyValueStore;

public class DeviceInfoManager {
    /**
     * Built on the first getDeviceIdentifiers call on API 28 or lower and then reused for the rest
     * of the process.
     */
    private static String cachedIdentifiers;

    /**
     * Reads the stored old id before the network check. When offline it returns without touching
     * stored state, so a later trigger repeats the same decision.
     */
    static void uploadDeviceInfo(int type) {
        AppMethodBeat.i(91539);
        String oldSmId = DeviceInfoManager.getOldSmId();
        if (!NetworkUtils.isNetworkConnected(EnvironmentService.getInstance().getContext())) {
            AppMethodBeat.o(91539);
            return;
        }
        final String smId = SmAntiFraud.getDeviceId();
        final String oaid = OaidHelper.getInstance().getOaid();
        OuterMarketTrackMo outerMarketTrackMo = DeviceInfoManager.getOuterMarketTrack();
        // The request is asynchronous. This method returns at once, and the stored state changes
        // only when the subscriber below receives a result.
        DeviceTrackRequest.postTrack(smId, type, oldSmId, oaid, outerMarketTrackMo).subscribe(new ResultSubscriber(){

            // A null result counts as failure. The success flag is written either way, but the ids
            // are saved only on success, so a failed upload leaves the old values in place for the
            // next comparison.
            protected void handleResult(Boolean t) {
                AppMethodBeat.i(91433);
                super.onSuccesses(t);
                boolean isSuccess = t != null && t.booleanValue();
                Logger.log("PromotionManager", "uploadDeviceInfoInternal isSuccess: " + isSuccess + " " + smId + " " + oaid);
                KeyValueStore.getInstance().put("is_device_info_upload_success", Boolean.valueOf(isSuccess));
                if (isSuccess) {
                    DeviceInfoManager.saveOldSmId(smId);
                    DeviceInfoManager.saveOldOaid(oaid);
                }
                AppMethodBeat.o(91433);
            }

            // Failures and errors do not update the stored flag or ids, so the previous upload
            // state still drives the next decision.
            @Override
            protected void onFailure(String code, String msg) {
                AppMethodBeat.i(91443);
                super.onFailure(code, msg);
                AppMethodBeat.o(91443);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(91454);
                super.onError(e);
                AppMethodBeat.o(91454);
            }

            @Override
            protected void onSuccesses(Object object) {
                AppMethodBeat.i(91458);
                this.handleResult((Boolean)object);
                AppMethodBeat.o(91458);
            }
        });
        AppMethodBeat.o(91539);
    }

    /**
     * Attaches tracker data only when the version name equals "bx-hw", and returns null for every
     * other version.
     */
    private static OuterMarketTrackMo getOuterMarketTrack() {
        AppMethodBeat.i(91549);
        if (TextUtils.equals("bx-hw", EnvironmentService.getInstance().getVersionName())) {
            OuterMarketTrackMo outerMarketTrackMo = OuterMarketTracker.INSTANCE.getOuterMarketTrack();
            AppMethodBeat.o(91549);
            return outerMarketTrackMo;
        }
        AppMethodBeat.o(91549);
        return null;
    }

    static boolean isDeviceInfoUploaded() {
        AppMethodBeat.i(91558);
        boolean isUploadSuccess = KeyValueStore.getInstance().get("is_device_info_upload_success", false);
        AppMethodBeat.o(91558);
        return isUploadSuccess;
    }

    /**
     * The stored id defaults to "" when none was ever saved, so any non-empty current id counts as
     * changed. TextUtils.equals also treats "" and null as different.
     */
    static boolean isDeviceIdChanged() {
        AppMethodBeat.i(91565);
        boolean isChanged = !TextUtils.equals(DeviceInfoManager.getOldSmId(), SmAntiFraud.getDeviceId());
        AppMethodBeat.o(91565);
        return isChanged;
    }

    private static void saveOldSmId(String smId) {
        AppMethodBeat.i(91568);
        KeyValueStore.getInstance().put("key_device_info_old_smid", smId);
        AppMethodBeat.o(91568);
    }

    private static String getOldSmId() {
        AppMethodBeat.i(91571);
        String oldSmId = KeyValueStore.getInstance().get("key_device_info_old_smid", "");
        AppMethodBeat.o(91571);
        return oldSmId;
    }

    static boolean isOaidChanged() {
        AppMethodBeat.i(91576);
        boolean isChanged = !TextUtils.equals(DeviceInfoManager.getOldOaid(), OaidHelper.getInstance().getOaid());
        AppMethodBeat.o(91576);
        return isChanged;
    }

    private static void saveOldOaid(String oaid) {
        AppMethodBeat.i(91578);
        KeyValueStore.getInstance().put("key_device_info_old_oaid", oaid);
        AppMethodBeat.o(91578);
    }

    private static String getOldOaid() {
        AppMethodBeat.i(91583);
        String oldOaid = KeyValueStore.getInstance().get("key_device_info_old_oaid", "");
        AppMethodBeat.o(91583);
        return oldOaid;
    }

    /**
     * Starts a non-cold check. It behaves the same as requestUploadNow.
     */
    public static void requestUpload() {
        AppMethodBeat.i(91585);
        AddDeviceInfoIntentService.start(false);
        AppMethodBeat.o(91585);
    }

    /**
     * Registers both listeners before the cold-start check, so id updates that arrive later
     * trigger further non-cold checks.
     */
    public static void startColdUpload() {
        AppMethodBeat.i(91593);
        DeviceInfoManager.registerShuMeiListener();
        DeviceInfoManager.registerOaidListener();
        AddDeviceInfoIntentService.start(true);
        AppMethodBeat.o(91593);
    }

    private static void registerShuMeiListener() {
        AppMethodBeat.i(91600);
        EventCenter.instance.subscribe("SM_UPDATE_EVENT", "SM_UPDATE_EVENT", new Function1(){

            // The old id passed in is ignored, and the service re-reads the current state itself.
            public Unit onShuMeiChange(String oldDeviceId) {
                AppMethodBeat.i(91481);
                AddDeviceInfoIntentService.start(false);
                Logger.log("PromotionManager", "shuMeiChange");
                AppMethodBeat.o(91481);
                return null;
            }

            @Override
            public Object invoke(Object object) {
                AppMethodBeat.i(91487);
                Unit unit = this.onShuMeiChange((String)object);
                AppMethodBeat.o(91487);
                return unit;
            }
        });
        AppMethodBeat.o(91600);
    }

    private static void registerOaidListener() {
        AppMethodBeat.i(91606);
        EventCenter.instance.subscribe("EVENT_OAID_COMPLETE", "EVENT_OAID_COMPLETE", new Function0(){

            public Unit onOaidComplete() {
                AppMethodBeat.i(91507);
                AddDeviceInfoIntentService.start(false);
                Logger.log("PromotionManager", "OaidChange");
                AppMethodBeat.o(91507);
                return null;
            }

            @Override
            public Object invoke() {
                AppMethodBeat.i(91513);
                Unit unit = this.onOaidComplete();
                AppMethodBeat.o(91513);
                return unit;
            }
        });
        AppMethodBeat.o(91606);
    }

    public static void requestUploadNow() {
        AppMethodBeat.i(91612);
        AddDeviceInfoIntentService.start(false);
        AppMethodBeat.o(91612);
    }

    /**
     * On API levels above 28 this always returns "". Otherwise it joins the IMEIs from slots 0 and
     * 1 with a comma, as in "a,b", and caches the result.
     */
    public static String getDeviceIdentifiers() {
        AppMethodBeat.i(91626);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            AppMethodBeat.o(91626);
            return "";
        }
        if (cachedIdentifiers == null) {
            cachedIdentifiers = DeviceInfo.getImei(0) + "," + DeviceInfo.getImei(1);
        }
        String identifiers = cachedIdentifiers;
        AppMethodBeat.o(91626);
        return identifiers;
    }

    public static String getSystemIdentifier() {
        AppMethodBeat.i(91636);
        // Returns "" on API levels above 28, and the IP address from IpUtils otherwise.
        String ipAddress = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? "" : IpUtils.getIpAddress(EnvironmentService.getInstance().getContext());
        AppMethodBeat.o(91636);
        return ipAddress;
    }

}
