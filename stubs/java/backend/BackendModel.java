/*
 * Backend replacement (stub, test support): the in-memory state of LiveBackend, read from the seed file
 * /backend-seed.json (stubs/resources), and the JSON views the app's result classes parse.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BackendModel {

    static final class User { String name, nickname, avatar; boolean superAdmin, frozen; }

    static final class Competition { String id, name, logo; }

    static final class Match {
        String id, competitionId, title, logo, home, guest, homeLogo, guestLogo, homeScore, guestScore, round, phase;
        String chargeFlag = "0", price = "0";
        long startMin, endMin, start, end;
        boolean recommend;
    }

    static final class Stream { String name; int order; }

    static final class Room {
        String id, roomCode, channelId, anchor, name, notice, coverUrl, closedown = "0", matchId, welcomes;
        long onlineNum, peak;
        int beQuiet, forbidden;
        List<String> notices = new ArrayList<>(), admins = new ArrayList<>();
        List<Stream> streams = new ArrayList<>();
        transient Set<String> online = new HashSet<>();
    }

    static final class Advert { long id, startMin, endMin; String img, href, roomCodes = ""; int forbidClose, position, weight, scope; }

    static final class RankEntry { String room, user; long amount, minAgo, time; }

    /** A user's state in one room. */
    static final class Relation { long createTime, lastEntryTime, deniedBeginTime, deniedEndTime, kickedUntil; int deniedFlag, onlineFlag; }

    static final class Seed {
        List<User> users = new ArrayList<>();
        Map<String, String> imTokens = new LinkedHashMap<>();
        List<Competition> competitions = new ArrayList<>();
        List<Match> matches = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
        Map<String, JsonObject> effects = new LinkedHashMap<>();
        List<JsonObject> gifts = new ArrayList<>(), policies = new ArrayList<>();
        List<RankEntry> ranks = new ArrayList<>();
        List<Advert> adverts = new ArrayList<>();
        JsonObject setting;
    }

    /** Reads the seed, puts the server address in place of {base} and turns relative minutes into times. */
    static Seed load(String base, long now) {
        try (InputStream in = BackendModel.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            Seed seed = new Gson().fromJson(out.toString("UTF-8").replace("{base}", base), Seed.class);
            for (Match m : seed.matches) { m.start = now + m.startMin * 60000L; m.end = now + m.endMin * 60000L; }
            for (RankEntry r : seed.ranks) r.time = now - r.minAgo * 60000L;
            for (Room r : seed.rooms) { r.online = new HashSet<>(); r.peak = r.onlineNum; }
            return seed;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static <T> List<T> page(List<T> list, String pageNo, String pageSize) {
        int size = Math.max(1, toInt(pageSize, 20)), from = (Math.max(1, toInt(pageNo, 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static int toInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    /** 0 not started, 1 in progress, 2 over. */
    static String status(Match m, long now) { return now < m.start ? "0" : now < m.end ? "1" : "2"; }

    static long online(Room r) { return r.onlineNum + r.online.size(); }

    /** bean.RoomInfo and EnterRoomResult.RoomInfo. */
    static Map<String, Object> roomInfo(Room r) {
        return m("id", r.id, "name", r.name, "roomCode", r.roomCode, "channelId", r.channelId, "coverUrl", r.coverUrl,
                "onlineNum", String.valueOf(online(r)), "onlinePeakNum", String.valueOf(Math.max(r.peak, online(r))),
                "closedown", r.closedown, "currentMatchId", r.matchId, "defaultMatchId", r.matchId, "userId", r.anchor,
                "welcomes", r.welcomes, "notice", r.notice, "liveStatus", "0".equals(r.closedown) ? 1 : 0,
                "ext", m("beQuiet", r.beQuiet));
    }

    /** bean.ActorInfo and EnterRoomResult.ActorInfo. */
    static Map<String, Object> actorInfo(User u, Room r) {
        return m("id", u.name, "userId", u.name, "nickname", u.nickname, "avatarPic", u.avatar,
                "roomCode", r == null ? null : r.roomCode, "type", 1, "forbidden", u.frozen ? 1 : 0);
    }

    static Map<String, Object> competition(Competition c) {
        return c == null ? null : m("competitionId", c.id, "competitionName", c.name, "competitionLogo", c.logo);
    }

    /** MatchInfoBean (and bean.MatchInfo, which reads chargeFlag only). */
    static Map<String, Object> matchInfo(Match m, long now) {
        return m == null ? null : m("id", m.id, "competitionId", m.competitionId, "type", "1", "logo", m.logo, "price", m.price,
                "title", m.title, "chargeFlag", m.chargeFlag, "startTime", String.valueOf(m.start), "endTime", String.valueOf(m.end),
                "homeFullScore", m.homeScore, "guestFullScore", m.guestScore, "liveStatus", status(m, now),
                "virtualChannelId", m.id, "scoreUpdatedFlag", "0");
    }

    static Map<String, Object> relation(Relation rel, String roomId, String user, long now) {
        boolean denied = rel.deniedFlag == -1 || rel.deniedFlag == 1 && rel.deniedEndTime > now;
        return m("id", roomId + "_" + user, "userId", user, "roomId", roomId, "onlineFlag", rel.onlineFlag,
                "lastEntryTime", rel.lastEntryTime, "followFlag", 0, "deniedFlag", denied ? rel.deniedFlag : 0,
                "deniedBeginTime", rel.deniedBeginTime, "deniedEndTime", denied ? rel.deniedEndTime : 0,
                "kickedFlag", rel.kickedUntil > now ? 1 : 0, "createTime", rel.createTime);
    }
}
