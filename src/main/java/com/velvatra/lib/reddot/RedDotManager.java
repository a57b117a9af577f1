/*
 * A process-wide singleton decides whether each tagged red dot shows by comparing the server's
 * badge with the locally saved copy from a per-user repository, following dependency tags
 * recursively. updateBadges stores fresh server badges and then notifies listeners of those tags,
 * while hideBadge saves the remote badge as the local copy, reports the hide to the server and
 * notifies the tag's listeners and those of every tag depending on it. The repository is rebuilt
 * on login and dropped on logout, and while it is null every query reports hidden or zero.
 * Listener callbacks always run on the main thread.
 */
package com.velvatra.lib.reddot;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lib.reddot.repo.Badge;
import com.velvatra.lib.reddot.repo.BadgeRepository;
import com.velvatra.lib.reddot.repo.CachedBadgeRepository;

import com.velvatra.lux.utils.DensityUtils;

import io.reactivex.Flowable;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import api.BadgeApi;
import log.Logger;

/**
 * 红点业务管理
 */
public class RedDotManager {

    public String homeTab = "home_tab";
    public String chatPage = "chat_page";
    public static String ALL_TAG = "all";
    /**
     * volatile lets other threads see a fully built instance under the double-checked locking in
     * getInstance.
     */
    private static volatile RedDotManager instance;

    /**
     * Null until a logged-in user id exists and again after logout; each method checks it directly
     * or runs only after shouldShowRedDot returned true, which requires it.
     */
    private BadgeRepository repo;
    /**
     * The map is concurrent, but each tag's listener set is a plain HashSet created in
     * addListener.
     */
    private Map<String, Set<RedDotListener>> listenerMap = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper so dispatch can move callbacks off background threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 为 true 时所有红点都不显示
     */
    private boolean disabled = false;

    /**
     * The outer check skips locking once the instance exists; the inner check, under the lock,
     * stops two racing threads from both constructing.
     */
    public static RedDotManager getInstance() {
        AppMethodBeat.i(735);
        if (instance == null) {
            synchronized (RedDotManager.class) {
                if (instance == null) {
                    instance = new RedDotManager();
                }
            }
        }
        RedDotManager redDotManager = instance;
        AppMethodBeat.o(735);
        return redDotManager;
    }

    private RedDotManager() {
        AppMethodBeat.i(742);
        // Without the account service the constructor returns early, so neither a repo nor an
        // account listener is ever set up and this cached instance keeps reporting every dot
        // hidden.
        Object accountService = ARouter.getInstance().navigation(IAccountService.class);
        if (accountService == null) {
            AppMethodBeat.o(742);
            return;
        }
        // Covers a user already logged in before the singleton was first requested.
        initRepo();
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService service, LoginType loginType) {
                AppMethodBeat.i(661);
                // Each login replaces the repo with a new one for the new user id.
                initRepo();
                AppMethodBeat.o(661);
            }

            @Override
            public void onUpdated(IAccountService service) {
            }

