/*
 * Runs one share per launch. onCreate injects shareModel, picks a handler from ShareHandlerFactory
 * by shareModel.channel and starts the share. The activity finishes on any result, on a missing
 * model, channel or handler, and on certain lifecycle returns. The QQ callbacks post a
 * YppShareResultEvent that this same activity receives over EventBus and reports to
 * ShareCallbackManager. paused and shouldFinish let onResume close the panel once the user comes
 * back.
 */
package com.velvatra.share.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.callback.ShareCallbackManager;
import com.velvatra.share.share.callback.QqShareCallback;
import com.velvatra.share.share.callback.ShareCallbackDefault;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.YppShareResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lifecycle.AppLifecycleManager;
import log.Logger;
import shareaction.ShareAction;

public class SharePanelActivity extends AppCompatActivity implements AppLifecycleManager.AppLifecycleListener {

    /**
     * Set only by the QQ and Weibo paths. The WeChat paths keep their handler local, so for them
     * onActivityResult forwards nothing.
     */
    private ShareAction shareHandler;
    private boolean shouldFinish = false;//由生命周期回调置位，onResume 时据此关闭面板

    /**
     * True from onPause until onStop. onResume still sees it true only when the activity was
     * paused without being stopped.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(12256);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before the switch below, because it assigns shareModel.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        // Both registrations are undone in onDestroy.
        AppLifecycleManager.getInstance().addListener(this);
        if (shareModel != null) {
            // These keys must match the strings ShareHandlerFactory looks up. An unknown channel
            // logs an error and closes the panel.
            switch (shareModel.channel) {
                case "wechatMoment":
                    shareToWechatMoments(shareModel);
                    break;
                case "wechatFriends":
                    shareToWechatFriends(shareModel);
                    break;
                case "qqFriends":
                    shareToQqFriends(shareModel);
                    break;
                case "qqZone":
                    shareToQqZone(shareModel);
                    break;
                case "sinaWeibo":
                    shareToSinaWeibo(shareModel);
                    break;
                default:
                    Logger.e("找不到分享channel");
                    closeSharePanel();
                    break;
            }
        } else {
            closeSharePanel();
        }
        AppMethodBeat.o(12256);
    }


    private void shareToWechatFriends(ShareModel model) {
        AppMethodBeat.i(12260);
        // The WeChat callback closes the panel whatever errorCode says and posts no result event.
        ShareAction handler = ShareHandlerFactory.a((errorCode, msg) -> SharePanelActivity.this.onWechatFriendsResult(errorCode, msg));
        if (handler != null) {
            handler.share(this, model);
        } else {
            closeSharePanel();
        }
        AppMethodBeat.o(12260);
    }

    private void onWechatFriendsResult(String errorCode, String msg) {
        AppMethodBeat.i(12328);
        closeSharePanel();
        AppMethodBeat.o(12328);
    }

    private void onWechatMomentsResult(String errorCode, String msg) {
        AppMethodBeat.i(12327);
        closeSharePanel();
        AppMethodBeat.o(12327);
    }

    private void shareToWechatMoments(ShareModel model) {
        AppMethodBeat.i(12264);
        ShareAction handler = ShareHandlerFactory.b((errorCode, msg) -> SharePanelActivity.this.onWechatMomentsResult(errorCode, msg));
        if (handler != null) {
            handler.share(this, model);
        } else {
            closeSharePanel();
        }
        AppMethodBeat.o(12264);
    }

    private void shareToQqFriends(ShareModel model) {
        AppMethodBeat.i(12271);
        // On the main thread, a success goes like this: postShareResult delivers the event
        // directly to onShareResultEvent, which notifies ShareCallbackManager and finishes. The
        // closeSharePanel call that follows then does nothing, because isFinishing is already
        // true.
        shareHandler = ShareHandlerFactory.a(new QqShareCallback(model, true) {
            @Override
            public void onSuccess(String channel) {
                AppMethodBeat.i(12140);
                // isSuccess is 1 only on success. A failure passes the error code as the reason,
                // and a cancel passes a fixed text.
                postShareResult(1, "", channel);
                closeSharePanel();
                AppMethodBeat.o(12140);
            }

            @Override
            public void onFailed(String channel, String errorCode) {
                AppMethodBeat.i(12146);
                postShareResult(0, errorCode, channel);
                closeSharePanel();
                AppMethodBeat.o(12146);
            }

            @Override
            public void onCancel(String channel) {
                AppMethodBeat.i(12151);
                postShareResult(0, "取消", channel);
                closeSharePanel();
                AppMethodBeat.o(12151);
            }
        });
        if (shareHandler != null) {
            shareHandler.share(this, model);
        } else {
            closeSharePanel();
        }
        AppMethodBeat.o(12271);
    }

    /**
     * Posts the result on the default EventBus. This activity is itself a subscriber, so the post
     * also reaches onShareResultEvent.
     */
    private void postShareResult(int isSuccess, String reason, String channel) {
        AppMethodBeat.i(12275);
        YppShareResultEvent event = new YppShareResultEvent();
        event.isSuccess = isSuccess;
        event.reason = reason;
        event.channel = channel;
        EventBus.getDefault().post(event);
        AppMethodBeat.o(12275);
    }

