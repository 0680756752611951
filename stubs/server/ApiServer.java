package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server: serves, from data.json beside this file, the ad settings with
 * the custom ads, the dialogue, the house ad and the pages of videos of each region, counts
 * downloads per video, and serves the media the data names (thumbnails drawn here, small video
 * payloads made here). It listens on loopback only. Paths in the data that start with "/" are
 * answered as URLs on the host the request came to, so any port works.
 *
 * Start: java -cp <classes>:<gson jar> server.ApiServer [port] (8080 when none is given).
 * Endpoints (GET or POST; parameters from the query or a form body):
 *   api/customads, api/mydialogue, api/nativeads: the records of the data, as they are.
 *   api/videos/global, api/videos/india: type (latest|popular), page ("1" first), seed; a page of
 *       pageSize videos in the order of a shuffle by seed, nextPageToken until the last page.
 *   api/downloadcount/global, api/downloadcount/india: id; adds one to that video's count and
 *       answers its id and new count.
 *   media/..., ad/...: the files and ad pages the data names.
 */
public class ApiServer {

    public final HttpServer httpServer;
    public final ExecutorService executor;
    public final int port;

    public final JsonObject data;
    public final int pageSize;
    // region -> type -> videos, in the order of their ids
    public final Map<String, Map<String, List<JsonObject>>> videos = new HashMap<>();
    // "region/id" -> downloads counted since start
    public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    // "/media/..." path -> kind ("png" or "mp4")
    public final Map<String, String> media = new HashMap<>();
    // "/ad/..." path -> title of the ad that links to it
    public final Map<String, String> adPages = new HashMap<>();

    public ApiServer(JsonObject data, int port) throws Exception {
        this.data = data;
        this.pageSize = data.get("pageSize").getAsInt();
        buildVideos();
        collectLinks(data.get("customads"), null);
        collectLinks(data.get("mydialogue"), null);
        collectLinks(data.get("nativeads"), null);

        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.start();
        this.port = httpServer.getAddress().getPort();
    }

    /**
     * Starts a server on the given port (0 for a free one); its port field holds the actual port.
     */
    public static ApiServer start(int port) throws Exception {
        return new ApiServer(loadData(), port);
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        System.out.println("API server on http://127.0.0.1:" + server.port + "/");
        Thread.currentThread().join();
    }

