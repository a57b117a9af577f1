/*
 * Keeps the process-wide set of H5 plugin classes, seeded with the container's default plugins and
 * open to additions and removals at runtime. The single instance is created lazily through the
 * Inner holder class the first time getInstance is called, which runs the constructor and fills in
 * the defaults. Callers read the live set through getPlugins, so later addPlugin and removePlugin
 * calls show up in any set reference already handed out.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.plugin.ActionSheetPlugin;
import com.velvatra.android.h5container.plugin.AddressPickerPlugin;
import com.velvatra.android.h5container.plugin.ConfirmDialogPlugin;
import com.velvatra.android.h5container.plugin.DatePickerPlugin;
import com.velvatra.android.h5container.plugin.DownloadPlugin;
import com.velvatra.android.h5container.plugin.FileChoosePlugin;
import com.velvatra.android.h5container.plugin.ImageSaveToAlbumPlugin;
import com.velvatra.android.h5container.plugin.UrlInterceptPlugin;
import com.velvatra.android.h5container.plugin.account.AccountPlugin;
import com.velvatra.android.h5container.plugin.app.AppPlugin;
import com.velvatra.android.h5container.plugin.audio.AudioPlugin;
import com.velvatra.android.h5container.plugin.device.DevicePlugin;
import com.velvatra.android.h5container.plugin.image.ImagePlugin;
import com.velvatra.android.h5container.plugin.log.LogPlugin;
import com.velvatra.android.h5container.plugin.natively.NativePlugin;
import com.velvatra.android.h5container.plugin.network.NetworkPlugin;
import com.velvatra.android.h5container.plugin.pay.PayPlugin;
import com.velvatra.android.h5container.plugin.share.SharePlugin;
import com.velvatra.android.h5container.plugin.ui.UiPlugin;
import com.velvatra.android.h5container.plugin.video.VideoPlugin;
import com.velvatra.android.h5container.pluginext.AppUtilPlugin;
import com.velvatra.android.h5container.pluginext.PageActionPlugin;
import com.velvatra.android.h5container.pluginext.MetaPlugin;
import com.velvatra.android.h5container.pluginext.ProxyPlugin;

import java.util.HashSet;
import java.util.Set;

public class DoricHybridPluginManager {

    /**
     * A HashSet of classes, so duplicates collapse and iteration order does not follow insertion
     * order.
     */
    final Set<Class<? extends H5Plugin>> pluginClasses;

    /**
     * Singleton controlled access to the plugin manager.
     *
     * @return the DoricHybridPluginManager instance.
     */
    public static DoricHybridPluginManager getInstance() {
        AppMethodBeat.i(49724);
        // Reading Inner.sInstance triggers Inner's class initialisation on first use. The JVM runs
        // that static block once, so every call returns the same instance.
        DoricHybridPluginManager instance = Inner.sInstance;
        AppMethodBeat.o(49724);
        return instance;
    }

    private DoricHybridPluginManager() {
        AppMethodBeat.i(49721);
        pluginClasses = new HashSet<>();
        // 初始化默认插件
        saveDefaultPlugin();
        AppMethodBeat.o(49721);
    }

    /**
     * 获取到所有的插件
     */
    public Set<Class<? extends H5Plugin>> getPlugins() {
        // Returns the backing set itself, not a copy. Changes made through this reference bypass
        // the null check in addPlugin.
        return pluginClasses;
    }

    public void addPlugin(Class<? extends H5Plugin> pluginClass) {
        AppMethodBeat.i(49735);
        // Null is ignored, and adding a class that is already present leaves the set unchanged.
        if (pluginClass != null) {
            pluginClasses.add(pluginClass);
        }
        AppMethodBeat.o(49735);
    }

    public void removePlugin(Class<? extends H5Plugin> pluginClass) {
        AppMethodBeat.i(49740);
        // Null is ignored and removing an absent class does nothing. Default plugins can be
        // removed this way too.
        if (pluginClass != null) {
            pluginClasses.remove(pluginClass);
        }
        AppMethodBeat.o(49740);
    }

    /**
     * 默认H5插件
     */
    private void saveDefaultPlugin() {
        AppMethodBeat.i(49781);
        // Registers 24 default plugin classes. Because the set is unordered, the order of this
        // listing is not kept.
        pluginClasses.add(UrlInterceptPlugin.class);
        pluginClasses.add(FileChoosePlugin.class);
        pluginClasses.add(DownloadPlugin.class);
        pluginClasses.add(ProxyPlugin.class);
        pluginClasses.add(PageActionPlugin.class);
        pluginClasses.add(MetaPlugin.class);
        pluginClasses.add(AppUtilPlugin.class);
        pluginClasses.add(ImagePlugin.class);
        pluginClasses.add(ImageSaveToAlbumPlugin.class);
        pluginClasses.add(DatePickerPlugin.class);
        pluginClasses.add(AddressPickerPlugin.class);
        pluginClasses.add(ActionSheetPlugin.class);
        pluginClasses.add(ConfirmDialogPlugin.class);
        pluginClasses.add(AccountPlugin.class);
        pluginClasses.add(AppPlugin.class);
        pluginClasses.add(AudioPlugin.class);
        pluginClasses.add(DevicePlugin.class);
        pluginClasses.add(LogPlugin.class);
        pluginClasses.add(NetworkPlugin.class);
        pluginClasses.add(SharePlugin.class);
        pluginClasses.add(UiPlugin.class);
        pluginClasses.add(NativePlugin.class);
        pluginClasses.add(PayPlugin.class);
        pluginClasses.add(VideoPlugin.class);
        AppMethodBeat.o(49781);
    }

    private static class Inner {
        private static final DoricHybridPluginManager sInstance;

        static {
            AppMethodBeat.i(49278);
            sInstance = new DoricHybridPluginManager();
            AppMethodBeat.o(49278);
        }
    }
}
