/*
 * ARouter interceptor that gates navigation to the timeline creation route. process lets every
 * route through except those whose path contains the create-timeline segment. Those go to
 * checkPublishPermission, and each postcard gets exactly one onContinue or onInterrupt call.
 */
package com.bx.timeline.publish;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.bx.basetimeline.publish.PublishResultTipManager;
import com.bx.basetimeline.publish.v2.PublishManager;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 发布动态路由拦截
 *
 */
public class TimelineInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        AppMethodBeat.i(15261);
        final String path = postcard.getPath();
        // Routes with no path pass through untouched.
        if (TextUtils.isEmpty(path)) {
            callback.onContinue(postcard);
        } else {
            // This is a substring match, so any path that embeds this segment is gated too. That
            // includes the route AlbumShareActivity navigates to.
            if (path.contains("/dynamic/createTimeline")) {
                checkPublishPermission(postcard, callback);
            } else {
                callback.onContinue(postcard);
            }
        }
        AppMethodBeat.o(15261);
    }

    /**
     * 检测发布权限
     */
    private void checkPublishPermission(Postcard postcard, InterceptorCallback callback) {
        AppMethodBeat.i(15267);
        // The route continues only when publishing is allowed and no publish-result tip is
        // showing. Otherwise the route is interrupted.
        if (PublishManager.getInstance().checkCanPublish() && !PublishResultTipManager.getInstance().isTipShowing()) {
            callback.onContinue(postcard);
        } else {
            callback.onInterrupt(new RuntimeException("Publishing is not available now"));
        }
        AppMethodBeat.o(15267);
    }
}
