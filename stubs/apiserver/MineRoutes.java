// Part of the replacement API server (see ApiServer): the mine pages. Keeps the aliases (remarks)
// each user gave other users and changes the caller's nickname.
package apiserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class MineRoutes {
    private final LoginRoutes login;
    /** uid -> (toUid -> alias). */
    private final Map<String, Map<String, String>> aliases = new HashMap<>();

    MineRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/commonUser/relation/update/alias", request -> updateAlias(request.token(), request.body()));
        server.route("/commonUser/profile/update", request -> updateProfile(request.token(), request.body()));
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

    /** Changes one field of the caller's profile; the nickname must be 1 to 16 characters. */
    Object updateProfile(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String key = body.has("key") && !body.get("key").isJsonNull() ? body.get("key").getAsString() : "";
            String value = body.has("value") && !body.get("value").isJsonNull() ? body.get("value").getAsString().trim() : "";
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

    /** The alias uid gave toUid, or null (tests). */
    public String alias(String uid, String toUid) {
        synchronized (login) {
            return aliases.getOrDefault(uid, new HashMap<>()).get(toUid);
        }
    }
}
