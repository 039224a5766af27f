// Stand-in for the app's own server and for Facebook's Graph API, neither of which can be had here.
// It answers the server contract of the app from data.json beside it, keeping what the app sends in
// memory: plain HTTP on port 80 (hosts localhost, redirect-host.example and the article extractor
// boilerpipe-web.appspot.com) and HTTPS on port 443 for graph.facebook.com. Tests and the start command
// resolve those names to this machine through the hosts file that the build writes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    static final String HOST = "http://localhost";
    static final String EXTRACT = "http://boilerpipe-web.appspot.com/extract?url=";
    static final String EXTRACT_END = "&extractor=ArticleExtractor&output=htmlFragment&extractImages=";
    static final String APP_TOKEN = "access_token=stub-app-token";

    final JsonObject data;
    final Map<String, JsonObject> pages = new LinkedHashMap<>();
    final Map<String, JsonObject> posts = new LinkedHashMap<>();

    /** What the app has sent, per user id. */
    public final Map<String, JsonObject> registered = new HashMap<>();
    public final Map<String, LinkedHashSet<String>> bookmarks = new HashMap<>();
    public final Map<String, List<String>> recents = new HashMap<>();
    public final Map<String, Map<String, String>> lastCall = new HashMap<>();
    public final List<String> shortLinks = new ArrayList<>();
    /** While set, a call whose last path part is this waits, as on a slow network. */
    public volatile String slow;

    private HttpServer http;
    private HttpsServer https;

    StubServer(JsonObject data) {
        this.data = data;
        for (JsonElement page : data.getAsJsonArray("pages")) pages.put(str(page, "id"), page.getAsJsonObject());
        for (JsonElement post : data.getAsJsonArray("posts")) posts.put(str(post, "id"), post.getAsJsonObject());
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().has("registered")) {
                registered.put(str(user, "id"), new JsonParser().parse(user.getAsJsonObject().get("registered").toString()).getAsJsonObject());
            }
        }
    }

    /** Starts the server on ports 80 and 443; keystore is the PKCS12 key pair for HTTPS. */
    public static StubServer start(String dataFile, String keystore) throws Exception {
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        StubServer server = new StubServer(data);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.http.createContext("/", server);
        server.http.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.https.createContext("/", server);
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The app's own server (HTTP) goes off line; the Graph API stand-in (HTTPS) stays. */
    public void stopAppServer() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                q.putAll(query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            while (path.endsWith("/" + slow)) Thread.sleep(10);
            lastCall.put(path.substring(path.lastIndexOf('/') + 1), q);
            Object reply = answer(exchange, path, q);
            if (reply instanceof byte[]) {
                // not image/png: the JVM's URL.getContent() would hand back an AWT image source, not
                // the stream that Android's gives MyGcmListenerService
                send(exchange, 200, "application/octet-stream", (byte[]) reply);
            } else if (reply instanceof JsonElement) {
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (reply != null) {
                String text = reply.toString();
                send(exchange, 200, text.startsWith("<") ? "text/html" : "text/plain", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply to one call: byte[] a picture, JsonElement JSON, String text or HTML; null when sent already. */
    Object answer(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (name) {
            // the app's server
            case "GetBookmarks_ver1.php": {
                JsonObject reply = new JsonObject();
                reply.add("bookmarks", rows(bookmarks.get(q.get("id"))));
                reply.add("recents", rows(recents.get(q.get("id"))));
                return reply;
            }
            case "GetPostInfo_ver1.1.php":
                return post(q.get("post_id"));
            case "GetClosePopup_ver1.2.php":
                return closePopup(q.get("id"));
            case "fb_userinfo_ver1.1.php":
                return userInfo(q.get("id"));
            case "fb_matching_ver1.php":
                return matching(q.get("id"), q.get("page_list"));
            case "fb_edit_ver1.php":
                user(q.get("id")).add("categories", new JsonParser().parse(q.get("category")));
                return "OK";
            case "gcm_register_v1.php":
                user(q.get("id")).addProperty("reg_id", q.get("reg_id"));
                return "OK";
            case "gcm_check_v1.php":
                user(q.get("id")).addProperty("push_check", q.get("check_push"));
                return "OK";
            case "fb_logout_ver1.php":
                user(q.get("id")).addProperty("logout_time", q.get("logout_time"));
                return "OK";
            case "insert_bookmark.php":
                list(bookmarks, q.get("id"), new LinkedHashSet<String>()).add(q.get("post_id"));
                return "OK";
            case "Del_Bookmark.php":
                list(bookmarks, q.get("id"), new LinkedHashSet<String>()).remove(q.get("post_id"));
                return "OK";
            case "recently.php": {
                List<String> seen = list(recents, q.get("fid"), new ArrayList<String>());
                seen.remove(q.get("post_id"));
                seen.add(0, q.get("post_id"));
                return "OK";
            }
            case "stats_insert.php": {
                JsonObject stats = user(q.get("id")).has("stats") ? user(q.get("id")).getAsJsonObject("stats") : new JsonObject();
                for (Map.Entry<String, String> field : q.entrySet()) {
                    if (!field.getKey().matches("id|nation|postid")) {
                        String key = q.get("postid") + ":" + field.getKey();
                        int before = stats.has(key) ? stats.get(key).getAsInt() : 0;
                        stats.addProperty(key, before + Integer.parseInt(field.getValue()));
                    }
                }
                user(q.get("id")).add("stats", stats);
                return "OK";
            }
            case "redirect.php": {
                String target = q.get("url") + (q.containsKey("id") ? "?id=" + q.get("id") : "");
                shortLinks.add(target);
                return "http://redirect-host.example/s/" + (shortLinks.size() - 1);
            }
            case "main.php":
                return feed(q.get("id"), q.get("category"));
            case "extract":
                return "<html><body><p>" + page(q.get("url").replaceAll("^.*/articles/", "").replace(".html", "")) + "</p></body></html>";
            // Facebook's Graph API
            case "access_token":
                return APP_TOKEN;
            case "me": {
                JsonObject user = userByToken(q.get("access_token"));
                if (user == null) return error(exchange);
                // Only the fields asked for come back here, whereas Facebook's Graph API also
                // always returns the user's id.
                JsonObject me = new JsonObject();
                // like Facebook's, a field the user has not shared is left out
                for (String field : q.get("fields").split(",")) if (user.has(field)) me.add(field, user.get(field));
                return me;
            }
            case "likes":
                return likes(exchange, path, q);
            case "friends": {
                if (!APP_TOKEN.endsWith(q.get("access_token"))) return error(exchange);
                JsonArray friends = new JsonArray();
                for (JsonElement id : userById(path.split("/")[2]).getAsJsonArray("friends")) {
                    JsonObject friend = new JsonObject();
                    JsonObject user = userById(id.getAsString());
                    friend.add("id", user.get("id"));
                    friend.add("name", user.get("name"));
                    friend.add("gender", user.get("gender"));
                    friend.add("birthday", user.get("birthday"));
                    friends.add(friend);
                }
                JsonObject reply = new JsonObject();
                reply.add("data", friends);
                return reply;
            }
        }
        if (path.startsWith("/s/")) {
            exchange.getResponseHeaders().add("Location", shortLinks.get(Integer.parseInt(name)));
            send(exchange, 302, "text/plain", new byte[0]);
            return null;
        }
        if (path.startsWith("/pictures/")) return picture(name.replace(".png", ""));
        if (path.startsWith("/articles/") || path.startsWith("/pages/")) return "<html><body><h1>" + page(name.replace(".html", "")) + "</h1></body></html>";
        // The fields parameter is ignored here, and the like and comment totals always come back
        // together, whereas the Graph API returns only the fields asked for.
        if (path.startsWith("/v2.4/") && posts.containsKey(name)) {
            if (!APP_TOKEN.endsWith(q.get("access_token"))) return error(exchange);
            JsonObject post = posts.get(name);
            JsonObject reply = new JsonObject();
            reply.add("likes", summary(post.get("likes").getAsInt()));
            reply.add("comments", summary(post.get("comments").getAsInt()));
            return reply;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return null;
    }

    JsonObject userInfo(String id) {
        JsonObject reply = new JsonObject();
        if (!registered.containsKey(id)) {
            user(id).addProperty("push_check", "0");
            reply.addProperty("check", "1");
            return reply;
        }
        JsonObject user = registered.get(id);
        reply.addProperty("check", "0");
        reply.addProperty("push_check", user.get("push_check").getAsString());
        JsonObject categories = new JsonObject();
        if (user.has("categories")) {
            categories = user.getAsJsonObject("categories");
        } else {
            categories.addProperty("matching", "0");
        }
        reply.add("category_json", categories);
        return reply;
    }

    JsonObject matching(String id, String pageList) {
        LinkedHashSet<String> liked = new LinkedHashSet<>();
        for (JsonElement page : new JsonParser().parse(pageList).getAsJsonArray()) {
            JsonObject known = pages.get(str(page, "id"));
            if (known != null) liked.add(str(known, "category"));
        }
        JsonObject categories = new JsonObject();
        for (JsonElement category : data.getAsJsonArray("categories")) {
            categories.addProperty(str(category, "number"), liked.contains(str(category, "number")) ? 1 : 0);
        }
        user(id).add("categories", categories);
        return categories;
    }

    Object likes(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        JsonObject user = userByToken(q.get("access_token"));
        if (user == null || !str(user, "id").equals(path.split("/")[1])) return error(exchange);
        JsonArray all = user.getAsJsonArray("likes");
        int from = q.get("after") == null || q.get("after").isEmpty() ? 0 : Integer.parseInt(q.get("after"));
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 25;
        int to = Math.min(all.size(), from + limit);
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject like = new JsonObject();
            like.add("id", all.get(i));
            page.add(like);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", page);
        if (to < all.size()) {
            JsonObject cursors = new JsonObject();
            // The after cursor here is the plain index of the next like, for example "25" after a
            // first page of 25, whereas the Graph API hands out opaque cursor strings.
            cursors.addProperty("after", String.valueOf(to));
            JsonObject paging = new JsonObject();
            paging.add("cursors", cursors);
            reply.add("paging", paging);
        }
        return reply;
    }

    /** The feed of one category: post links, setMessage, and the active popup on load. */
    String feed(String id, String category) {
        StringBuilder html = new StringBuilder("<html><head><script>\nfunction setMessage(postId, bookmarked) {\n"
                + "  var mark = document.getElementById('mark-' + postId);\n"
                + "  if (mark) mark.innerHTML = bookmarked ? '' : '&#9733;';\n}\n");
        for (JsonElement popup : data.getAsJsonArray("popups")) {
            if (!popup.getAsJsonObject().get("active").getAsBoolean()) continue;
            String link = "event".equals(str(popup, "kind"))
                    ? "superlike://event?id=" + enc(str(popup, "id")) + "&imgurl=" + enc(HOST + "/pictures/" + str(popup, "picture") + ".png")
                    + "&title=" + enc(str(popup, "title")) + "&linkurl=" + enc(str(popup, "link"))
                    : "superlike://notice?id=" + enc(str(popup, "id")) + "&message=" + enc(str(popup, "message"));
            html.append("window.onload = function() { location.href = '").append(link).append("'; };\n");
            break;
        }
        html.append("</script></head><body>\n");
        LinkedHashSet<String> marked = bookmarks.get(id);
        for (JsonObject post : posts.values()) {
            if (!str(pages.get(str(post, "page")), "category").equals(category)) continue;
            boolean bookmarked = marked != null && marked.contains(str(post, "id"));
            html.append("<p><a href=\"superlike://post?page_id=").append(str(post, "page")).append("&amp;post_id=").append(str(post, "id"))
                    .append("&amp;bookmarked=").append(bookmarked).append("\">").append(str(post, "title"))
                    .append("</a> <span id=\"mark-").append(str(post, "id")).append("\">").append(bookmarked ? "&#9733;" : "").append("</span></p>\n");
        }
        return html.append("</body></html>").toString();
    }

    JsonArray closePopup(String id) {
        JsonObject categories = registered.containsKey(id) && registered.get(id).has("categories")
                ? registered.get(id).getAsJsonObject("categories") : null;
        List<String> seen = recents.get(id);
        JsonArray reply = new JsonArray();
        for (JsonObject post : posts.values()) {
            String category = str(pages.get(str(post, "page")), "category");
            boolean chosen = categories == null || (categories.has(category) && categories.get(category).getAsInt() == 1);
            if (chosen && (seen == null || !seen.contains(str(post, "id")))) {
                reply.add(post(str(post, "id")));
                break;
            }
        }
        return reply;
    }

    /** A post as GetPostInfo sends it. */
    JsonObject post(String id) {
        JsonObject post = posts.get(id);
        JsonObject page = pages.get(str(post, "page"));
        JsonArray pictures = post.getAsJsonArray("pictures");
        JsonObject reply = new JsonObject();
        reply.addProperty("PostId", id);
        reply.addProperty("PageId", str(page, "id"));
        reply.addProperty("Type", str(post, "type"));
        reply.addProperty("Title", str(post, "title"));
        reply.addProperty("Message", str(post, "message"));
        reply.addProperty("Picture", HOST + "/pictures/" + pictures.get(0).getAsString() + ".png");
        JsonObject picArray = new JsonObject();
        for (int i = 0; i < pictures.size(); i++) {
            JsonObject src = new JsonObject();
            src.addProperty("src", HOST + "/pictures/" + pictures.get(i).getAsString() + ".png");
            picArray.addProperty(String.valueOf(i), src.toString());
        }
        boolean photo = "photo".equals(str(post, "type"));
        reply.addProperty("PicArray", photo ? picArray.toString() : "");
        reply.addProperty("LinkURL", photo ? "" : EXTRACT + str(post, "link") + EXTRACT_END);
        reply.addProperty("ProviderURL", str(page, "url"));
        reply.addProperty("PageProfilePicture", HOST + "/pictures/" + str(page, "profile") + ".png");
        reply.addProperty("PageCoverPhoto", HOST + "/pictures/" + str(page, "cover") + ".png");
        reply.addProperty("UserName", str(page, "name"));
        reply.addProperty("Category", categoryTitle(str(page, "category")));
        reply.addProperty("VisibleLike", post.get("likes").getAsString());
        return reply;
    }

    JsonArray rows(Iterable<String> ids) {
        JsonArray rows = new JsonArray();
        if (ids == null) return rows;
        for (String id : ids) {
            JsonObject post = post(id);
            JsonObject row = new JsonObject();
            for (String field : new String[]{"PostId", "PageId", "Title", "Message", "Picture", "UserName"}) row.add(field, post.get(field));
            rows.add(row);
        }
        return rows;
    }

    String categoryTitle(String number) {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (str(category, "number").equals(number)) return str(category, "title");
        }
        return "";
    }

    /** The title of the post behind an article or the name of a page, by its file name. */
    String page(String name) {
        if (pages.containsKey(name)) return str(pages.get(name), "name");
        for (JsonObject post : posts.values()) {
            if (post.has("link") && str(post, "link").endsWith("/" + name + ".html")) return str(post, "title");
        }
        throw new IllegalArgumentException("no page " + name);
    }

    JsonObject user(String id) {
        if (!registered.containsKey(id)) registered.put(id, new JsonObject());
        return registered.get(id);
    }

    JsonObject userById(String id) {
        for (JsonElement user : data.getAsJsonArray("users")) if (str(user, "id").equals(id)) return user.getAsJsonObject();
        throw new IllegalArgumentException("no user " + id);
    }

    JsonObject userByToken(String token) {
        for (JsonElement user : data.getAsJsonArray("users")) if (str(user, "token").equals(token)) return user.getAsJsonObject();
        return null;
    }

    static <T> T list(Map<String, T> map, String key, T empty) {
        if (!map.containsKey(key)) map.put(key, empty);
        return map.get(key);
    }

    static JsonObject summary(int total) {
        JsonObject summary = new JsonObject();
        summary.addProperty("total_count", total);
        JsonObject wrapper = new JsonObject();
        wrapper.add("summary", summary);
        return wrapper;
    }

    static byte[] picture(String hex) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(hex, 16)));
        g.fillRect(0, 0, 32, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Object error(HttpExchange exchange) throws IOException {
        // The error body here carries only a message, whereas the Graph API's OAuth errors also
        // give a type and a code.
        send(exchange, 401, "application/json", "{\"error\":{\"message\":\"Invalid OAuth access token.\"}}".getBytes(StandardCharsets.UTF_8));
        return null;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }
}
