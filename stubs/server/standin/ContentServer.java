// Stand-in for the app's content server: a WordPress "JSON API"-style site (?json=...), the two
// static files beside it (/json/updateapp.json, /json/channels.json), placeholder images, and
// Mailgun's POST .../messages; under /cms/ it is also the other version's (tv.alvalia) two servers:
// get_posts (its programs), get_page_index (its galleries) and /cms/json/newinfo.json (its info
// and live channels), with the live links below /live/. Every answer is computed from data.json
// (kept beside this file).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers every request from one JSON tree, read from data.json with each {base} replaced by the
 * server's own address, so every link it hands out points back to this server. handle routes each
 * request by its path and query to one of these: a Mailgun message, the two static files, the
 * /cms/ site, a live playlist, a generated PNG or a json= method. Any RuntimeException becomes a
 * 500 answer that carries its text. The json= methods rebuild the date-sorted post list from the
 * tree on every call, so a change a test makes through data() shows in the next answer. Those
 * methods and the /cms/ answers are synchronized on the server, and received mail goes into a
 * synchronized list that getMailMessages copies.
 */
public class ContentServer {

    /** One message received on Mailgun's "messages" call. */
    public static class MailMessage {
        public final String authorization, from, to, subject, text;

        MailMessage(String authorization, Map<String, String> form) {
            this.authorization = authorization;
            this.from = form.get("from");
            this.to = form.get("to");
            this.subject = form.get("subject");
            this.text = form.get("text");
        }
    }

    private static final Pattern IMAGE = Pattern.compile(".*/images/(\\d+)(-thumb|-medium)?\\.png");

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject data;
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<MailMessage> mailMessages = Collections.synchronizedList(new ArrayList<MailMessage>());
    private int nextCommentId = 1;

    /** A server on a free port of 127.0.0.1; call start() to serve. */
    public ContentServer() throws IOException {
        this(0);
    }

