// Part of the replacement API server (see ApiServer): the mine pages. Keeps the aliases (remarks)
// each user gave other users and changes the caller's nickname and gender.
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
    /** uid -> (toUid -> alias). */
    private final Map<String, Map<String, String>> aliases = new HashMap<>();
    /** uid -> the uids it blocked, oldest first. */
    private final Map<String, Set<String>> blocked = new HashMap<>();

    MineRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/commonUser/relation/update/alias", request -> updateAlias(request.token(), request.body()));
        server.route("/commonUser/profile/update", request -> updateProfile(request.token(), request.body()));
        server.route("/commonUser/relation/v1/black", request -> block(request.token(), request.body()));
        server.route("/commonUser/relation/v1/query/black/list", request -> blackList(request.token(), request.body()));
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

    /** Blocks (action 1) or unblocks (action 0) toUid for the caller. */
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
