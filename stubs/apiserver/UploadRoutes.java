// Part of the replacement API server (see ApiServer): the file upload service. It hands out upload
// tokens for its own object storage (supplier "tencent", bucket "app-files", region "local"; the
// app's COS stand-in PUTs objects to /cos/<bucket>/<key> here, see the manifest's LOCAL_COS_HOST),
// keeps the objects, takes the upload monitor reports and the client log reports that name a
// stored log file.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UploadRoutes {
    public static final String BUCKET = "app-files";
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Map<String, String> issuedKeys = new LinkedHashMap<>();
    private final List<JsonObject> logReports = new ArrayList<>();
    private final List<JsonObject> monitors = new ArrayList<>();
    private int port;

    void register(ApiServer server) {
        port = server.port();
        server.route("/file/v1/upload/token", this::token);
        server.route("/file/v1/upload/monitor", this::monitor);
        server.route("/log/v1/report", this::logReport);
        server.rawRoute("/cos/", this::object);
    }

    /** One object key per suffix asked for, under a prefix of the business type. */
    private synchronized Object token(ApiServer.Request request) throws ApiServer.Failure {
        String businessType = request.string("businessType");
        if (businessType == null || businessType.isEmpty()) {
            throw new ApiServer.Failure("400", "businessType is required");
        }
        List<Map<String, String>> fileInfo = new ArrayList<>();
        JsonElement suffixes = request.body().get("suffixList");
        if (suffixes != null && suffixes.isJsonArray()) {
            for (JsonElement s : suffixes.getAsJsonArray()) {
                String key = businessType + "/" + UUID.randomUUID().toString().replace("-", "") + (s.isJsonNull() ? "" : s.getAsString());
                issuedKeys.put(key, businessType);
                Map<String, String> info = new LinkedHashMap<>();
                info.put("fileKey", key);
                info.put("url", host() + key);
                info.put("extJson", "");
                fileInfo.add(info);
            }
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("supplier", "tencent");
        model.put("businessType", businessType);
        model.put("bucket", BUCKET);
        model.put("region", "local");
        model.put("prefix", businessType + "/");
        model.put("host", host());
        model.put("tmpSecretId", "tmp-" + UUID.randomUUID());
        model.put("tmpSecretKey", UUID.randomUUID().toString());
        model.put("unifyToken", UUID.randomUUID().toString());
        model.put("beginTime", now);
        model.put("expiredTime", now + 1800);
        model.put("fileType", request.body().has("fileType") ? request.body().get("fileType").getAsInt() : 0);
        model.put("fileInfo", fileInfo);
        return model;
    }

    private synchronized Object monitor(ApiServer.Request request) {
        monitors.add(request.body());
        return true;
    }

    /** A log report must name a file stored here. */
    private synchronized Object logReport(ApiServer.Request request) throws ApiServer.Failure {
        String fileKey = request.string("fileKey");
        if (fileKey == null || !objects.containsKey(fileKey)) {
            throw new ApiServer.Failure("404", "no stored log file " + fileKey);
        }
        logReports.add(request.body());
        return fileKey;
    }

    /** PUT stores an object of a key this server issued (answering its MD5 as ETag); GET reads it. */
    private void object(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.startsWith("/cos/" + BUCKET + "/") ? path.substring(("/cos/" + BUCKET + "/").length()) : "";
        int status;
        byte[] answer = new byte[0];
        synchronized (this) {
            if ("PUT".equals(exchange.getRequestMethod())) {
                if (issuedKeys.containsKey(key)) {
                    byte[] data = exchange.getRequestBody().readAllBytes();
                    objects.put(key, data);
                    exchange.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
                    status = 200;
                } else {
                    status = 403;
                }
            } else if (objects.containsKey(key)) {
                answer = objects.get(key);
                status = 200;
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String host() {
        return "http://127.0.0.1:" + port + "/cos/" + BUCKET + "/";
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL a stored object is served under, or null when no object has that key. */
    public synchronized String urlOf(String key) {
        return objects.containsKey(key) ? host() + key : null;
    }

    /** Stores an object as the storage holds uploads; returns the URL it is served under. */
    public synchronized String putObject(String key, byte[] data) {
        objects.put(key, data);
        return host() + key;
    }

    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    public synchronized List<JsonObject> logReports() {
        return new ArrayList<>(logReports);
    }

    public synchronized List<JsonObject> monitors() {
        return new ArrayList<>(monitors);
    }
}