            @Override
            public void onLogout(IAccountService service) {
                AppMethodBeat.i(665);
                // Dropping the repo makes every query report hidden until the next login builds a
                // repo for the new user.
                repo = null;
                // The next user starts with red dots enabled again.
                disabled = false;
                AppMethodBeat.o(665);
            }
        });
        AppMethodBeat.o(742);
    }

    /**
     * The repo is keyed by the account's user id. An empty id leaves the current repo as it is.
     */
    private void initRepo() {
        AppMethodBeat.i(748);
        String uid = AccountService.getInstance().getUserId();
        if (TextUtils.isEmpty(uid)) {
            AppMethodBeat.o(748);
            return;
        }
        repo = new CachedBadgeRepository(EnvironmentService.getInstance().getContext(), uid);
        AppMethodBeat.o(748);
    }

    /**
     * A dot shows when the remote badge compares greater than the local copy saved by hideBadge,
     * or when any tag it depends on shows; the disabled flag, an empty tag or a null repo always
     * yields false.
     */
    public boolean shouldShowRedDot(String tag) {
        AppMethodBeat.i(773);
        if (disabled) {
            AppMethodBeat.o(773);
            return false;
        }
        if (TextUtils.isEmpty(tag) || repo == null) {
            AppMethodBeat.o(773);
            return false;
        }

        Badge badge = repo.getRemoteBadge(tag);
        // Type 0 switches the badge off outright, whatever its dependencies.
        if (badge == null || badge.type == 0) {
            AppMethodBeat.o(773);
            return false;
        }
        // A badge with no dependencies needs a version other than empty or "0"; a badge with
        // dependencies skips this test even without a version.
        if ((badge.depends == null || badge.depends.isEmpty())
                && (TextUtils.isEmpty(badge.version) || "0".equals(badge.version))) {
            AppMethodBeat.o(773);
            return false;
        }
        Badge localBadge = repo.getLocalBadge(tag);
        if (badge.compareTo(localBadge) > 0) {
            AppMethodBeat.o(773);
            return true;
        }
        // When the remote badge is not newer, only dependencies can make it show. Example:
        // "home_tab" depends on ["a","b"] and its local copy matches; if "b" shows, "home_tab"
        // shows.
        if (badge.depends == null) {
            AppMethodBeat.o(773);
            return false;
        }
        // 任一依赖的红点需要显示时，本红点也显示
        for (String s : badge.depends) {
            if (shouldShowRedDot(s)) {
                AppMethodBeat.o(773);
                return true;
            }
        }
        AppMethodBeat.o(773);
        return false;
    }

    /**
     * Returns null only for an empty tag; otherwise the info always carries the tag, and visible
     * stays false when the dot is hidden.
     */
    public RedDotInfo getRedDotInfo(String tag) {
        AppMethodBeat.i(1216);
        if (TextUtils.isEmpty(tag)) {
            AppMethodBeat.o(1216);
            return null;
        }
        RedDotInfo data = new RedDotInfo();
        data.tag = tag;
        if (!shouldShowRedDot(tag)) {
            AppMethodBeat.o(1216);
            return data;
        }

        data.visible = true;
        // Non-null here because shouldShowRedDot returns false whenever the repo or the remote
        // badge is missing.
        Badge badge = repo.getRemoteBadge(tag);
        data.type = badge.type;
        data.sideText = badge.sideText;
        // Types 1, 5 and 7 show server text, 2 and 3 a count, 4 shows with empty text, and 6 an
        // icon; an empty text or count hides the dot, and any other type is hidden.
        switch (badge.type) {
            case 1:
            case 5:
            case 7:
                data.text = badge.showText;
                if (TextUtils.isEmpty(data.text)) {
                    data.visible = false;
                }
                break;
            case 2:
            case 3:
                data.text = getCountText(tag);
                if (TextUtils.isEmpty(data.text)) {
                    data.visible = false;
                }
                break;
            case 4:
                break;
            case 6:
                data.text = badge.icon;
                if (!TextUtils.isEmpty(badge.iconSize)) {
                    // iconSize is "width*height" in dp, e.g. "24*16" splits on the literal
                    // asterisk into ["24","16"] and becomes dp2px(24) by dp2px(16); any other
                    // shape leaves both sizes 0.
                    String[] sizeArray = badge.iconSize.split("\\*");
                    if (sizeArray.length == 2) {
                        data.iconWidth = DensityUtils.dp2px(parseIntSafe(sizeArray[0]));
                        data.iconHeight = DensityUtils.dp2px(parseIntSafe(sizeArray[1]));
                    }
                }
                break;
            default:
                data.visible = false;
                break;
        }
        AppMethodBeat.o(1216);
        return data;
    }

    /**
     * A tag with dependencies sums their counts and ignores its own showCount; a leaf returns
     * showCount. Example: parent depends on ["a","b"], "a" shows with showCount 3 and "b" is
     * hidden, giving 3 + 0 = 3.
     */
    private int countRedDot(String tag) {
        AppMethodBeat.i(1247);
        if (TextUtils.isEmpty(tag) || repo == null) {
            AppMethodBeat.o(1247);
            return 0;
        }
        int count = 0;
        Badge badge = repo.getRemoteBadge(tag);
        if (badge == null) {
            AppMethodBeat.o(1247);
            return count;
        }
        // A hidden tag contributes 0 even when its showCount is positive.
        if (!shouldShowRedDot(tag)) {
            AppMethodBeat.o(1247);
            return count;
        }
        List<String> depends = badge.depends;
        if (depends != null && !depends.isEmpty()) {
            // 如果有依赖关系，就把依赖的红点数相加
            for (String temp : depends) {
                count += countRedDot(temp);
            }
            AppMethodBeat.o(1247);
            return count;
        }
        AppMethodBeat.o(1247);
        return badge.showCount;
    }

    /**
     * An empty result makes getRedDotInfo hide the dot.
     */
    private String getCountText(String tag) {
        AppMethodBeat.i(1260);
        // 根据依赖关系算出来的数量
        int count = countRedDot(tag);
        if (count == 0) {
            AppMethodBeat.o(1260);
            return "";
        }
        // 服务端决定最值
        Badge badge = repo.getRemoteBadge(tag);
        // A countMax of 0 or less means no cap. Example: count 120, countMax 99 and countSuf "+"
        // give "99+".
        if (badge.countMax > 0 && count > badge.countMax) {
            String text = badge.countMax + badge.countSuf;
            AppMethodBeat.o(1260);
            return text;
        }
        String valueOf = String.valueOf(count);
        AppMethodBeat.o(1260);
        return valueOf;
    }

    public void hideRedDot(String tag) {
        AppMethodBeat.i(1265);
        hideBadge(tag, true);
        AppMethodBeat.o(1265);
    }

    /**
     * With shouldNotify false the badge is still saved locally and reported as hidden, but no listener is
     * told.
     */
    public void hideBadge(String tag, boolean shouldNotify) {
        AppMethodBeat.i(1292);
        if (TextUtils.isEmpty(tag) || repo == null) {
            AppMethodBeat.o(1292);
            return;
        }
        // With no remote badge nothing is saved, reported or notified.
        Badge badge = repo.getRemoteBadge(tag);
        if (badge == null) {
            AppMethodBeat.o(1292);
            return;
        }
        // The saved copy becomes the local badge that shouldShowRedDot compares the remote one
        // against next time.
        repo.saveLocalBadge(badge);
        if (shouldNotify) {
            // Listeners re-query and so already see the saved local copy.
            notifyListeners(tag);
        }
        // The server report is sent whether or not listeners were notified.
        BadgeApi.reportHidden(tag, badge.version).subscribeWith(new ResultSubscriber());
        Logger.log("Hide reddot : " + badge);
        AppMethodBeat.o(1292);
    }

    /**
     * 更新红点数据
     */
    public void updateBadges(List<Badge> list) {
        AppMethodBeat.i(1333);
        if (repo == null || list == null) {
            AppMethodBeat.o(1333);
            return;
        }
        // Saving runs in doOnNext before the scheduler transformer, and listeners are notified
        // only after saving succeeds; a failure skips notification and is only logged.
        Flowable.just(list).doOnNext(list1 -> saveBadges(list1))
                .compose(RxSchedulers.ioToMain())
                .subscribe(list2 -> refreshTags(list, list2),
                        throwable -> Logger.log("Update reddot failed : " + throwable));
        AppMethodBeat.o(1333);
    }

    private void saveBadges(List list) throws Exception {
        AppMethodBeat.i(1515);
        repo.saveRemoteBadges(list);
        AppMethodBeat.o(1515);
    }

    /**
     * Only listeners registered under each updated tag itself are told; unlike notifyListeners,
     * tags that depend on it are not.
     */
    private void refreshTags(List list, List saved) throws Exception {
        AppMethodBeat.i(1511);
        for (Badge badge : (List<Badge>) list) {
            notifyTagListeners(badge.tagId);
        }
        AppMethodBeat.o(1511);
    }

    /**
     * The set ignores a duplicate registration, and one listener may be registered under several
     * tags.
     */
    public void addListener(String tag, RedDotListener listener) {
        AppMethodBeat.i(1356);
        if (TextUtils.isEmpty(tag) || listener == null) {
            AppMethodBeat.o(1356);
            return;
        }
        Set<RedDotListener> set = listenerMap.get(tag);
        if (set == null) {
            set = new HashSet<>();
            set.add(listener);
            listenerMap.put(tag, set);
        } else {
            set.add(listener);
        }
        AppMethodBeat.o(1356);
    }

    /**
     * An emptied set stays in the map; notifyListeners skips empty sets.
     */
    public void removeListener(String tag, RedDotListener listener) {
        AppMethodBeat.i(1373);
        if (TextUtils.isEmpty(tag) || listener == null) {
            AppMethodBeat.o(1373);
            return;
        }
        Set<RedDotListener> set = listenerMap.get(tag);
        if (set == null) {
            AppMethodBeat.o(1373);
            return;
        }
        set.remove(listener);
        AppMethodBeat.o(1373);
    }

    /**
     * Notifies the changed tag and every registered tag that depends on it directly or
     * transitively. Example: with listeners on "home_tab", which depends on "chat_page", hiding
     * "chat_page" dispatches to both tags.
     */
    private void notifyListeners(String tag) {
        AppMethodBeat.i(1399);
        for (Map.Entry<String, Set<RedDotListener>> entry : listenerMap.entrySet()) {
            String key = entry.getKey();
            Set<RedDotListener> value = entry.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (TextUtils.equals(key, tag)) {
                dispatch(tag, value);
            } else if (dependsOn(key, tag)) {
                dispatch(key, value);
            }
        }
        AppMethodBeat.o(1399);
    }

    private void notifyTagListeners(String tag) {
        AppMethodBeat.i(1411);
        Set<RedDotListener> set = listenerMap.get(tag);
        if (set == null || set.isEmpty()) {
            AppMethodBeat.o(1411);
        } else {
            dispatch(tag, set);
            AppMethodBeat.o(1411);
        }
    }

    /**
     * Depth-first search through remote dependency lists, returning true on the first path that
     * reaches the tag.
     */
    private boolean dependsOn(String key, String tag) {
        AppMethodBeat.i(1430);
        if (repo == null) {
            AppMethodBeat.o(1430);
            return false;
        }
        Badge badge = repo.getRemoteBadge(key);
        if (badge == null || badge.depends == null || badge.depends.isEmpty()) {
            AppMethodBeat.o(1430);
            return false;
        }

        for (String depend : badge.depends) {
            if (TextUtils.equals(depend, tag) || dependsOn(depend, tag)) {
                AppMethodBeat.o(1430);
                return true;
            }
        }

        AppMethodBeat.o(1430);
        return false;
    }

    /**
     * Each listener gets its own getRedDotInfo result, computed when the callback actually runs.
     */
    private void dispatch(String tag, Set<RedDotListener> set) {
        AppMethodBeat.i(1468);
        if (isMainThread()) {
            for (RedDotListener redDotListener : set) {
                redDotListener.onRedDotChanged(getRedDotInfo(tag));
            }
        } else {
            // The posted task holds the live set, so listeners added or removed before it runs on
            // the main thread are affected.
            handler.post(() -> dispatchOnMain(set, tag));
        }
        AppMethodBeat.o(1468);
    }

    private void dispatchOnMain(Set set, String tag) {
        AppMethodBeat.i(1501);
        for (RedDotListener redDotListener : (Set<RedDotListener>) set) {
            redDotListener.onRedDotChanged(getRedDotInfo(tag));
        }
        AppMethodBeat.o(1501);
    }

    private boolean isMainThread() {
        AppMethodBeat.i(1475);
        boolean isMainThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());
        AppMethodBeat.o(1475);
        return isMainThread;
    }

    /**
     * Any parse failure, such as null, non-digits, "12.5" or a value beyond int range, yields 0.
     */
    static int parseIntSafe(String str) {
        AppMethodBeat.i(1486);
        try {
            int parseInt = Integer.parseInt(str);
            AppMethodBeat.o(1486);
            return parseInt;
        } catch (Exception e) {
            AppMethodBeat.o(1486);
            return 0;
        }
    }
}
