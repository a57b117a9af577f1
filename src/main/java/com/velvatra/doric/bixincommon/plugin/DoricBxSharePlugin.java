/*
 * Bridges a Doric script's share request to the native share bottom sheet and hands back which
 * entry was tapped and how the share ended. openSharePanel parses the shareList into
 * shared-channel items and config items and, when a share model could be built, shows the sheet;
 * taps resolve the call's own promise with a line/item/key index. The last tapped position is
 * kept, and the share result that later arrives over EventBus resolves one of two promises created
 * from the call's callback ids, carrying that same index. EventBus registration follows the host's
 * lifecycle, which the constructor subscribes to when the host is a LifecycleOwner.
 */
package com.velvatra.doric.bixincommon.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.device.info.CollectionUtils;
import app.doric.promise.PromiseHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.share.share.ShareBottomSheetDialog;
import com.velvatra.share.share.callback.ShareCallbackManager;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.YppShareResultEvent;
import share.ShareChannelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.DoricUtils;

/**
 * @Description: 分享插件
 */
@DoricPlugin(name = "MTShareTool")
public class DoricBxSharePlugin extends DoricJavaPlugin implements LifecycleObserver {

    /**
     * Channel items keyed by the script's channelType, filled once by initChannels for ids 1 to 7.
     */
    private final SparseArray<ShareItemBean> shareItemsById;
    /**
     * Kept across calls: a call whose shareList has no threePartList array shows the previous
     * call's items again.
     */
    private final List<ShareItemBean> threePartItems;
    /**
     * Like threePartItems, replaced only when a call sends a configList array.
     */
    private final List<ShareItemBean> configItems;
    /**
     * Cleared whenever a call sends a threePartList array and rebuilt from that list, so only a
     * call without one reuses the previous title, link and icon.
     */
    private ShareModel shareModel;
    private final Handler mainHandler;
    /**
     * Set by each tap and read by onShareResultEvent; before any tap the result index is reported
     * as 0, 0, 0.
     */
    private SharePosition lastPosition;
    /**
     * Overwritten by every openSharePanel call that passes the shareList check, so a result event
     * answers only the latest call.
     */
    private DoricPromise successPromise;
    private DoricPromise failPromise;

