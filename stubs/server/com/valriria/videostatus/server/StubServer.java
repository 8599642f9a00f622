// Stand-in for the app's API server (media-api.example), which can't be had: it serves the app's
// endpoints from the data files beside it (stubs/server/data), keeping all state in memory.
package com.valriria.videostatus.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    private static final int PAGE_SIZE = 6;
    private static final String JSON = "application/json";
    private static final Gson GSON = new Gson();

    /** One status video with its per-server counters. */
    private static final class Status {
        final String file;
        final int baseLikes;
        final Set<String> likedBy = ConcurrentHashMap.newKeySet();
        final AtomicInteger downloads;
        final AtomicInteger shares;

        Status(JsonObject o) {
            file = o.get("file").getAsString();
            baseLikes = o.get("likes").getAsInt();
            downloads = new AtomicInteger(o.get("downloads").getAsInt());
            shares = new AtomicInteger(o.get("shares").getAsInt());
        }

        int likes() {
            return baseLikes + likedBy.size();
        }
    }

    private final File dataDir;
    private final JsonObject ads;
    private boolean adsRemoved;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<Integer, Status> statuses = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer http;

    private StubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        ads = GSON.fromJson(readText(new File(dataDir, "ads.json")), JsonObject.class);
        if (ads.get("native_after_item").getAsInt() == 0) {
            throw new IOException("ads.json: native_after_item must not be 0");
        }
        for (JsonElement v : GSON.fromJson(readText(new File(dataDir, "videos.json")), JsonArray.class)) {
            videos.add(v.getAsJsonObject());
        }
        for (JsonElement s : GSON.fromJson(readText(new File(dataDir, "statuses.json")), JsonArray.class)) {
            statuses.put(s.getAsJsonObject().get("id").getAsInt(), new Status(s.getAsJsonObject()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(new File(System.getProperty("stub.data", "stubs/server/data")), port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void setAdEnabled(int value) {
        synchronized (ads) {
            ads.addProperty("is_ad_enabled", value);
        }
    }

    /** With no ads config left for the app, the server answers an empty list. */
    public void removeAds() {
        synchronized (ads) {
            adsRemoved = true;
        }
    }

    private void handle(HttpExchange ex) {
        try {
            route(ex);
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", text("internal error: " + e));
            } catch (IOException ignored) {
                // headers were already sent; closing the exchange below ends the response
            }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean get = "GET".equals(ex.getRequestMethod());
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (get && path.equals("/getAds.php")) {
            String json;
            synchronized (ads) {
                json = adsRemoved ? "[]" : "[" + GSON.toJson(ads) + "]";
            }
            sendJson(ex, json);
        } else if (post && (path.equals("/getCatVideo.php") || path.equals("/getSearchedVideo.php"))) {
            search(ex);
        } else if (get && path.equals("/status/getStatus.php")) {
            String device = q.get("device-id");
            JsonArray out = new JsonArray();
            for (Map.Entry<Integer, Status> e : statuses.entrySet()) {
                Status s = e.getValue();
                JsonObject o = new JsonObject();
                o.addProperty("id", e.getKey());
                o.addProperty("url", baseUrl() + "files/" + s.file);
                o.addProperty("likes", s.likes());
                o.addProperty("liked", device != null && s.likedBy.contains(device));
                o.addProperty("downloads", s.downloads.get());
                o.addProperty("shares", s.shares.get());
                out.add(o);
            }
            sendJson(ex, GSON.toJson(out));
        } else if (get && (path.equals("/status/addLike.php") || path.equals("/status/removeLike.php"))) {
            Status s = status(q);
            String device = q.get("device-id");
            if (s == null || device == null) {
                sendJson(ex, "[]");
                return;
            }
            if (path.equals("/status/addLike.php")) {
                s.likedBy.add(device);
            } else {
                s.likedBy.remove(device);
            }
            sendJson(ex, "[{\"likes\":" + s.likes() + "}]");
        } else if (get && path.equals("/status/addDownloads.php")) {
            Status s = status(q);
            sendJson(ex, s == null ? "[]" : "[{\"downloads\":" + s.downloads.incrementAndGet() + "}]");
        } else if (get && path.equals("/status/addShares.php")) {
            Status s = status(q);
            sendJson(ex, s == null ? "[]" : "[{\"shares\":" + s.shares.incrementAndGet() + "}]");
        } else if (get && path.startsWith("/files/") && safeName(path.substring(7))) {
            File f = new File(new File(dataDir, "files"), path.substring(7));
            if (!f.isFile()) {
                notFound(ex);
                return;
            }
            send(ex, 200, f.getName().endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
                    Files.readAllBytes(f.toPath()));
        } else if (get && path.startsWith("/templates/") && path.endsWith(".zip")
                && safeName(path.substring(11, path.length() - 4))) {
            String title = path.substring(11, path.length() - 4);
            File dir = new File(new File(dataDir, "templates"), title);
            if (!dir.isDirectory()) {
                notFound(ex);
                return;
            }
            send(ex, 200, "application/zip", zip(title, dir));
        } else {
            notFound(ex);
        }
    }

    private void search(HttpExchange ex) throws IOException {
        String term;
        int page = 1;
        try {
            JsonObject body = GSON.fromJson(readAll(ex.getRequestBody()), JsonObject.class);
            term = body.get("search").getAsString();
            if (body.has("page") && !body.get("page").isJsonNull()) {
                page = Math.max(1, body.get("page").getAsInt());
            }
        } catch (RuntimeException e) { // not JSON, not an object, no search, or a bad page
            send(ex, 400, "text/plain; charset=utf-8", text("bad request body"));
            return;
        }
        List<JsonObject> found = new ArrayList<>();
        if (term.equalsIgnoreCase("Latest")) {
            found.addAll(videos);
            Collections.reverse(found);
        } else {
            String t = term.toLowerCase(Locale.ROOT);
            for (JsonObject v : videos) {
                if (v.get("title").getAsString().toLowerCase(Locale.ROOT).contains(t)
                        || v.get("category").getAsString().toLowerCase(Locale.ROOT).contains(t)) {
                    found.add(v);
                }
            }
        }
        JsonArray msg = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            String title = found.get(i).get("title").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("title", title);
            o.addProperty("video_link", baseUrl() + "files/" + found.get(i).get("file").getAsString());
            o.addProperty("video_zip", baseUrl() + "templates/"
                    + URLEncoder.encode(title, "UTF-8").replace("+", "%20") + ".zip");
            msg.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("msg", msg);
        sendJson(ex, GSON.toJson(out));
    }

    private Status status(Map<String, String> q) {
        try {
            return statuses.get(Integer.parseInt(q.get("id")));
        } catch (NumberFormatException e) { // also a missing id
            return null;
        }
    }

    private static byte[] zip(String title, File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles(File::isFile);
            Arrays.sort(files);
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(title + "/" + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static boolean safeName(String name) {
        return !name.isEmpty() && !name.contains("..") && !name.contains("/") && !name.contains("\\");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, JSON, text(json));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", text("not found"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String readText(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
