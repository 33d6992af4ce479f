// Stands in for every HTTP server the app talks to (the remote app API, the YouTube-VOD and vvod
// APIs, user auth, the MV / NEXT TV content API and payment page, DooNee, the TikTok feed and the
// static scripts, lists and DLTV assets). One JDK HTTP server on the loopback address; the app is
// pointed at it through the system property "psiremote.server" (ServerSetting in the app).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {

    /** Credential kinds a route requires. */
    private static final int NONE = 0, APP = 1, VOD = 2, VVOD = 3, API_KEY = 4;
    /** RequestHandler.portRequest_VOD_MV and the x-api-key methods send these literals, not resources. */
    private static final String[] VVOD_CREDENTIALS = {"VOD_USERNAME_PLACEHOLDER", "VOD_PASSWORD_PLACEHOLDER", "VOD_SECRET_KEY_PLACEHOLDER"};
    private static final String X_API_KEY = "API_KEY_PLACEHOLDER";
    private static final long DAY = 24L * 3600 * 1000;

    interface Handler {
        Object answer(Req r);
    }

    private record Route(int credentials, boolean base64, Handler handler) {
    }

    /** One request: method, path, headers, and the JSON body (form or query fields as strings). */
    static final class Req {
        String method, path;
        JsonObject body = new JsonObject();
        HttpExchange exchange;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        boolean flag(String key) {
            String v = s(key);
            return v.equals("true") || (!v.isEmpty() && !v.equals("0") && v.matches("-?\\d+(\\.\\d+)?"));
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> strings = new HashMap<>();
    private final Map<String, String> functionNames = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** What each logged request carried (its JSON or form fields, as JSON; "" when none), in the same order. */
    private final List<String> bodies = new ArrayList<>();
    private HttpServer server;
    private String base;
    private JsonObject remote, vod, mv, doonee, tiktok;
    /** The stream URLs its data names, found once at start. */
    private final List<String> streams = new ArrayList<>();

    // What clients sent before.
    private final Map<Integer, JsonObject> members = new LinkedHashMap<>();
    private int nextMemberId;
    private final Map<Integer, Integer> channelHits = new HashMap<>();
    private final Map<Integer, LinkedList<Integer>> recentChannels = new HashMap<>();
    private final Map<String, JsonObject> boxes = new HashMap<>();
    /** Set by a test or the host's "server advert": GetPopupAdvertisement then offers the popup advert (the data says "F"). */
    public volatile boolean showPopup;
    private final List<JsonObject> linkLogs = new ArrayList<>();
    private final Map<String, Integer> countingClicks = new HashMap<>();
    private final Map<Integer, Integer> vodViews = new HashMap<>();
    private final List<JsonObject> itemRequests = new ArrayList<>();
    /** Token → {kind, owner, detail...}; kinds: storage, nexttv, ep, live, doonee, doonee-ep, cookie. */
    private final Map<String, String[]> tokens = new HashMap<>();
    private final Map<Integer, List<JsonObject>> receipts = new HashMap<>();
    /** Routes (function or last path segment) that answer HTTP 503 while listed; only a test sets them. */
    public final java.util.Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Facebook Graph "me" by access token, for the users the host signed in with Facebook. */
    private final Map<String, JsonObject> facebookUsers = new HashMap<>();

    public StandInServer() {
        routes.put("GetAllChannelList", new Route(APP, false, this::allChannels));
        routes.put("SetChannelClick", new Route(APP, false, this::channelClick));
        routes.put("GetDLTVYoutubeURL", new Route(APP, false, this::dltvYoutube));
        routes.put("GetChannelRecentView", new Route(APP, false, this::recentView));
        routes.put("GetChannelAdvertisementMobilePopup", new Route(APP, false, this::channelAdvertisement));
        routes.put("GetChannelHits", new Route(NONE, false, this::channelHits));
        routes.put("SetChipCodeLatLon", new Route(APP, false, this::chipCode));
        routes.put("SetMemberDeviceToken", new Route(APP, false, this::deviceToken));
        routes.put("GetPopupAdvertisement", new Route(APP, false, this::popup));
        routes.put("SetHistoryLinkLogs", new Route(APP, false, this::linkLog));
        routes.put("SetCountingClick", new Route(APP, false, this::countingClick));
        routes.put("CheckDownloadLink", new Route(APP, false, this::downloadLink));
        routes.put("SetLoginWithFacebook", new Route(APP, false, r -> login(r, "facebook", "facebook_id")));
        routes.put("SetLoginWithLine", new Route(APP, false, r -> login(r, "line", "line_id")));
        routes.put("SetLoginWithGuest", new Route(APP, false, r -> login(r, "guest", "uuid")));
        routes.put("SetMemberGenderAndBirthday", new Route(APP, false, this::genderAndBirthday));
        routes.put("get_member_deletestatus_s3hybrid", new Route(APP, false, this::deleteStatus));
        routes.put("update_member_deletestatus_s3hybrid", new Route(APP, false, this::updateDeleteStatus));
        routes.put("GetAllCategories", new Route(VOD, false, this::vodCategories));
        routes.put("GetVodByCategoryId", new Route(VOD, false, this::vodByCategory));
        routes.put("GetVodDetail", new Route(VOD, false, this::vodDetail));
        routes.put("SetVodClick", new Route(VOD, false, this::vodClick));
        routes.put("SetUJRequest", new Route(VOD, false, this::itemRequest));
        routes.put("GetVodMainPage", new Route(VVOD, false, this::vodMainPage));
        routes.put("userauth", new Route(API_KEY, true, this::userAuth));
        routes.put("contenthome", new Route(NONE, true, this::mvHome));
        routes.put("contentindex", new Route(NONE, true, this::mvIndex));
        routes.put("contentinfo", new Route(NONE, true, this::mvInfo));
        routes.put("contentlink", new Route(NONE, true, this::mvLink));
        routes.put("getpackage", new Route(NONE, true, this::packages));
        routes.put("history", new Route(NONE, true, this::history));
        routes.put("contentlive", new Route(NONE, true, this::liveChannels));
        routes.put("contentlinklive", new Route(NONE, true, this::liveLink));
        routes.put("payment.php", new Route(NONE, false, this::paymentPage));
        routes.put("/user/userlogin", new Route(API_KEY, true, this::dooneeLogin));
        routes.put("/user/userexpires", new Route(NONE, true, this::dooneeExpires));
        routes.put("/content/home", new Route(NONE, true, this::dooneeHome));
        routes.put("/content/info", new Route(NONE, true, this::dooneeInfo));
        routes.put("/content/link", new Route(NONE, true, this::dooneeLink));
        routes.put("GetUpdateCookie", new Route(NONE, false, this::tiktokCookie));
        routes.put("item_list", new Route(NONE, false, this::tiktokFeed));
        // Whatever fields the request names, this route returns every stored field (id, name,
        // first_name, last_name), unlike the Graph API, which returns only the requested fields
        // and just id and name by default. An unknown token gets the OAuthException body (code
        // 190) with HTTP status 200, since handle replies 200 to any object a handler returns,
        // while the Graph API answers an invalid token with an HTTP error status.
        routes.put("me", new Route(NONE, false, r -> facebookUsers.getOrDefault(r.s("access_token"), with(new JsonObject(), "error",
                with(new JsonObject(), "message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)))));
    }

    // ---------------------------------------------------------------- life cycle and test access

    /** Starts on a free port of the loopback address and returns the base URL "http://HOST:PORT". */
    public synchronized String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        String host = loopback.getHostAddress();
        base = "http://" + (loopback instanceof Inet6Address ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
        readStrings();
        remote = data("remote.json").getAsJsonObject();
        vod = data("vod.json").getAsJsonObject();
        mv = data("mv.json").getAsJsonObject();
        doonee = data("doonee.json").getAsJsonObject();
        tiktok = data("tiktok.json").getAsJsonObject();
        nextMemberId = remote.get("first_member_id").getAsInt();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(base) + "/[^\"\\s]+\\.(m3u8|mp4)")
                .matcher(Stream.of(remote, vod, mv, doonee, tiktok).map(JsonObject::toString).reduce("", String::concat));
        while (m.find()) streams.add(m.group());
        server.createContext("/", this::handle);
        server.start();
        return base;
    }

    /** Stops outside the lock: a request being answered needs it, and stop waits for that request. */
    public void stop() {
        HttpServer s;
        synchronized (this) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    /** Every request so far, one "METHOD path function" line each ("-" when no function header). */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The host's "server" command: "" lists each request with its body under it; "advert" offers the popup advert. */
    public String command(String what) {
        if (what.equals("advert")) {
            showPopup = true;
            return "server: the popup advert is offered from the next request on";
        }
        StringBuilder out = new StringBuilder();
        synchronized (log) {
            for (int i = 0; i < log.size(); i++) {
                out.append(log.get(i)).append(bodies.get(i).isEmpty() ? "" : "\n    " + bodies.get(i)).append('\n');
            }
        }
        return out.toString().trim();
    }

    /** The stream URLs its data names (live channels, episodes): what the phone's media player can play. */
    public List<String> streams() {
        return streams;
    }

    /** What the server keeps on a member (null when unknown): login type, names, gender, delete_status … */
    public synchronized JsonObject member(int id) {
        JsonObject m = members.get(id);
        return m == null ? null : m.deepCopy();
    }

    /** A Facebook user NAME (Graph "me": id, name, first_name, last_name); returns {access token, user id}. */
    public synchronized String[] facebookUser(String name) {
        String id = Long.toString(100000000000000L + (name.hashCode() & 0x7fffffff)), token = "EAAstandin" + id;
        String[] parts = name.split("\\s+", 2);
        facebookUsers.put(token, with(new JsonObject(), "id", id, "name", name, "first_name", parts[0],
                "last_name", parts.length > 1 ? parts[1] : ""));
        return new String[] {token, id};
    }

    /**
     * Records that a member paid for a package (ids from mv.json "packages"). Only a test calls
     * this; no request can. The package runs pack_day days from now, or from the end of the same
     * kind of package still running.
     */
    public synchronized void markPaid(int memberId, int packageId) {
        JsonObject pack = byKey(mv.getAsJsonArray("packages"), "id", packageId);
        if (!members.containsKey(memberId) || pack == null) {
            throw new IllegalArgumentException("unknown member " + memberId + " or package " + packageId);
        }
        int subscribe = pack.get("subscribe").getAsInt();
        long from = Math.max(System.currentTimeMillis(), paidUntil(memberId, subscribe));
        List<JsonObject> list = receipts.computeIfAbsent(memberId, k -> new ArrayList<>());
        long until = from + pack.get("pack_day").getAsInt() * DAY;
        list.add(with(pack.deepCopy(), "id", list.size() + 1, "pack_id", packageId, "created", time(from), "expired", time(until),
                "expires_at", until));
    }

    /** What SetChipCodeLatLon stored for a box's chip code (latitude, longitude, member), or null. */
    public synchronized JsonObject boxAt(String chipCode) {
        return boxes.get(chipCode.toLowerCase());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Req r = new Req();
        r.exchange = exchange;
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        String function = r.header("function");
        String line = r.method + " " + r.path + " " + (function == null ? "-" : function);
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        try {
            if (text.startsWith("{")) {
                r.body = gson.fromJson(text, JsonObject.class);
            } else {
                fields(text, r.body);
            }
            fields(exchange.getRequestURI().getRawQuery(), r.body);
        } catch (RuntimeException e) {
            logged(line, text);
            send(exchange, 400, "application/json", fail("-001", "Bad request body").toString());
            return;
        }
        logged(line, r.body.size() == 0 ? "" : r.body.toString());
        // The function header first, then the whole path (DooNee), then its last segment.
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        Route route = null;
        for (String key : new String[]{function, r.path, last, last.replaceFirst("\\.[^.]*$", "")}) {
            route = route != null || key == null ? route : routes.get(functionNames.getOrDefault(key, key));
        }
        if (route != null && (down.contains(last) || down.contains(String.valueOf(function)))) {
            reply(exchange, route, 503, route.base64() ? res("503", "Service unavailable", null) : fail("-503", "Service unavailable"));
        } else if (route == null) {
            serveFile(exchange, r.path);
        } else if (!credentialsOk(route.credentials(), r)) {
            reply(exchange, route, 401, route.base64() ? res("401", "Invalid API key", null)
                    : fail("-001", "Invalid username, password or secret key"));
        } else {
            Object answer;
            try {
                synchronized (this) {
                    answer = route.handler().answer(r);
                }
            } catch (RuntimeException e) {
                answer = route.base64() ? res("500", "Server error: " + e, null) : fail("-500", "Server error: " + e);
                reply(exchange, route, 500, (JsonElement) answer);
                return;
            }
            if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", (String) answer);
            } else {
                reply(exchange, route, 200, (JsonElement) answer);
            }
        }
    }

    private void logged(String line, String body) {
        synchronized (log) {
            log.add(line);
            bodies.add(body);
        }
    }

    /** JSON, or Base64 of the JSON where the app decodes the reply. */
    private static void reply(HttpExchange exchange, Route route, int status, JsonElement json) throws IOException {
        String text = json.toString();
        if (route.base64()) {
            send(exchange, status, "text/plain", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        } else {
            send(exchange, status, "application/json; charset=utf-8", text);
        }
    }

    /** APP and VOD: the username / password / secretkey headers must equal the app's resources (_Vod for VOD). */
    private boolean credentialsOk(int kind, Req r) {
        String suffix = kind == VOD ? "Vod" : "";
        String[] expected = kind == VVOD ? VVOD_CREDENTIALS
                : new String[]{strings.get("username_" + suffix), strings.get("password_" + suffix), strings.get("secretkey_" + suffix)};
        return kind == NONE || (kind == API_KEY ? X_API_KEY.equals(r.header("x-api-key")) : expected[0] != null
                && Arrays.equals(expected, new String[]{r.header("username"), r.header("password"), r.header("secretkey")}));
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.matches(".*/[^/]+\\.[A-Za-z0-9]+") ? path : path + ".json";
        if (name.endsWith(".png") && !path.contains("..")) {
            try (InputStream in = StandInServer.class.getResourceAsStream("/standin/files" + name)) {
                if (in != null) {
                    send(exchange, 200, "image/png", in.readAllBytes());
                    return;
                }
            }
        }
        String found = path.contains("..") ? null : text("files" + name);
        if (found == null) {
            send(exchange, 404, "application/json", fail("-404", "Not found").toString());
        } else {
            send(exchange, 200, name.endsWith(".m3u") ? "audio/x-mpegurl" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/json; charset=utf-8", found);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void fields(String query, JsonObject into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty() && !into.has(key)) {
                into.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- data

    /** A data file from the class path (standin/NAME), with {BASE} replaced by this server's base URL. */
    private String text(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{BASE}", base);
        } catch (IOException e) {
            return null;
        }
    }

    private JsonElement data(String name) {
        return gson.fromJson(text(name), JsonElement.class);
    }

    /** The app's string resources (values/*.xml), read by name: credentials and function names. */
    private void readStrings() {
        String dir = System.getProperty("psiremote.res", new File(System.getProperty("user.dir"), "src/main/res/values").getPath());
        File[] files = new File(dir).listFiles((d, n) -> n.endsWith(".xml"));
        for (File file : files == null ? new File[0] : files) {
            try {
                NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
                for (int i = 0; i < list.getLength(); i++) {
                    Element e = (Element) list.item(i);
                    String value = e.getTextContent().trim();
                    if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    strings.put(e.getAttribute("name"), value.replaceAll("\\\\(.)", "$1"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        for (Map.Entry<String, String> s : strings.entrySet()) {
            if (s.getKey().startsWith("function_")) {
                functionNames.put(s.getValue(), s.getKey().substring("function_".length()));
            }
        }
    }

    // ---------------------------------------------------------------- replies and small helpers

    /** o with the key / value pairs added (values: JSON elements, strings, numbers, booleans or null). */
    private static JsonObject with(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The reply family of the remote and VOD APIs. */
    private static JsonObject ok(String desc, Object... pairs) {
        return with(with(new JsonObject(), "status", true, "result_code", "000", "result_desc", desc), pairs);
    }

    private static JsonObject fail(String code, String desc) {
        return with(new JsonObject(), "status", false, "result_code", code, "result_desc", desc);
    }

    /** The reply family of the MV / NEXT TV, user-auth and DooNee APIs. */
    private static JsonObject res(String code, String msg, JsonElement data) {
        JsonObject o = with(new JsonObject(), "res_code", code, "res_msg", msg);
        return data == null ? o : with(o, "res_data", data);
    }

    private static JsonObject byKey(JsonArray array, String key, Object value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of o with only the named keys. */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                copy.add(k, o.get(k).deepCopy());
            }
        }
        return copy;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A new token of a kind, kept with its owner and details: {kind, owner, detail...}. */
    private String issue(String kind, Object owner, Object... detail) {
        String token = kind + "-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Stream.concat(Stream.of(kind, owner), Arrays.stream(detail)).map(String::valueOf).toArray(String[]::new));
        return token;
    }

    /** The entry of a token this server issued, of one of the kinds, or null. */
    private String[] token(String token, String... kinds) {
        String[] entry = token == null ? null : tokens.get(token.trim());
        return entry != null && Arrays.asList(kinds).contains(entry[0]) ? entry : null;
    }

    private String[] bearer(Req r, String kind) {
        String h = r.header("Authorization");
        return h != null && h.startsWith("Bearer ") ? token(h.substring(7), kind) : null;
    }

    private JsonObject member(Req r, String key) {
        return members.get(r.i(key));
    }

    private static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    // ---------------------------------------------------------------- Service R: remote app API

    private JsonObject publicChannel(JsonObject c) {
        return pick(c, "channel_id", "channel_name", "channel_description", "channel_logo", "channel_ascii_code", "band_type", "dltv_status");
    }

    private boolean bandMatches(Req r, JsonObject channel) {
        return r.s("band_type").isEmpty() || r.s("band_type").equalsIgnoreCase(channel.get("band_type").getAsString());
    }

    private Object allChannels(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : remote.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (bandMatches(r, c) && (!r.flag("internet_tv") || c.get("internet_tv").getAsInt() == 1)
                    && (!r.flag("dltv_status") || c.get("dltv_status").getAsInt() == 1)) {
                list.add(publicChannel(c));
            }
        }
        return with(list.isEmpty() ? fail("-002", "No channel for this band") : ok("success"), "totals", list.size(), "Channels", array(list));
    }

    private Object channelClick(Req r) {
        JsonObject channel = byKey(remote.getAsJsonArray("channels"), "channel_id", r.i("channel_id"));
        if (member(r, "members_id") == null) {
            return fail("-010", "Member not found");
        } else if (channel == null) {
            return fail("-008", "Channel not found");
        }
        int id = channel.get("channel_id").getAsInt();
        channelHits.merge(id, 1, Integer::sum);
        LinkedList<Integer> recent = recentChannels.computeIfAbsent(r.i("members_id"), k -> new LinkedList<>());
        recent.remove(Integer.valueOf(id));
        recent.addFirst(id);
        return ok("success", "ChannelData", pick(channel, "channel_id", "channel_name", "channel_url"));
    }

    private Object dltvYoutube(Req r) {
        if (member(r, "members_id") == null) {
            return fail("-010", "Member not found");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : remote.getAsJsonArray("dltv_youtube")) {
            if (r.s("channel_id").equals("all") || r.s("channel_id").equals(e.getAsJsonObject().get("channel_id").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        return with(list.isEmpty() ? fail("-008", "Channel not found") : ok("success"), "Channels", array(list));
    }

    private Object recentView(Req r) {
        if (member(r, "members_id") == null) {
            return fail("-010", "Member not found");
        }
        List<JsonObject> list = new ArrayList<>();
        for (int id : recentChannels.getOrDefault(r.i("members_id"), new LinkedList<>())) {
            JsonObject c = byKey(remote.getAsJsonArray("channels"), "channel_id", id);
            if (bandMatches(r, c)) {
                list.add(publicChannel(c));
            }
        }
        return ok("success", "RecentChannels", array(list));
    }

    private Object channelHits(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : remote.getAsJsonArray("channels")) {
            JsonObject c = publicChannel(e.getAsJsonObject());
            int hits = channelHits.getOrDefault(c.get("channel_id").getAsInt(), 0);
            if (hits > 0 && bandMatches(r, c)) {
                c.addProperty("hits", hits);
                list.add(c);
            }
        }
        list.sort((a, b) -> b.get("hits").getAsInt() - a.get("hits").getAsInt());
        return ok("success", "ChannelList", array(list));
    }

    private Object channelAdvertisement(Req r) {
        for (JsonElement e : remote.getAsJsonArray("channel_ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("channel_ascii_code").getAsString().equals(r.s("channel_ascii_code")) && bandMatches(r, ad)) {
                return ok("success", "Data", pick(ad, "img", "url"));
            }
        }
        return fail("-008", "No advertisement for this channel");
    }

    private Object chipCode(Req r) {
        if (!r.s("chip_code").matches("[0-9A-Fa-f]{16}")) {
            return fail("-003", "Invalid chip code");
        }
        JsonObject box = pick(r.body, "latitude", "longitude", "members_id", "login_type");
        box.addProperty("updated", time(System.currentTimeMillis()));
        boxes.put(r.s("chip_code").toLowerCase(), box);
        return ok("success");
    }

    private Object deviceToken(Req r) {
        JsonObject m = member(r, "members_id");
        if (m == null || r.s("device_token").isEmpty()) {
            return fail(m == null ? "-010" : "-003", m == null ? "Member not found" : "Missing device token");
        }
        m.addProperty("device_token", r.s("device_token"));
        return ok("success");
    }

    private Object popup(Req r) {
        if (member(r, "members_id") == null) {
            return fail("-010", "Member not found");
        }
        JsonObject popup = remote.getAsJsonObject("popup");
        return ok("success", "IsShowAds", showPopup ? "T" : popup.get("IsShowAds"), "Data", pick(popup, "img", "url"));
    }

    private Object linkLog(Req r) {
        if (member(r, "members_id") == null || r.s("links").isEmpty()) {
            return fail("-003", "Member or link missing");
        }
        JsonObject entry = pick(r.body, "members_id", "login_type", "links", "appname");
        entry.addProperty("created", time(System.currentTimeMillis()));
        linkLogs.add(entry);
        int count = 0;
        for (JsonObject l : linkLogs) {
            count += l.get("members_id").getAsString().equals(r.s("members_id")) ? 1 : 0;
        }
        return ok("Link logged", "totals", count);
    }

    private Object countingClick(Req r) {
        if (member(r, "members_id") == null || r.s("type").isEmpty()) {
            return fail("-003", "Member or type missing");
        }
        return ok("success", "totals", countingClicks.merge(r.s("type"), 1, Integer::sum));
    }

    private Object downloadLink(Req r) {
        JsonElement link = remote.getAsJsonObject("download_links").get(r.s("future_params"));
        if (link == null) {
            return fail("-008", "No download link");
        }
        return ok("success", "links", link);
    }

    private JsonObject memberData(JsonObject m) {
        return pick(m, "id", "firstname", "lastname", "email", "login_type");
    }

    private Object login(Req r, String type, String idKey) {
        String external = r.s(idKey);
        if (external.isEmpty()) {
            return fail("-003", idKey + " is required");
        }
        JsonObject m = null;
        for (JsonObject each : members.values()) {
            if (each.get("login_type").getAsString().equals(type) && external.equals(each.get(idKey).getAsString())) {
                m = each;
            }
        }
        if (m == null) {
            m = with(new JsonObject(), "id", nextMemberId, "login_type", type, "delete_status", 0,
                    "created", time(System.currentTimeMillis()));
            for (String k : new String[]{"facebook_id", "line_id", "uuid", "firstname", "lastname", "email", "gender", "birthyear", "phone",
                    "device_token", "picture_profile", "os", "device_type", "os_version"}) {
                m.addProperty(k, "");
            }
            members.put(nextMemberId++, m);
        }
        for (String k : new String[]{idKey, "firstname", "lastname", "email", "phone", "picture_profile", "uuid", "os", "device_type", "os_version"}) {
            if (r.body.has(k) && !r.body.get(k).isJsonNull()) {
                m.addProperty(k, r.s(k));
            }
        }
        m.addProperty("updated", time(System.currentTimeMillis()));
        return ok("success", "MemberData", memberData(m));
    }

    private Object genderAndBirthday(Req r) {
        JsonObject m = member(r, "members_id");
        if (m == null) {
            return fail("-010", "Member not found");
        }
        m.addProperty("gender", r.s("gender"));
        m.addProperty("birthyear", r.s("birthyear"));
        return ok("success", "MemberData", memberData(m));
    }

    private Object deleteStatus(Req r) {
        JsonObject m = member(r, "member_id");
        if (m == null) {
            return fail("-010", "Member not found");
        }
        JsonObject state = byKey(remote.getAsJsonArray("delete_status"), "delete_status", m.get("delete_status").getAsInt());
        return ok("success", "result_data", with(pick(m, "id", "delete_status", "firstname", "lastname", "email"),
                "delete_status_name", state.get("name"), "delete_status_desc", state.get("desc"), "description", null, "name", null));
    }

    private Object updateDeleteStatus(Req r) {
        JsonObject m = member(r, "member_id");
        if (m == null || byKey(remote.getAsJsonArray("delete_status"), "delete_status", r.i("delete_status")) == null) {
            return fail("-003", "Unknown member or delete status");
        }
        m.addProperty("delete_status", r.i("delete_status"));
        return ok("Delete status updated");
    }

    // ---------------------------------------------------------------- Service V: YouTube-VOD API

    private JsonObject vodItem(JsonObject v) {
        JsonObject copy = v.deepCopy();
        copy.addProperty("vod_views", v.get("vod_views").getAsInt() + vodViews.getOrDefault(v.get("vod_id").getAsInt(), 0));
        return copy;
    }

    private Object vodCategories(Req r) {
        return ok("success", "CategoryList", vod.get("categories").deepCopy());
    }

    private Object vodByCategory(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : vod.getAsJsonArray("vods")) {
            if (e.getAsJsonObject().get("vod_categories_id").getAsInt() == r.i("category_id")) {
                JsonObject item = vodItem(e.getAsJsonObject());
                item.remove("vod_season");
                list.add(item);
            }
        }
        return with(list.isEmpty() ? fail("-008", "No video in this category") : ok("success"), "VodList", array(list));
    }

    private Object vodDetail(Req r) {
        JsonObject v = byKey(vod.getAsJsonArray("vods"), "vod_id", r.i("vod_id"));
        if (v == null) {
            return fail("-008", "Video not found");
        }
        return ok("success", "VodData", vodItem(v));
    }

    private Object vodClick(Req r) {
        if (byKey(vod.getAsJsonArray("vods"), "vod_id", r.i("vod_id")) == null) {
            return fail("-008", "Video not found");
        }
        vodViews.merge(r.i("vod_id"), 1, Integer::sum);
        return ok("success", "vod_views", vodItem(byKey(vod.getAsJsonArray("vods"), "vod_id", r.i("vod_id"))).get("vod_views"));
    }

    private Object itemRequest(Req r) {
        if (member(r, "members_id") == null || r.s("request_message").isEmpty()
                || byKey(vod.getAsJsonArray("categories"), "category_id", r.i("category_id")) == null) {
            return fail("-003", "Member, message or category missing");
        }
        JsonObject entry = pick(r.body, "members_id", "login_type", "request_message", "category_id");
        entry.addProperty("created", time(System.currentTimeMillis()));
        itemRequests.add(entry);
        return ok("Request no. " + itemRequests.size() + " received");
    }

    // ---------------------------------------------------------------- Service W: vvod main page, Service U: user auth

    private Object vodMainPage(Req r) {
        JsonObject m = member(r, "members_id");
        if (m == null) {
            return fail("-002", "Member not found");
        }
        String sent = r.s("storage_token");
        String[] known = token(sent, "storage", "nexttv");
        if (!sent.isEmpty() && (known == null || !known[1].equals(m.get("id").getAsString()))) {
            return fail("-003", "Storage token not found,Please try again.");
        }
        return ok("success", "set_storage_token_status", true, "storage_token", sent.isEmpty() ? issue("storage", m.get("id")) : sent,
                "vvod_users_id", m.get("id"), "VodMember", vodMember(m));
    }

    private JsonObject vodMember(JsonObject m) {
        String year = m.get("birthyear").getAsString();
        boolean known = year.matches("\\d{4}");
        return with(pick(m, "id", "uuid", "facebook_id", "firstname", "lastname", "gender", "os", "os_version", "device_token",
                "device_type", "picture_profile", "email", "phone", "line_id", "created", "updated"),
                "vvod_users_id", m.get("id"), "ref_id", m.get("id"), "user_type", m.get("login_type"), "language", "th",
                "dob", known ? year + "-01-01" : "-", "age", known ? Year.now().getValue() - Integer.parseInt(year) : 0,
                "active", m.get("delete_status").getAsInt() == 2 ? 0 : 1);
    }

    private Object userAuth(Req r) {
        JsonObject m = member(r, "vvod_users_id");
        if (m == null || !m.get("login_type").getAsString().matches("facebook|line")) {
            return res("0002", "This account cannot use MV / NEXT TV: log in with Facebook or LINE", null);
        }
        return res("0000", "success", with(new JsonObject(), "token", issue("nexttv", m.get("id"))));
    }

    // ---------------------------------------------------------------- Service M: MV / NEXT TV content, packages, payment page

    private long paidUntil(int memberId, int subscribe) {
        long until = 0;
        for (JsonObject receipt : receipts.getOrDefault(memberId, new ArrayList<>())) {
            if (receipt.get("subscribe").getAsInt() == subscribe) {
                until = Math.max(until, receipt.get("expires_at").getAsLong());
            }
        }
        return until;
    }

    private boolean paid(int memberId, int subscribe) {
        return paidUntil(memberId, subscribe) > System.currentTimeMillis();
    }

    private int daysLeft(int memberId, int subscribe) {
        long left = paidUntil(memberId, subscribe) - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    private static final JsonObject NOT_SIGNED_IN = res("401", "Unauthorized: please sign in again", null);

    private Object mvHome(Req r) {
        if (bearer(r, "nexttv") == null) {
            return NOT_SIGNED_IN;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : mv.getAsJsonArray("partners")) {
            JsonObject p = pick(e.getAsJsonObject(), "partner_id", "partner_name", "partner_logo", "partner_banner");
            JsonArray vods = new JsonArray();
            for (JsonElement v : mv.getAsJsonArray("vods")) {
                if (v.getAsJsonObject().get("partner_id").equals(p.get("partner_id"))) {
                    vods.add(pick(v.getAsJsonObject(), "id", "img"));
                }
            }
            p.add("vod", vods);
            list.add(p);
        }
        return res("0000", "success", list);
    }

    private Object mvIndex(Req r) {
        JsonObject partner = byKey(mv.getAsJsonArray("partners"), "partner_id", r.i("partner_id"));
        if (bearer(r, "nexttv") == null) {
            return NOT_SIGNED_IN;
        } else if (partner == null) {
            return res("0036", "Partner not found", null);
        }
        return res("0000", "success", tabs(partner.getAsJsonArray("tabs"), mv.getAsJsonArray("vods"), new String[]{"tab_id", "tab_name"},
                "id", "img", "vod_name"));
    }

    /** Tabs with the named keys, each with its titles (ids in "vods") as a "vod" list of the named keys. */
    private static JsonArray tabs(JsonArray tabs, JsonArray titles, String[] tabKeys, String... vodKeys) {
        JsonArray list = new JsonArray();
        for (JsonElement e : tabs) {
            JsonArray vods = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("vods")) {
                vods.add(pick(byKey(titles, "id", id.getAsInt()), vodKeys));
            }
            list.add(with(pick(e.getAsJsonObject(), tabKeys), "vod", vods));
        }
        return list;
    }

    /** Title details; an episode gets a playable token only when it is free or the member has paid. */
    private JsonObject titleInfo(JsonObject title, String kind, Object owner, boolean entitled, int free) {
        JsonObject data = title.deepCopy();
        data.remove("partner_id");
        JsonArray eps = new JsonArray();
        int index = 0;
        for (JsonElement e : title.getAsJsonArray("ep")) {
            JsonObject ep = e.getAsJsonObject().deepCopy();
            boolean open = entitled || index++ < free;
            ep.remove("ep_link");
            ep.add("vod_id", title.get("id"));
            ep.addProperty("ep_token", open ? issue(kind, owner, title.get("id"), ep.get("id")) : "0");
            eps.add(ep);
        }
        data.add("ep", eps);
        return data;
    }

    private Object mvInfo(Req r) {
        String[] user = bearer(r, "nexttv");
        JsonObject title = byKey(mv.getAsJsonArray("vods"), "id", r.i("vod_id"));
        if (user == null) {
            return NOT_SIGNED_IN;
        } else if (title == null) {
            return res("0036", "Title not found", null);
        }
        boolean paid = paid(Integer.parseInt(user[1]), 1);
        if (!paid && title.get("ep_free").getAsInt() == 0) {
            return res("0036", "Choose a package to watch " + title.get("vod_name").getAsString(), null);
        }
        return res("0000", "success", titleInfo(title, "ep", user[1], paid, title.get("ep_free").getAsInt()));
    }

    private Object mvLink(Req r) {
        String[] user = bearer(r, "nexttv");
        String[] ep = token(r.s("ep_token"), "ep");
        if (user == null || ep == null || !ep[1].equals(user[1])) {
            return res("401", "This episode token is not valid", null);
        }
        JsonObject title = byKey(mv.getAsJsonArray("vods"), "id", ep[2]);
        JsonArray episodes = title.getAsJsonArray("ep");
        for (int i = 0; i < episodes.size(); i++) {
            JsonObject e = episodes.get(i).getAsJsonObject();
            if (e.get("id").getAsString().equals(ep[3])) {
                if (!paid(Integer.parseInt(user[1]), 1) && i >= title.get("ep_free").getAsInt()) {
                    return res("0036", "Choose a package to watch this episode", null);
                }
                return res("0000", "success", pick(e, "ep_link"));
            }
        }
        return res("0036", "Episode not found", null);
    }

    private Object packages(Req r) {
        if (bearer(r, "nexttv") == null) {
            return NOT_SIGNED_IN;
        }
        return res("0000", "success", mv.get("packages").deepCopy());
    }

    private Object history(Req r) {
        String[] user = bearer(r, "nexttv");
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        int id = Integer.parseInt(user[1]);
        JsonArray list = new JsonArray();
        for (JsonObject receipt : receipts.getOrDefault(id, new ArrayList<>())) {
            list.add(pick(receipt, "id", "pack_id", "pack_name", "pack_day", "pack_price", "subscribe", "created", "expired"));
        }
        return res("0000", "success", with(new JsonObject(), "vod", daysLeft(id, 1), "live", daysLeft(id, 2), "receipt", list));
    }

    private Object liveChannels(Req r) {
        String[] user = bearer(r, "nexttv");
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        boolean paid = paid(Integer.parseInt(user[1]), 2);
        JsonArray list = new JsonArray();
        for (JsonElement e : mv.getAsJsonArray("live")) {
            JsonObject c = e.getAsJsonObject();
            list.add(with(pick(c, "channel_id", "channel_name", "channel_description", "channel_logo", "channel_censor_status"),
                    "channel_premium", c.get("premium").getAsBoolean() && !paid ? 0 : 1,
                    "channel_token", issue("live", user[1], c.get("channel_id"))));
        }
        return res(list.size() > 0 ? "0000" : "0004", "success", list);
    }

    private Object liveLink(Req r) {
        String[] user = bearer(r, "nexttv");
        String[] live = token(r.s("channel_token"), "live");
        if (user == null || live == null || !live[1].equals(user[1]) || !live[2].equals(r.s("channel_id"))) {
            return res("-008", "This channel token is not valid", null);
        }
        JsonObject channel = byKey(mv.getAsJsonArray("live"), "channel_id", live[2]);
        if (channel.get("premium").getAsBoolean() && !paid(Integer.parseInt(user[1]), 2)) {
            return res("-010", "Choose a package to watch " + channel.get("channel_name").getAsString(), null);
        }
        return res("0000", "success", pick(channel, "channel_link"));
    }

    /** The payment page: it shows the order, and always answers unpaid (no payment is taken here). */
    private Object paymentPage(Req r) {
        String[] user = token(r.s("AccessToken"), "nexttv");
        JsonObject pack = byKey(mv.getAsJsonArray("packages"), "id", r.i("pk"));
        String body;
        if (user == null) {
            body = "<h1>Session expired</h1><p>Please sign in again.</p>";
        } else if (pack == null) {
            body = "<h1>Unknown package</h1>";
        } else {
            body = "<h1>" + pack.get("pack_name").getAsString() + "</h1><p>" + pack.get("pack_detail").getAsString() + "</p><p>"
                    + pack.get("pack_price").getAsInt() + " THB, " + pack.get("pack_day").getAsInt() + " days</p>"
                    + "<p id=\"status\">unpaid</p><p>No payment can be taken on this page.</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- Service D: DooNee

    /** The DooNee user of a valid bearer token, or null. */
    private JsonObject dooneeUser(Req r) {
        String[] t = bearer(r, "doonee");
        return t == null ? null : byKey(doonee.getAsJsonArray("users"), "msisdn", t[1]);
    }

    private static boolean expired(JsonObject user) {
        return user.get("exp").getAsLong() * 1000 < System.currentTimeMillis();
    }

    private Object dooneeLogin(Req r) {
        JsonObject user = byKey(doonee.getAsJsonArray("users"), "msisdn", r.s("msisdn"));
        if (user == null || !user.get("password").getAsString().equals(r.s("password"))) {
            return res("0022", "Wrong user name or password", null);
        } else if (expired(user)) {
            return res("0025", "Package expired", null);
        }
        return res("0000", "success", new JsonPrimitive(issue("doonee", user.get("msisdn").getAsString())));
    }

    private Object dooneeExpires(Req r) {
        JsonObject user = dooneeUser(r);
        if (user == null) {
            return res("401", "Unauthorized", null);
        }
        return res(expired(user) ? "0025" : "0000", expired(user) ? "Package expired" : "success", pick(user, "exp"));
    }

    /** 401 or 0025 when the token or the user's package does not allow content, else null. */
    private JsonObject dooneeRefusal(JsonObject user) {
        return user == null ? res("401", "Unauthorized", null) : expired(user) ? res("0025", "Package expired", null) : null;
    }

    private Object dooneeHome(Req r) {
        JsonObject refusal = dooneeRefusal(dooneeUser(r));
        if (refusal != null) {
            return refusal;
        }
        return res("0000", "success", tabs(doonee.getAsJsonArray("tabs"), doonee.getAsJsonArray("vods"), new String[]{"tab_name"},
                "id", "img", "vod_detail", "vod_name", "vod_on_going"));
    }

    private Object dooneeInfo(Req r) {
        JsonObject user = dooneeUser(r);
        JsonObject refusal = dooneeRefusal(user);
        JsonObject title = byKey(doonee.getAsJsonArray("vods"), "id", r.i("vod_id"));
        if (refusal != null) {
            return refusal;
        } else if (title == null) {
            return res("0036", "Title not found", null);
        }
        return res("0000", "success", titleInfo(title, "doonee-ep", user.get("msisdn").getAsString(), true, 0));
    }

    private Object dooneeLink(Req r) {
        JsonObject user = dooneeUser(r);
        JsonObject refusal = dooneeRefusal(user);
        String[] ep = token(r.s("ep_token"), "doonee-ep");
        if (refusal != null) {
            return refusal;
        } else if (ep == null || !ep[1].equals(user.get("msisdn").getAsString())) {
            return res("401", "This episode token is not valid", null);
        }
        JsonObject episode = byKey(byKey(doonee.getAsJsonArray("vods"), "id", ep[2]).getAsJsonArray("ep"), "id", ep[3]);
        return res("0000", "success", pick(episode, "ep_link"));
    }

    // ---------------------------------------------------------------- Service S (cookie) and T: TikTok feed

    private Object tiktokCookie(Req r) {
        return ok("success", "result", tiktok.get("cookie_name").getAsString() + "=" + issue("cookie", "tiktok"));
    }

    private Object tiktokFeed(Req r) {
        String cookie = r.header("Cookie");
        int eq = cookie == null ? -1 : cookie.indexOf('=');
        if (eq < 0 || !cookie.substring(0, eq).trim().equals(tiktok.get("cookie_name").getAsString())
                || token(cookie.substring(eq + 1), "cookie") == null) {
            return with(new JsonObject(), "statusCode", 10201, "status_msg", "Invalid cookie", "hasMore", false,
                    "itemList", new JsonArray());
        }
        int count = Math.max(r.i("count"), 1), matching = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : tiktok.getAsJsonArray("items")) {
            if (r.s("region").isEmpty() || r.s("region").equals(e.getAsJsonObject().get("region").getAsString())) {
                if (matching++ < count) {
                    items.add(e.deepCopy());
                }
            }
        }
        return with(new JsonObject(), "statusCode", 0, "hasMore", matching > count, "itemList", items);
    }
}
