/*
 * Builds the lists of share targets. Items come from ShareCallbackManager. Each third-party item
 * is added only when its channel key is in ShareSingleton's platform registry, checked through
 * isRegistered; app-friends and timeline items skip that check. getShareItems and
 * getShareItemsWithTimeline build on getDefaultShareItems, while getShareItemsByChannels follows
 * an order given by the caller.
 */
package share

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.share.share.callback.ShareCallbackManager
import com.velvatra.share.share.common.ShareSingleton
import com.velvatra.share.share.model.ShareItemBean

/**
 * 分享渠道列表工具
 */
object ShareChannelUtils {

    @JvmStatic
    fun isBuiltInChannel(channel: String?): Boolean {
        AppMethodBeat.i(13881)
        val channels = ArrayList<String>()
        channels.add("wechatFriends")
        channels.add("wechatMoment")
        channels.add("qqFriends")
        channels.add("qqZone")
        channels.add("sinaWeibo")
        // True only for an exact, case-sensitive match against the five keys; a null channel
        // matches none, since TextUtils.equals(null, non-null) is false. Registration is not
        // checked here.
        var filter = channels.filter {
            return@filter TextUtils.equals(channel, it)
        }
        val result = filter.isNotEmpty()
        AppMethodBeat.o(13881)
        return result
    }

    @JvmStatic
    /**
     * 获得默认的三方分享列表
     */
    fun getShareItems(isRequsting: Boolean = false): List<ShareItemBean> {
        AppMethodBeat.i(13889)
        val shareItems = ArrayList<ShareItemBean>()
        // When requesting, only the app-friends item is offered; otherwise it comes first,
        // followed by the registered third-party items.
        if (isRequsting){
            //没有三方分享
            ShareCallbackManager.getInstance().getAppFriendsItem()?.let {
                shareItems.add(it)
            }
        }else{
            ShareCallbackManager.getInstance().getAppFriendsItem()?.let {
                shareItems.add(it)
            }
            shareItems.addAll(getDefaultShareItems())
        }
        AppMethodBeat.o(13889)
        return shareItems
    }

    /**
     * Looks up the same channel strings used throughout this object, so a platform registered
     * under another key is never listed.
     */
    private fun isRegistered(channel: String): Boolean {
        AppMethodBeat.i(13896)
        var shareSingleton: ShareSingleton = ShareSingleton.getInstance()
        val result = shareSingleton.shareRegistry.platformMap.containsKey(channel)
        AppMethodBeat.o(13896)
        return result
    }

    @JvmStatic
    /**
     * 获得已注册的三方平台分享列表
     * @return 已注册的三方平台分享列表
     */
    fun getDefaultShareItems(): MutableList<ShareItemBean> {
        AppMethodBeat.i(13929)
        // Order is fixed as WeChat friends, WeChat moment, QQ friends, QQ zone, Weibo; a null item
        // or unregistered platform is skipped, so the list may be empty.
        val shareItems = ArrayList<ShareItemBean>()
        ShareCallbackManager.getInstance().getWechatFriendsItem()?.let {
            if (isRegistered("wechatFriends")) {
                shareItems.add(it)
            }
        }
        ShareCallbackManager.getInstance().getWechatMomentItem()?.let {
            if (isRegistered("wechatMoment")) {
                shareItems.add(it)
            }
        }
        ShareCallbackManager.getInstance().getQqFriendsItem()?.let {
            if (isRegistered("qqFriends")) {
                shareItems.add(it)
            }
        }
        ShareCallbackManager.getInstance().getQqZoneItem()?.let {
            if (isRegistered("qqZone")) {
                shareItems.add(it)
            }
        }
        ShareCallbackManager.getInstance().getSinaWeiboItem()?.let {
            if (isRegistered("sinaWeibo")) {
                shareItems.add(it)
            }
        }
        AppMethodBeat.o(13929)
        return shareItems
    }

    @JvmStatic
    /**
     * 创建分享的item列表，在指定位置插入动态分享
     * @param position 位置
     */
    fun getShareItemsWithTimeline(position: Int): List<ShareItemBean> {
        AppMethodBeat.i(13938)
        val shareItems = getShareItems().toMutableList()

        // Needs position below the current size: with 3 items, position 1 puts the timeline at
        // index 1 for 4 items, while position 3 leaves the list unchanged. A negative position
        // passes this check and makes add throw IndexOutOfBoundsException.
        if (shareItems.size > position) {
            ShareCallbackManager.getInstance().getTimelineItem()?.let {
                //添加动态分享
                shareItems.add(position, it)
            }
        }
        AppMethodBeat.o(13938)
        return shareItems
    }

    @JvmStatic
    fun getShareItemsByChannels(channels: List<String>?): List<ShareItemBean> {
        AppMethodBeat.i(13961)
        val shareItems = ArrayList<ShareItemBean>()

        // Output order follows the input; a repeated channel adds its item again, unknown channels
        // are ignored, and a null or empty list gives an empty result.
        if (channels != null && channels.isNotEmpty()) {
            for (channel in channels) {
                // Two channel names both map to the app-friends item.
                if (TextUtils.equals("yppFriends", channel)
                    || TextUtils.equals("bxFriends", channel)
                ) {
                    ShareCallbackManager.getInstance().getAppFriendsItem()?.let {
                        shareItems.add(it)
                    }
                } else if (TextUtils.equals("wechatFriends", channel)) {
                    ShareCallbackManager.getInstance().getWechatFriendsItem()?.let {
                        if (isRegistered("wechatFriends")) {
                            shareItems.add(it)
                        }
                    }
                } else if (TextUtils.equals("wechatMoment", channel)) {
                    ShareCallbackManager.getInstance().getWechatMomentItem()?.let {
                        if (isRegistered("wechatMoment")) {
                            shareItems.add(it)
                        }
                    }
                } else if (TextUtils.equals("qqFriends", channel)) {
                    ShareCallbackManager.getInstance().getQqFriendsItem()?.let {
                        if (isRegistered("qqFriends")) {
                            shareItems.add(it)
                        }
                    }
                } else if (TextUtils.equals("qqZone", channel)) {
                    ShareCallbackManager.getInstance().getQqZoneItem()?.let {
                        if (isRegistered("qqZone")) {
                            shareItems.add(it)
                        }
                    }
                } else if (TextUtils.equals("sinaWeibo", channel)) {
                    ShareCallbackManager.getInstance().getSinaWeiboItem()?.let {
                        if (isRegistered("sinaWeibo")) {
                            shareItems.add(it)
                        }
                    }
                } else if (TextUtils.equals("timeline", channel)) {
                    ShareCallbackManager.getInstance().getTimelineItem()?.let {
                        shareItems.add(it)
                    }
                }
            }
        }
        AppMethodBeat.o(13961)
        return shareItems
    }
}
