// Part of the replacement API server (see ApiServer): the script components' server (DoricService,
// @Host api.backend.example; the downloader asks api.service.example). Each file
// stubs/briralio/components/<componentKey>.js is one component: /parthenon/component/load answers
// its version (the start of its md5), md5 and download address; the project is the key's part
// before "_". /parthenon/photo/load lists a project's images, the files of
// stubs/briralio/images/<projectName>/ (none there: an empty list). Download status reports are kept.
package apiserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DoricRoutes {
    private static final File COMPONENTS = new File("stubs/briralio/components");
    private static final File IMAGES = new File("stubs/briralio/images");
    /** Download reports as sent: compentKey, version, status ("0" loaded, "1" failed), reportType. */
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int port;

    void register(ApiServer server) {
        port = server.port();
        server.route("/parthenon/component/load", request -> component(request.body()));
        server.route("/parthenon/photo/load", request -> images(query(request.query, "projectName"), query(request.query, "projectVersion")));
        server.route("/parthenon/monitor/status/report", request -> report(request.body()));
        server.rawRoute("/parthenon/files/", this::file);
    }

    /** The reports of one component, oldest first (tests). */
    public synchronized List<Map<String, String>> reports(String componentKey) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : reports) {
            if (componentKey.equals(r.get("compentKey"))) out.add(r);
        }
        return out;
    }

    private Object component(JsonObject body) throws ApiServer.Failure {
        String key = body.has("componentKey") && !body.get("componentKey").isJsonNull() ? body.get("componentKey").getAsString() : "";
        File file = new File(COMPONENTS, key + ".js");
        if (key.isEmpty() || key.contains("/") || !file.isFile()) {
            throw new ApiServer.Failure("8404", "组件不存在: " + key);
        }
        String md5 = WebRoutes.md5(read(file));
        String project = key.contains("_") ? key.substring(0, key.indexOf('_')) : key;
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("componentKey", key);
        dto.put("version", md5.substring(0, 8));
        dto.put("url", "http://127.0.0.1:" + port + "/parthenon/files/" + key + ".js");
        dto.put("md5", md5);
        dto.put("type", "js");
        dto.put("projectName", project);
        dto.put("projectVersion", md5.substring(0, 8));
        return dto;
    }

    private Object images(String projectName, String projectVersion) {
        List<Map<String, String>> list = new ArrayList<>();
        File[] files = projectName == null || projectName.contains("/") ? null : new File(IMAGES, projectName).listFiles(File::isFile);
        for (int i = 0; files != null && i < files.length; i++) {
            Map<String, String> image = new LinkedHashMap<>();
            image.put("name", files[i].getName());
            image.put("url", "http://127.0.0.1:" + port + "/parthenon/files/images/" + projectName + "/" + files[i].getName());
            image.put("md5", WebRoutes.md5(read(files[i])));
            list.add(image);
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("projectName", projectName);
        config.put("projectVersion", projectVersion);
        config.put("imageRes", list);
        return config;
    }

    private synchronized Object report(JsonObject body) {
        Map<String, String> report = new LinkedHashMap<>();
        for (String k : new String[]{"compentKey", "version", "status", "reportType"}) {
            report.put(k, body.has(k) && !body.get(k).isJsonNull() ? body.get(k).getAsString() : null);
        }
        reports.add(report);
        return null;
    }

    /** A component file (/parthenon/files/<key>.js) or a project image (/parthenon/files/images/<project>/<name>). */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/parthenon/files/".length());
        File file = name.startsWith("images/") ? new File(IMAGES, name.substring("images/".length())) : new File(COMPONENTS, name);
        boolean found = !name.contains("..") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String query(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
