// Part of the replacement API server (see ApiServer): the mine pages. Keeps the aliases (remarks)
// each user gave other users, the black lists and each user's setting switches; changes the
// caller's nickname, gender and avatar; answers the mine page, profiles and relation lists from the
// login and timeline state (follows), the setting menus, about-us and permission configuration, and
// binds or unbinds a WeChat / QQ account.
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineRoutes {
    private final LoginRoutes login;
    private final TimelineRoutes timeline;
    private final UploadRoutes upload;
    /** uid -> (setting key -> "1" / "0") the user changed; other keys keep their menu defaults. */
    private final Map<String, Map<String, String>> switches = new HashMap<>();
    /** uid -> (toUid -> alias). */
    private final Map<String, Map<String, String>> aliases = new HashMap<>();
    /** uid -> the uids it blocked, oldest first. */
    private final Map<String, Set<String>> blocked = new HashMap<>();

    MineRoutes(LoginRoutes login, TimelineRoutes timeline, UploadRoutes upload) {
        this.login = login;
        this.timeline = timeline;
        this.upload = upload;
    }

    void register(ApiServer server) {
        server.route("/commonUser/relation/update/alias", request -> updateAlias(request.token(), request.body()));
        server.route("/commonUser/profile/update", request -> updateProfile(request.token(), request.body()));
        server.route("/commonUser/relation/v1/black", request -> block(request.token(), request.body()));
        server.route("/commonUser/relation/v1/query/black/list", request -> blackList(request.token(), request.body()));
        server.route("/commonUser/query/user/home", request -> home(request.token()));
        server.route("/commonUser/query/user/detail", request -> detail(request.token(), request.string("toUid")));
        server.route("/commonUser/query/user/profile", request -> profile(request.token()));
        server.route("/commonUser/avatar/update", request -> updateAvatar(request.token(), request.string("url")));
        server.route("/commonUser/relation/v1/query/follow/list", request -> relations(request.token(), request.body(), true));
        server.route("/commonUser/relation/v1/query/fans/list", request -> relations(request.token(), request.body(), false));
        server.route("/commonUser/query/page/menu", request -> menu(request.token(), request.string("pageKey")));
        server.route("/commonUser/switch/update", request -> updateSwitch(request.token(), request.string("key"), request.string("value")));
        server.route("/commonUser/setting/aboutUs", request -> aboutUs());
        server.route("/commonUser/privacy/privilege/settings", request -> privileges());
        server.route("/passport/bind/v1/bind/list", request -> bindList(request.token()));
        server.route("/passport/bind/v1/bind", request -> bind(request.token(), request.string("unionType"), request.string("token")));
        server.route("/passport/bind/v1/unbind", request -> unbind(request.token(), request.string("unionType")));
        server.route("/msg/appkit/openpush/tip/config", request -> openPushTip());
        server.route("/passport/v1/user/logout", request -> {
            synchronized (login) {
                login.logout(request.token());
                return "";
            }
        });
    }

    /** Sets (or, with an empty alias, clears) the alias of toUid; at most 20 characters. */
    Object updateAlias(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String toUid = body.has("toUid") && !body.get("toUid").isJsonNull() ? body.get("toUid").getAsString() : "";
            String alias = body.has("alias") && !body.get("alias").isJsonNull() ? body.get("alias").getAsString().trim() : "";
            if (toUid.isEmpty() || toUid.equals(user.uid)) {
                throw new ApiServer.Failure("43001", "用户不存在");
            }
            if (alias.length() > 20) {
                throw new ApiServer.Failure("43002", "备注最多20个字");
            }
            Map<String, String> mine = aliases.computeIfAbsent(user.uid, k -> new HashMap<>());
            if (alias.isEmpty()) {
                mine.remove(toUid);
            } else {
                mine.put(toUid, alias);
            }
            return "";
        }
    }

    /** Changes one field of the caller's profile: the nickname (1 to 16 characters) or the gender (1 male, 0 female). */
    Object updateProfile(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String key = body.has("key") && !body.get("key").isJsonNull() ? body.get("key").getAsString() : "";
            String value = body.has("value") && !body.get("value").isJsonNull() ? body.get("value").getAsString().trim() : "";
            if ("gender".equals(key)) {
                if (!"0".equals(value) && !"1".equals(value)) {
                    throw new ApiServer.Failure("43005", "性别只能是男或女");
                }
                user.gender = value;
                return true;
            }
            if (!"nickname".equals(key)) {
                throw new ApiServer.Failure("43003", "不支持修改该资料");
            }
            if (value.isEmpty() || value.length() > 16) {
                throw new ApiServer.Failure("43004", "昵称需为1-16个字");
            }
            user.nickname = value;
            return true;
        }
    }

    /** Blocks (action 1: both follows end) or unblocks (action 0) toUid for the caller. */
    Object block(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String toUid = body.has("toUid") && !body.get("toUid").isJsonNull() ? body.get("toUid").getAsString() : "";
            int action = body.has("action") ? body.get("action").getAsInt() : -1;
            if (toUid.equals(user.uid) || login.byUid(toUid) == null) {
                throw new ApiServer.Failure("43001", "用户不存在");
            }
            if (action == 1) {
                blocked.computeIfAbsent(user.uid, k -> new LinkedHashSet<>()).add(toUid);
                timeline.unfollow(user.uid, toUid);
                timeline.unfollow(toUid, user.uid);
            } else if (action == 0) {
                blocked.getOrDefault(user.uid, new LinkedHashSet<>()).remove(toUid);
            } else {
                throw new ApiServer.Failure("43006", "操作不支持");
            }
            return "";
        }
    }

    /** One page of the caller's black list, newest first; the anchor is the count already sent. */
    Object blackList(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            int from = body.has("anchor") ? Integer.parseInt("0" + body.get("anchor").getAsString().replaceAll("\\D", "")) : 0;
            int size = body.has("size") ? Math.max(1, body.get("size").getAsInt()) : 20;
            List<String> uids = new ArrayList<>(blocked.getOrDefault(user.uid, new LinkedHashSet<>()));
            java.util.Collections.reverse(uids);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < Math.min(uids.size(), from + size); i++) {
                LoginRoutes.User other = login.byUid(uids.get(i));
                Map<String, Object> item = new HashMap<>();
                item.put("uid", other.uid);
                item.put("userId", other.userId);
                item.put("nickname", other.nickname);
                item.put("avatar", other.avatar);
                item.put("gender", "0".equals(other.gender) ? 0 : 1);
                list.add(item);
            }
            Map<String, Object> page = new HashMap<>();
            page.put("list", list);
            page.put("end", from + size >= uids.size());
            page.put("anchor", String.valueOf(from + list.size()));
            return page;
        }
    }

    /** The caller's mine page header. */
    Object home(String token) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            Map<String, Object> info = new HashMap<>();
            info.put("uid", user.uid);
            info.put("nickname", user.nickname);
            info.put("avatar", user.avatar);
            info.put("showNumber", user.userId);
            return info;
        }
    }

    /** A user's profile as the caller sees it: counts, the caller's follow, alias and block. */
    Object detail(String token, String toUid) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User viewer = login.loggedIn(token);
            LoginRoutes.User user = toUid == null ? null : login.byUid(toUid);
            if (user == null) {
                throw new ApiServer.Failure("43001", "用户不存在");
            }
            Map<String, Object> relation = new HashMap<>();
            relation.put("alias", aliases.getOrDefault(viewer.uid, new HashMap<>()).get(user.uid));
            relation.put("fansCount", timeline.fans(user.uid).size());
            relation.put("followCount", timeline.following(user.uid).size());
            relation.put("follow", timeline.follows(viewer.uid, user.uid) ? 1 : 0);
            relation.put("isBlack", isBlocked(viewer.uid, user.uid));
            relation.put("isBlacked", isBlocked(user.uid, viewer.uid));
            relation.put("isStar", false);
            Map<String, Object> info = new HashMap<>();
            info.put("uid", user.uid);
            info.put("accId", user.accId);
            info.put("nickname", user.nickname);
            info.put("avatar", user.avatar);
            info.put("smallAvatar", user.avatar);
            info.put("showNo", user.userId);
            info.put("gender", "0".equals(user.gender) ? 0 : 1);
            info.put("followRelationInfo", relation);
            return info;
        }
    }

    /** The caller's editable profile. */
    Object profile(String token) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            Map<String, Object> profile = new HashMap<>();
            profile.put("avatar", user.avatar);
            profile.put("nickname", user.nickname);
            profile.put("gender", user.gender == null ? null : "0".equals(user.gender) ? 0 : 1);
            profile.put("canEditAvatar", true);
            profile.put("canEditNickname", true);
            profile.put("canEditGender", true);
            return profile;
        }
    }

    /** Sets the caller's avatar to an uploaded object (url is its file key). */
    Object updateAvatar(String token, String url) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String stored = url == null ? null : upload.urlOf(url);
            if (stored == null) {
                throw new ApiServer.Failure("43009", "头像文件不存在，请重新上传");
            }
            user.avatar = stored;
            return stored;
        }
    }

    /** One page of the caller's follows (or fans), by uid; the anchor is the count already sent. */
    Object relations(String token, JsonObject body, boolean follows) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            List<String> uids = new ArrayList<>(follows ? timeline.following(user.uid) : timeline.fans(user.uid));
            java.util.Collections.sort(uids);
            int from = body.has("anchor") && !body.get("anchor").isJsonNull() ? Integer.parseInt("0" + body.get("anchor").getAsString().replaceAll("\\D", "")) : 0;
            int size = body.has("size") ? Math.max(1, body.get("size").getAsInt()) : 20;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < Math.min(uids.size(), from + size); i++) {
                LoginRoutes.User other = login.byUid(uids.get(i));
                if (other == null) {
                    continue;
                }
                Map<String, Object> item = new HashMap<>();
                item.put("uid", other.uid);
                item.put("accId", other.accId);
                item.put("nickname", other.nickname);
                item.put("avatar", other.avatar);
                item.put("gender", "0".equals(other.gender) ? 0 : 1);
                item.put("alias", aliases.getOrDefault(user.uid, new HashMap<>()).get(other.uid));
                item.put("isFriend", follows ? timeline.follows(other.uid, user.uid) : timeline.follows(user.uid, other.uid));
                list.add(item);
            }
            Map<String, Object> page = new HashMap<>();
            page.put("list", list);
            page.put("end", from + size >= uids.size());
            page.put("anchor", String.valueOf(from + size));
            page.put("count", uids.size());
            return page;
        }
    }

    /** The rows of a settings page, with the caller's switch values. */
    Object menu(String token, String pageKey) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, String> mine = switches.getOrDefault(user.uid, new HashMap<>());
            for (String[] def : MENUS) {
                if (def[0].equals(pageKey)) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("moduleType", def[1]);
                    row.put("key", def[2]);
                    row.put("id", def[2]);
                    row.put("groupKey", def[3]);
                    row.put("title", def[4]);
                    row.put("groupName", def[5]);
                    row.put("schema", def[6]);
                    row.put("subTitle", def[7]);
                    row.put("tipMessage", def[8]);
                    row.put("value", def[9].isEmpty() ? 0 : Integer.parseInt(mine.getOrDefault(def[2], def[9])));
                    row.put("status", 1);
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    /** Stores a switch ("1" / "0"); turning on an option of a single-choice group turns the others off. */
    Object updateSwitch(String token, String key, String value) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String[] def = null;
            for (String[] row : MENUS) {
                if (row[2].equals(key) && !row[9].isEmpty()) {
                    def = row;
                }
            }
            if (def == null) {
                throw new ApiServer.Failure("43007", "设置项不存在");
            }
            if (!"1".equals(value) && !"0".equals(value)) {
                throw new ApiServer.Failure("43008", "设置值不正确");
            }
            Map<String, String> mine = switches.computeIfAbsent(user.uid, k -> new HashMap<>());
            if ("listItem".equals(def[1])) {
                if (!"1".equals(value)) {
                    throw new ApiServer.Failure("43008", "设置值不正确");
                }
                for (String[] row : MENUS) {
                    if ("listItem".equals(row[1]) && row[3].equals(def[3])) {
                        mine.put(row[2], "0");
                    }
                }
            }
            mine.put(key, value);
            return true;
        }
    }

    Object aboutUs() {
        Map<String, Object> config = new HashMap<>();
        config.put("customerTel", "400-000-0000");
        config.put("customerTelDesc", "客服热线（工作日 9:00-18:00）");
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(aboutItem("用户协议", "https://web.app.example/agreement/user", ""));
        items.add(aboutItem("隐私政策", "https://web.app.example/agreement/privacy", ""));
        items.add(aboutItem("检查更新", "", "checkUpdate"));
        config.put("itemList", items);
        return config;
    }

    private static Map<String, Object> aboutItem(String title, String url, String type) {
        Map<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("url", url);
        item.put("type", type);
        return item;
    }

    /** The system permissions the permission page lists. */
    Object privileges() {
        String[][] defs = {
                {"位置信息", "用于查看附近的动态", "LOCATION"},
                {"相机", "用于拍摄照片和视频", "CAMERA"},
                {"麦克风", "用于发送语音消息", "MICROPHONE"},
                {"存储", "用于选择和保存图片", "FILE"},
        };
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] def : defs) {
            Map<String, Object> item = new HashMap<>();
            item.put("title", def[0]);
            item.put("desc", def[1]);
            item.put("key", def[2]);
            list.add(item);
        }
        return list;
    }

    /** The caller's WeChat (1) and QQ (2) bindings. */
    Object bindList(String token) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            java.util.Set<String> bound = login.unionTypes(user);
            List<Map<String, Object>> list = new ArrayList<>();
            String[][] defs = {{"1", "微信"}, {"2", "QQ"}};
            for (String[] def : defs) {
                Map<String, Object> item = new HashMap<>();
                item.put("unionType", Integer.parseInt(def[0]));
                item.put("unionName", def[1]);
                item.put("bind", bound.contains(def[0]));
                item.put("userName", bound.contains(def[0]) ? "已绑定" : "未绑定");
                list.add(item);
            }
            return list;
        }
    }

    /** Binds the WeChat / QQ account the app's login answer names (the token) to the caller. */
    Object bind(String token, String unionType, String unionToken) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            if (!"1".equals(unionType) && !"2".equals(unionType) || unionToken == null || unionToken.isEmpty()) {
                throw new ApiServer.Failure("43010", "授权失败，请重试");
            }
            if (!login.bindUnion(user, unionType, unionToken)) {
                throw new ApiServer.Failure("43011", "该账号已绑定其他手机号");
            }
            Map<String, Object> info = new HashMap<>();
            info.put("unionType", Integer.parseInt(unionType));
            info.put("nickname", user.nickname);
            return info;
        }
    }

    Object unbind(String token, String unionType) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            if (!login.unbindUnion(user, unionType == null ? "" : unionType)) {
                throw new ApiServer.Failure("43012", "未绑定该账号");
            }
            return "";
        }
    }

    Object openPushTip() {
        Map<String, Object> tip = new HashMap<>();
        tip.put("tipText", "开启系统通知，及时收到消息");
        tip.put("tipPic", "");
        return tip;
    }

    /** The settings pages' rows: page, moduleType, key, groupKey, title, groupName, schema, subTitle, tipMessage, default value ("" for rows without one). */
    private static final String[][] MENUS = {
            {"settingPage", "rightSlip", "bindManage", "", "绑定管理", "账号", "/about/account", "", "", ""},
            {"privacyPage", "switchItem", "location", "", "位置信息", "位置", "", "开启后可查看附近的动态", "", "1"},
            {"privacyPage", "switchItem", "nearTimeline", "", "在附近动态中展示我", "位置", "", "", "", "1"},
            {"privacyPage", "switchItem", "chatRead", "", "显示消息已读状态", "聊天", "", "", "", "1"},
            {"privacyPage", "rightSlip", "blackList", "", "黑名单", "其他", "/about/blackList", "", "", ""},
            {"privacyPage", "rightSlip", "permission", "", "系统权限管理", "其他", "/about/permissionSetting", "", "", ""},
            {"msgNotifyPage", "switchItem", "privateMessage", "", "私信消息提醒", "通知", "", "", "关闭后将收不到私信提醒，确定关闭吗？", "1"},
            {"msgNotifyPage", "switchItem", "sound", "", "声音", "通知", "", "", "", "1"},
            {"msgNotifyPage", "switchItem", "vibrator", "", "震动", "通知", "", "", "", "1"},
            {"msgNotifyPage", "switchItem", "detailMessageContent", "", "通知显示消息详情", "通知", "", "", "", "1"},
            {"msgNotifyPage", "rightSlip", "receiveMsgRange", "", "接收消息范围", "范围", "ypp://npage/about/commonSetting?pageKey=msgReceiveRangePage", "开启系统通知后才能收到消息", "", ""},
            {"msgReceiveRangePage", "groupTitle", "rangeTitle", "", "谁可以给我发消息", "", "", "", "", ""},
            {"msgReceiveRangePage", "listItem", "receiveMsgAll", "receiveMsgRange", "所有人", "范围", "", "", "", "1"},
            {"msgReceiveRangePage", "listItem", "receiveMsgFollow", "receiveMsgRange", "我关注的人", "范围", "", "", "", "0"},
    };

    /** The stored value of a setting the user changed, or null (tests). */
    public String setting(String uid, String key) {
        synchronized (login) {
            return switches.getOrDefault(uid, new HashMap<>()).get(key);
        }
    }

    /** Binds a WeChat (1) / QQ (2) account to the user, as a login of that account bound it (tests). */
    public void bindUnion(String uid, String unionType, String unionKey) {
        synchronized (login) {
            login.bindUnion(login.byUid(uid), unionType, unionKey);
        }
    }

    /** The union types bound to the user (tests). */
    public java.util.Set<String> bindings(String uid) {
        synchronized (login) {
            return login.unionTypes(login.byUid(uid));
        }
    }

    /** uid blocks toUid (tests). */
    public void addBlocked(String uid, String toUid) {
        synchronized (login) {
            blocked.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(toUid);
        }
    }

    /** Has uid blocked toUid (tests). */
    public boolean isBlocked(String uid, String toUid) {
        synchronized (login) {
            return blocked.getOrDefault(uid, new LinkedHashSet<>()).contains(toUid);
        }
    }

    /** The alias uid gave toUid, or null (tests). */
    public String alias(String uid, String toUid) {
        synchronized (login) {
            return aliases.getOrDefault(uid, new HashMap<>()).get(toUid);
        }
    }
}
