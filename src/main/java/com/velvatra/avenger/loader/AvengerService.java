package com.velvatra.avenger.loader;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.velvatra.avenger.loader.net.PatchApiInfo;
import com.velvatra.avenger.loader.net.PatchNetManager;

import app.patch.loader.LocalPatchLoader;
import app.patch.loader.PatchTask;
import download.PatchDownloader;

/**
 * Hot patch entry: at start it loads the patches installed earlier, then asks the server for
 * changes; patches pushed later arrive through applyPatch.
 */
public class AvengerService {

    /** The ABI patch components are built for; their names end in "-32" or "-64". */
    public enum ABI {
        ARM32, ARM64, OTHER
    }

    public static volatile ABI currentAbi = ABI.OTHER;

    private static final AvengerService INSTANCE = new AvengerService();

    private volatile boolean initialized;

    public static AvengerService getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (initialized) return;
        initialized = true;
        currentAbi = detectAbi();
        PatchDownloader.getInstance().enqueue(new PatchTask(application, new LocalPatchLoader()));
        PatchNetManager.getInstance().requestPatch(application);
    }

    public void applyPatch(Context context, PatchApiInfo patchApiInfo) {
        PatchNetManager.getInstance().dispatchPatch(context, patchApiInfo);
    }

    private static ABI detectAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        String primary = abis != null && abis.length > 0 ? abis[0] : "";
        if ("arm64-v8a".equals(primary)) return ABI.ARM64;
        if (primary.startsWith("armeabi")) return ABI.ARM32;
        return ABI.OTHER;
    }
}
