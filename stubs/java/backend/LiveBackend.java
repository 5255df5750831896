/*
 * Backend replacement (stub, test support): the app's server cannot be had, so this is one OkHttp MockWebServer on a free
 * loopback port that answers every endpoint the live module calls (shared/reference/flows.md section 0, matched on the path
 * suffix), /common/uploadImg.htm, the player SDK's /sdk/v1/queryLiveRoomStatus.do and /sdk/v1/queryPullStream.do, the
 * gift effect zips and images it names, and a WebSocket per room at /ws/room/<roomId or channelId> that pushes
 * ChatMessageBean JSON frames. Every answer is computed from the request (X-User header = caller) and the in-memory
 * state seeded from /backend-seed.json. Balances start at 0 and the region table is empty: only the Java calls
 * setBalance/addRegion (test hooks, no endpoint) change them.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendModel.Advert;
import backend.BackendModel.Competition;
import backend.BackendModel.Match;
import backend.BackendModel.RankEntry;
import backend.BackendModel.Relation;
import backend.BackendModel.Room;
import backend.BackendModel.Seed;
import backend.BackendModel.Stream;
import backend.BackendModel.User;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static backend.BackendModel.m;

public final class LiveBackend {

    /** A picture kept from /common/uploadImg.htm. */
    public static final class Upload {
        public final String fileName, contentType, url;
        public final byte[] bytes;
        public final Map<String, String> fields;

        Upload(String fileName, String contentType, byte[] bytes, Map<String, String> fields, String url) {
            this.fileName = fileName; this.contentType = contentType; this.bytes = bytes; this.fields = fields; this.url = url;
        }
    }

    private static final String[] ACTIONS = {"/room/in.htm", "/room/out.htm", "/common/getIMToken.htm", "/room/chat.htm",
            "/room/roleType.htm", "/room/operateAuth.htm", "/room/deny.htm", "/room/kick.htm", "/room/admin.htm",
            "/room/tipoff.htm", "/room/propPayTop.htm", "/room/recommend/match.htm", "/room/recommend.htm", "/room/hot.htm",
            "/room/search.htm", "/room/header.htm", "/room/adsetting.htm", "/common/setting.htm", "/common/ipInfo.htm",
            "/common/balance.htm", "/gift/list.htm", "/gift/policy.htm", "/gift/present.htm",
            "/match/competitions.htm", "/match/search.htm", "/match/recommend.htm", "/match/subscribe.htm",
            "/match/whether/pay.htm", "/match/goto/pay.htm", "/common/uploadImg.htm", "/sdk/v1/queryPullStream.do", "/sdk/v1/queryLiveRoomStatus.do"};
    /** Currencies (gift costType): 2 元宝 = QueryBalance.balance, 15 钻石 = diamondBalance, also the match price. */
    public static final int GOLD = 2, DIAMOND = 15;
    private static final long KICK_MILLIS = 60 * 60 * 1000L;
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    private static LiveBackend running;

    /** Starts the server once per class loader (later calls return it) and sets the live.server property to its url. */
    public static synchronized LiveBackend start() {
        if (running == null) {
            try {
                running = new LiveBackend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("live.server", running.base);
        return running;
    }

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private String base;
    private Seed seed;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Long> wallets = new HashMap<>();
    private final Set<String> paid = new HashSet<>(), subscriptions = new HashSet<>();
    private final Map<String, Relation> relations = new HashMap<>();
    private final Map<String, String> regions = new HashMap<>();
    private boolean held;
    private final Map<String, long[]> combos = new HashMap<>();
    private final Map<String, Set<WebSocket>> channels = new HashMap<>();
    private final Map<String, List<String>> messages = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();
    private long seq = 1000;

    private LiveBackend() throws IOException {
        QUIET.setLevel(java.util.logging.Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        synchronized (this) {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            base = "http://127.0.0.1:" + server.getPort();
            seed = BackendModel.load(base, System.currentTimeMillis());
            for (User u : seed.users) users.put(u.name, u);
        }
    }

    // ---- test hooks (Java only; the app cannot reach them) ----

    public String url() { return base; }

    /** Back to the seed state: every test starts from it (channels closed, balances, regions and records gone). */
    public synchronized void reset() {
        for (Set<WebSocket> sockets : channels.values()) {
            for (WebSocket ws : sockets) ws.close(1001, "reset");
        }
        channels.clear();
        users.clear(); wallets.clear(); paid.clear(); subscriptions.clear(); relations.clear(); regions.clear();
        combos.clear(); messages.clear(); lastRequests.clear(); reports.clear(); uploads.clear();
        seed = BackendModel.load(base, System.currentTimeMillis());
        for (User u : seed.users) users.put(u.name, u);
    }

    /** Sets both currencies (元宝 and 钻石) of a user. */
    public synchronized void setBalance(String userName, long amount) {
        wallets.put(userName + "#" + GOLD, amount);
        wallets.put(userName + "#" + DIAMOND, amount);
    }

    public synchronized void setBalance(String userName, int costType, long amount) { wallets.put(userName + "#" + costType, amount); }

    /** The 钻石 balance. */
    public synchronized long balance(String userName) { return balance(userName, DIAMOND); }

    public synchronized long balance(String userName, int costType) {
        Long v = wallets.get(userName + "#" + costType);
        return v == null ? 0 : v;
    }

    public synchronized void addRegion(String ip, String country) { regions.put(ip, country); }

    /** While held, answers wait, as over a network slower than the app's first frame. */
    public synchronized void hold(boolean on) {
        held = on;
        notifyAll();
    }

    public synchronized boolean isPaid(String userName, String matchId) { return paid.contains(userName + "#" + matchId); }

    public synchronized boolean isSubscribed(String userName, String matchId, String anchorUserId) {
        return subscriptions.contains(userName + "#" + matchId + "#" + anchorUserId);
    }

    /** Kept reports of /room/tipoff.htm: reporter, targetId, classify, content, screenshot, time. */
    public synchronized List<Map<String, Object>> reports() { return new ArrayList<>(reports); }

    public synchronized List<Upload> uploads() { return new ArrayList<>(uploads); }

    /** The rank list /room/propPayTop.htm answers (duration 0 = today, -7 = seven days): ranking, userId, nickname, payGold. */
    public synchronized List<Map<String, Object>> ranks(String roomId, int duration) {
        return rankItems(roomId, duration, System.currentTimeMillis());
    }

    /** The user's state in a room, as /room/operateAuth.htm answers it: roleType plus the roomUserRelation fields. */
    public synchronized Map<String, Object> userState(String roomId, String userName) {
        long now = System.currentTimeMillis();
        Map<String, Object> state = BackendModel.relation(rel(roomId, userName), roomId, userName, now);
        state.put("roleType", role(room(roomId), userName));
        return state;
    }

    public synchronized String roomClosedown(String roomId) { return room(roomId).closedown; }

    public synchronized long onlineCount(String roomId) { return BackendModel.online(room(roomId)); }

    /** Every ChatMessageBean frame pushed to the room's channel so far. */
    public synchronized List<String> messages(String roomId) {
        List<String> list = messages.get(room(roomId).id);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public synchronized int channelCount(String roomId) {
        Set<WebSocket> set = channels.get(room(roomId).id);
        return set == null ? 0 : set.size();
    }

    /** Closes the room's channel sockets from the server side, as a server restart would. */
    public synchronized void closeChannels(String roomId) {
        Set<WebSocket> set = channels.remove(room(roomId).id);
        if (set != null) for (WebSocket ws : set) ws.close(1001, "going away");
    }

    /** Pushes a message the way the server's operators do (announcements A10/A11, stream start A280/M10 ...). */
    public synchronized void push(String roomId, String type, String content, Map<String, String> ext) {
        push(room(roomId), type, content, "SYSTEM", ext == null ? new HashMap<String, String>() : ext);
    }

    /** Opens (A280) or closes (A281) a room's stream. */
    public synchronized void setLive(String roomId, boolean live) {
        Room r = room(roomId);
        r.closedown = live ? "0" : "1";
        push(r, live ? "A280" : "A281", "", "SYSTEM", strMap("roomId", r.id));
    }

    /** The parameters of the last request to an action (e.g. "/room/chat.htm"), with its method under ":method". */
    public synchronized Map<String, String> lastRequest(String action) { return lastRequests.get(action); }

    // ---- transport ----

    private synchronized MockResponse handle(RecordedRequest rq) {
        try {
            while (held) wait();
            HttpUrl url = rq.getRequestUrl();
            String path = url.encodedPath();
            if (path.contains("/ws/room/")) {
                lastRequests.put("/ws/room", params(rq, url)); // the channel handshake (token), for tests
                return socket(path.substring(path.lastIndexOf('/') + 1));
            }
            if (path.contains("/img/")) return binary(png(16, path.hashCode(), 0), "image/png");
            if (path.contains("/gift/res/")) {
                byte[] zip = effectZip(path.substring(path.lastIndexOf('/') + 1).replace(".zip", ""));
                return zip == null ? new MockResponse().setResponseCode(404) : binary(zip, "application/zip");
            }
            if (path.contains("/upload/")) {
                for (Upload u : uploads) if (u.url.endsWith(path)) return binary(u.bytes, u.contentType);
                return new MockResponse().setResponseCode(404);
            }
            // Pull URLs answer with a short text body that names the path, whether the suffix is
            // .flv or .m3u8, and no video data, so a player that tries to decode the stream gets
            // no frames here, unlike a real FLV stream or HLS playlist.
            if (path.contains("/live/")) return new MockResponse().setBody("FLV stream " + path);
            if (path.contains("/ad/")) return new MockResponse().setBody("<html><body>" + path + "</body></html>");
            String action = null;
            for (String a : ACTIONS) if (path.endsWith(a)) { action = a; break; }
            if (action == null) return new MockResponse().setResponseCode(404);
            Map<String, String> p = params(rq, url);
            lastRequests.put(action, p);
            String user = rq.getHeader("X-User");
            Object answer = api(action, p, user == null || user.isEmpty() ? null : user, callerIp());
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(answer));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** MockWebServer names the thread serving a connection "MockWebServer /<remote ip>:<port>". */
    private static String callerIp() {
        String name = Thread.currentThread().getName();
        int slash = name.indexOf('/'), colon = name.lastIndexOf(':');
        return slash >= 0 && colon > slash ? name.substring(slash + 1, colon) : "127.0.0.1";
    }

    /** GET query and POST form fields; multipart text parts too, and the file part under ":file", ":fileName", ":fileType". */
    private static Map<String, String> params(RecordedRequest rq, HttpUrl url) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        p.put(":method", rq.getMethod());
        for (String name : url.queryParameterNames()) p.put(name, url.queryParameter(name));
        String type = rq.getHeader("Content-Type");
        String body = rq.getBody().readString(StandardCharsets.ISO_8859_1);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } else if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file == null) {
                    p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    int ct = head.toLowerCase().indexOf("content-type:");
                    p.put(":file", content);
                    p.put(":fileName", file);
                    p.put(":fileType", ct < 0 ? "application/octet-stream" : head.substring(ct + 13).split("\r\n")[0].trim());
                }
            }
        }
        return p;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 4, head.indexOf('"', i + key.length() + 4));
    }

    private static MockResponse binary(byte[] bytes, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    private MockResponse socket(String roomOrChannel) {
        final Room r = room(roomOrChannel);
        if (r == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (LiveBackend.this) {
                    Set<WebSocket> set = channels.get(r.id);
                    if (set == null) channels.put(r.id, set = new HashSet<>());
                    set.add(ws);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                drop(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) { drop(ws); }

            private void drop(WebSocket ws) {
                synchronized (LiveBackend.this) {
                    Set<WebSocket> set = channels.get(r.id);
                    if (set != null) set.remove(ws);
                }
            }
        });
    }

    /** Keeps the frame and sends it to every socket of the room. */
    private void push(Room r, String type, String content, String senderRole, Map<String, String> ext) {
        String frame = gson.toJson(m("type", type, "content", content, "roomId", r.id, "senderRole", senderRole, "ext", ext));
        List<String> list = messages.get(r.id);
        if (list == null) messages.put(r.id, list = new ArrayList<>());
        list.add(frame);
        Set<WebSocket> set = channels.get(r.id);
        if (set != null) for (WebSocket ws : set) ws.send(frame);
    }

    // ---- the endpoints ----

    private static Map<String, Object> ok(Object data) { return m("retCode", "0", "retMsg", "", "data", data); }

    private static Map<String, Object> fail(String code, String msg) { return m("retCode", code, "retMsg", msg); }

    private static Map<String, Object> sdkFail(String code, String msg) { return m("ok", "false", "error", m("code", code, "message", msg)); }

    private Object api(String a, Map<String, String> p, String user, String ip) {
        long now = System.currentTimeMillis();
        Room room = room(p.get("roomId"));
        switch (a) {
            case "/common/ipInfo.htm":
                return ok(m("ip", ip, "country", regions.get(ip)));
            case "/common/setting.htm":
                return ok(seed.setting);
            case "/match/competitions.htm": {
                List<Object> items = new ArrayList<>();
                for (Competition c : seed.competitions) items.add(BackendModel.competition(c));
                return ok(m("totalCount", String.valueOf(items.size()), "items", items));
            }
            case "/match/search.htm":
                return ok(m("items", searchMatches(p, user, now)));
            case "/match/recommend.htm": {
                List<Object> items = new ArrayList<>();
                for (Match mt : byStart(true)) if (mt.recommend && now < mt.end) items.add(recommendMatch(mt, user, now));
                return ok(m("items", items));
            }
            case "/room/header.htm": {
                Room top = null;
                String ids = seed.setting == null || !seed.setting.has("headerRoomIds") ? "" : seed.setting.get("headerRoomIds").getAsString();
                for (String id : ids.split(",")) {
                    Room r = room(id.trim());
                    if (top == null && r != null && "0".equals(r.closedown)) top = r;
                }
                List<Room> live = rooms(null, null, true);
                if (top == null && !live.isEmpty()) top = live.get(0);
                return ok(top == null ? null : liveRoom(top, now));
            }
            case "/room/hot.htm":
                return ok(roomList(rooms(null, null, true), now));
            case "/room/search.htm":
                return ok(roomList(BackendModel.page(rooms(null, null, false), p.get("pageNo"), p.get("pageSize")), now));
            case "/room/recommend.htm": {
                List<Room> others = new ArrayList<>();
                for (Room r : rooms(p.get("roomId"), null, true))
                    if (room == null || r.matchId == null || !r.matchId.equals(room.matchId)) others.add(r);
                return ok(roomList(others, now));
            }
            case "/room/recommend/match.htm":
                return ok(roomList(room == null || room.matchId == null ? new ArrayList<Room>() : rooms(room.id, room.matchId, false), now));
            case "/room/adsetting.htm": {
                if (room == null) return fail("1002", "房间不存在");
                List<Object> items = new ArrayList<>();
                for (Advert ad : seed.adverts) {
                    long start = now + ad.startMin * 60000L, end = now + ad.endMin * 60000L;
                    if (end > now && (ad.scope != 1 || ("," + ad.roomCodes + ",").contains("," + room.roomCode + ",")))
                        items.add(m("id", ad.id, "img", ad.img, "href", ad.href, "startTime", start, "endTime", end,
                                "forbidClose", ad.forbidClose, "position", ad.position, "weight", ad.weight, "roomCodes", ad.roomCodes, "scope", ad.scope));
                }
                return ok(m("items", items));
            }
            case "/room/propPayTop.htm":
                return room == null ? fail("1002", "房间不存在") : ok(m("items", rankItems(room.id, BackendModel.toInt(p.get("duration"), 0), now)));
            case "/gift/list.htm":
                return ok(m("totalCount", seed.gifts.size(), "items", seed.gifts));
            case "/gift/policy.htm": {
                List<Object> items = new ArrayList<>();
                for (JsonObject policy : seed.policies) {
                    if (policy.has("rooms") && !policy.get("rooms").toString().contains("\"" + p.get("roomId") + "\"")) continue;
                    JsonObject copy = policy.deepCopy();
                    copy.remove("rooms");
                    items.add(copy);
                }
                return ok(m("totalCount", items.size(), "items", items));
            }
            case "/match/whether/pay.htm": {
                if (room == null) return fail("1002", "房间不存在");
                Match mt = match(room.matchId);
                return ok(m("isPay", mt != null && user != null && paid.contains(user + "#" + mt.id) ? 1 : 0, "matchInfo", BackendModel.matchInfo(mt, now)));
            }
            case "/room/operateAuth.htm":
                return room == null ? fail("1002", "房间不存在") : operateAuth(room, user, p.get("userId"), now);
            case "/room/in.htm":
                return enterRoom(room, user, now);
            case "/room/out.htm": {
                if (room == null) return fail("1002", "房间不存在");
                if (user == null) return ok(m("roomId", room.id, "onlineFlag", "0"));
                room.online.remove(user);
                Relation rel = rel(room.id, user);
                rel.onlineFlag = 0;
                Map<String, Object> v = BackendModel.relation(rel, room.id, user, now);
                for (String k : new String[]{"deniedFlag", "kickedFlag", "onlineFlag", "followFlag"}) v.put(k, String.valueOf(v.get(k)));
                return ok(v);
            }
            case "/sdk/v1/queryLiveRoomStatus.do":
                return room == null ? sdkFail("404", "直播间不存在")
                        : m("ok", "true", "data", m("playStatus", "0".equals(room.closedown) ? 1 : 0, "fbdStatus", room.forbidden));
            case "/sdk/v1/queryPullStream.do":
                return pullStream(room, p, ip);
            case "/common/uploadImg.htm": {
                if (!p.containsKey(":file")) return fail("1007", "没有图片");
                String name = p.get(":fileName"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                Map<String, String> fields = new LinkedHashMap<>(p);
                for (String k : new String[]{":method", ":file", ":fileName", ":fileType"}) fields.remove(k);
                Upload u = new Upload(name, p.get(":fileType"), p.get(":file").getBytes(StandardCharsets.ISO_8859_1), fields,
                        base + "/upload/" + (++seq) + ext);
                uploads.add(u);
                p.remove(":file");
                return ok(u.url);
            }
            default:
                break;
        }
        if (user == null) return fail("1001", "账号未登录");
        User me = user(user);
        switch (a) {
            case "/common/getIMToken.htm": {
                String token = seed.imTokens.get(user);
                if (token == null) seed.imTokens.put(user, token = "im-" + user + "-" + (++seq));
                return ok(m("token", token, "userId", user));
            }
            case "/common/balance.htm":
                return ok(m("balance", balance(user, GOLD), "diamondBalance", balance(user, DIAMOND)));
            case "/room/roleType.htm":
                return room == null ? fail("1002", "房间不存在") : ok(m("roleType", role(room, user)));
            case "/room/chat.htm": {
                if (room == null) return fail("1002", "房间不存在");
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) return fail("1007", "发言不能为空");
                Relation rel = rel(room.id, user);
                if (rel.kickedUntil > now) return fail("1006", "您已被踢出房间");
                if (rel.deniedFlag == -1 || rel.deniedFlag == 1 && rel.deniedEndTime > now) return fail("1005", "您已被禁言");
                String role = role(room, user);
                if (room.beQuiet == 1 && "USER".equals(role)) return fail("1005", "聊天室已开启全员禁言");
                push(room, "C10", content, role, strMap("userId", user, "userName", me.nickname, "avatarPic", me.avatar,
                        "content", content, "senderRole", role, "roomId", room.id));
                return ok(null);
            }
            case "/room/deny.htm":
            case "/room/kick.htm":
            case "/room/admin.htm":
                return moderate(a, room, user, p, now);
            case "/room/tipoff.htm": {
                String target = p.get("targetId");
                if (target == null || target.isEmpty()) return fail("1007", "举报对象为空");
                Map<String, Object> report = m("reporter", user, "targetId", target, "classify", p.get("classify"),
                        "content", p.get("content"), "screenshot", p.get("screenshot"), "time", now);
                reports.add(report);
                return ok(null);
            }
            case "/gift/present.htm":
                return present(me, p, now);
            case "/match/subscribe.htm": {
                Match mt = match(p.get("matchId"));
                if (mt == null) return fail("1002", "比赛不存在");
                boolean undo = Boolean.parseBoolean(p.get("undo"));
                String key = user + "#" + mt.id + "#" + p.get("userId");
                if (undo) subscriptions.remove(key); else subscriptions.add(key);
                return ok(m("matchId", mt.id, "subscribeType", "1", "userId", user, "subscribeTime", String.valueOf(now),
                        "deleteFlag", undo ? "1" : "0", "subscribeBy", p.get("userId")));
            }
            default: { // /match/goto/pay.htm
                Match mt = match(p.get("matchId"));
                if (mt == null) return fail("1002", "比赛不存在");
                long price = BackendModel.toInt(mt.price, 0), have = balance(user, DIAMOND);
                if ("1".equals(mt.chargeFlag) && !paid.contains(user + "#" + mt.id)) {
                    if (have < price) return fail("1004", "钻石余额不足");
                    wallets.put(user + "#" + DIAMOND, have -= price);
                    paid.add(user + "#" + mt.id);
                }
                return ok((float) have);
            }
        }
    }

    private Object enterRoom(Room room, String user, long now) {
        if (room == null) return fail("1002", "房间不存在");
        Object relation = null;
        if (user != null) {
            Relation rel = rel(room.id, user);
            if (rel.kickedUntil > now) return fail("1006", String.valueOf((rel.kickedUntil - now) / 1000)); // seconds left, as the app reads it
            rel.lastEntryTime = now;
            rel.onlineFlag = 1;
            room.online.add(user);
            room.peak = Math.max(room.peak, BackendModel.online(room));
            User u = user(user);
            push(room, "A21", "", role(room, user), strMap("userId", user, "userName", u.nickname, "avatarPic", u.avatar, "roomId", room.id));
            relation = BackendModel.relation(rel, room.id, user, now);
        }
        List<Object> notices = new ArrayList<>();
        for (String n : room.notices) notices.add(m("content", n, "type", 1));
        return ok(m("actorInfo", BackendModel.actorInfo(user(room.anchor), room), "roomInfo", BackendModel.roomInfo(room),
                "roomNoticeSettings", notices, "roomUserRelation", relation));
    }

    private Object operateAuth(Room room, String user, String target, long now) {
        if (target == null || target.isEmpty()) return fail("1007", "用户为空");
        User t = user(target);
        String mine = role(room, user), theirs = role(room, t.name);
        boolean above = user != null && !user.equals(t.name) && rank(mine) >= 2 && rank(mine) > rank(theirs);
        boolean admin = user != null && !user.equals(t.name) && rank(mine) >= 3 && rank(theirs) < 3;
        return ok(m("userInfo", m("id", t.name, "name", t.nickname, "avatarPic", t.avatar),
                "roomUserRelation", BackendModel.relation(rel(room.id, t.name), room.id, t.name, now), "roleType", theirs,
                "canKick", above ? 1 : 0, "canDeny", above ? 1 : 0, "canTipoff", user != null && !user.equals(t.name) ? 1 : 0,
                "canAdmin", admin ? 1 : 0));
    }

    /** deny / kick / admin: the caller must outrank the target (admin needs the anchor or a super admin). */
    private Object moderate(String a, Room room, String user, Map<String, String> p, long now) {
        if (room == null) return fail("1002", "房间不存在");
        String target = p.get("userId");
        if (target == null || target.isEmpty()) return fail("1007", "用户为空");
        String mine = role(room, user), theirs = role(room, target);
        boolean allowed = !user.equals(target) && (a.equals("/room/admin.htm") ? rank(mine) >= 3 && rank(theirs) < 3
                : rank(mine) >= 2 && rank(mine) > rank(theirs));
        if (!allowed) return fail("1003", "没有操作权限");
        boolean undo = Boolean.parseBoolean(p.get("undo"));
        Relation rel = rel(room.id, target);
        User t = user(target);
        Map<String, String> ext = strMap("userId", target, "userName", t.nickname, "roomId", room.id, "senderRole", mine);
        if (a.equals("/room/deny.htm")) {
            int minutes = BackendModel.toInt(p.get("duration"), -1);
            rel.deniedFlag = undo ? 0 : minutes == -1 ? -1 : 1;
            rel.deniedBeginTime = undo ? 0 : now;
            rel.deniedEndTime = undo || minutes == -1 ? 0 : now + minutes * 60000L;
            if (!undo) ext.put("duration", String.valueOf(minutes));
            push(room, undo ? "A25" : "A24", "", mine, ext);
        } else if (a.equals("/room/kick.htm")) {
            rel.kickedUntil = now + KICK_MILLIS;
            rel.onlineFlag = 0;
            room.online.remove(target);
            push(room, "A23", "", mine, ext);
        } else {
            room.admins.remove(target);
            if (!undo) room.admins.add(target);
            push(room, undo ? "A2902" : "A2901", "", mine, ext);
        }
        return ok(null);
    }

    private Object present(User me, Map<String, String> p, long now) {
        JsonObject gift = null;
        for (JsonObject g : seed.gifts) if (g.get("giftID").getAsString().equals(p.get("giftId"))) gift = g;
        if (gift == null || num(gift, "status") != 1) return fail("1002", "礼物不存在");
        Room room = null;
        for (Room r : seed.rooms) if (r.anchor.equals(p.get("userId"))) room = r;
        if (room == null) return fail("1002", "主播不存在");
        int count = BackendModel.toInt(p.get("giftNum"), 0);
        if (count <= 0) return fail("1007", "请输入正确的数量");
        if (me.frozen) return fail("pplbs.E140104", "钻石账户已被冻结");
        int costType = (int) num(gift, "costType");
        long cost = Math.round(num(gift, "costValue") * count), have = balance(me.name, costType);
        if (cost > have) return fail("1004", "余额不足");
        wallets.put(me.name + "#" + costType, have -= cost);
        RankEntry entry = new RankEntry();
        entry.room = room.id;
        entry.user = me.name;
        entry.amount = cost;
        entry.time = now;
        seed.ranks.add(entry);
        String comboKey = me.name + "#" + room.id + "#" + gift.get("giftID").getAsString();
        long[] combo = combos.get(comboKey);
        if (combo == null || now - combo[2] > (long) (num(gift, "comboInteval") * 1000)) combos.put(comboKey, combo = new long[]{++seq, 0, 0});
        combo[1]++;
        combo[2] = now;
        push(room, "B10", "", role(room, me.name), strMap("userId", me.name, "userName", me.nickname, "avatarPic", me.avatar,
                "giftId", gift.get("giftID").getAsString(), "giftNum", String.valueOf(count), "comboNum", String.valueOf(combo[1]),
                "comboId", String.valueOf(combo[0]), "roomId", room.id));
        return ok(m("costType", costType, "giftNum", count, "balance", have, "giftId", gift.get("giftID").getAsLong(),
                "comboNum", combo[1], "comboId", combo[0]));
    }

    private Object pullStream(Room room, Map<String, String> p, String ip) {
        if (room == null) return sdkFail("404", "直播间不存在");
        if (!"中国".equals(regions.get(ip))) return sdkFail("902", "当前内容仅限大陆地区播放");
        if (room.forbidden != 0 || !"0".equals(room.closedown)) return sdkFail("901", "直播未开始");
        Match mt = match(room.matchId);
        String user = p.get("username");
        if (mt != null && "1".equals(mt.chargeFlag) && !paid.contains(user + "#" + mt.id)) return sdkFail("903", "付费节目未购买");
        List<Object> urls = new ArrayList<>();
        String suffix = "1".equals(p.get("format")) ? ".m3u8" : ".flv";
        for (Stream s : room.streams)
            urls.add(m("name", s.name, "order", s.order, "pullUrl", base + "/live/" + room.channelId + "_" + s.order + suffix));
        return m("ok", "true", "data", m("videoId", room.channelId, "pullUrls", urls));
    }

    // ---- lookups and views ----

    private Room room(String idOrChannel) {
        if (idOrChannel != null)
            for (Room r : seed.rooms) if (r.id.equals(idOrChannel) || idOrChannel.equals(r.channelId)) return r;
        return null;
    }

    private Match match(String id) {
        for (Match mt : seed.matches) if (mt.id.equals(id)) return mt;
        return null;
    }

    private Competition competition(String id) {
        for (Competition c : seed.competitions) if (c.id.equals(id)) return c;
        return null;
    }

    private User user(String name) {
        User u = users.get(name);
        if (u == null) {
            u = new User();
            u.name = name;
            u.nickname = name;
            u.avatar = base + "/img/" + name + ".png";
            users.put(name, u);
        }
        return u;
    }

    private Relation rel(String roomId, String user) {
        Relation rel = relations.get(roomId + "#" + user);
        if (rel == null) {
            relations.put(roomId + "#" + user, rel = new Relation());
            rel.createTime = System.currentTimeMillis();
        }
        return rel;
    }

    private String role(Room room, String user) {
        if (room == null || user == null) return "";
        if (user.equals(room.anchor)) return "ACTOR";
        if (users.containsKey(user) && users.get(user).superAdmin) return "SUPER_ADMIN";
        return room.admins.contains(user) ? "ROOM_ADMIN" : "USER";
    }

    private static int rank(String role) {
        switch (role) {
            case "SUPER_ADMIN": return 4;
            case "ACTOR": return 3;
            case "ROOM_ADMIN": return 2;
            case "USER": return 1;
            default: return 0;
        }
    }

    /** Rooms other than exceptId, of one match if given, open ones only if liveOnly; open first, then by online count. */
    private List<Room> rooms(String exceptId, String matchId, boolean liveOnly) {
        List<Room> list = new ArrayList<>();
        for (Room r : seed.rooms)
            if (!r.id.equals(exceptId) && (matchId == null || matchId.equals(r.matchId)) && (!liveOnly || "0".equals(r.closedown))) list.add(r);
        Collections.sort(list, Comparator.comparing((Room r) -> !"0".equals(r.closedown)).thenComparing(r -> -BackendModel.online(r)));
        return list;
    }

    private Map<String, Object> liveRoom(Room r, long now) {
        Match mt = match(r.matchId);
        return m("roomInfo", BackendModel.roomInfo(r), "actorInfo", BackendModel.actorInfo(user(r.anchor), r),
                "matchInfo", BackendModel.matchInfo(mt, now), "matchCompetition", BackendModel.competition(mt == null ? null : competition(mt.competitionId)));
    }

    private Map<String, Object> roomList(List<Room> rooms, long now) {
        List<Object> items = new ArrayList<>();
        for (Room r : rooms) items.add(liveRoom(r, now));
        return m("totalCount", items.size(), "items", items);
    }

    private List<Match> byStart(boolean ascending) {
        List<Match> list = new ArrayList<>(seed.matches);
        Collections.sort(list, (x, y) -> ascending ? Long.compare(x.start, y.start) : Long.compare(y.start, x.start));
        return list;
    }

    /** downFlag 0: matches not over, earliest first, page by page; 1: matches over, latest first, page by page. */
    private List<Object> searchMatches(Map<String, String> p, String user, long now) {
        boolean earlier = "1".equals(p.get("downFlag"));
        String competitionId = p.get("competitionId");
        List<Match> list = new ArrayList<>();
        for (Match mt : byStart(!earlier))
            if ((competitionId == null || competitionId.isEmpty() || competitionId.equals(mt.competitionId)) && (now >= mt.end) == earlier) list.add(mt);
        list = BackendModel.page(list, p.get("pageNo"), p.get("pageSize"));
        List<Object> items = new ArrayList<>();
        for (Match mt : list) items.add(recommendMatch(mt, user, now));
        return items;
    }

    /** bean.RecommendMatch: matchInfo, matchExtInfo and the anchors (rooms) showing the match. */
    private Map<String, Object> recommendMatch(Match mt, String user, long now) {
        String status = BackendModel.status(mt, now);
        List<Object> anchors = new ArrayList<>();
        for (Room r : rooms(null, mt.id, false)) {
            User a = user(r.anchor);
            anchors.add(m("matchId", mt.id, "matchStatus", status,
                    "actorInfo", m("userId", a.name, "nickname", a.nickname, "avatarPic", a.avatar,
                            "subscribed", user != null && subscriptions.contains(user + "#" + mt.id + "#" + a.name)),
                    "roomInfo", m("id", r.id, "roomCode", r.roomCode, "liveStatus", "0".equals(r.closedown) ? "1" : "0")));
        }
        Competition c = competition(mt.competitionId);
        return m("matchInfo", m("id", mt.id, "title", mt.title, "logo", c == null ? mt.logo : c.logo, "startTime", String.valueOf(mt.start),
                        "homeFullScore", mt.homeScore, "guestFullScore", mt.guestScore, "liveStatus", status, "scoreUpdatedFlag", "0",
                        "displaycompetitionRound", mt.round, "displayMatchPhase", mt.phase, "isMatchPlay", mt.home != null && mt.guest != null),
                "matchExtInfo", m("homeTeamName", mt.home, "guestTeamName", mt.guest, "homeTeamLogo", teamLogo(mt.home, mt.homeLogo),
                        "guestTeamLogo", teamLogo(mt.guest, mt.guestLogo), "homeFullScore", mt.homeScore, "guestFullScore", mt.guestScore),
                "actorSubscribeInfos", anchors);
    }

    private String teamLogo(String team, String logo) {
        return logo != null ? logo : base + "/img/team_" + Integer.toHexString(String.valueOf(team).hashCode()) + ".png";
    }

    /** Gift spending per user in a room since the start of today (duration 0) or of the last seven days (-7). */
    private List<Map<String, Object>> rankItems(String roomId, int duration, long now) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, duration < 0 ? duration + 1 : 0);
        final Map<String, Long> sums = new LinkedHashMap<>();
        for (RankEntry e : seed.ranks)
            if (e.room.equals(roomId) && e.time >= day.getTimeInMillis()) sums.put(e.user, (sums.containsKey(e.user) ? sums.get(e.user) : 0) + e.amount);
        List<String> order = new ArrayList<>(sums.keySet());
        Collections.sort(order, (x, y) -> Long.compare(sums.get(y), sums.get(x)));
        List<Map<String, Object>> items = new ArrayList<>();
        for (String u : order) {
            User us = user(u);
            items.add(m("ranking", String.valueOf(items.size() + 1), "userId", u, "nickname", us.nickname, "avatarPic", us.avatar,
                    "payGold", String.valueOf(sums.get(u))));
        }
        return items;
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static Map<String, String> strMap(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    // ---- media built in memory: PNG pictures and the gift effect zips ----

    /** The zip the gift effect loaders unpack: numbered PNG frames ("<name>_<n>.png"), or an LWF .ani with its config.txt and text image. */
    private byte[] effectZip(String name) throws IOException {
        JsonObject effect = seed.effects.get(name);
        if (effect == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (effect.has("ani")) {
                zip.putNextEntry(new ZipEntry(effect.get("ani").getAsString()));
                // The .ani entry holds only one short text line and no LWF animation data, so a
                // loader can find and read the file by its name, but parsing it as an LWF
                // animation has no real content to work on.
                zip.write(("LWF " + name).getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("config.txt"));
                zip.write(effect.get("config").toString().getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry(effect.getAsJsonObject("config").get("textImgName").getAsString()));
                zip.write(png(160, name.hashCode(), 0)); // the plain image the gift text is drawn on
            }
            for (int i = 1; i <= (effect.has("frames") ? effect.get("frames").getAsInt() : 0); i++) {
                zip.putNextEntry(new ZipEntry(name + "_" + i + ".png"));
                zip.write(png(32, name.hashCode(), i));
            }
        }
        return out.toByteArray();
    }

    /** A size x size PNG of one colour picked from seed and frame. */
    private static byte[] png(int size, int seed, int frame) throws IOException {
        int rgb = seed * 31 + frame * 0x3F2A17;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) { z.write(raw.toByteArray()); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(head);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