    private void shareToQqZone(ShareModel model) {
        AppMethodBeat.i(12281);
        // Uses the same callbacks as the QQ friends path, except that false is passed to
        // QqShareCallback and the factory's b overload picks the qqZone channel.
        shareHandler = ShareHandlerFactory.b(new QqShareCallback(model, false) {
            @Override
            public void onSuccess(String channel) {
                AppMethodBeat.i(12162);
                postShareResult(1, "", channel);
                closeSharePanel();
                AppMethodBeat.o(12162);
            }

            @Override
            public void onFailed(String channel, String errorCode) {
                AppMethodBeat.i(12167);
                postShareResult(0, errorCode, channel);
                closeSharePanel();
                AppMethodBeat.o(12167);
            }

            @Override
            public void onCancel(String channel) {
                AppMethodBeat.i(12168);
                postShareResult(0, "取消", channel);
                closeSharePanel();
                AppMethodBeat.o(12168);
            }
        });
        if (shareHandler != null) {
            shareHandler.share(this, model);
        } else {
            closeSharePanel();
        }
        AppMethodBeat.o(12281);
    }

    private void shareToSinaWeibo(ShareModel model) {
        AppMethodBeat.i(12288);
        // The anonymous subclass overrides nothing, so this activity posts no result event for
        // Weibo itself.
        shareHandler = ShareHandlerFactory.a(new ShareCallbackDefault(model) {
        });
        if (shareHandler != null) {
            shareHandler.share(this, model);
        } else {
            closeSharePanel();
        }
        AppMethodBeat.o(12288);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(12294);
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from activities started during the share on to the stored handler.
        if (shareHandler != null) {
            shareHandler.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(12294);
    }

    /**
     * 接收分享结果事件，通知回调后关闭分享面板
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultEvent(YppShareResultEvent event) {
        AppMethodBeat.i(12298);
        if (event != null) {
            ShareCallbackManager.getInstance().notifyResult(shareModel, event.isSuccess);
        }
        closeSharePanel();
        AppMethodBeat.o(12298);
    }


    private void closeSharePanel() {
        AppMethodBeat.i(12303);
        // The isFinishing check lets every path call this more than once, and the later calls do
        // nothing.
        if (!isFinishing()) {
            finish();
        }
        AppMethodBeat.o(12303);
    }


    @Override
    protected void onDestroy() {
        AppMethodBeat.i(12307);
        super.onDestroy();
        // Matches the register in onCreate. A destroyed activity left registered would keep
        // receiving events.
        EventBus.getDefault().unregister(this);
        AppLifecycleManager.getInstance().removeListener(this);
        AppMethodBeat.o(12307);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(12315);
        super.onResume();
        // shouldFinish is set by onAppBackground or onAppForeground, and the panel closes on the
        // next resume.
        if (shouldFinish) {
            closeSharePanel();
        } else {
            // For the WeChat channels, a pause followed by a resume with no onStop in between
            // closes the panel. A full stop clears paused, so this branch does not close the panel
            // after the activity was fully hidden.
            if (shareModel != null && paused && (TextUtils.equals(shareModel.channel, "wechatFriends") || TextUtils.equals(shareModel.channel, "wechatMoment"))) {
                //分享到微信时，通知finish
                closeSharePanel();
            }
        }
        AppMethodBeat.o(12315);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(12317);
        super.onPause();
        paused = true;
        AppMethodBeat.o(12317);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(12323);
        super.onStop();
        // Clearing the flag here lets onResume tell a full hide apart from a pause alone.
        paused = false;
        AppMethodBeat.o(12323);
    }

    @Override
    public void onAppBackground() {
        // The flag is never cleared. Once any background or foreground change is reported while
        // registered, every later resume closes the panel.
        shouldFinish = true;
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onAppForeground() {
        shouldFinish = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * The generated injector in this package assigns this field directly. onCreate and onResume
     * read it.
     */
    public ShareModel shareModel;
}
