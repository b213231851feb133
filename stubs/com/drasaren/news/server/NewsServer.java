package com.drasaren.news.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import static com.drasaren.news.protocal.request.MbNewsRequest.*;

/**
 * Stand-in for the app's server, which can't be had. Each request kind K (MbNewsRequest's constants) is a JSON POST to
 * /K, answered with JSON ({"status": "SUCCESS"} or another status and a "message", plus the kind's data); an unknown
 * kind gets 404. Feeds, channels, sections, magazines and their sources come from the data file it ships
 * (news-data.json); what the requests bring is kept in memory: user records per uuid, verification codes, accounts
 * and profiles, comment threads, game center players, summaries (served at GET /?key=KEY, the address the app builds)
 * and the analytics log.
 * The common lib's endpoints are JSON POSTs to their paths (/prod/...: its config, an IAA, its action log, kept), and
 * its pages (its bridge page, the IAAs' pages) GETs to theirs, from the data file.
 * It listens on 127.0.0.1 (port 0: a free one); main(port) starts it from the command line.
 */
public class NewsServer {
    private static final int PAGE = 20;
    private static final int REWARD_LIMIT = 5;
    /** The points a player can earn in a day (the settings header's figure). */
    private static final int DAILY_POINTS = 6000;

    private final HttpServer http;
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Set<String> contacts = new LinkedHashSet<>();
    private final Map<String, String> threadIds = new HashMap<>();
    private final Map<String, CommentThread> threads = new HashMap<>();
    private final Map<String, Msg> messages = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, String> summaries = new HashMap<>();
    private final List<JsonObject> log = new ArrayList<>();
    private final List<JsonObject> actions = new ArrayList<>();

    private static class Msg {
        String id, news, uuid, content, replyTo = "", atUuid = "";
        long created;
        final Set<String> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>();
        final List<Msg> replies = new ArrayList<>();
        final List<String> reports = new ArrayList<>();
    }

    private static class CommentThread {
        String id;
        final Set<String> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>();
        final List<Msg> comments = new ArrayList<>();
    }

    private static class Player {
        String username, password, token, cookieUid, serialCode, day;
        int points, earnedToday, loginCount;
        final Map<Integer, Integer> rewards = new HashMap<>();
    }