    // data.json from the class path next to this class, else from stubs/server/ under the working
    // directory.
    public static JsonObject loadData() throws Exception {
        InputStream in = ApiServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = Files.newInputStream(new File("stubs/server/data.json").toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // Makes videosPerType videos for each region and type from the region's templates. Ids run on
    // through the types, so every video of a region has its own id.
    public void buildVideos() {
        int perType = data.get("videosPerType").getAsInt();
        JsonObject regions = data.getAsJsonObject("regions");
        for (String region : regions.keySet()) {
            JsonArray templates = regions.getAsJsonObject(region).getAsJsonArray("templates");
            Map<String, List<JsonObject>> byType = new HashMap<>();
            int id = 0;
            for (JsonElement type : data.getAsJsonArray("types")) {
                List<JsonObject> list = new ArrayList<>();
                for (int k = 0; k < perType; k++) {
                    JsonObject template = templates.get(k % templates.size()).getAsJsonObject();
                    id++;
                    String file = "/media/" + region + "/" + template.get("file").getAsString() + "-" + id;
                    JsonObject video = new JsonObject();
                    video.addProperty("id", id);
                    video.addProperty("title", template.get("title").getAsString() + " " + (k / templates.size() + 1));
                    video.addProperty("video_url", file + ".mp4");
                    video.addProperty("video_thumb", file + ".png");
                    video.addProperty("download", template.get("download").getAsInt() + k);
                    media.put(file + ".mp4", "mp4");
                    media.put(file + ".png", "png");
                    list.add(video);
                }
                byType.put(type.getAsString(), list);
            }
            videos.put(region, byType);
        }
    }

    // Registers the media and ad pages that the records link to.
    public void collectLinks(JsonElement element, JsonObject owner) {
        if (element == null) return;
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectLinks(entry.getValue(), element.getAsJsonObject());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) collectLinks(item, owner);
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.startsWith("/media/")) {
                media.put(value, value.endsWith(".mp4") ? "mp4" : "png");
            } else if (value.startsWith("/ad/") && owner != null) {
                adPages.put(value, titleOf(owner));
            }
        }
    }

    public static String titleOf(JsonObject record) {
        for (String key : new String[]{"appname", "adtitle", "name"}) {
            if (record.has(key)) return record.get(key).getAsString();
        }
        return "";
    }

    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = readParams(exchange);
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port;
            String base = "http://" + host;

            if (path.equals("/api/customads")) {
                sendJson(exchange, withHost(data.get("customads"), base));
            } else if (path.equals("/api/mydialogue")) {
                sendJson(exchange, withHost(data.get("mydialogue"), base));
            } else if (path.equals("/api/nativeads")) {
                sendJson(exchange, withHost(data.get("nativeads"), base));
            } else if (path.startsWith("/api/videos/") && videos.containsKey(path.substring(12))) {
                sendJson(exchange, withHost(page(path.substring(12), params), base));
            } else if (path.startsWith("/api/downloadcount/") && videos.containsKey(path.substring(19))) {
                sendJson(exchange, count(path.substring(19), params.get("id")));
            } else if (media.containsKey(path)) {
                if ("mp4".equals(media.get(path))) send(exchange, 200, "video/mp4", videoBytes(path));
                else send(exchange, 200, "image/png", pngBytes(path));
            } else if (adPages.containsKey(path)) {
                String html = "<html><body><h1>" + adPages.get(path) + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    // One page: the type's videos shuffled by seed (the same seed gives the same order), then the
    // page'th run of pageSize. A page past the end is empty; a bad type or page is not a success.
    public JsonObject page(String region, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        List<JsonObject> list = videos.get(region).get(params.get("type"));
        int page;
        long seed;
        try {
            page = Integer.parseInt(params.get("page"));
            seed = params.containsKey("seed") ? Long.parseLong(params.get("seed")) : 0;
        } catch (Exception e) {
            page = 0;
            seed = 0;
        }
        if (list == null || page < 1) {
            answer.addProperty("success", "false");
            answer.add("items", new JsonArray());
            return answer;
        }
        List<JsonObject> order = new ArrayList<>(list);
        Collections.shuffle(order, new Random(seed));
        int from = Math.min((page - 1) * pageSize, order.size());
        int to = Math.min(from + pageSize, order.size());
        JsonArray items = new JsonArray();
        for (JsonObject video : order.subList(from, to)) {
            JsonObject item = video.deepCopy();
            item.addProperty("download", video.get("download").getAsInt() + downloads.getOrDefault(region + "/" + video.get("id").getAsInt(), 0));
            items.add(item);
        }
        answer.addProperty("success", "true");
        if (to < order.size()) answer.addProperty("nextPageToken", Integer.toString(page + 1));
        answer.add("items", items);
        return answer;
    }

    // Adds one download to the video with this id in the region.
    public JsonObject count(String region, String id) {
        JsonObject answer = new JsonObject();
        for (List<JsonObject> list : videos.get(region).values()) {
            for (JsonObject video : list) {
                if (video.get("id").getAsString().equals(id)) {
                    int counted = downloads.merge(region + "/" + id, 1, Integer::sum);
                    answer.addProperty("success", "true");
                    answer.addProperty("id", video.get("id").getAsInt());
                    answer.addProperty("download", video.get("download").getAsInt() + counted);
                    return answer;
                }
            }
        }
        answer.addProperty("success", "false");
        return answer;
    }

    // A copy of the record whose "/" paths are URLs on base.
    public static JsonElement withHost(JsonElement element, String base) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), withHost(entry.getValue(), base));
            }
            return copy;
        } else if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) copy.add(withHost(item, base));
            return copy;
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    // Parameters of the query and of a form body, the body's winning.
    public static Map<String, String> readParams(HttpExchange exchange) throws Exception {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    public static void parseForm(String form, Map<String, String> params) throws Exception {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    // A 160x240 picture in a colour of its own name, with a lighter band.
    public static byte[] pngBytes(String name) throws Exception {
        BufferedImage image = new BufferedImage(160, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        Color color = new Color(name.hashCode() & 0xffffff);
        graphics.setColor(color);
        graphics.fillRect(0, 0, 160, 240);
        graphics.setColor(color.brighter());
        graphics.fillRect(0, 100, 160, 40);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // A small payload in an MP4 file's boxes: an ftyp box, then a free box of bytes seeded by the
    // name. It stands for the video file; nothing decodes it.
    public static byte[] videoBytes(String name) {
        byte[] bytes = new byte[16 * 1024];
        new Random(name.hashCode()).nextBytes(bytes);
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, bytes, 0, ftyp.length);
        int free = bytes.length - ftyp.length;
        bytes[24] = (byte) (free >>> 24);
        bytes[25] = (byte) (free >>> 16);
        bytes[26] = (byte) (free >>> 8);
        bytes[27] = (byte) free;
        bytes[28] = 'f';
        bytes[29] = 'r';
        bytes[30] = 'e';
        bytes[31] = 'e';
        return bytes;
    }

    public static void sendJson(HttpExchange exchange, JsonElement answer) throws Exception {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
