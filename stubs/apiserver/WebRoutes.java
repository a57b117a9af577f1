// Part of the replacement API server (see ApiServer): the web pages the app opens by their https
// address (settings rows, help links; the app's LOCAL_API_HOST setting sends their hosts here) and
// the H5 offline packages (OfflinePreloadManager, @Host api.h5host.example).
// Pages are the files under stubs/web/pages at their path (".html" added to a path without one).
// Each folder stubs/web/offline/<key> is one offline package: listed by sys/h5/query/offline/records
// with its version and md5, and downloaded as a zip whose entries lie under <version>/, as the app
// unpacks it into <key>/<version>/.
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WebRoutes {
    private static final File PAGES = new File("stubs/web/pages");
    private static final File OFFLINE = new File("stubs/web/offline");
    private int port;
    private ApiServer server;

    void register(ApiServer server) {
        this.server = server;
        port = server.port();
        File[] top = PAGES.listFiles();
        for (int i = 0; top != null && i < top.length; i++) {
            String name = top[i].getName();
            server.rawRoute(top[i].isDirectory() ? "/" + name + "/" : "/" + name.replaceFirst("\\.html$", ""), this::page);
        }
        server.route("/sys/h5/query/offline/records", request -> records());
        server.rawRoute("/h5offline/", this::packageZip);
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(PAGES, path);
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        } else if (!file.getName().contains(".")) {
            file = new File(PAGES, path + ".html");
        }
        boolean inside = file.getCanonicalPath().startsWith(PAGES.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) { // an API path under a page folder's name (/pandora/hotpatch/...)
            server.serve(exchange);
            return;
        }
        send(exchange, inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null,
                file.getName().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
    }

    /** The offline list: one item per package folder. */
    private Object records() {
        List<Map<String, Object>> list = new ArrayList<>();
        File[] keys = OFFLINE.listFiles(File::isDirectory);
        for (int i = 0; keys != null && i < keys.length; i++) {
            String key = keys[i].getName();
            String version = version(keys[i]);
            byte[] zip = zip(keys[i], version);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("key", key);
            item.put("desc", key);
            item.put("version", version);
            item.put("warmUp", true);
            item.put("md5", md5(zip));
            item.put("downloadUrl", "http://127.0.0.1:" + port + "/h5offline/" + key + "_" + version + ".zip");
            item.put("downloadUrl2", "");
            list.add(item);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("version", String.valueOf(list.hashCode()));
        json.put("opportunity", "resume");
        json.put("list", list);
        return json;
    }

    private void packageZip(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/h5offline/".length());
        int cut = name.lastIndexOf('_');
        File dir = cut > 0 ? new File(OFFLINE, name.substring(0, cut)) : null;
        boolean current = dir != null && dir.isDirectory() && !name.contains("/")
                && name.equals(dir.getName() + "_" + version(dir) + ".zip");
        send(exchange, current ? zip(dir, version(dir)) : null, "application/zip");
    }

    /** A package's version: the start of the md5 of its files, so a changed package is a new version. */
    private static String version(File dir) {
        return md5(zip(dir, "")).substring(0, 8);
    }

    private static byte[] zip(File dir, String version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            if (!version.isEmpty()) {
                ZipEntry root = new ZipEntry(version + "/");
                root.setTime(0);
                out.putNextEntry(root);
            }
            add(out, dir, version.isEmpty() ? "" : version + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            ZipEntry entry = new ZipEntry(prefix + f.getName() + (f.isDirectory() ? "/" : ""));
            entry.setTime(0);
            out.putNextEntry(entry);
            if (f.isDirectory()) {
                add(out, f, prefix + f.getName() + "/");
            } else {
                out.write(Files.readAllBytes(f.toPath()));
            }
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file, or 404 for none. */
    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = "not found".getBytes();
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