    public NewsServer(int port) throws IOException {
        try (InputStream in = NewsServer.class.getResourceAsStream("news-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        indexThreads(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        NewsServer server = new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("News server stand-in at " + server.url());
    }

    /** The address the app's dev-server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The analytics events received (999). */
    public synchronized List<JsonObject> log() {
        return new ArrayList<>(log);
    }

    /** The feed items' thread ids by their news, so that threads keep the ids the feed shows. */
    private void indexThreads(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) indexThreads(x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("comment") && o.getAsJsonObject("comment").has("src")) {
                JsonObject comment = o.getAsJsonObject("comment");
                threadIds.put(str(comment.getAsJsonObject("src"), "news"), str(comment, "threadId"));
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) indexThreads(x.getValue());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String type = "application/json";
        String text;
        try {
            if (exchange.getRequestMethod().equals("GET") && path.isEmpty()) {
                String summary = summaries.get(param(exchange.getRequestURI().getRawQuery(), "key"));
                if (summary == null) status = 404;
                type = "text/html";
                text = "<html><body><p>" + (summary != null ? summary : "") + "</p></body></html>";
            } else if (exchange.getRequestMethod().equals("GET")) {
                JsonObject pages = data.getAsJsonObject("commonLib").getAsJsonObject("pages");
                if (!pages.has(path)) status = 404;
                type = "text/html";
                text = pages.has(path) ? pages.get(path).getAsString() : "";
            } else {
                JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject answer = path.startsWith("prod/") ? commonLib(path, body) : answer(Integer.parseInt(path), body);
                if (answer == null) {
                    status = 404;
                    answer = fail("unknown request kind " + path);
                }
                text = answer.toString();
            }
        } catch (RuntimeException e) {
            status = 400;
            text = fail(String.valueOf(e.getMessage())).toString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to a request of one kind, or null for a kind it doesn't know. */
    synchronized JsonObject answer(int kind, JsonObject body) {
        String uuid = str(body, "uuid");
        switch (kind) {
            case LAUNCH_SYNC: case UPDATE_USER_METADATA: case UPDATE_USER_LIBRARY: // launch sync, user metadata, user library: kept per uuid
                JsonObject user = users.computeIfAbsent(uuid, k -> new JsonObject());
                for (Map.Entry<String, JsonElement> e : body.entrySet()) user.add(e.getKey(), e.getValue());
                return with(ok(), kind == LAUNCH_SYNC ? "launchSync" : "user", user);
            case GET_CLIENT_SETTINGS: {
                JsonObject settings = data.getAsJsonObject("clientSettings").deepCopy();
                settings.add("user", users.getOrDefault(uuid, new JsonObject()));
                return with(ok(), "getClientSettings", settings);
            }
            case GET_VECTOR: case GET_CHANNEL: case GET_SECTION: {
                String id = str(body, "vectorId");
                JsonObject source = data.getAsJsonObject(kind == GET_VECTOR ? "vectors" : kind == GET_CHANNEL ? "channels" : "sections");
                // A section keeps its vectors by the sub id that a divider's "More" names.
                if (kind == GET_SECTION) {
                    source = source.has(id) ? source.getAsJsonObject(id) : new JsonObject();
                    id = str(body, "vectorIdSub");
                }
                // What the user has seen, as the feed requests send it, is kept with the user's record.
                users.computeIfAbsent(uuid, k -> new JsonObject()).add("seenItems", body.get("seenItems"));
                JsonObject vector = source.has(id) ? source.getAsJsonObject(id).deepCopy() : new JsonObject();
                vector.addProperty("_id", id);
                vector.add("items", page(vector.has("items") ? vector.getAsJsonArray("items") : new JsonArray(), body));
                return with(ok(), kind == GET_VECTOR ? "getVector" : kind == GET_CHANNEL ? "getChannel" : "getSection", vector);
            }
            case GET_MAGAZINE_LIST: return magazines(body);
            case GET_MAGAZINE_SOURCE: {
                JsonObject sources = new JsonObject();
                sources.add("items", page(data.getAsJsonArray("magazineSources"), body));
                return with(ok(), "GetMagazineSources", sources);
            }
            case GET_VERIFICATION_CODE: case SEND_VERIFICATION_CODE: case REGISTER_EMS_CONTACT: case MBID_FAST_LOGIN: case MBID_USER_LOOKUP: return account(kind, body);
            case GET_SUMMARIZE: return summarize(body);
            case KIBANA_LOG:
                log.add(body);
                return ok();
            default:
                if (kind >= GET_COMMENT_THREAD && kind <= REPORT_COMMENT || kind == GET_COMMENT_THREAD_NOTIFY) return social(kind, body);
                if (kind == GET_MBID_USER_PROFILE || kind == UPDATE_MBID_USER_PROFILE) return profile(kind, body);
                if (kind >= GAME_CENTER_REGISTER && kind <= GAME_CENTER_REWARD_EVENT) return gameCenter(kind, body);
                return null;
        }
    }

    /**
     * The common lib's endpoints, by their paths: its config (commands for its bridge), an IAA by id (with the address
     * of its page here), the action log, kept.
     */
    synchronized JsonObject commonLib(String path, JsonObject body) {
        JsonObject lib = data.getAsJsonObject("commonLib");
        switch (path) {
            case "prod/client/getconfig": return lib.getAsJsonObject("config");
            case "prod/client/getiaa/": {
                String id = str(body, "iaaId");
                if (!lib.getAsJsonObject("iaas").has(id)) return null;
                JsonObject iaa = lib.getAsJsonObject("iaas").getAsJsonObject(id).deepCopy();
                iaa.addProperty("url", url() + "iaa/" + id);
                return with(ok(), "iaa", iaa);
            }
            case "prod/iaastatistics/actionlog":
                actions.add(body);
                return ok();
            default: return null;
        }
    }

    /** Magazine cards (13): of one source, else (no source, or the magazines' own vector) of the subscribed ones, else all. */
    private JsonObject magazines(JsonObject body) {
        String sourceId = str(body, "sourceId");
        Set<String> sources = new LinkedHashSet<>();
        boolean oneSource = false;
        for (JsonElement source : data.getAsJsonArray("magazineSources")) oneSource |= str(source.getAsJsonObject(), "_id").equals(sourceId);
        if (oneSource) sources.add(sourceId);
        else if (body.has("sources")) body.getAsJsonArray("sources").forEach(s -> sources.add(s.getAsString()));
        JsonArray cards = new JsonArray();
        for (JsonElement card : data.getAsJsonArray("magazines")) {
            String source = str(card.getAsJsonObject().getAsJsonObject("extra").getAsJsonObject("feedSource"), "source");
            if (sources.isEmpty() || sources.contains(source)) cards.add(card);
        }
        JsonObject vector = new JsonObject();
        vector.addProperty("_id", sourceId.isEmpty() ? "magazines" : sourceId);
        vector.add("items", page(cards, body));
        return with(ok(), "getVector", vector);
    }

    /** E-mail verification and MB ID accounts (100 to 104): a code issued per address must match. */
    private JsonObject account(int kind, JsonObject body) {
        String email = str(body, kind == REGISTER_EMS_CONTACT ? "userEmail" : "email").trim().toLowerCase();
        JsonObject account = accounts.get(email);
        switch (kind) {
            case GET_VERIFICATION_CODE:
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("The e-mail address is not valid.");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(email, code);
                System.out.println("News server stand-in: verification code for " + email + ": " + code);
                return ok();
            case SEND_VERIFICATION_CODE:
                if (!codes.containsKey(email) || !codes.get(email).equals(str(body, "code"))) return fail("The code is not correct.");
                codes.remove(email);
                if (account == null) {
                    account = new JsonObject();
                    account.addProperty("mbId", "mb" + (accounts.size() + 1));
                    account.addProperty("handle", "");
                    account.addProperty("displayName", "");
                    account.addProperty("email", email);
                    accounts.put(email, account);
                }
                account.addProperty("accessToken", Long.toHexString(random.nextLong()));
                return merge(ok(), account);
            case REGISTER_EMS_CONTACT:
                contacts.add(email);
                return ok();
            case MBID_FAST_LOGIN:
                if (account == null || !str(account, "accessToken").equals(str(body, "authToken"))) return fail("The login has expired.");
                return merge(ok(), account);
            default:
                return account != null ? ok() : fail("No account for " + email + ".");
        }
    }

    /** Profiles (811, 812) of the accounts, by MB ID. */
    private JsonObject profile(int kind, JsonObject body) {
        JsonObject account = accountOf(str(body, "userId"));
        if (account == null) return fail("No such user.");
        if (kind == UPDATE_MBID_USER_PROFILE) {
            String handle = str(body, "handle");
            for (JsonObject other : accounts.values()) {
                if (other != account && !handle.isEmpty() && handle.equals(str(other, "handle"))) return fail("The handle is taken.");
            }
            if (!handle.isEmpty()) account.addProperty("handle", handle);
            account.addProperty("displayName", str(body, "displayName"));
        }
        return merge(ok(), account);
    }

    private JsonObject accountOf(String mbId) {
        for (JsonObject account : accounts.values()) {
            if (str(account, "mbId").equals(mbId)) return account;
        }
        return null;
    }

    /** Comment threads (800 to 810, 813): comments, replies, likes, dislikes and reports, as they are posted. */
    private JsonObject social(int kind, JsonObject body) {
        String news = str(body, "newsID");
        String accountId = str(body, "accountId");
        String user = "mbid:" + accountId;
        CommentThread thread = threads.computeIfAbsent(news, n -> {
            CommentThread t = new CommentThread();
            t.id = threadIds.getOrDefault(n, "thread" + (threads.size() + 1));
            return t;
        });
        String msgId = str(body, "msgId");
        Msg msg = messages.get(msgId);
        switch (kind) {
            case GET_COMMENT_THREAD: case GET_COMMENT_THREAD_NOTIFY: return threadPage(thread, str(body, "cursor"), user);
            case GET_COMMENT_REPLIES: return with(ok(), "messages", msgs(msg != null ? msg.replies : new ArrayList<>(), user));
            case GET_TARGET_USER_MSG: {
                List<Msg> own = new ArrayList<>();
                for (Msg m : messages.values()) if (m.uuid.equals(str(body, "userId"))) own.add(m);
                return with(ok(), "messages", msgs(own, user));
            }
        }
        if (kind != GET_COMMENT_LIKES && accountId.isEmpty()) return fail("Please log in first.");
        if (kind == POST_COMMENT || kind == POST_COMMENT_REPLY) {
            String content = str(body, "content").trim();
            if (content.isEmpty()) return fail("The post content is empty.");
            for (Msg m : messages.values()) {
                if (m.news.equals(news) && m.uuid.equals(user) && m.content.equals(content)) return fail("The post content is too similar with the previous posts.");
            }
            if (kind == POST_COMMENT_REPLY && msg == null) return fail("No such comment.");
            Msg posted = new Msg();
            posted.id = "m" + (messages.size() + 1);
            posted.news = news;
            posted.uuid = user;
            posted.content = content;
            posted.created = System.currentTimeMillis() / 1000;
            if (kind == POST_COMMENT_REPLY) {
                posted.replyTo = msg.id;
                posted.atUuid = str(body, "userId");
                msg.replies.add(posted);
            } else {
                thread.comments.add(posted);
            }
            messages.put(posted.id, posted);
            return with(ok(), "comment", msg(posted, user));
        }
        boolean onThread = msgId.startsWith("thread:");
        if ((kind == REPORT_COMMENT || !onThread) && msg == null) return fail("No such comment.");
        Set<String> likes = onThread ? thread.likes : msg.likes, dislikes = onThread ? thread.dislikes : msg.dislikes;
        if (kind == LIKE_COMMENT) { likes.add(user); dislikes.remove(user); }
        if (kind == LIKE_COMMENT_CANCEL) likes.remove(user);
        if (kind == DISLIKE_COMMENT) { dislikes.add(user); likes.remove(user); }
        if (kind == DISLIKE_COMMENT_CANCEL) dislikes.remove(user);
        if (kind == REPORT_COMMENT) msg.reports.add(user + ": " + str(body, "reportReason"));
        return onThread ? threadPage(thread, "", user) : with(ok(), "comment", msg(msg, user));
    }

    private JsonObject threadPage(CommentThread thread, String cursor, String user) {
        List<Msg> newest = new ArrayList<>(thread.comments);
        java.util.Collections.reverse(newest);
        int from = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        List<Msg> shown = newest.subList(Math.min(from, newest.size()), Math.min(from + PAGE, newest.size()));
        int messageCount = 0;
        for (Msg m : thread.comments) messageCount += 1 + m.replies.size();
        JsonObject meta = new JsonObject();
        meta.addProperty("commentCount", thread.comments.size());
        meta.addProperty("messageCount", messageCount);
        meta.addProperty("likeCount", thread.likes.size());
        meta.addProperty("dislikeCount", thread.dislikes.size());
        meta.addProperty("userLikeThread", thread.likes.contains(user));
        meta.addProperty("userDislikeThread", thread.dislikes.contains(user));
        JsonObject users = new JsonObject();
        for (Msg m : shown) {
            JsonObject account = accountOf(m.uuid.replace("mbid:", ""));
            JsonObject names = new JsonObject();
            names.addProperty("handle", account != null ? str(account, "handle") : "");
            names.addProperty("displayName", account != null ? str(account, "displayName") : "");
            users.add(m.uuid, names);
        }
        JsonObject page = new JsonObject();
        page.addProperty("_id", thread.id);
        page.add("meta", meta);
        page.add("messages", msgs(shown, user));
        page.add("users", users);
        if (from + PAGE < newest.size()) page.addProperty("nextCursor", String.valueOf(from + PAGE));
        return with(ok(), "getCommentThread", page);
    }

    private JsonArray msgs(List<Msg> list, String user) {
        JsonArray array = new JsonArray();
        for (Msg m : list) array.add(msg(m, user));
        return array;
    }

    private JsonObject msg(Msg m, String user) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", m.id);
        o.addProperty("uuid", m.uuid);
        o.addProperty("content", m.content);
        o.addProperty("replyTo", m.replyTo);
        o.addProperty("atUuid", m.atUuid);
        o.addProperty("created", m.created);
        o.addProperty("likeCount", m.likes.size());
        o.addProperty("dislikeCount", m.dislikes.size());
        o.addProperty("replyCount", m.replies.size());
        o.addProperty("userLike", m.likes.contains(user));
        o.addProperty("userDislike", m.dislikes.contains(user));
        return o;
    }

    /** The game center (900 to 905): players, their points (all and today's), and the rewards counted per event. */
    private JsonObject gameCenter(int kind, JsonObject body) {
        String username = str(body, "username");
        Player player = null;
        for (Player p : players.values()) {
            if (kind <= GAME_CENTER_LOGIN ? p.username.equals(username) : kind == GAME_CENTER_CONNECT ? p.token.equals(str(body, "token")) : p.cookieUid.equals(str(body, "cookieUid"))) player = p;
        }
        if (kind == GAME_CENTER_REGISTER) {
            if (username.isEmpty() || player != null) return fail("The username can't be used.");
            player = new Player();
            player.username = username;
            player.password = str(body, "password");
            player.token = Long.toHexString(random.nextLong());
            player.cookieUid = "gc" + (players.size() + 1);
            player.serialCode = Long.toHexString(random.nextLong());
            players.put(player.cookieUid, player);
        }
        if (player == null || kind == GAME_CENTER_LOGIN && !player.password.equals(str(body, "password"))) return fail("No such player.");
        int gems = 0;
        if (kind == GAME_CENTER_LOGIN) player.loginCount++;
        if (kind == GAME_CENTER_GEM_REWARD) gems = 1;
        if (kind == GAME_CENTER_REWARD_EVENT) {
            int event = body.get("eventId").getAsInt();
            int count = player.rewards.getOrDefault(event, 0);
            if (event != 40 && count >= REWARD_LIMIT) return fail("The reward limit is reached.");
            player.rewards.put(event, count + 1);
            gems = event == 40 ? 10 : 5;
        }
        // Points are counted per player and day, up to the day's limit.
        String today = LocalDate.now().toString();
        if (!today.equals(player.day)) {
            player.day = today;
            player.earnedToday = 0;
        }
        gems = Math.min(gems, DAILY_POINTS - player.earnedToday);
        player.points += gems;
        player.earnedToday += gems;
        JsonObject result = new JsonObject();
        result.addProperty("gems", gems);
        result.addProperty("points", player.points);
        result.addProperty("used", player.earnedToday);
        result.addProperty("remaining", DAILY_POINTS - player.earnedToday);
        result.addProperty("loginCount", player.loginCount);
        result.addProperty("commentRewardCount", player.rewards.getOrDefault(41, 0));
        result.addProperty("likeRewardCount", player.rewards.getOrDefault(43, 0));
        result.addProperty("commentRemainCount", REWARD_LIMIT - player.rewards.getOrDefault(41, 0));
        result.addProperty("replyRemainCount", REWARD_LIMIT - player.rewards.getOrDefault(43, 0));
        result.addProperty("token", player.token);
        result.addProperty("cookieUid", player.cookieUid);
        result.addProperty("serialCode", player.serialCode);
        return with(ok(), "result", result);
    }

    /** The AI summary (700): the page's leading sentences, kept under the request's key and served at its URL. */
    private JsonObject summarize(JsonObject body) {
        String text;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(str(body, "html"))))) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            JsonObject answer = new JsonObject();
            answer.addProperty("statusCode", "400");
            answer.addProperty("error", "The page can't be read.");
            return answer;
        }
        text = text.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        StringBuilder summary = new StringBuilder();
        String[] sentences = text.split("(?<=[.!?])\\s+");
        for (int i = 0; i < Math.min(3, sentences.length); i++) summary.append(i > 0 ? " " : "").append(sentences[i]);
        String key = str(body, "key").isEmpty() ? Integer.toHexString(text.hashCode()) : str(body, "key");
        summaries.put(key, summary.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "200");
        answer.addProperty("message", summary.toString());
        answer.addProperty("url", url() + "?key=" + key);
        return answer;
    }

    /** One page of a list by the request's "skip" and "limit" (0 or none: to the end). */
    private static JsonArray page(JsonArray all, JsonObject body) {
        int skip = Math.max(0, num(body, "skip")), limit = num(body, "limit");
        JsonArray page = new JsonArray();
        for (int i = skip; i < all.size() && (limit <= 0 || i < skip + limit); i++) page.add(all.get(i));
        return page;
    }

    /** A parameter of a query (key=value&...), as it is written; "" when it is missing. */
    private static String param(String query, String name) {
        for (String pair : query != null ? query.split("&") : new String[0]) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }

    private static int num(JsonObject o, String key) {
        String value = str(o, key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o != null ? o.get(key) : null;
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "FAIL");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static JsonObject merge(JsonObject o, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }
}
