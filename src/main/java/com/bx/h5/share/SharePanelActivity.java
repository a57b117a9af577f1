/*
 * Runs a single share of a ShareModel to one social channel and closes itself when that share is
 * over. onCreate reads the model from the intent, picks a ShareAction by channel and starts the
 * share. QQ outcomes are posted as YppShareResultEvent, which this activity also receives and
 * reports to ShareCallbackManager. Apart from the callbacks, it finishes on resume after any app
 * background or foreground switch, or, for WeChat, after a pause with no stop. finishIfNeeded is
 * the only exit and tolerates repeated calls.
 */
package com.bx.h5.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.ShareHandlerFactory;
import com.velvatra.share.share.callback.QqShareCallback;
import com.velvatra.share.share.callback.ShareCallbackDefault;
import com.velvatra.share.share.callback.ShareCallbackManager;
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
     * Set only by the QQ friends, QQ zone and Weibo paths, so onActivityResult can forward
     * results. The WeChat paths leave it null.
     */
    private ShareAction currentShareHandler;
    public ShareModel shareModel;
    /**
     * true between onPause and onStop. onResume reads it to tell a pause with no stop apart from a
     * full stop.
     */
    private boolean paused;

    /**
     * Set by both app lifecycle callbacks. Once it is true, the next onResume finishes the
     * activity.
     */
    private boolean shareFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(87207);
        super.onCreate(savedInstanceState);
        // Portrait is requested only below API level 26; from that level on, the orientation is
        // left as declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must run before the switch, because it fills shareModel from the intent. Without it,
        // shareModel stays null and the activity finishes at once.
        ARouter.getInstance().inject(this);
        // Registration comes before any share starts, so an event posted by a QQ callback reaches
        // onShareResultEvent. onDestroy undoes both registrations.
        EventBus.getDefault().register(this);
        AppLifecycleManager.getInstance().addListener(this);

        if (shareModel != null) {
            // A null channel becomes "" so the string switch cannot throw NullPointerException. It
            // then falls to default, which logs and finishes.
            String channel = shareModel.channel == null ? "" : shareModel.channel;

            switch (channel) {
                case "sinaWeibo":
                    shareToWeibo(shareModel);
                    break;
                case "qqFriends":
                    shareToQqFriends(shareModel);
                    break;
                case "qqZone":
                    shareToQqZone(shareModel);
                    break;
                case "wechatFriends":
                    shareToWechatFriends(shareModel);
                    break;
                case "wechatMoment":
                    shareToWechatMoment(shareModel);
                    break;
                default:
                    Logger.e("找不到分享channel");
                    finishIfNeeded();
                    break;
            }
        } else {
            finishIfNeeded();
        }
        AppMethodBeat.o(87207);
    }

    private void shareToWechatFriends(ShareModel shareModel) {
        AppMethodBeat.i(87212);
        // onShareSuccess only finishes the activity, so no YppShareResultEvent is posted from the
        // WeChat friends path.
        ShareAction shareAction = ShareHandlerFactory.a((channelId, errorMsg) -> onShareSuccess(channelId, errorMsg));
        // With no ShareAction, this returns without starting a share and without finishing.
        if (null == shareAction) {
            AppMethodBeat.o(87212);
            return;
        }

        shareAction.share(this, shareModel);
        AppMethodBeat.o(87212);
    }

    private void onShareSuccess(String errorMsg, String channelId) {
        AppMethodBeat.i(87295);
        finishIfNeeded();
        AppMethodBeat.o(87295);
    }

    private void onShareError(String errorMsg, String channelId) {
        AppMethodBeat.i(87290);
        finishIfNeeded();
        AppMethodBeat.o(87290);
    }

    private void shareToWechatMoment(ShareModel shareModel) {
        AppMethodBeat.i(87218);
        // Same shape as WeChat friends but uses factory method b. The callback goes to
        // onShareError, which also just finishes.
        ShareAction shareAction = ShareHandlerFactory.b((channelId, errorMsg) -> onShareError(channelId, errorMsg));
        if (null == shareAction) {
            AppMethodBeat.o(87218);
            return;
        }

        shareAction.share(this, shareModel);
        AppMethodBeat.o(87218);
    }

    private void shareToQqFriends(ShareModel shareModel) {
        AppMethodBeat.i(87222);
        // QQ friends passes true to QqShareCallback, where QQ zone passes false.
        ShareAction shareAction = ShareHandlerFactory.a(new QqShareCallback(shareModel, true) {
            @Override
            public void onSuccess(String channelId) {
                AppMethodBeat.i(87114);
                // Success posts isSuccess 1 with an empty reason; failure and cancel post 0 with
                // the error text or "取消". onShareResultEvent receives the same event and also
                // calls finishIfNeeded, so it can run twice for one share.
                postShareResult(1, "", channelId);
                finishIfNeeded();
                AppMethodBeat.o(87114);
            }

            @Override
            public void onFailed(String channelId, String error) {
                AppMethodBeat.i(87120);
                postShareResult(0, error, channelId);
                finishIfNeeded();
                AppMethodBeat.o(87120);
            }

            @Override
            public void onCancel(String channelId) {
                AppMethodBeat.i(87127);
                String errorMsg = "取消";
                postShareResult(0, errorMsg, channelId);
                finishIfNeeded();
                AppMethodBeat.o(87127);
            }
        });
        // Assigned before the null check, so a null action also clears the forwarding target.
        currentShareHandler = shareAction;
        if (shareAction == null) {
            AppMethodBeat.o(87222);
            return;
        }

        shareAction.share(this, shareModel);
        AppMethodBeat.o(87222);
    }

    /**
     * Every registered subscriber gets this event, including this activity's onShareResultEvent,
     * which reports isSuccess for the current shareModel.
     */
    private void postShareResult(int isSuccess, String reason, String channelId) {
        AppMethodBeat.i(87225);
        YppShareResultEvent event = new YppShareResultEvent();
        event.isSuccess = isSuccess;
        event.reason = reason;
        event.channel = channelId;
        EventBus.getDefault().post(event);
        AppMethodBeat.o(87225);
    }

    private void shareToQqZone(ShareModel shareModel) {
        AppMethodBeat.i(87233);
        // Same flow as QQ friends, using factory method b and false. The three outcomes post the
        // same event fields.
        ShareAction shareAction = ShareHandlerFactory.b(new QqShareCallback(shareModel, false) {
            @Override
            public void onSuccess(String channelId) {
                AppMethodBeat.i(87139);
                postShareResult(1, "", channelId);
                finishIfNeeded();
                AppMethodBeat.o(87139);
            }

            @Override
            public void onFailed(String channelId, String error) {
                AppMethodBeat.i(87143);
                postShareResult(0, error, channelId);
                finishIfNeeded();
                AppMethodBeat.o(87143);
            }

            @Override
            public void onCancel(String channelId) {
                AppMethodBeat.i(87146);
                String errorMsg = "取消";
                postShareResult(0, errorMsg, channelId);
                finishIfNeeded();
                AppMethodBeat.o(87146);
            }
        });
        currentShareHandler = shareAction;
        if (shareAction == null) {
            AppMethodBeat.o(87233);
            return;
        }

        shareAction.share(this, shareModel);
        AppMethodBeat.o(87233);
    }

    private void shareToWeibo(ShareModel shareModel) {
        AppMethodBeat.i(87239);
        // The anonymous subclass overrides nothing, so the outcome is handled by
        // ShareCallbackDefault itself. No code in this activity posts an event or finishes for
        // Weibo, which leaves onShareResultEvent and onResume as its ways out.
        ShareAction shareAction = ShareHandlerFactory.a(new ShareCallbackDefault(shareModel) {
        });
        currentShareHandler = shareAction;
        if (shareAction == null) {
            AppMethodBeat.o(87239);
            return;
        }

        shareAction.share(this, shareModel);
        AppMethodBeat.o(87239);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(87248);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ and Weibo actions receive the result. For WeChat, currentShareHandler is
        // null and nothing is forwarded.
        ShareAction handler = currentShareHandler;
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(87248);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultEvent(YppShareResultEvent event) {
        AppMethodBeat.i(87251);
        // Runs on the main thread for any YppShareResultEvent, including events this activity
        // posted itself. It reports the result and then finishes.
        if (event != null) {
            ShareCallbackManager.getInstance().notifyResult(shareModel, event.isSuccess);
        }
        finishIfNeeded();
        AppMethodBeat.o(87251);
    }

    private void finishIfNeeded() {
        AppMethodBeat.i(87257);
        // The isFinishing guard stops a second finish(), since callbacks, events and onResume can
        // each call this for the same share.
        if (!isFinishing()) {
            finish();
        }
        AppMethodBeat.o(87257);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(87262);
        super.onDestroy();
        // Without this, EventBus would keep the destroyed activity registered as a subscriber.
        EventBus.getDefault().unregister(this);
        AppLifecycleManager.getInstance().removeListener(this);
        AppMethodBeat.o(87262);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(87277);
        super.onResume();
        // For example, the user switches to the share app, so onAppBackground sets shareFinished,
        // and on return onResume finishes the activity.
        if (shareFinished) {
            finishIfNeeded();
        } else {
            // For WeChat, a pause followed by resume with no onStop in between (paused still true)
            // also ends the activity. After a full stop, paused is false and this branch does
            // nothing.
            if (shareModel != null && paused) {
                if (TextUtils.equals(shareModel.channel, "wechatFriends") ||
                        TextUtils.equals(shareModel.channel, "wechatMoment")) {
                    finishIfNeeded();
                }
            }
        }
        AppMethodBeat.o(87277);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(87280);
        super.onPause();
        paused = true;
        AppMethodBeat.o(87280);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(87283);
        super.onStop();
        // Resetting here means only a pause that never reached stop counts in onResume.
        paused = false;
        AppMethodBeat.o(87283);
    }

    @Override
    public void onAppBackground() {
        // Background and foreground both set the same flag, so any app switch after onCreate marks
        // the share as finished.
        shareFinished = true;
    }

    @Override
    public void onAppForeground() {
        shareFinished = true;
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }


}
