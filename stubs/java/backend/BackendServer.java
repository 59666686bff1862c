// Stand-in for the app's WordPress admin-ajax.php backends (sportsfeed.example, comments.example, likes.example,
// app-backend.example, push-server.example, backend.example; stubs/hosts maps them all to 127.0.0.1): one HTTP
// server on port 80 that answers their actions from a store kept in memory, loaded from a JSON data file
// (stubs/sample-data.json unless another is named), and serves stubs/placeholder.png or uploaded avatars as images.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {
    private static final int PORT = 80;
    private static final String SAMPLE_DATA = "stubs/sample-data.json";
    private static final String PLACEHOLDER = "stubs/placeholder.png";
    private static final String AVATAR_SITE = "http://app-backend.example";
    private static final String[] ITEMS = {"leagues", "venues", "teams", "matches", "scores", "yellows", "reds",
            "news", "players", "matchstats", "lineups", "leagueStats"};
    private static final String[] SOCIAL = {"comments", "likes", "users", "devices"};
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private static BackendServer running;

    private HttpServer server;
    private JSONObject store;
    private byte[] placeholder;
    private Map<String, byte[]> images = new HashMap<>();

    public static void main(String[] args) throws IOException, JSONException {
        start(args.length > 0 ? args[0] : null);
        System.out.println("Backend stand-in listening on 127.0.0.1:" + PORT);
    }

    /**
     * Starts the server on port 80 with the store loaded from dataFile (null: the sample data). If one is already
     * running in this class loader, its store is reloaded from the file and it is returned.
     */
    public static synchronized BackendServer start(String dataFile) throws IOException, JSONException {
        if (running != null) {
            running.load(dataFile);
            return running;
        }
        BackendServer backend = new BackendServer();
        backend.load(dataFile);
        backend.placeholder = Files.readAllBytes(Paths.get(PLACEHOLDER));
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            throw new IllegalStateException("Port " + PORT + " is taken: a BackendServer started in another class"
                    + " loader (stop it first) or another program", e);
        }
        backend.server.createContext("/", backend);
        backend.server.start();
        running = backend;
        return backend;
    }

    public void stop() {
        server.stop(0);
        synchronized (BackendServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** The live store: the item arrays of loaditems plus "comments", "likes", "users" and "devices". */
    public synchronized JSONObject getStore() {
        return store;
    }

    private synchronized void load(String dataFile) throws IOException, JSONException {
        byte[] bytes = Files.readAllBytes(Paths.get(dataFile != null ? dataFile : SAMPLE_DATA));
        store = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        for (String key : ITEMS) {
            if (!store.has(key)) {
                store.put(key, new JSONArray());
            }
        }
        for (String key : SOCIAL) {
            if (!store.has(key)) {
                store.put(key, new JSONArray());
            }
        }
        images.clear();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, fields, files);
            } else if (body.length > 0) {
                parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), fields);
            }

            if (path.endsWith("/admin-ajax.php")) {
                String answer = answer(fields, files);
                if (answer == null) {
                    // WordPress answers "0" to an action nobody handles
                    send(ex, 400, "text/html; charset=UTF-8", "0".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.toLowerCase(Locale.ENGLISH).matches(".*\\.(png|jpe?g|gif)")) {
                byte[] image;
                synchronized (this) {
                    image = images.containsKey(path) ? images.get(path) : placeholder;
                }
                send(ex, 200, imageType(image), image);
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String answer(Map<String, String> f, Map<String, byte[]> files) throws JSONException {
        String action = value(f, "action");
        if (action.equals("loaditems")) {
            JSONObject items = new JSONObject();
            for (String key : ITEMS) {
                items.put(key, store.getJSONArray(key));
            }
            return items.toString();
        } else if (action.equals("matchcomments")) {
            return matchComments(value(f, "match_ID")).toString();
        } else if (action.equals("insertcomment")) {
            return insertComment(f).toString();
        } else if (action.equals("updatecomment")) {
            JSONObject comment = find(store.getJSONArray("comments"), "comment_ID", value(f, "comment_ID"));
            if (comment == null) {
                return reply(0, "No such comment").toString();
            }
            comment.put("comment_content", value(f, "comment_content"));
            return reply(1, "Comment updated").put("id", comment.getString("comment_ID")).toString();
        } else if (action.equals("deletecomment")) {
            String id = value(f, "comment_ID");
            if (!remove(store.getJSONArray("comments"), "comment_ID", id)) {
                return reply(0, "No such comment").toString();
            }
            while (remove(store.getJSONArray("likes"), "like_comment_ID", id)) {
                // its likes go with it
            }
            return reply(1, "Comment deleted").put("id", id).toString();
        } else if (action.equals("insertlike")) {
            return insertLike(f).toString();
        } else if (action.equals("insertuser") || action.equals("updateuser")) {
            return saveUser(action.equals("updateuser"), f, files.get("thumbnail")).toString();
        } else if (action.equals("loginuser")) {
            return login(value(f, "email_address"), value(f, "password")).toString();
        } else if (action.equals("regdevice")) {
            return registerDevice("gcm", value(f, "regId")).toString();
        } else if (action.equals("regpushydevice")) {
            return registerDevice("pushy", value(f, "regId")).toString();
        }
        return null;
    }

    /** The match's comments as ServiceCalls.loadComment reads them, each with its "likes". */
    private JSONArray matchComments(String matchID) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray comments = store.getJSONArray("comments");
        JSONArray likes = store.getJSONArray("likes");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getString("comment_post_ID").equals(matchID)) {
                JSONObject copy = new JSONObject(comment.toString());
                JSONArray commentLikes = new JSONArray();
                for (int j = 0; j < likes.length(); j++) {
                    if (likes.getJSONObject(j).getString("like_comment_ID").equals(comment.getString("comment_ID"))) {
                        commentLikes.put(likes.getJSONObject(j));
                    }
                }
                copy.put("likes", commentLikes);
                result.put(copy);
            }
        }
        return result;
    }

    private JSONObject insertComment(Map<String, String> f) throws JSONException {
        JSONArray comments = store.getJSONArray("comments");
        String id = nextId(comments, "comment_ID");
        String date = value(f, "comment_date");
        if (date.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = format.format(new Date());
        }
        String userID = value(f, "user_id");
        JSONObject user = find(store.getJSONArray("users"), "id", userID);
        JSONObject comment = new JSONObject();
        comment.put("comment_ID", id);
        comment.put("comment_post_ID", value(f, "comment_post_ID"));
        comment.put("comment_author", value(f, "comment_author"));
        comment.put("comment_author_email", value(f, "comment_author_email"));
        comment.put("comment_date", date);
        comment.put("comment_content", value(f, "comment_content"));
        comment.put("comment_parent", value(f, "comment_parent"));
        comment.put("user", new JSONObject().put("ID", userID)
                .put("post_title", user != null ? user.getString("username") : value(f, "comment_author")));
        if (user != null && user.has("thumb_url")) {
            comment.put("user_thumbnail", user.getString("thumb_url"));
        }
        comments.put(comment);
        return reply(1, "Comment added").put("id", id);
    }

    /** A user liking the same comment again gets the like already stored. */
    private JSONObject insertLike(Map<String, String> f) throws JSONException {
        JSONArray likes = store.getJSONArray("likes");
        for (int i = 0; i < likes.length(); i++) {
            JSONObject like = likes.getJSONObject(i);
            if (like.getString("like_user_id").equals(value(f, "like_user_id"))
                    && like.getString("like_comment_ID").equals(value(f, "like_comment_ID"))) {
                return reply(1, "Already liked").put("id", like.getString("like_id"));
            }
        }
        String id = nextId(likes, "like_id");
        likes.put(new JSONObject().put("like_id", id)
                .put("like_comment_ID", value(f, "like_comment_ID"))
                .put("like_post_ID", value(f, "like_post_ID"))
                .put("like_user_id", value(f, "like_user_id")));
        return reply(1, "Like added").put("id", id);
    }

    /** insertuser / updateuser, answered as RegEmailFragment reads: 1 done, 2 e-mail taken, 3 user name taken. */
    private JSONObject saveUser(boolean update, Map<String, String> f, byte[] thumbnail) throws JSONException {
        JSONArray users = store.getJSONArray("users");
        JSONObject user;
        if (update) {
            user = find(users, "id", value(f, "id"));
            if (user == null) {
                return reply(0, "No such user");
            }
        } else {
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getString("email_address").equalsIgnoreCase(value(f, "email_address"))) {
                    return reply(2, "That e-mail address is already registered.");
                }
                if (users.getJSONObject(i).getString("username").equals(value(f, "username"))) {
                    return reply(3, "That user name is already taken.");
                }
            }
            user = new JSONObject().put("id", nextId(users, "id"));
            users.put(user);
        }
        for (String key : new String[]{"username", "first_name", "last_name", "email_address", "password"}) {
            if (!value(f, key).isEmpty()) {
                user.put(key, value(f, key));
            }
        }
        if (thumbnail != null && thumbnail.length > 0) {
            String path = "/wp-content/uploads/avatar-" + user.getString("id") + "-" + (images.size() + 1) + ".png";
            images.put(path, thumbnail);
            user.put("thumb_url", AVATAR_SITE + path);
        }
        return reply(1, update ? "Profile updated" : "Registration successful")
                .put("id", user.getString("id"))
                .put("thumb_url", user.optString("thumb_url", "false"));
    }

    private JSONObject login(String email, String password) throws JSONException {
        JSONArray users = store.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email_address").equalsIgnoreCase(email)) {
                if (!user.optString("password").equals(password)) {
                    return reply(0, "Wrong password");
                }
                return reply(1, "Login successful")
                        .put("id", user.getString("id"))
                        .put("thumb_url", user.optString("thumb_url", "false"))
                        .put("username", user.optString("username"))
                        .put("first_name", user.optString("first_name"))
                        .put("last_name", user.optString("last_name"))
                        .put("email_address", user.getString("email_address"));
            }
        }
        return reply(0, "No account with that e-mail");
    }

    private JSONObject registerDevice(String kind, String token) throws JSONException {
        JSONArray devices = store.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (device.getString("kind").equals(kind) && device.getString("regId").equals(token)) {
                return reply(1, "Device already registered").put("id", device.getString("id"));
            }
        }
        String id = nextId(devices, "id");
        devices.put(new JSONObject().put("id", id).put("kind", kind).put("regId", token));
        return reply(1, "Device registered").put("id", id);
    }

    private static JSONObject reply(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static String value(Map<String, String> f, String key) {
        return f.containsKey(key) ? f.get(key) : "";
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean remove(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String nextId(JSONArray array, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < array.length(); i++) {
            String id = array.getJSONObject(i).optString(key);
            if (id.matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id));
            }
        }
        return Integer.toString(max + 1);
    }

    private static void parseUrlEncoded(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body on its boundary: text parts go to fields, file parts to files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = PART_NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                fields.put(name.group(1), text(bytes));
            }
        }
    }

    /** UTF-8 text, or ISO-8859-1 (what the app's httpclient text bodies use by default) when it is not UTF-8. */
    private static String text(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }

    private static String imageType(byte[] image) {
        if (image.length > 3 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            return "image/png";
        } else if (image.length > 1 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
