// Part of the replacement API server (see ApiServer): location. Keeps the last position each user
// reported, and names the place of a position: the nearest of a few city centres it knows, when
// the position lies within 60 km of one, else only the country when it lies in China's bounds.
package apiserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocationRoutes {
    /** City centres: province, city, short city name, latitude, longitude. */
    private static final Object[][] CITIES = {
            {"北京市", "北京市", "北京", 39.9042, 116.4074},
            {"上海市", "上海市", "上海", 31.2304, 121.4737},
            {"广东省", "广州市", "广州", 23.1291, 113.2644},
            {"广东省", "深圳市", "深圳", 22.5431, 114.0579},
            {"浙江省", "杭州市", "杭州", 30.2741, 120.1551},
            {"四川省", "成都市", "成都", 30.5728, 104.0668},
            {"湖北省", "武汉市", "武汉", 30.5928, 114.3055},
            {"江苏省", "南京市", "南京", 32.0603, 118.7969},
    };
    private static final double RADIUS_KM = 60;

    private final LoginRoutes login;
    /** uid -> {lat, lng} last reported. */
    private final Map<String, double[]> reports = new HashMap<>();

    LocationRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/bxuser/v1/location/report", request -> report(request.token(), request.body()));
        server.route("/config/v1/location", request -> address(request.body()));
    }

    Object report(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            reports.put(user.uid, position(body));
            System.out.println("[api-server] location report of user " + user.uid + ": " + body.get("lat").getAsString() + "," + body.get("lng").getAsString());
            return null;
        }
    }

    Object address(JsonObject body) throws ApiServer.Failure {
        double[] at = position(body);
        Map<String, Object> result = new LinkedHashMap<>();
        Object[] nearest = null;
        double best = RADIUS_KM;
        for (Object[] city : CITIES) {
            double km = distanceKm(at[0], at[1], (double) city[3], (double) city[4]);
            if (km <= best) {
                best = km;
                nearest = city;
            }
        }
        boolean inChina = at[0] >= 18 && at[0] <= 54 && at[1] >= 73 && at[1] <= 135;
        result.put("country", nearest != null || inChina ? "中国" : "");
        result.put("province", nearest == null ? "" : nearest[0]);
        result.put("city", nearest == null ? "" : nearest[1]);
        result.put("simpleCity", nearest == null ? "" : nearest[2]);
        result.put("district", "");
        return result;
    }

    /** The last position a user reported, {lat, lng}, or null (tests). */
    public double[] lastReport(String uid) {
        synchronized (login) {
            return reports.get(uid);
        }
    }

    private static double[] position(JsonObject body) throws ApiServer.Failure {
        try {
            double lat = Double.parseDouble(body.get("lat").getAsString());
            double lng = Double.parseDouble(body.get("lng").getAsString());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                throw new NumberFormatException();
            }
            return new double[]{lat, lng};
        } catch (RuntimeException e) {
            throw new ApiServer.Failure("43001", "位置无效");
        }
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
