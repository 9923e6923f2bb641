// Stand-in for the video site's servers (its public API and its web site), which cannot be reached here: a small
// HTTP server on this machine. It serves
//   GET /videos?fields=&sort=&page=&limit=   the videos of its data file (videos.json beside this file) as
//                                            {"page","limit","has_more","list":[...]}: only the asked fields,
//                                            sorted by trending (likes), recent (created_time) or visited (views);
//   GET /player/metadata/video/<id>          a video's stream data: {"id","title","qualities":{"<q>":[{type,url}]}};
//   GET /cdn/<id>/<q>.mp4                    the video file: q x 100 bytes of a pattern, with Content-Length and
//                                            Range (206);
//   GET /video/<id>, /embed/video/<id>       the video's page: a <video> playing the 480 file;
//   GET /thumbnail/<id>.png                  a placeholder thumbnail.
// Point the app at it with the SharedPreferences file "dailymotion", keys api_base_url and base_url (the README).
// Run alone: mvn -q compile exec:java -Dexec.mainClass=videosite.VideoSiteServer [-Dexec.args=PORT]
package videosite;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The metadata endpoint offers every video at the same two qualities, 240 and 480, using only the
 * id and title from the data file, whereas the real site lists the qualities each video actually
 * has.
 */
public class VideoSiteServer {
    public static final int[] QUALITIES = {240, 480};
    private final File data;
    private HttpServer server;
    private String base;

    public VideoSiteServer(File data) {
        this.data = data;
    }

    /** Starts on a free port (or the given one) and returns the server's base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        return base;
    }

    public String start() throws IOException {
        return start(0);
    }

    public void stop() {
        server.stop(0);
    }

    public static byte[] videoBytes(int quality) {
        byte[] bytes = new byte[quality * 100];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + quality);
        return bytes;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            JsonObject video = path.length < 2 ? null : find(path[0].equals("cdn") ? path[1] : path[path.length - 1].replace(".png", ""));
            if (path[0].equals("videos")) {
                send(exchange, 200, "application/json", list(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
            } else if (video == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path[0].equals("player")) {
                send(exchange, 200, "application/json", metadata(video).getBytes(StandardCharsets.UTF_8));
            } else if (path[0].equals("cdn")) {
                file(exchange, videoBytes(Integer.parseInt(path[2].replace(".mp4", ""))));
            } else if (path[0].equals("thumbnail")) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(data.getParentFile(), "thumbnail.png").toPath()));
            } else {
                String src = base + "/cdn/" + video.get("id").getAsString() + "/480.mp4";
                send(exchange, 200, "text/html", ("<html><head><title>" + video.get("title").getAsString()
                        + "</title></head><body><video controls src=\"" + src + "\"></video></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonArray videos() throws IOException {
        try (FileReader reader = new FileReader(data)) {
            return new Gson().fromJson(reader, JsonArray.class);
        }
    }

    private JsonObject find(String id) throws IOException {
        for (JsonElement element : videos()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private String list(Map<String, String> query) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : videos()) all.add(element.getAsJsonObject());
        String sortField = Map.of("trending", "likes_total", "recent", "created_time", "visited", "views_total")
                .get(query.getOrDefault("sort", "recent"));
        if (sortField == null) throw new IllegalArgumentException("sort: " + query.get("sort"));
        all.sort(Comparator.comparingLong((JsonObject v) -> v.get(sortField).getAsLong()).reversed());
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        List<String> fields = Arrays.asList(query.getOrDefault("fields", "id,title").split(","));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject video = all.get(i);
            video.addProperty("thumbnail_480_url", base + "/thumbnail/" + video.get("id").getAsString() + ".png");
            JsonObject shown = new JsonObject();
            for (String field : fields) {
                if (video.has(field)) shown.add(field, video.get(field));
            }
            list.add(shown);
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("limit", limit);
        result.addProperty("has_more", page * limit < all.size());
        result.add("list", list);
        return result.toString();
    }

    private String metadata(JsonObject video) {
        JsonObject qualities = new JsonObject();
        for (int quality : QUALITIES) {
            JsonObject stream = new JsonObject();
            stream.addProperty("type", "video/mp4");
            stream.addProperty("url", base + "/cdn/" + video.get("id").getAsString() + "/" + quality + ".mp4");
            JsonArray streams = new JsonArray();
            streams.add(stream);
            qualities.add(String.valueOf(quality), streams);
        }
        JsonObject result = new JsonObject();
        result.add("id", video.get("id"));
        result.add("title", video.get("title"));
        result.add("qualities", qualities);
        return result.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void file(HttpExchange exchange, byte[] bytes) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the start offset of the Range header is read: bytes=0-99 returns every byte from 0
        // to the end. A suffix form such as bytes=-500 fails to parse and ends in 400. A start
        // past the end makes copyOfRange throw, which handle also turns into 400. A standard HTTP
        // file server would instead send just the requested bytes, the last 500 bytes, or 416.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, range == null ? 200 : 206, "video/mp4", Arrays.copyOfRange(bytes, from, bytes.length));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String base = new VideoSiteServer(new File("stubs/videosite/videos.json"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("video site stand-in at " + base);
    }
}