    public ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        data = new JsonParser().parse(readData().replace("{base}", baseUrl)).getAsJsonObject();
        server.createContext("/", this::handle);
    }

    /** Reads the posts from data (a test may have changed them). */
    private void loadPosts() {
        posts.clear();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            posts.add(post.getAsJsonObject());
        }
        // newest first, as the site lists them
        Collections.sort(posts, (a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** e.g. http://127.0.0.1:34567 (no trailing slash); every path below it is answered. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The data every answer is computed from; a test may change it (and put it back). */
    public JsonObject data() {
        return data;
    }

    /** The Mailgun messages received so far, oldest first. */
    public List<MailMessage> getMailMessages() {
        synchronized (mailMessages) {
            return new ArrayList<>(mailMessages);
        }
    }

    /** data.json lies beside this class; the build puts it on the test class path. */
    private static String readData() throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("standin/data.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Matcher image = IMAGE.matcher(path);
            if (path.endsWith("/messages") && exchange.getRequestMethod().equals("POST")) {
                mailgun(exchange);
            } else if (path.endsWith("/json/updateapp.json")) {
                send(exchange, 200, data.get("updateapp"));
            } else if (path.endsWith("/json/channels.json")) {
                JsonObject answer = new JsonObject();
                answer.add("channels", data.get("channels"));
                send(exchange, 200, answer);
            } else if (path.startsWith("/cms/")) {
                alvalia(exchange, path, query);
            } else if (path.startsWith("/live/")) {
                live(exchange, path);
            } else if (image.matches()) {
                int width = width(image.group(2) == null ? "" : image.group(2));
                send(exchange, 200, "image/png", png(Integer.parseInt(image.group(1)), width, width * 2 / 3));
            } else if (query.containsKey("json")) {
                send(exchange, 200, api(query));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The other version's site: its programs, its galleries (pages) and its info file. */
    private synchronized void alvalia(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        JsonObject site = data.getAsJsonObject("alvalia");
        if (path.equals("/cms/json/newinfo.json")) {
            send(exchange, 200, site.get("info"));
            return;
        }
        String method = q.getOrDefault("json", "");
        List<String> excluded = java.util.Arrays.asList(q.getOrDefault("exclude", "").split(","));
        int count = Integer.parseInt(q.getOrDefault("count", "10"));
        JsonArray list = new JsonArray();
        if (method.equals("get_posts")) {
            for (JsonElement p : site.getAsJsonArray("programs")) {
                if (list.size() < count) list.add(without(program(site, p.getAsJsonObject()), excluded));
            }
        } else if (method.equals("get_page_index")) {
            for (JsonElement p : site.getAsJsonArray("galleries")) {
                if (list.size() < count) list.add(without(gallery(p.getAsJsonObject()), excluded));
            }
        } else {
            send(exchange, 200, error("Unknown method '" + method + "'."));
            return;
        }
        JsonObject answer = ok();
        answer.addProperty("count", list.size());
        answer.add(method.equals("get_posts") ? "posts" : "pages", list);
        send(exchange, 200, answer);
    }

    /** A program as get_posts sends it: its categories spelled out, images in three sizes, custom fields as lists. */
    private JsonObject program(JsonObject site, JsonObject in) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "title", "content", "excerpt", "tags"}) out.add(key, in.get(key));
        out.addProperty("url", baseUrl + "/cms/?p=" + in.get("id").getAsString());
        JsonArray categories = new JsonArray();
        for (JsonElement id : in.getAsJsonArray("categories")) {
            categories.add(find(site.getAsJsonArray("categories"), "id", id.getAsString()));
        }
        out.add("categories", categories);
        out.addProperty("thumbnail", imageUrl(in.get("image").getAsInt(), false));
        JsonArray attachments = new JsonArray();
        attachments.add(attachment(in.get("image").getAsInt(), null));
        if (in.has("images")) {
            for (JsonElement n : in.getAsJsonArray("images")) attachments.add(attachment(n.getAsInt(), null));
        }
        out.add("attachments", attachments);
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> field : in.getAsJsonObject("fields").entrySet()) {
            JsonArray values = new JsonArray();
            values.add(field.getValue());
            fields.add(field.getKey(), values);
        }
        out.add("custom_fields", fields);
        return out;
    }

    /** A gallery page as get_page_index sends it, each picture an attachment. */
    private JsonObject gallery(JsonObject in) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "slug", "title", "content", "date"}) out.add(key, in.get(key));
        JsonArray attachments = new JsonArray();
        for (JsonElement a : in.getAsJsonArray("pictures")) {
            attachments.add(attachment(a.getAsJsonObject().get("image").getAsInt(), a.getAsJsonObject().get("title").getAsString()));
        }
        out.add("attachments", attachments);
        return out;
    }

    private JsonObject attachment(int n, String title) {
        JsonObject attachment = new JsonObject();
        attachment.addProperty("id", n);
        attachment.addProperty("url", imageUrl(n, false));
        attachment.addProperty("title", title == null ? "" : title);
        attachment.addProperty("mime_type", "image/png");
        JsonObject images = new JsonObject();
        images.add("full", sized(n, ""));
        images.add("medium", sized(n, "-medium"));
        images.add("thumbnail", sized(n, "-thumb"));
        attachment.add("images", images);
        return attachment;
    }

    /** The picture n in one size ("", "-medium" or "-thumb"), with the width and height it is served at. */
    private JsonObject sized(int n, String size) {
        JsonObject out = url(baseUrl + "/images/" + n + size + ".png");
        out.addProperty("width", width(size));
        out.addProperty("height", width(size) * 2 / 3);
        return out;
    }

    /** Width of a served picture of this size; its height is two thirds of it. */
    private static int width(String size) {
        return size.isEmpty() ? 480 : size.equals("-medium") ? 300 : 150;
    }

    private static JsonObject without(JsonObject item, List<String> keys) {
        for (String key : keys) item.remove(key);
        return item;
    }

    /** A live link of the info's channels: a playlist naming the stream, or 404 for a link the info does not give. */
    private void live(HttpExchange exchange, String path) throws IOException {
        if (!data.getAsJsonObject("alvalia").get("info").toString().contains(baseUrl + path)
                && !data.get("channels").toString().contains(baseUrl + path)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + path.substring(6).replace(".m3u8", ".ts") + "\n";
        send(exchange, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
    }

    /** name=value pairs joined by '&'; the method name in "json" ends at a '/' (the app sends "get_recent_posts/exclude=..."). */
    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), value);
        }
        if (map.containsKey("json")) map.put("json", map.get("json").split("/")[0]);
        return map;
    }

    private synchronized JsonObject api(Map<String, String> q) {
        String method = q.get("json");
        loadPosts();
        switch (method) {
            case "get_category_index": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("categories")) {
                    JsonObject cat = c.getAsJsonObject();
                    if (q.get("parent") == null || q.get("parent").equals(cat.get("parent").getAsString())) list.add(category(cat));
                }
                JsonObject answer = ok();
                answer.addProperty("count", list.size());
                answer.add("categories", list);
                return answer;
            }
            case "get_category_posts":
            case "get_category_posts_or": {
                List<Integer> wanted = new ArrayList<>();
                for (String id : q.getOrDefault("id", "").split("[^0-9]+")) {
                    if (!id.isEmpty()) wanted.add(Integer.parseInt(id));
                }
                if (q.get("slug") != null) {
                    JsonObject cat = find(data.getAsJsonArray("categories"), "slug", q.get("slug"));
                    wanted.add(cat == null ? -1 : cat.get("id").getAsInt());
                }
                for (int id : wanted) {
                    if (find(data.getAsJsonArray("categories"), "id", String.valueOf(id)) == null) return error("Not found.");
                }
                boolean any = method.equals("get_category_posts_or");
                return list(q, post -> {
                    List<Integer> cats = categoryIds(post);
                    return any ? !Collections.disjoint(cats, wanted) : cats.containsAll(wanted);
                });
            }
            case "get_recent_posts":
                return list(q, post -> true);
            case "get_search_results": {
                String term = q.getOrDefault("search", "").toLowerCase();
                return list(q, post -> post.get("title").getAsString().toLowerCase().contains(term)
                        || post.get("content").getAsString().toLowerCase().contains(term));
            }
            case "get_post": {
                JsonObject post = post(q.get("post_id"), q.get("post_type"));
                if (post == null) return error("Not found.");
                JsonObject answer = ok();
                answer.add("post", render(post));
                return answer;
            }
            case "get_page": {
                JsonObject page = find(data.getAsJsonArray("pages"), "id", q.get("page_id"));
                if (page == null) return error("Not found.");
                JsonObject answer = ok();
                answer.add("page", page);
                return answer;
            }
            case "respond.submit_comment": {
                JsonObject post = post(q.get("post_id"), null);
                if (post == null) return error("Post not found.");
                if (isBlank(q.get("name")) || isBlank(q.get("email")) || isBlank(q.get("content"))) {
                    return error("Please include all required arguments (name, email, content).");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("id", nextCommentId++);
                comment.addProperty("name", q.get("name"));
                comment.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                comment.addProperty("content", q.get("content"));
                if (!post.has("comments")) post.add("comments", new JsonArray());
                post.getAsJsonArray("comments").add(comment);
                JsonObject answer = ok();
                answer.addProperty("id", comment.get("id").getAsString());
                answer.add("date", comment.get("date"));
                return answer;
            }
            default:
                return error("Unknown method '" + method + "'.");
        }
    }

    /** Posts of the asked post_type (any when none is given) that pass the filter, paged by count and page. */
    private JsonObject list(Map<String, String> q, Predicate<JsonObject> filter) {
        String type = q.get("post_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if ((type == null || type.equals(post.get("type").getAsString())) && filter.test(post)) found.add(post);
        }
        int count = Integer.parseInt(q.getOrDefault("count", "10"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        if (count < 1) count = Math.max(1, found.size());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(page * count, found.size()); i++) {
            list.add(render(found.get(i)));
        }
        JsonObject answer = ok();
        answer.addProperty("count", list.size());
        answer.addProperty("count_total", found.size());
        answer.addProperty("pages", (found.size() + count - 1) / count);
        answer.add("posts", list);
        return answer;
    }

    private JsonObject post(String id, String type) {
        for (JsonObject post : posts) {
            if (post.get("id").getAsString().equals(id) && (type == null || type.equals(post.get("type").getAsString()))) {
                return post;
            }
        }
        return null;
    }

    /** A post as the site sends it: categories, images and attachments spelled out. */
    private JsonObject render(JsonObject post) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "type", "date", "title", "content"}) out.add(key, post.get(key));
        out.addProperty("url", baseUrl + "/?p=" + post.get("id").getAsString());
        JsonArray categories = new JsonArray();
        for (int id : categoryIds(post)) {
            categories.add(category(find(data.getAsJsonArray("categories"), "id", String.valueOf(id))));
        }
        out.add("categories", categories);
        JsonArray comments = post.has("comments") ? post.getAsJsonArray("comments") : new JsonArray();
        out.add("comments", comments);
        out.addProperty("comment_count", comments.size());
        out.add("thumbnail_images", images(post.get("image").getAsInt()));
        JsonArray attachments = new JsonArray();
        if (post.has("attachments")) {
            for (JsonElement a : post.getAsJsonArray("attachments")) {
                JsonObject in = a.getAsJsonObject(), attachment = new JsonObject();
                attachment.add("id", in.get("id"));
                attachment.addProperty("url", imageUrl(in.get("image").getAsInt(), false));
                attachment.addProperty("mime_type", "image/png");
                attachment.add("description", in.get("description"));
                attachment.add("images", images(in.get("image").getAsInt()));
                attachments.add(attachment);
            }
        }
        out.add("attachments", attachments);
        out.add("custom_fields", post.has("custom_fields") ? post.get("custom_fields") : new JsonObject());
        return out;
    }

    private JsonObject category(JsonObject cat) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "slug", "title", "parent"}) out.add(key, cat.get(key));
        int count = 0;
        for (JsonObject post : posts) {
            if (categoryIds(post).contains(cat.get("id").getAsInt())) count++;
        }
        out.addProperty("post_count", count);
        return out;
    }

    private static List<Integer> categoryIds(JsonObject post) {
        List<Integer> ids = new ArrayList<>();
        if (post.has("categories")) {
            for (JsonElement id : post.getAsJsonArray("categories")) ids.add(id.getAsInt());
        }
        return ids;
    }

    private JsonObject images(int n) {
        JsonObject out = new JsonObject();
        out.add("full", url(imageUrl(n, false)));
        out.add("thumbnail", url(imageUrl(n, true)));
        return out;
    }

    private String imageUrl(int n, boolean thumb) {
        return baseUrl + "/images/" + n + (thumb ? "-thumb" : "") + ".png";
    }

    private static JsonObject url(String url) {
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        return out;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("error", message);
        return answer;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Mailgun: a form (from, to, subject, text) with an Authorization header; answers with the queued id. */
    private void mailgun(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Mailgun itself checks the API key in this Basic Authorization header and answers 401
        // when it is wrong; here any non-blank value is accepted and kept with the message, and no
        // mail is sent.
        if (isBlank(authorization)) {
            send(exchange, 401, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        // Mailgun itself answers 400 when from or to is missing; here a missing field is simply
        // null in the stored message.
        mailMessages.add(new MailMessage(authorization, parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8))));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", "<" + mailMessages.size() + "@127.0.0.1>");
        answer.addProperty("message", "Queued. Thank you.");
        send(exchange, 200, answer);
    }

    /** A PNG of one solid colour, the colour picked by n. */
    private static byte[] png(int n, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((n * 0.137f) % 1f, 0.5f, 0.8f)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
