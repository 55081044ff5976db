// Stand-in for the maker's cloud server (test-only): a JDK HttpServer on 127.0.0.1 serving the app's cloud calls over the seed data in server-data/.
package com.landalia.cloudserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One endpoint per CloudRequestUtils call (paths under the app's cloud_base_url), plus sign-in, sign-out, user info,
 * uploads and the stored love pages. State lives in memory for the life of the server.
 */
public class CloudServer {

    /** The port the app's cloud_base_url setting names. */
    public static final int PORT = 8765;
    private static final int INVITE_BONUS = 50;
    private static CloudServer running;

    private final JsonArray feedback = new JsonArray();
    private final Map<String, JsonArray> seed = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> qrTexts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUser = 100001;
    private int nextId = 1;

    /**
     * Starts the server on PORT once per process (tests and the start command share it). A copy of this class loaded
     * in another Robolectric sandbox of the same process finds it already running.
     */
    public static synchronized void startForTests() {
        if (running == null && System.getProperty("cloudserver.port") == null) {
            running = start(PORT);
            System.setProperty("cloudserver.port", String.valueOf(PORT));
        }
    }

    public static CloudServer start(int port) {
        try {
            return new CloudServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private CloudServer(int port) throws IOException {
        for (String name : new String[]{"jokes", "qrcodesay", "banners", "h5types", "music", "about", "apps", "adconfig"}) {
            seed.put(name, JsonParser.parseString(new String(resource(name + ".json"), StandardCharsets.UTF_8)).getAsJsonArray());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        byte[] in = ex.getRequestBody().readAllBytes();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        Object out;
        try {
            out = route(path, q, in, base);
        } catch (RuntimeException e) {
            out = null;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav"
                : out instanceof String ? "text/html; charset=utf-8" : out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8";
        byte[] bytes = out instanceof byte[] ? (byte[]) out : (out == null ? "not found" : out.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(String path, Map<String, String> q, byte[] in, String base) {
        JsonObject r = in.length == 0 || path.equals("file/upload") ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject user = users.get(str(r, "inneruserid"));
        String today = LocalDate.now().toString();
        if (path.startsWith("img/")) return resource(path);
        if (path.startsWith("file/") && !path.equals("file/upload")) return files.get(path.substring(5));
        if (path.startsWith("music/") && path.endsWith(".wav")) {
            JsonObject m = find("music", "music_id", path.substring(6, path.length() - 4));
            return m == null ? null : tone(num(m, "freq"));
        }
        switch (path) {
            case "banner/queryBannerConfig":
                return urls(seed.get("banners").deepCopy(), base);
            case "banner/article": {
                JsonObject b = seed.get("banners").get(Integer.parseInt(q.get("id")) - 1).getAsJsonObject();
                return page(str(b, "title"), "#1E88E5", "<p>" + esc(str(b, "article")) + "</p>");
            }
            case "common/help/qrcodeHelp":
                return page("Help", "#1E88E5", "<p>Make: tap a card on the home tab (Awesome QR, Normal QR, Logo QR, Function QR...), "
                        + "enter the content and tap Generate.</p><p>Save: Save writes the picture to your save folder and your QR history.</p>"
                        + "<p>Share: Share hands the saved picture to other apps.</p><p>Scan: the scan button on the home tab reads a code "
                        + "(Scan with the camera, or Scan a picture); each result goes to your Scan history.</p>");
            case "privacy":
                return page("Privacy policy", "#455A64", "<p>This app stores the QR codes you make and the codes you scan on your device "
                        + "only. When you sign in, your nickname, avatar and points are kept by our service so that your points and tasks "
                        + "follow you. Pictures and texts are sent to our service only when a feature needs it (love-region and voice QR "
                        + "codes, feedback).</p>");
            case "joke/queryJoke": {
                List<JsonElement> list = new ArrayList<>();
                String kw = num(r, "queryType") == 4 ? str(r, "keyWord") : "";
                for (JsonElement e : seed.get("jokes")) {
                    if ((str(e.getAsJsonObject(), "title") + str(e.getAsJsonObject(), "detail")).contains(kw)) list.add(e);
                }
                return paged(list, r, base);
            }
            case "joke/incrementViewOrLoveNum": {
                JsonObject joke = find("jokes", "id", str(r, "id"));
                String field = num(r, "type") == 2 ? "love_number" : "visit_number";
                joke.addProperty(field, num(joke, field) + 1);
                return ok(joke.deepCopy());
            }
            case "qrcodesay/queryQrCodeSay": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement e : seed.get("qrcodesay")) {
                    if (num(r, "imgType") <= 0 || num(e.getAsJsonObject(), "img_type") == num(r, "imgType")) list.add(e);
                }
                return paged(list, r, base);
            }
            case "qrcodesay/updateData": {
                JsonObject say = find("qrcodesay", "id", str(r, "id"));
                String field = num(r, "updateType") == 1 ? "tap_liked_numbs" : "view_numbs";
                say.addProperty(field, num(say, field) + 1);
                return urls(ok(say.deepCopy()), base);
            }
            case "qrcode/queryH5Type":
                return data("qrTypes", urls(seed.get("h5types").deepCopy(), base));
            case "qrcode/preview": {
                JsonObject t = find("h5types", "qr_type_id", q.get("type"));
                return lovePage(obj("qrTitle", str(t, "type_desc"), "qrText", "Your words appear here.", "qrUserName1", "You",
                        "qrUserName2", "Me", "qrType", num(t, "qr_type_id")));
            }
            case "music/queryChooseMusic":
                return data("musics", urls(seed.get("music").deepCopy(), base));
            case "recommend/queryRecommendApp":
                return data("apps", urls(seed.get("apps").deepCopy(), base));
            case "qrcode/insertSingleQrText": {
                String id = "q" + (nextId++);
                JsonObject m = find("music", "music_id", str(r, "musicID"));
                if (m != null) r.add("music", urls(m.deepCopy(), base));
                qrTexts.put(id, r);
                return data("qrcodeUrl", new JsonPrimitive(id));
            }
            case "qrcode/querySingleQrcodeUrl":
                return lovePage(qrTexts.get(q.get("identifie")));
            case "file/upload": {
                String key = (nextId++) + "_" + q.getOrDefault("name", "upload");
                files.put(key, in);
                return ok(obj("url", base + "file/" + key));
            }
            case "feedback/feedBackApi":
                if (str(r, "feedBackContent").trim().isEmpty()) return obj("err_no", 400);
                feedback.add(r);
                return obj("err_no", 200);
            case "feedback/list":
                return feedback;
            case "config/queryAdConfig": {
                JsonObject c = find("adconfig", "pkg_name", str(r, "pkg_name"));
                return data("config", new JsonPrimitive(c.get("config").toString()));
            }
            case "about/queryAboutConfig": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.get("about")) {
                    if (str(e.getAsJsonObject(), "pkg_name").equals(q.get("pkg"))) list.add(e);
                }
                return list;
            }
            case "user/login": {
                if (str(r, "uid").isEmpty()) return obj("err_no", 400);
                for (JsonObject u : users.values()) {
                    if (str(u, "uid").equals(str(r, "uid"))) user = u;
                }
                if (user == null) {
                    user = obj("inneruserid", String.valueOf(nextUser++), "uid", str(r, "uid"), "balance", 0);
                    users.put(str(user, "inneruserid"), user);
                }
                user.addProperty("nickname", str(r, "nickname"));
                user.addProperty("avatar", str(r, "avatar"));
                user.addProperty("online", true);
                return account(user);
            }
            default:
                break;
        }
        if (!path.startsWith("user/")) return null;
        if (user == null) return obj("err_no", 404);
        switch (path) {
            case "user/logout":
                user.addProperty("online", false);
                return obj("err_no", 200);
            case "user/userInfo":
                return account(user);
            case "user/updateBalance": {
                int task = num(r, "task_id");
                int balance = num(user, "balance") + num(r, "increaseNum");
                if ((task == 1 || task == 2) && today.equals(str(user, "task_" + task))) return obj("err_no", 409);
                if (balance < 0) return obj("err_no", 402, "balance", num(user, "balance"));
                if (task == 1 || task == 2) user.addProperty("task_" + task, today);
                user.addProperty("balance", balance);
                return obj("err_no", 200, "balance", balance);
            }
            case "user/getDailyTaskStatus": {
                JsonObject res = obj("err_no", 200);
                res.add("taskIds", JsonParser.parseString("[1,2]"));
                res.add("taskStatus", JsonParser.parseString("[" + (today.equals(str(user, "task_1")) ? 1 : 0) + ","
                        + (today.equals(str(user, "task_2")) ? 1 : 0) + "]"));
                return res;
            }
            case "user/inviteUserAddBalance": {
                JsonObject inviter = users.get(str(r, "invited_inneruserid"));
                if (inviter == null || inviter == user || !str(user, "inviter").isEmpty()) return obj("err_no", 403);
                user.addProperty("inviter", str(inviter, "inneruserid"));
                user.addProperty("invited_date", today);
                user.addProperty("balance", num(user, "balance") + INVITE_BONUS);
                inviter.addProperty("balance", num(inviter, "balance") + INVITE_BONUS);
                return obj("err_no", 200, "balance", num(user, "balance"));
            }
            case "user/getInvitedMeUserAccountInfo": {
                JsonObject inviter = users.get(str(user, "inviter"));
                return inviter == null ? obj("err_no", 404) : account(inviter);
            }
            case "user/getInvitedUserList": {
                JsonArray list = new JsonArray();
                for (JsonObject u : users.values()) {
                    if (str(u, "inviter").equals(str(user, "inneruserid"))) {
                        list.add(obj("inneruserid", str(u, "inneruserid"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                                "invited_date", str(u, "invited_date")));
                    }
                }
                JsonObject res = obj("err_no", 200, "numb", list.size());
                res.add("data", list);
                return res;
            }
            default:
                return null;
        }
    }

    private JsonObject paged(List<JsonElement> all, JsonObject r, String base) {
        int size = num(r, "pageSize") > 0 ? num(r, "pageSize") : 10;
        int no = Math.max(1, num(r, "pageNo"));
        JsonArray items = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) items.add(all.get(i).deepCopy());
        JsonObject result = obj("count", all.size(), "totalPages", (all.size() + size - 1) / size, "pageSize", size, "currentPage", no);
        result.add("data", urls(items, base));
        return data("result", result);
    }

    private String lovePage(JsonObject r) {
        JsonObject type = find("h5types", "qr_type_id", str(r, "qrType"));
        String body = "<p>" + esc(str(r, "qrUserName1")) + " &amp; " + esc(str(r, "qrUserName2")) + "</p><p>" + esc(str(r, "qrTogetherDate"))
                + "</p><p>" + esc(str(r, "qrText")) + "</p>";
        if (r.get("music") instanceof JsonObject) body += "<audio controls autoplay loop src='" + str(r.getAsJsonObject("music"), "music_url") + "'></audio>";
        if (!str(r, "record_voice_url").isEmpty()) body += "<p><audio controls src='" + esc(str(r, "record_voice_url")) + "'></audio></p>";
        return page(str(r, "qrTitle"), type == null ? "#F06292" : str(type, "color"), body);
    }

    private static String page(String title, String color, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + esc(title)
                + "</title></head><body style='background:" + color + ";color:#fff;font-family:sans-serif;text-align:center'><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : seed.get(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject account(JsonObject u) {
        return obj("err_no", 200, "inneruserid", str(u, "inneruserid"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                "balance", num(u, "balance"));
    }

    /** Makes the relative "...url" values of the seed data absolute against the address the app called. */
    private static <T extends JsonElement> T urls(T e, String base) {
        if (e instanceof JsonArray) {
            for (JsonElement x : (JsonArray) e) urls(x, base);
        } else if (e instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> x : ((JsonObject) e).entrySet()) {
                String v = x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : "";
                if (x.getKey().toLowerCase().endsWith("url") && !v.isEmpty() && !v.contains(":")) x.setValue(new JsonPrimitive(base + v));
                urls(x.getValue(), base);
            }
        }
        return e;
    }

    private static JsonObject ok(JsonObject o) {
        o.addProperty("err_no", 200);
        return o;
    }

    private static JsonObject data(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        JsonObject o = obj("err_no", 200);
        o.add("data", d);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o == null || o.get(key) == null || o.get(key).isJsonNull() || !o.get(key).isJsonPrimitive() ? "" : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static byte[] resource(String name) {
        try (InputStream is = CloudServer.class.getClassLoader().getResourceAsStream("server-data/" + name)) {
            return is == null ? null : is.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One second of a sine tone as an 8 kHz, 8-bit mono WAV file. */
    private static byte[] tone(int freq) {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(n).putInt(n).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * freq * i / n)));
        return b.array();
    }
}