    public DoricBxSharePlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(58547);
        shareItemsById = new SparseArray<>();
        threePartItems = new ArrayList<>();
        configItems = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // Runs before any call so parseThreePartList can look channels up by id.
        initChannels();
        Context context = DoricUtils.unwrap(getDoricContext().getContext());
        if (context instanceof LifecycleOwner) {
            final LifecycleOwner lifecycleOwner = (LifecycleOwner)context;
            // LifecycleRegistry accepts observers only on the main thread; an observer added later
            // still receives ON_CREATE if the host is already created, so EventBus registration
            // happens either way.
            mainHandler.post(() -> observeLifecycle(lifecycleOwner));
        }
        AppMethodBeat.o(58547);
    }

    private void observeLifecycle(LifecycleOwner lifecycleOwner) {
        AppMethodBeat.i(58741);
        lifecycleOwner.getLifecycle().addObserver(this);
        AppMethodBeat.o(58741);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        AppMethodBeat.i(58548);
        // Registers onShareResultEvent; ON_DESTROY below removes it, so results stop once the host
        // is gone.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        AppMethodBeat.o(58548);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        AppMethodBeat.i(58551);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        AppMethodBeat.o(58551);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultEvent(YppShareResultEvent event) {
        AppMethodBeat.i(58577);
        if (event != null) {
            JSONObject jsonObject = new JSONObject();
            JSONObject indexObject = new JSONObject();
            try {
                // The index mirrors the object the tap callbacks resolved earlier, so the script
                // can match the result to the tapped entry.
                indexObject.put("line", lastPosition != null ? lastPosition.line : 0);
                indexObject.put("item", lastPosition != null ? lastPosition.item : 0);
                indexObject.put("key", lastPosition != null ? lastPosition.key : 0);
                jsonObject.put("index", indexObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failure resolves rather than rejects failPromise, adding the event's reason under
            // "error" next to the index.
            if (event.isSuccess == 1) {
                if (successPromise != null) {
                    successPromise.resolve(new JavaValue(jsonObject));
                }
            } else if (failPromise != null) {
                try {
                    jsonObject.put("error", event.reason);
                    failPromise.resolve(new JavaValue(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        AppMethodBeat.o(58577);
    }


    @DoricMethod
    public void openSharePanel(final JSObject param, final DoricPromise promise) {
        AppMethodBeat.i(58602);
        // A missing or non-object shareList returns early and rejects the promise passed in.
        JSValue shareParam = param.getProperty("shareList");
        if (shareParam == null || !shareParam.isObject()) {
            promise.reject(new JavaValue("shareList is missing"));
            AppMethodBeat.o(58602);
            return;
        }
        // Both promises come from callback ids in the call's param and outlive this call, to be
        // settled by onShareResultEvent.
        successPromise = PromiseHelper.createPromise(getDoricContext(), param, "onShareSuccessId");
        failPromise = PromiseHelper.createPromise(getDoricContext(), param, "onShareFailedId");

        JSValue threePartParam = shareParam.asObject().getProperty("threePartList");
        JSValue configParam = shareParam.asObject().getProperty("configList");
        if (threePartParam != null) {
            if (threePartParam.isArray()) {
                JSValue[] jsValues = threePartParam.asArray().toArray();
                // A new threePartList array drops the old items and the old share model together,
                // so parseThreePartList builds the model from this list only.
                threePartItems.clear();
                shareModel = null;
                List<ShareItemBean> items = parseThreePartList(jsValues);
                threePartItems.addAll(items);
            }
        }
        ShareBottomSheetDialog.Builder shareBuilder = null;
        // Without a share model no builder exists, and nothing below shows a panel or resolves the
        // promise passed in.
        if (shareModel != null) {
            shareBuilder = new ShareBottomSheetDialog.Builder(shareModel);
        }
        if (!CollectionUtils.isEmpty(threePartItems)) {
            if (shareBuilder != null) {
                shareBuilder.setThreePartItems(threePartItems);
            }
        }
        if (configParam != null) {
            if (configParam.isArray()) {
                JSValue[] jsValues = configParam.asArray().toArray();
                configItems.clear();
                List<ShareItemBean> items = parseConfigList(jsValues);
                configItems.addAll(items);
            }
        }
        if (!CollectionUtils.isEmpty(configItems)) {
            if (shareBuilder != null) {
                shareBuilder.setConfigItems(configItems);
            }
        }
        // The sheet is shown only when the unwrapped context is a FragmentActivity, since it needs
        // its support FragmentManager.
        Context context = DoricUtils.unwrap(getDoricContext().getContext());
        if (context instanceof FragmentActivity) {
            if (shareBuilder != null) {
                final FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                shareBuilder.setItemPositionClickListener((item, position) -> onShareSuccess(promise, item, position))
                        .setConfigPositionClickListener((item, position) -> onShareFailed(promise, item, position))
                        .build().showSafely(fragmentManager);
            }
        }
        AppMethodBeat.o(58602);
    }

    private void onShareSuccess(DoricPromise promise, ShareItemBean item, int position) {
        AppMethodBeat.i(58736);
        // Key mirrors line, so a channel tap at position 3 gives
        // {"index":{"line":0,"item":3,"key":0}}.
        lastPosition = new SharePosition(0, position, 0);
        JSONObject jsonObject = new JSONObject();
        JSONObject indexObject = new JSONObject();
        try {
            indexObject.put("line", 0);
            indexObject.put("item", position);
            indexObject.put("key", 0);
            jsonObject.put("index", indexObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        promise.resolve(new JavaValue(jsonObject));
        AppMethodBeat.o(58736);
    }

    private void onShareFailed(DoricPromise promise, ShareItemBean item, int position) {
        AppMethodBeat.i(58710);
        // Same shape as onShareSuccess with line and key 1, e.g. a config tap at position 2 gives
        // {"index":{"line":1,"item":2,"key":1}}.
        lastPosition = new SharePosition(1, position, 1);
        JSONObject jSONObject = new JSONObject();
        JSONObject indexObject = new JSONObject();
        try {
            indexObject.put("line", 1);
            indexObject.put("item", position);
            indexObject.put("key", 1);
            jSONObject.put("index", indexObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        promise.resolve(new JavaValue(jSONObject));
        AppMethodBeat.o(58710);
    }

    /**
     * Maps a channel id and the script's contentType to the model's per-channel type codes; codes
     * outside the listed cases become 0.
     */
    private void applyShareTypes(ShareModel shareModel, int channelType, int contentType) {
        if (shareModel == null) {
            return;
        }

        // contentType -1 means the entry gave none, and then all five channel types return to
        // their first codes, whatever the channel.
        if (contentType == -1) {
            shareModel.wechatType = 101;
            shareModel.wechatTimelineType = 104;
            shareModel.qqType = 106;
            shareModel.qqZoneType = 108;
            shareModel.weiboType = 110;
            return;
        }

        // Example: channelType 4 with contentType 1 sets qqType to 107; channelType 2 with
        // contentType 5 sets wechatType to 0; ids 1 and 7 change nothing.
        switch (channelType) {
            case 2://微信
                shareModel.wechatType = contentType == 0 ? 101 : (contentType == 1 ? 102 : (contentType == 2 ? 103 : 0));
                break;
            case 3://朋友圈
                shareModel.wechatTimelineType = contentType == 0 ? 104 : (contentType == 1 ? 105 : 0);
                break;
            case 4://qq
                shareModel.qqType = contentType == 0 ? 106 : (contentType == 1 ? 107 : 0);
                break;
            case 5: //QQ空间
                shareModel.qqZoneType = contentType == 0 ? 108 : (contentType == 1 ? 109 : 0);
                break;
            case 6://微博
                shareModel.weiboType = contentType == 0 ? 110 : (contentType == 1 ? 111 : 0);
                break;
        }
    }



    /**
     * Each entry's icon is looked up by drawable name in the app's resources; getIdentifier gives
     * 0 when no drawable has that name.
     */
    private List<ShareItemBean> parseConfigList(JSValue[] jsValues) {
        AppMethodBeat.i(58649);
        List<ShareItemBean> itemList = new ArrayList<>();
        for(JSValue value : jsValues) {
            String channelTitle = getStringParam(value.asObject(), "channelTitle");
            String iconName = getStringParam(value.asObject(), "channelIconName");
            Context context = getDoricContext().getContext();
            @SuppressLint("DiscouragedApi")
            int iconId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            ShareItemBean itemBean = new ShareItemBean(iconId, channelTitle, "");
            itemList.add(itemBean);
        }
        AppMethodBeat.o(58649);
        return itemList;
    }

    /**
     * Entries whose channelType has no item (including a missing one, read as 0) add nothing to
     * the list but still go through applyShareTypes.
     */
    private List<ShareItemBean> parseThreePartList(JSValue[] jsValues) {
        AppMethodBeat.i(58676);
        List<ShareItemBean> itemList = new ArrayList<>();
        for(JSValue value : jsValues) {
            int channelType = getIntParam(value.asObject(), "channelType");
            ShareItemBean itemBean = shareItemsById.get(channelType);
            JSValue shareInfo = value.asObject().getProperty("shareInfo");
            JSObject shareParam = shareInfo != null && shareInfo.isObject() ? shareInfo.asObject() : null;
            if (itemBean != null) {
                // The model is built once per list, from the first built-in channel entry that
                // carries a shareInfo object; later entries only adjust its type codes.
                if (ShareChannelUtils.isBuiltInChannel(itemBean.channel) && shareModel == null && shareParam != null) {
                    shareModel = new ShareModel();
                    shareModel.icon = getStringParam(shareParam, "shareIconUrl");
                    shareModel.title = getStringParam(shareParam, "shareTitle");
                    shareModel.desc = getStringParam(shareParam, "shareDescription");
                    shareModel.url = getStringParam(shareParam, "shareLink");
                    shareModel.miniAppTitle = getStringParam(shareParam, "shareWeappTitle");
                    shareModel.miniProgramPath = getStringParam(shareParam, "shareWeappSchema");
                }
                itemList.add(itemBean);
            }
            // Stays -1 when shareInfo or its number is missing, so such an entry resets every
            // channel type set by earlier entries, e.g. {4, contentType 1} then {2} leaves qqType
            // 106.
            int contentType = -1;
            if (shareParam != null) {
                JSValue contentTypeObj = shareParam.getProperty("contentType");
                if (contentTypeObj.isNumber()) {
                    contentType = contentTypeObj.asNumber().toInt();
                }
            }
            // Called with a null model before the first built-in entry with shareInfo, in which
            // case it returns at once.
            applyShareTypes(shareModel, channelType, contentType);
        }
        AppMethodBeat.o(58676);
        return itemList;
    }


    /**
     * A non-number value yields 0, which no channel in shareItemsById uses.
     */
    private int getIntParam(JSObject param, String key) {
        AppMethodBeat.i(58685);
        JSValue value = param.getProperty(key);
        if (value.isNumber()) {
            int result = value.asNumber().toInt();
            AppMethodBeat.o(58685);
            return result;
        }
        AppMethodBeat.o(58685);
        return 0;
    }

    /**
     * A non-string value yields "", so model fields and titles are never null from here.
     */
    private String getStringParam(JSObject param, String key) {
        AppMethodBeat.i(58689);
        JSValue value = param.getProperty(key);
        if (value.isString()) {
            String result = value.asString().value();
            AppMethodBeat.o(58689);
            return result;
        }
        AppMethodBeat.o(58689);
        return "";
    }
    
    /**
     * Ids 1 to 7 are the channelType values scripts send; ShareCallbackManager supplies the item
     * for each.
     */
    private void initChannels() {
        AppMethodBeat.i(58699);
        shareItemsById.put(1, ShareCallbackManager.getInstance().getAppFriendsItem());
        shareItemsById.put(2, ShareCallbackManager.getInstance().getWechatFriendsItem());
        shareItemsById.put(3, ShareCallbackManager.getInstance().getWechatMomentItem());
        shareItemsById.put(4, ShareCallbackManager.getInstance().getQqFriendsItem());
        shareItemsById.put(5, ShareCallbackManager.getInstance().getQqZoneItem());
        shareItemsById.put(6, ShareCallbackManager.getInstance().getSinaWeiboItem());
        shareItemsById.put(7, ShareCallbackManager.getInstance().getTimelineItem());
        AppMethodBeat.o(58699);
    }

    /**
     * Position of the last tapped entry in the same line/item/key form the promises receive.
     */
    private static class SharePosition implements Serializable{
        public int line;

        public int item;

        public int key;

        public SharePosition(int line, int item, int key) {
            this.line = line;
            this.item = item;
            this.key = key;
        }
    }


}
