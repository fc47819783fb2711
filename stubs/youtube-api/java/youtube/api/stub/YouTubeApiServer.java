// Stand-in for the YouTube Data API v3, used by the tests and by the README's start command. It stands in
// for the thumbnail server too: its thumbnail addresses point at itself (<its url>vi/<id>/mqdefault.jpg, ...),
// answered for a known video id with one plain placeholder image, and with a 404 for an unknown id.
package youtube.api.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class YouTubeApiServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    static class Video {
        String id, title, channelTitle, categoryId, duration;
        List<String> tags = new ArrayList<String>();
        long viewCount;
        transient Set<String> words = new HashSet<String>();
    }

    static class Category {
        String id, title;
    }

    static class Data {
        List<Category> categories = new ArrayList<Category>();
        List<Video> videos = new ArrayList<Video>();
    }

    /** A client error, answered in the API's error shape. */
    static class ApiError extends Exception {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    private static final Comparator<Video> BY_VIEWS = new Comparator<Video>() {
        public int compare(Video a, Video b) { return Long.valueOf(b.viewCount).compareTo(a.viewCount); }
    };

    private final HttpServer server;
    private final ExecutorService executor;
    private final Data data;
    private final Map<String, Video> byId = new HashMap<String, Video>();
    private final byte[] thumbnail;

    private YouTubeApiServer(int port) throws IOException {
        InputStream in = YouTubeApiServer.class.getResourceAsStream("/youtube-api-data.json");
        if (in == null) throw new IOException("Missing classpath resource /youtube-api-data.json");
        try {
            data = new Gson().fromJson(new InputStreamReader(in, UTF8), Data.class);
        } finally {
            in.close();
        }
        thumbnail = readThumbnail();
        for (Video v : data.videos) {
            v.words = new HashSet<String>(words(v.title));
            v.words.addAll(words(v.channelTitle));
            for (String t : v.tags) v.words.addAll(words(t));
            byId.put(v.id, v);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "youtube-api-stub");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { serve(ex); }
        });
    }

    private static byte[] readThumbnail() throws IOException {
        InputStream in = YouTubeApiServer.class.getResourceAsStream("/youtube-api-thumbnail.png");
        if (in == null) throw new IOException("Missing classpath resource /youtube-api-thumbnail.png");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static YouTubeApiServer start(int port) {
        try {
            YouTubeApiServer s = new YouTubeApiServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the YouTube API stand-in on port " + port, e);
        }
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String getUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        YouTubeApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("YouTube Data API stand-in listening on " + s.getUrl());
    }

    /** Lower-case words of a text, split on anything that is not a letter or digit. */
    static List<String> words(String text) {
        List<String> out = new ArrayList<String>();
        if (text == null) return out;
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (w.length() > 0) out.add(w);
        return out;
    }

    /** Builds a JsonObject from key/value pairs; values are JsonElements, Strings, Numbers or Booleans. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v));
            o.add((String) kv[i], e);
        }
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        if (parts.length == 4 && "vi".equals(parts[1])) {
            serveThumbnail(ex, parts[2]);
            return;
        }
        int status = 200;
        JsonObject body;
        try {
            if (!"GET".equals(ex.getRequestMethod())) throw new ApiError(405, "Method not allowed: " + ex.getRequestMethod());
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("/youtube/v3/search".equals(path)) body = search(checked(q));
            else if ("/youtube/v3/videos".equals(path)) body = videos(checked(q));
            else if ("/youtube/v3/videoCategories".equals(path)) body = categories(checked(q));
            else throw new ApiError(404, "Not Found: " + path);
        } catch (ApiError e) {
            status = e.code;
            // The error body holds only code and message, while the real API's error object also
            // carries an errors list.
            body = obj("error", obj("code", e.code, "message", e.getMessage()));
        }
        byte[] bytes = body.toString().getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void serveThumbnail(HttpExchange ex, String id) throws IOException {
        if (!"GET".equals(ex.getRequestMethod()) || !byId.containsKey(id)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, thumbnail.length);
        OutputStream out = ex.getResponseBody();
        out.write(thumbnail);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!q.containsKey(k)) q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static Map<String, String> checked(Map<String, String> q) throws ApiError {
        if (blank(q.get("part"))) throw new ApiError(400, "Required parameter: part");
        if (blank(q.get("key"))) throw new ApiError(400, "The request is missing a valid API key.");
        return q;
    }

    private static boolean blank(String s) { return s == null || s.trim().length() == 0; }

    private static boolean inCategory(Video v, String cat) { return blank(cat) || cat.trim().equals(v.categoryId); }

    private static int maxResults(Map<String, String> q) throws ApiError {
        String m = q.get("maxResults");
        if (blank(m)) return 5;
        try {
            return Math.max(0, Math.min(50, Integer.parseInt(m.trim())));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid value for maxResults: " + m);
        }
    }

    /**
     * Ranking differs from the real API's relevance ranking. A video scores one point for each
     * distinct query word found in its title, channel title or tags, and ties go to more views.
     * With no q, every video in the category matches. Example: for q "live jazz", a video with
     * both words scores 2 and sorts before one with only "jazz". No page token is returned, and
     * the type parameter is never read.
     */
    private JsonObject search(Map<String, String> q) throws ApiError {
        Set<String> qWords = new LinkedHashSet<String>(words(q.get("q")));
        final Map<Video, Integer> scores = new HashMap<Video, Integer>();
        List<Video> hits = new ArrayList<Video>();
        for (Video v : data.videos) {
            if (!inCategory(v, q.get("videoCategoryId"))) continue;
            int score = 0;
            for (String w : qWords) if (v.words.contains(w)) score++;
            if (!qWords.isEmpty() && score == 0) continue;
            scores.put(v, score);
            hits.add(v);
        }
        Collections.sort(hits, new Comparator<Video>() {
            public int compare(Video a, Video b) {
                int c = scores.get(b).compareTo(scores.get(a));
                return c != 0 ? c : BY_VIEWS.compare(a, b);
            }
        });
        int max = maxResults(q);
        JsonArray items = new JsonArray();
        for (Video v : hits.subList(0, Math.min(max, hits.size()))) {
            items.add(obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#video", "videoId", v.id),
                    "snippet", obj("title", v.title, "channelTitle", v.channelTitle, "thumbnails", thumbnails(v.id))));
        }
        return obj("kind", "youtube#searchListResponse",
                "pageInfo", obj("totalResults", hits.size(), "resultsPerPage", max), "items", items);
    }

    private JsonObject videos(Map<String, String> q) throws ApiError {
        List<Video> list = new ArrayList<Video>();
        if (q.containsKey("id")) {
            for (String id : q.get("id").split(",")) {
                Video v = byId.get(id.trim());
                if (v != null && !list.contains(v)) list.add(v);
            }
        } else if (q.containsKey("chart")) {
            if (!"mostPopular".equals(q.get("chart"))) throw new ApiError(400, "Unsupported chart: " + q.get("chart"));
            for (Video v : data.videos) if (inCategory(v, q.get("videoCategoryId"))) list.add(v);
            Collections.sort(list, BY_VIEWS);
            list = list.subList(0, Math.min(maxResults(q), list.size()));
        } else {
            throw new ApiError(400, "No filter selected. Expected one of: id, chart");
        }
        JsonArray items = new JsonArray();
        for (Video v : list) {
            JsonArray tags = new JsonArray();
            for (String t : v.tags) tags.add(t);
            items.add(obj("kind", "youtube#video", "id", v.id,
                    "snippet", obj("title", v.title, "channelTitle", v.channelTitle, "categoryId", v.categoryId,
                            "tags", tags, "thumbnails", thumbnails(v.id)),
                    "contentDetails", obj("duration", v.duration),
                    "statistics", obj("viewCount", String.valueOf(v.viewCount))));
        }
        return obj("kind", "youtube#videoListResponse", "items", items);
    }

    /**
     * Every stored category is returned whatever the query. The real videoCategories endpoint
     * needs an id or regionCode filter.
     */
    private JsonObject categories(Map<String, String> q) {
        JsonArray items = new JsonArray();
        for (Category c : data.categories) {
            items.add(obj("kind", "youtube#videoCategory", "id", c.id,
                    "snippet", obj("title", c.title, "assignable", true)));
        }
        return obj("kind", "youtube#videoCategoryListResponse", "items", items);
    }

    private JsonObject thumbnails(String id) {
        String base = getUrl() + "vi/" + id + "/";
        return obj("default", obj("url", base + "default.jpg", "width", 120, "height", 90),
                "medium", obj("url", base + "mqdefault.jpg", "width", 320, "height", 180),
                "high", obj("url", base + "hqdefault.jpg", "width", 480, "height", 360));
    }
}
