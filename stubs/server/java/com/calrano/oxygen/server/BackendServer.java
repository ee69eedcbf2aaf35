// Stands in for the app's backend: an HTTP server on 127.0.0.1:80 for the files, and HTTPS on 443 with the key of target/backend-tls.p12 for the API too, doing the work of every endpoint of net/UrlKey.java and of the fastapi calls (net/fastapi/api) on in-memory state seeded from stubs/server/seed.json, and serving the lesson files in stubs/server/files.
package com.calrano.oxygen.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** An account (WeChat sign-in) or a seed user. */
    public static class User {
        public int uid, gender, height, calorie, plevel;
        public float weight;
        public String sig, wx, nickname, face, birthday = "", signature = "", goals = "", pushToken;
        public List<Integer> follows = new ArrayList<>();
        public List<String> favorites = new ArrayList<>();   // lesson mids, newest first
        public List<String> plans = new ArrayList<>();       // joined plan mids, newest first
        public Set<Long> likes = new HashSet<>();            // liked comment tids
        public List<Body> weights = new ArrayList<>(), heights = new ArrayList<>();   // oldest first
        public long replySeen;                               // newest reply tid the inbox has listed
    }

    /** One body-data record per day. */
    public static class Body {
        public int timepoint;   // yyyyMMdd
        public float value;
    }

    /** What lessons and plans share for filters and sorting; attr = [difficult, target, channel, part...]. */
    public static class Item {
        public String mid, name;
        public long ts;
        public transient int hot;
        public transient List<String> attr;
    }

    /** Serialised as LessonInfo (transient fields left out). */
    public static class Lesson extends Item {
        public int id, uid, calorie, size, songtime, hassound = 1, hassrt = 1;
        public String intro, cover, cdn_dir, path, infopath, resolution, soundpath, srtpath, difficult_channel;
        public float volume_ratio = 1f;
    }

    public static class Plan extends Item {
        public int uid;
        public String cover, intro, difficult_channel;
        public List<List<List<String>>> weeks;   // weeks -> training days -> lesson mids
    }

    public static class Comment {
        public long tid, ptid, totid, ts;   // ptid: thread root (0 = top level), totid: comment replied to
        public int uid, suid, touid, sid, rid, like;
        public String content;
    }

    public static class Sheet {
        public int id, uid;
        public String name;
        public List<String> mids = new ArrayList<>();   // newest first
    }

    public static class History {
        public int id, uid, idx, calorie;
        public String mid, planmid;
        public long exercise_time, ts;
    }

    /** An uploaded picture, GIF or video, or a seed GIF. */
    public static class Res {
        public int rid, uid;
        public String type, url, cover, resolution, md5;
        public byte[] data;
    }

    public static class Report {
        public int uid;
        public String touid, reason;
    }

    private static class PlayLog {
        public String action, mid, uid;
        public int duration;
    }

    private static class Upload {
        int blockSize;
        byte[][] parts;
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Req {
        String path, cmd, msg = "";
        int code;
        User user;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final JsonObject top = new JsonObject();

        String s(String k) {
            return p.get(k);
        }

        String s(String k, String d) {
            String v = p.get(k);
            return v == null ? d : v;
        }

        long l(String k, long d) {
            try {
                return Long.parseLong(p.get(k).trim());
            } catch (Exception e) {
                return d;
            }
        }

        int i(String k, int d) {
            return (int) l(k, d);
        }

        float f(String k, float d) {
            try {
                return Float.parseFloat(p.get(k).trim());
            } catch (Exception e) {
                return d;
            }
        }
    }

    private interface Handler {
        Object run(Req r) throws Exception;
    }

    private static final int BLOCK_SIZE = 32 * 1024;
    private static final String RES_URL = "http://fitres.example/res/";
    private static BackendServer instance;

    private final Gson gson = new Gson();
    private final Gson seedGson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
    private final Path dir = Paths.get(System.getProperty("backend.dir", "stubs/server"));
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private JsonObject seed;
    private final List<User> users = new ArrayList<>();
    private final List<Lesson> lessons = new ArrayList<>();
    private final List<Plan> plans = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Sheet> sheets = new ArrayList<>();
    private final List<History> history = new ArrayList<>();
    private final Map<Integer, Res> res = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<PlayLog> playLogs = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int nextUid, nextRid, nextSheet, nextHistory;
    private long nextTid;

    /** Starts the server once per JVM (class loader) and returns the running instance. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer(Integer.getInteger("backend.port", 80));
            } catch (IOException e) {
                throw new IllegalStateException("backend server could not start", e);
            }
        }
        return instance;
    }

    private BackendServer(int port) throws IOException {
        reset();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serve(http);
        // the API is called over TLS, with the key that the JVM is told to trust (javax.net.ssl.trustStore)
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.tlsPort", 443)), 0);
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore key = KeyStore.getInstance("PKCS12");
            key.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(key, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        serve(https);
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        // the dispatcher thread takes the daemon state of the thread that starts it: a daemon, so the server never keeps the JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Restores the seed state: every account, upload, comment and record made since is dropped. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable in " + dir.toAbsolutePath(), e);
        }
        users.clear(); lessons.clear(); plans.clear(); comments.clear(); sheets.clear(); history.clear();
        res.clear(); uploads.clear(); reports.clear(); playLogs.clear(); requests.clear();
        users.addAll(seedGson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType()));
        for (User u : users) {
            u.sig = newSig(u.uid);
        }
        Map<Integer, JsonObject> sets = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("sets")) {
            sets.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("lessons")) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> s : sets.get(o.get("set").getAsInt()).entrySet()) {
                if (!o.has(s.getKey()) && !s.getKey().equals("id")) {
                    o.add(s.getKey(), s.getValue());
                }
            }
            Lesson l = seedGson.fromJson(o, Lesson.class);
            l.difficult_channel = l.attr.get(0) + l.attr.get(2);
            l.size = (int) localFile(l.path).toFile().length();
            lessons.add(l);
        }
        plans.addAll(seedGson.fromJson(seed.get("plans"), new TypeToken<List<Plan>>() {}.getType()));
        for (Plan p : plans) {
            p.difficult_channel = p.attr.get(0) + p.attr.get(1);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            Comment c = seedGson.fromJson(e, Comment.class);
            link(c, c.totid > 0 ? comment(c.totid) : null);
            comments.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("gifs")) {
            Res g = seedGson.fromJson(e, Res.class);
            g.type = "gif";
            g.url = g.cover = e.getAsJsonObject().get("path").getAsString();
            g.resolution = resolution(readQuietly(localFile(g.url)));
            res.put(g.rid, g);
        }
        nextUid = 10001;
        nextRid = 1001;
        nextSheet = 1;
        nextHistory = 1;
        nextTid = 1;
        for (Comment c : comments) {
            nextTid = Math.max(nextTid, c.tid + 1);
        }
    }

    // ---- read access for tests ----

    public synchronized List<User> users() {
        return users;
    }

    public synchronized User user(int uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userBySig(String sig) {
        for (User u : users) {
            if (sig != null && sig.equals(u.sig)) {
                return u;
            }
        }
        return null;
    }

    /** The account of a WeChat code, made on first sight, exactly as the sign-in call does. */
    public synchronized User account(String wxCode) {
        for (User u : users) {
            if (wxCode.equals(u.wx)) {
                return u;
            }
        }
        User u = new User();
        u.uid = nextUid++;
        u.wx = wxCode;
        u.sig = newSig(u.uid);
        u.nickname = "微信用户" + u.uid;
        u.face = seed.get("default_face").getAsString();
        users.add(u);
        return u;
    }

    public synchronized Lesson lesson(String mid) {
        for (Lesson l : lessons) {
            if (l.mid.equals(mid)) {
                return l;
            }
        }
        return null;
    }

    public synchronized List<Plan> plans() {
        return plans;
    }

    public synchronized Plan plan(String mid) {
        for (Plan p : plans) {
            if (p.mid.equals(mid)) {
                return p;
            }
        }
        return null;
    }

    public synchronized List<Comment> comments() {
        return comments;
    }

    public synchronized Comment comment(long tid) {
        for (Comment c : comments) {
            if (c.tid == tid) {
                return c;
            }
        }
        return null;
    }

    public synchronized List<Sheet> sheets() {
        return sheets;
    }

    public synchronized List<History> history() {
        return history;
    }

    public synchronized Map<Integer, Res> resources() {
        return res;
    }

    public synchronized List<Report> reports() {
        return reports;
    }

    /** Every API call so far as "path?cmd=x" (or the path alone), files left out. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/res/")) {
                serveFile(ex, path);
                return;
            }
            if (!(ex instanceof HttpsExchange)) {
                reply(ex, 403, error(403, "请使用HTTPS"));
                return;
            }
            Req r = new Req();
            r.path = path;
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
            }
            r.cmd = r.s("cmd", "");
            Handler h = routes.get(path + "?" + r.cmd);
            if (h == null) {
                h = routes.get(path + "?");
            }
            if (h == null) {
                reply(ex, 404, error(404, "接口不存在"));
                return;
            }
            JsonObject out;
            synchronized (this) {
                requests.add(path + (r.cmd.isEmpty() ? "" : "?cmd=" + r.cmd));
                r.user = userBySig(r.s("sig"));
                try {
                    Object result = h.run(r);
                    out = obj("error", false, "code", r.code, "errmsg", r.msg);
                    if (result != null) {
                        out.add("result", gson.toJsonTree(result));
                    }
                    for (Map.Entry<String, JsonElement> e : r.top.entrySet()) {
                        out.add(e.getKey(), e.getValue());
                    }
                } catch (ApiError e) {
                    out = error(e.code, e.getMessage());
                }
            }
            reply(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, error(500, "服务器内部错误"));
        }
    }

    private JsonObject error(int code, String msg) {
        return obj("error", true, "code", code, "errmsg", msg, "status", msg);
    }

    private void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        if (path.startsWith("/res/")) {
            synchronized (this) {
                Res m = res.get((int) number(path.substring(5).replaceAll("\\..*", "")));
                data = m == null ? null : m.data;
            }
        } else {
            Path f = dir.resolve("files").resolve(path.substring(7)).normalize();
            if (f.startsWith(dir.resolve("files")) && Files.isRegularFile(f)) {
                data = Files.readAllBytes(f);
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = path.replaceAll(".*\\.", "").toLowerCase();
        Map<String, String> types = new HashMap<>();
        types.put("png", "image/png"); types.put("jpg", "image/jpeg"); types.put("gif", "image/gif"); types.put("json", "application/json");
        types.put("srt", "text/plain; charset=utf-8"); types.put("zip", "application/zip"); types.put("mp4", "video/mp4");
        send(ex, 200, types.getOrDefault(ext, "application/octet-stream"), data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = name.matcher(head.replace("\r\n", ";")), f = file.matcher(head);
            if (n.find()) {
                if (f.find()) {
                    r.files.put(n.group(1), data);
                    r.fileNames.put(n.group(1), f.group(1));
                } else {
                    r.p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static ApiError err(String msg) {
        return new ApiError(1, msg);
    }

    private static User me(Req r) {
        if (r.user == null) {
            throw new ApiError(23, "用户未登录");
        }
        return r.user;
    }

    private static String newSig(int uid) {
        return "sig" + uid + "x" + Long.toHexString(Double.doubleToLongBits(Math.random()));
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static LocalDate day(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static int tp(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static Set<String> items(String s) {
        Set<String> out = new LinkedHashSet<>();
        for (String x : (s == null ? "" : s).split(",")) {
            if (!x.trim().isEmpty()) {
                out.add(x.trim());
            }
        }
        return out;
    }

    private static <T> List<T> slice(List<T> all, int from, int count) {
        count = count <= 0 ? 20 : count;
        from = Math.max(0, from);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    /** 1-based `page`/`count` paging; page_next == page on the last page. */
    private JsonObject paged(List<?> all, Req r) {
        int page = Math.max(1, r.i("page", 1)), count = r.i("count", 20) <= 0 ? 20 : r.i("count", 20);
        return obj("data", slice(all, (page - 1) * count, count), "page", page, "page_next", page * count < all.size() ? page + 1 : page);
    }

    /** 0-based `pn` paging of `{fit:{fits:[...]}}`. */
    private JsonObject fits(List<?> all, Req r) {
        int count = r.i("count", 20) <= 0 ? 20 : r.i("count", 20);
        return obj("fit", obj("fits", slice(all, Math.max(0, r.i("pn", 0)) * count, count)));
    }

    /** fastapi DataList paging: `page` 1-based (absent = 1), `limit` (absent = 20). */
    private JsonObject dataList(List<JsonObject> all, Req r) {
        int limit = r.i("limit", 20) <= 0 ? 20 : r.i("limit", 20), page = Math.max(1, r.i("page", 1));
        int count = (all.size() + limit - 1) / limit;
        return obj("data", slice(all, (page - 1) * limit, limit), "page", page, "page_next", page < count ? page + 1 : page,
                "page_previous", page > 1 ? page - 1 : page, "page_count", count, "limit", limit, "total", all.size(), "offset", (page - 1) * limit);
    }

    private Path localFile(String url) {
        return dir.resolve("files").resolve(url.replaceFirst("^https?://[^/]+/files/", ""));
    }

    private static byte[] readQuietly(Path f) {
        try {
            return Files.readAllBytes(f);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static String resolution(byte[] data) {
        try {
            BufferedImage i = ImageIO.read(new ByteArrayInputStream(data));
            return i == null ? "" : i.getWidth() + "x" + i.getHeight();
        } catch (Exception e) {
            return "";
        }
    }

    private Lesson lessonById(int id) {
        for (Lesson l : lessons) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    private Lesson needLesson(String mid) {
        Lesson l = mid == null ? null : lesson(mid);
        if (l == null) {
            throw err("课程不存在");
        }
        return l;
    }

    private Plan needPlan(String mid) {
        Plan p = mid == null ? null : plan(mid);
        if (p == null) {
            throw err("计划不存在");
        }
        return p;
    }

    private JsonObject userJson(User u, boolean withSig) {
        if (u == null) {
            return null;
        }
        return obj("uid", u.uid, "sig", withSig ? u.sig : null, "nickname", u.nickname, "face", u.face, "gender", u.gender,
                "birthday", u.birthday, "signature", u.signature);
    }

    private JsonObject extJson(User u) {
        return obj("birthday", u.birthday, "weight", u.weight, "gender", u.gender, "plevel", u.plevel, "height", u.height,
                "calorie", u.calorie, "goals", u.goals);
    }

    /** LessonInfo with the author's current name and face. */
    private JsonObject li(Lesson l) {
        JsonObject o = gson.toJsonTree(l).getAsJsonObject();
        User a = user(l.uid);
        o.addProperty("nickname", a == null ? "" : a.nickname);
        o.addProperty("face", a == null ? "" : a.face);
        return o;
    }

    private List<JsonObject> lis(List<Lesson> ls) {
        List<JsonObject> out = new ArrayList<>();
        for (Lesson l : ls) {
            out.add(li(l));
        }
        return out;
    }

    private List<JsonObject> lisByMid(List<String> mids) {
        List<JsonObject> out = new ArrayList<>();
        for (String mid : mids) {
            Lesson l = lesson(mid);
            if (l != null) {
                out.add(li(l));
            }
        }
        return out;
    }

    /** Plan entries in order: [week, day, idx (1-based), lesson mid]. */
    private static List<Object[]> entries(Plan p) {
        List<Object[]> out = new ArrayList<>();
        for (int w = 0; w < p.weeks.size(); w++) {
            for (int d = 0; d < p.weeks.get(w).size(); d++) {
                for (String mid : p.weeks.get(w).get(d)) {
                    out.add(new Object[]{w + 1, d + 1, out.size() + 1, mid});
                }
            }
        }
        return out;
    }

    private static int days(Plan p) {
        int n = 0;
        for (List<List<String>> w : p.weeks) {
            n += w.size();
        }
        return n;
    }

    private Set<Integer> doneIdx(Plan p, User u) {
        Set<Integer> done = new HashSet<>();
        for (History h : history) {
            if (u != null && h.uid == u.uid && p.mid.equals(h.planmid)) {
                done.add(h.idx);
            }
        }
        return done;
    }

    private JsonObject psi(Plan p, User u) {
        int total = entries(p).size(), done = doneIdx(p, u).size();
        return obj("mid", p.mid, "name", p.name, "cover", p.cover, "difficult_channel", p.difficult_channel, "days", days(p),
                "percent", total == 0 ? 0 : Math.min(100, done * 100 / total));
    }

    private List<JsonObject> psis(List<Plan> ps, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Plan p : ps) {
            out.add(psi(p, u));
        }
        return out;
    }

    private JsonObject lss(int id, String name, List<String> mids) {
        Lesson first = mids.isEmpty() ? null : lesson(mids.get(0));
        return obj("id", id, "name", name, "pic", first == null ? "" : first.cover, "total", mids.size(), "fits", String.join(",", mids));
    }

    private int popularity(Item it) {
        int n = it.hot;
        for (History h : history) {
            if (it.mid.equals(h.mid) || it.mid.equals(h.planmid)) {
                n += 10;
            }
        }
        return n;
    }

    /**
     * Lessons or plans matching the filter params (difficult, target, channel: one of the items; part: any item; query:
     * in the name), sorted by `hot` ("最新" newest, "最热" most trained) or else with the viewer's goals first.
     */
    private <T extends Item> List<T> select(List<T> all, Req r) {
        String[] keys = {"difficult", "target", "channel"};
        List<T> out = new ArrayList<>();
        String q = r.s("query", "").trim().toLowerCase();
        for (T it : all) {
            boolean ok = it.name.toLowerCase().contains(q);
            for (int k = 0; k < keys.length; k++) {
                Set<String> want = items(r.s(keys[k]));
                ok &= want.isEmpty() || want.contains(it.attr.get(k));
            }
            Set<String> parts = items(r.s("part"));
            ok &= parts.isEmpty() || !Collections.disjoint(parts, it.attr.subList(3, it.attr.size()));
            if (ok) {
                out.add(it);
            }
        }
        Set<String> hot = items(r.s("hot")), goals = r.user == null ? new HashSet<>() : items(r.user.goals);
        Map<Item, Integer> score = new HashMap<>();
        for (T it : out) {
            score.put(it, popularity(it));
        }
        Comparator<T> byScore = Comparator.comparing(score::get);
        Comparator<T> order = hot.contains("最新") ? Comparator.comparing((T it) -> it.ts)
                : hot.contains("最热") ? byScore : Comparator.comparing((T it) -> goals.contains(it.attr.get(1))).thenComparing(byScore);
        out.sort(order.reversed());
        return out;
    }

    /** Links a new comment to the comment it answers (or to none: top level on lesson sid). */
    private void link(Comment c, Comment to) {
        if (to != null) {
            c.sid = to.sid;
            c.totid = to.tid;
            c.ptid = to.ptid > 0 ? to.ptid : to.tid;
            c.touid = to.uid;
        }
        Lesson l = lessonById(c.sid);
        c.suid = l == null ? 0 : l.uid;
        if (to == null) {
            c.touid = c.suid;
        }
    }

    private List<Comment> thread(long root) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) {
            if (c.ptid == root) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((Comment c) -> c.tid).reversed());
        return out;
    }

    /** Newest first, tid <= cursor when the cursor is > 0, 20 at most. */
    private static List<Comment> page(List<Comment> list, long cursor) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : list) {
            if ((cursor <= 0 || c.tid <= cursor) && out.size() < 20) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject ksc(Comment c, boolean inline) {
        Lesson l = lessonById(c.sid);
        List<Comment> replies = c.ptid == 0 ? thread(c.tid) : new ArrayList<>();
        JsonObject o = obj("tid", c.tid, "ptid", c.ptid, "totid", c.totid, "uid", c.uid, "suid", c.suid, "touid", c.touid, "sid", c.sid,
                "like", c.like, "reply", replies.size(), "ts", c.ts, "content", c.content, "type", c.ptid == 0 ? "topreply" : "reply",
                "author", l != null && l.uid == c.uid ? "作者" : "", "user", userJson(user(c.uid), false),
                "touser", c.totid > 0 ? userJson(user(c.touid), false) : null);
        Res m = res.get(c.rid);
        if (m != null) {
            o.add("media_content", gson.toJsonTree(Collections.singletonList(
                    obj("type", m.type, "url", m.url, "cover", m.cover, "resolution", m.resolution, "rid", m.rid))));
        }
        if (inline) {
            List<JsonObject> sub = new ArrayList<>();
            for (Comment s : slice(replies, 0, 2)) {
                sub.add(ksc(s, false));
            }
            o.add("comments", gson.toJsonTree(sub));
        }
        return o;
    }

    private List<JsonObject> kscs(List<Comment> list, boolean inline) {
        List<JsonObject> out = new ArrayList<>();
        for (Comment c : list) {
            out.add(ksc(c, inline));
        }
        return out;
    }

    /** A user's training records, newest first, as distinct lessons with ts = last training time. */
    private List<JsonObject> recent(User u) {
        Map<String, Long> last = new LinkedHashMap<>();
        for (int i = history.size() - 1; i >= 0; i--) {
            History h = history.get(i);
            if (h.uid == u.uid && lesson(h.mid) != null) {
                last.putIfAbsent(h.mid, h.ts);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : last.entrySet()) {
            JsonObject o = li(lesson(e.getKey()));
            o.addProperty("ts", e.getValue());
            out.add(o);
        }
        return out;
    }

    private Sheet sheet(Req r) {
        User me = me(r);
        for (Sheet s : sheets) {
            if (s.id == r.i("fitlist_id", 0) && s.uid == me.uid) {
                return s;
            }
        }
        throw err("合集不存在");
    }

    // ---- statistics ----

    private static LocalDate start(LocalDate d, String unit) {
        return unit.equals("week") ? d.with(DayOfWeek.MONDAY) : unit.equals("month") ? d.withDayOfMonth(1) : d;
    }

    private static LocalDate end(LocalDate start, String unit) {
        return (unit.equals("week") ? start.plusWeeks(1) : unit.equals("month") ? start.plusMonths(1) : start.plusDays(1)).minusDays(1);
    }

    /** Totals of one period; timepoint = its last day, or today for the running one. */
    private JsonObject stat(User u, LocalDate from, String unit) {
        LocalDate to = end(from, unit), today = LocalDate.now();
        int calorie = 0;
        long seconds = 0;
        Set<LocalDate> days = new HashSet<>();
        for (History h : history) {
            LocalDate d = day(h.ts);
            if (h.uid == u.uid && !d.isBefore(from) && !d.isAfter(to)) {
                calorie += h.calorie;
                seconds += h.exercise_time;
                days.add(d);
            }
        }
        return obj("id", tp(from), "timepoint", tp(to.isAfter(today) ? today : to), "calorie", calorie,
                "duration", (int) ((seconds + 30) / 60), "days", days.size());
    }

    /** Every period from the current one back to the one of the user's first training, newest first. */
    private List<JsonObject> periods(User u, String unit) {
        List<JsonObject> out = new ArrayList<>();
        LocalDate first = null;
        for (History h : history) {
            if (h.uid == u.uid && (first == null || day(h.ts).isBefore(first))) {
                first = day(h.ts);
            }
        }
        for (LocalDate s = start(LocalDate.now(), unit); first != null && !end(s, unit).isBefore(first); s = start(s.minusDays(1), unit)) {
            out.add(stat(u, s, unit));
        }
        return out;
    }

    private static float at(List<Body> list, int timepoint) {
        float v = 0;
        for (Body b : list) {
            if (b.timepoint <= timepoint) {
                v = b.value;
            }
        }
        return v;
    }

    private List<JsonObject> body(User u, String kind) {
        List<JsonObject> out = new ArrayList<>();
        if (!kind.equals("bmi")) {
            List<Body> list = kind.equals("weight") ? u.weights : u.heights;
            for (int i = list.size() - 1; i >= 0; i--) {
                out.add(obj("id", i + 1, "timepoint", list.get(i).timepoint, kind, list.get(i).value));
            }
            return out;
        }
        TreeSet<Integer> points = new TreeSet<>(Collections.reverseOrder());
        for (Body b : u.weights) {
            points.add(b.timepoint);
        }
        for (Body b : u.heights) {
            points.add(b.timepoint);
        }
        for (int t : points) {
            float w = at(u.weights, t), h = at(u.heights, t) / 100f;
            if (w > 0 && h > 0) {
                out.add(obj("id", t, "timepoint", t, "weight", w, "height", h * 100, "bmi", Math.round(w / (h * h) * 10) / 10f));
            }
        }
        return out;
    }

    private static void record(List<Body> list, float value) {
        int today = tp(LocalDate.now());
        if (!list.isEmpty() && list.get(list.size() - 1).timepoint == today) {
            list.get(list.size() - 1).value = value;
        } else {
            Body b = new Body();
            b.timepoint = today;
            b.value = value;
            list.add(b);
        }
    }

    private History addHistory(Req r, Plan plan) {
        User me = me(r);
        Lesson l = needLesson(r.s("mid"));
        History h = new History();
        h.uid = me.uid;
        h.mid = l.mid;
        h.exercise_time = Math.max(0, Math.min(l.songtime, r.l("exercise_time", 0)));
        h.calorie = l.songtime == 0 ? 0 : (int) (l.calorie * 1.0f * h.exercise_time / l.songtime);
        h.ts = now();
        if (plan != null) {
            h.planmid = plan.mid;
            h.idx = r.i("idx", 0);
        }
        h.id = nextHistory++;
        history.add(h);
        return h;
    }

    // ---- routes ----

    private void on(String path, String cmd, Handler h) {
        routes.put(path + "?" + (cmd == null ? "" : cmd), h);
    }

    private void routes() {
        String fit = "/api/fit/fitlist.php", rel = "/api/user/relation.php", search = "/api/fit/search.php";
        String topic = "/api/topic/topic.php", info = "/api/topic/topicinfo.php", hist = "/api/fit/history.php";

        on("/api/getconfig.php", null, r -> {
            r.top.addProperty("tag", r.s("tag", "first"));
            r.top.add("content", new JsonObject());
            return null;
        });
        on("/api/common/ad.php", null, r -> obj("ad", obj("full_screen", "")));
        on("/api/log/log.php", null, r -> {
            PlayLog l = new PlayLog();
            l.action = r.s("action");
            l.mid = r.s("mid");
            l.duration = r.i("duration", 0);
            l.uid = r.s("uid");
            playLogs.add(l);
            return null;
        });
        on("/api/user/token.php", null, r -> {
            me(r).pushToken = r.s("token");
            return null;
        });

        // account and profile
        on("/api/public/register.php", "register", r -> {
            String code = r.s("wx_code", "");
            boolean isNew = true;
            for (User u : users) {
                isNew &= !code.equals(u.wx);
            }
            User u = account(code);
            r.top.addProperty("sig", u.sig);
            r.top.addProperty("new", isNew ? 1 : 0);
            return userJson(u, true);
        });
        on("/api/public/register.php", "modify", r -> {
            User me = me(r);
            me.nickname = r.s("nickname", me.nickname);
            me.signature = r.s("signature", me.signature);
            me.gender = r.i("gender", me.gender);
            me.birthday = r.s("birthday", me.birthday);
            return userJson(me, true);
        });
        on("/userface/imgmodify.php", null, r -> {
            User me = me(r);
            me.face = newRes(me, "image", r.files.get("img_path"), r.fileNames.get("img_path"), null).url;
            r.top.add("user", userJson(me, true));
            return null;
        });
        on("/api/user/userdata.php", "get", r -> extJson(me(r)));
        on("/api/user/userdata.php", "set", r -> {
            User me = me(r);
            int fields = 0;
            for (String k : new String[]{"birthday", "height", "weight", "calorie", "plevel", "goals"}) {
                fields += r.s(k) == null ? 0 : 1;
            }
            int height = r.i("height", me.height), calorie = r.i("calorie", me.calorie), plevel = r.i("plevel", me.plevel);
            float weight = r.f("weight", me.weight);
            // a single-field update is an explicit record; an all-field update records only changed values
            if (r.s("height") != null && height > 0 && (fields == 1 || height != me.height)) {
                record(me.heights, height);
            }
            if (r.s("weight") != null && weight > 0 && (fields == 1 || weight != me.weight)) {
                record(me.weights, weight);
            }
            me.height = height;
            me.weight = weight;
            me.calorie = calorie;
            me.plevel = plevel;
            me.birthday = r.s("birthday", me.birthday);
            me.goals = r.s("goals", me.goals);
            return null;
        });
        on("/api/user/userinfo.php", "simpleinfo", r -> {
            User u = user(r.i("uid", 0));
            if (u == null) {
                throw err("用户不存在");
            }
            int fitCount = 0, planCount = 0;
            for (Lesson l : lessons) {
                fitCount += l.uid == u.uid ? 1 : 0;
            }
            for (Plan p : plans) {
                planCount += p.uid == u.uid ? 1 : 0;
            }
            return obj("uid", u.uid, "nickname", u.nickname, "face", u.face, "signature", u.signature, "default_signature", "这个人很懒，什么都没有留下",
                    "follow_count", u.follows.size(), "fit_count", fitCount, "fitplan_count", planCount);
        });
        on("/api/user/usergoals.php", null, r -> seed.get("goals"));
        on("/api/user/homeinfo.php", null, r -> {
            User me = me(r);
            LocalDate today = LocalDate.now();
            JsonObject day = stat(me, today, "day"), week = stat(me, start(today, "week"), "week");
            List<Plan> joined = new ArrayList<>(), more = new ArrayList<>();
            for (String mid : me.plans) {
                joined.add(plan(mid));
            }
            for (Plan p : select(plans, r)) {
                if (!me.plans.contains(p.mid)) {
                    more.add(p);
                }
            }
            List<JsonObject> fitlist = new ArrayList<>();
            for (Sheet s : sheets) {
                if (s.uid == me.uid) {
                    fitlist.add(lss(s.id, s.name, s.mids));
                }
            }
            return obj("today", obj("calorie", day.get("calorie")),
                    "this_week", obj("calorie", week.get("calorie"), "duration", week.get("duration"), "days", week.get("days")),
                    "history", slice(recent(me), 0, 10), "plans", psis(joined, me), "favorite_list", lss(-1, "我的收藏", me.favorites),
                    "fitlist", fitlist, "moreplans", psis(more, me));
        });

        // follows
        on(rel, "followshort", r -> obj("users", me(r).follows));
        on(rel, "follownew", r -> {
            User me = me(r), u = user(r.i("uid", 0));
            if (u == null) {
                throw err("用户不存在");
            }
            if (!me.follows.contains(u.uid)) {
                me.follows.add(0, u.uid);
            }
            return null;
        });
        on(rel, "followdel", r -> {
            me(r).follows.remove(Integer.valueOf(r.i("uid", 0)));
            return null;
        });
        on(rel, "follow", r -> {
            User u = user(r.i("uid", 0));
            if (u == null) {
                throw err("用户不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (int id : u.follows) {
                list.add(userJson(user(id), false));
            }
            JsonObject o = paged(list, r);
            o.add("users", o.remove("data"));
            return o;
        });
        on(rel, "followshow", r -> {
            User me = me(r), u = user(r.i("target_id", 0));
            return obj("follow", u != null && me.follows.contains(u.uid), "fans", u != null && u.follows.contains(me.uid));
        });
        on("/api/common/notify.php", null, r -> {
            User me = me(r);
            int friendTopic = 0, songReply = 0;
            for (Lesson l : lessons) {
                friendTopic += me.follows.contains(l.uid) && l.id > r.i("fri_tid", 0) ? 1 : 0;
            }
            for (Comment c : comments) {
                songReply += c.touid == me.uid && c.uid != me.uid && c.tid > me.replySeen ? 1 : 0;
            }
            return obj("friend_topic", friendTopic, "song_reply", songReply, "interval", 60);
        });

        // catalogue
        on("/api/fit/fittabs.php", null, r -> seed.get("tags"));
        on("/api/fit/recomment.php", "fit", r -> fits(lis(select(lessons, r)), r));
        on("/api/fit/recomment.php", "fitplan", r -> fits(psis(select(plans, r), r.user), r));
        on(search, "get_filter", r -> seed.get("filters"));
        on(search, "hot_words", r -> seed.get("hot_words"));
        on(search, "filter_fit", r -> fits(lis(select(lessons, r)), r));
        on(search, "filter_fitplan", r -> fits(psis(select(plans, r), r.user), r));
        on(search, "search_fit", r -> fits(lis(select(lessons, r)), r));
        on(search, "search_fitplan", r -> fits(psis(select(plans, r), r.user), r));
        on("/api/fit/detail.php", "get_fit", r -> li(needLesson(r.s("mid"))));
        on("/api/fit/detail.php", "get_plan", r -> {
            Plan p = needPlan(r.s("mid"));
            User a = user(p.uid);
            Set<Integer> done = doneIdx(p, r.user);
            List<JsonObject> detail = new ArrayList<>();
            for (Object[] e : entries(p)) {
                Lesson l = lesson((String) e[3]);
                if (l != null) {
                    detail.add(obj("week", e[0], "day", e[1], "idx", e[2], "recenttag", done.contains((int) e[2]) ? "已完成" : "", "fit", li(l)));
                }
            }
            return obj("mid", p.mid, "name", p.name, "cover", p.cover, "intro", p.intro, "difficult_channel", p.difficult_channel,
                    "nickname", a == null ? "" : a.nickname, "face", a == null ? "" : a.face, "uid", p.uid, "days", days(p),
                    "page", 1, "page_next", 1, "detail", detail);
        });
        on(fit, "my_friend_fits", r -> {
            User me = me(r);
            List<Lesson> list = new ArrayList<>();
            for (Lesson l : lessons) {
                if (me.follows.contains(l.uid) && (r.i("id_max", 0) <= 0 || l.id <= r.i("id_max", 0))) {
                    list.add(l);
                }
            }
            list.sort(Comparator.comparingInt((Lesson l) -> l.id).reversed());
            list = slice(list, 0, 20);
            return obj("data", lis(list), "id_max", list.isEmpty() ? 0 : list.get(0).id, "id_min", list.isEmpty() ? 0 : list.get(list.size() - 1).id);
        });
        on(fit, "user_fit", r -> {
            List<Lesson> list = new ArrayList<>();
            for (int i = lessons.size() - 1; i >= 0; i--) {
                if (lessons.get(i).uid == r.i("uid", 0)) {
                    list.add(lessons.get(i));
                }
            }
            JsonObject o = paged(lis(list), r);
            return obj("data", o.get("data"));
        });
        on(fit, "user_fitplan", r -> {
            List<Plan> list = new ArrayList<>();
            for (int i = plans.size() - 1; i >= 0; i--) {
                if (plans.get(i).uid == r.i("uid", 0)) {
                    list.add(plans.get(i));
                }
            }
            return paged(psis(list, r.user), r);
        });

        // plans of the user
        on(fit, "my_planmid", r -> me(r).plans);
        on(fit, "my_plan", r -> {
            User me = me(r);
            List<Plan> list = new ArrayList<>();
            for (String mid : me.plans) {
                list.add(plan(mid));
            }
            return paged(psis(list, me), r);
        });
        on(fit, "join_plan", r -> {
            User me = me(r);
            Plan p = needPlan(r.s("mid"));
            if (!me.plans.contains(p.mid)) {
                me.plans.add(0, p.mid);
            }
            return null;
        });
        on(fit, "stop_plan", r -> {
            me(r).plans.remove(needPlan(r.s("mid")).mid);
            return null;
        });

        // collections ("合集") and favourites
        on(fit, "get_fitlist", r -> {
            int uid = (int) number(r.s("uid", ""));
            uid = uid > 0 ? uid : me(r).uid;
            List<JsonObject> out = new ArrayList<>();
            for (int i = sheets.size() - 1; i >= 0; i--) {
                if (sheets.get(i).uid == uid) {
                    out.add(lss(sheets.get(i).id, sheets.get(i).name, sheets.get(i).mids));
                }
            }
            return out;
        });
        on(fit, "add_fitlist", r -> {
            User me = me(r);
            Sheet s = new Sheet();
            s.name = r.s("name", "");
            s.id = nextSheet++;
            s.uid = me.uid;
            sheets.add(s);
            return lss(s.id, s.name, s.mids);
        });
        on(fit, "insert_fitlist", r -> {
            Sheet s = sheet(r);
            Lesson l = needLesson(r.s("mid"));
            if (s.mids.contains(l.mid)) {
                throw err("该课程已在合集中");
            }
            s.mids.add(0, l.mid);
            return lss(s.id, s.name, s.mids);
        });
        on(fit, "del_fit", r -> {
            Sheet s = sheet(r);
            if (!s.mids.remove(r.s("mid", ""))) {
                throw err("合集中没有该课程");
            }
            return lss(s.id, s.name, s.mids);
        });
        on(fit, "update_fitlist", r -> {
            sheet(r).name = r.s("name", "");
            return null;
        });
        on(fit, "del_fitlist", r -> {
            sheets.remove(sheet(r));
            return null;
        });
        on(fit, "detail_fitlist", r -> {
            Sheet s = sheet(r);
            JsonObject o = paged(lisByMid(s.mids), r);
            JsonObject head = lss(s.id, s.name, s.mids);
            o.add("name", head.get("name"));
            o.add("pic", head.get("pic"));
            o.add("total", head.get("total"));
            return o;
        });
        on(fit, "get_favorite", r -> obj("fits", String.join(",", me(r).favorites)));
        on(fit, "favorite_detail", r -> {
            User me = me(r);
            JsonObject o = paged(lisByMid(me.favorites), r);
            JsonObject head = lss(-1, "我收藏的课程", me.favorites);
            o.add("name", head.get("name"));
            o.add("pic", head.get("pic"));
            o.add("total", head.get("total"));
            return o;
        });
        on(fit, "insert_favorite", r -> {
            User me = me(r);
            Lesson l = needLesson(r.s("mid"));
            if (me.favorites.contains(l.mid)) {
                throw err("该课程已收藏");
            }
            me.favorites.add(0, l.mid);
            return null;
        });
        on(fit, "del_favorite", r -> {
            if (!me(r).favorites.remove(r.s("mid", ""))) {
                throw err("该课程未收藏");
            }
            return null;
        });

        // training history and statistics
        on(hist, "add", r -> obj("id", String.valueOf(addHistory(r, null).id)));
        on(hist, "add_plan", r -> obj("id", String.valueOf(addHistory(r, needPlan(r.s("planmid"))).id)));
        on(hist, "get", r -> {
            List<JsonObject> all = recent(me(r));
            JsonObject o = paged(all, r);
            o.addProperty("name", "最近练过的课程");
            o.addProperty("pic", all.isEmpty() ? "" : all.get(0).get("cover").getAsString());
            o.addProperty("total", all.size());
            return o;
        });
        for (String unit : new String[]{"day", "week", "month"}) {
            on("/api/statistics/fit.php", unit, r -> dataList(periods(me(r), unit), r));
        }
        on("/api/statistics/fit.php", "current", r -> {
            User me = me(r);
            LocalDate today = LocalDate.now();
            return obj("day", stat(me, today, "day"), "week", stat(me, start(today, "week"), "week"), "month", stat(me, start(today, "month"), "month"));
        });
        for (String kind : new String[]{"weight", "height", "bmi"}) {
            on("/api/statistics/body.php", kind, r -> dataList(body(me(r), kind), r));
        }

        // comments
        on(info, "song_topic", r -> {
            List<Comment> roots = new ArrayList<>();
            for (Comment c : comments) {
                if (c.sid == r.i("sid", 0) && c.ptid == 0) {
                    roots.add(c);
                }
            }
            roots.sort(Comparator.comparingLong((Comment c) -> c.tid).reversed());
            return obj("top", new JsonArray(), "posts", kscs(page(roots, r.l("id_max", 0)), true));
        });
        on(info, "song_reply_cnt", r -> {
            int n = 0;
            for (Comment c : comments) {
                n += c.sid == r.i("sid", 0) ? 1 : 0;
            }
            return obj("reply_count", n);
        });
        on(info, "post_reply", r -> {
            Comment c = comment(number(r.s("tid", "")));
            if (c == null) {
                throw err("评论已删除");
            }
            Comment root = c.ptid > 0 ? comment(c.ptid) : c;
            List<Comment> all = thread(root.tid);
            return obj("post", ksc(root, false), "posts", kscs(page(all, r.l("id_max", 0)), false), "total", all.size());
        });
        on(info, "user_reply", r -> {
            User me = me(r);
            List<Comment> inbox = new ArrayList<>();
            for (Comment c : comments) {
                if (c.touid == me.uid && c.uid != me.uid) {
                    inbox.add(c);
                }
            }
            inbox.sort(Comparator.comparingLong((Comment c) -> c.tid).reversed());
            if (r.l("id_max", 0) <= 0 && !inbox.isEmpty()) {
                me.replySeen = Math.max(me.replySeen, inbox.get(0).tid);
            }
            List<JsonObject> posts = new ArrayList<>();
            for (Comment c : page(inbox, r.l("id_max", 0))) {
                JsonObject o = ksc(c, false);
                Lesson l = lessonById(c.sid);
                Comment to = c.totid > 0 ? comment(c.totid) : c;
                o.add("song", l == null ? null : li(l));
                o.add("totopic", to == null ? null : ksc(to, false));
                posts.add(o);
            }
            return obj("posts", posts);
        });
        on(topic, "new", r -> {
            User me = me(r);
            Comment c = new Comment();
            c.sid = r.i("sid", 0);
            Comment to = null;
            if (!r.s("totid", "").isEmpty()) {
                to = comment(number(r.s("totid")));
                if (to == null) {
                    throw err("原评论已删除");
                }
            }
            c.tid = nextTid++;
            c.uid = me.uid;
            c.content = r.s("content", "");
            c.rid = (int) number(r.s("rid", ""));
            c.ts = now();
            link(c, to);
            comments.add(c);
            return ksc(c, true);
        });
        on(topic, "like", r -> {
            User me = me(r);
            Comment c = comment(number(r.s("tid", "")));
            if (c == null) {
                throw err("评论已删除");
            }
            if (!me.likes.add(c.tid)) {
                r.code = 118;
                r.msg = "已经赞过了";
                return null;
            }
            c.like++;
            return null;
        });
        on(topic, "del", r -> {
            User me = me(r);
            Comment c = comment(number(r.s("tid", "")));
            if (c == null) {
                throw err("评论已删除");
            }
            if (c.uid != me.uid && c.suid != me.uid && c.touid != me.uid) {
                throw err("无权删除该评论");
            }
            comments.remove(c);
            comments.removeIf(x -> x.ptid == c.tid);
            return null;
        });
        on("/api/feedback/report.php", null, r -> {
            Report rep = new Report();
            rep.uid = me(r).uid;
            rep.touid = r.s("touid");
            rep.reason = r.s("reason");
            reports.add(rep);
            return null;
        });

        // media
        on("/api/res/res.php", "giflist", r -> {
            List<JsonObject> gifs = new ArrayList<>();
            for (Res g : res.values()) {
                if (g.uid == 0 && g.type.equals("gif")) {
                    gifs.add(obj("path", g.url, "rid", g.rid));
                }
            }
            return obj("data", slice(gifs, Math.max(0, r.i("page", 0)) * 20, 20));
        });
        on("/upload/image_upload.php", null, r -> {
            return obj("rid", newRes(me(r), "image", r.files.get("img_path"), r.fileNames.get("img_path"), r.s("md5")).rid);
        });
        on("/upload/check_comment_res_status.php", "comment", r -> {
            me(r);
            long size = r.l("res_size", 0);
            if (size <= 0) {
                throw err("资源大小有误");
            }
            for (Res m : res.values()) {
                if (m.md5 != null && m.md5.equals(r.s("md5")) && m.data.length == size) {
                    return obj("status", 1, "rid", m.rid, "bank", "", "block_size", 0);
                }
            }
            Upload up = uploads.computeIfAbsent(r.s("md5") + "_" + size, k -> newUpload(size, BLOCK_SIZE));
            return obj("status", 0, "rid", 0, "bank", bank(up), "block_size", up.blockSize);
        });
        on("/upload/comment_res_upload.php", null, r -> {
            User me = me(r);
            long size = r.l("res_size", 0);
            String key = r.s("md5") + "_" + size;
            Upload up = uploads.computeIfAbsent(key, k -> newUpload(size, r.i("block_size", 0)));
            up.parts[r.i("block", 0)] = r.files.get("upfile");
            if (bank(up).contains("0")) {
                return obj("rid", 0, "bank", bank(up), "estimated_time", 0);
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] p : up.parts) {
                all.write(p);
            }
            uploads.remove(key);
            String format = r.s("format", "");
            Res m = newRes(me, format.equals("gif") ? "gif" : format.matches("mov|mp4") ? "video" : "image", all.toByteArray(), "res." + format, r.s("md5"));
            return obj("rid", m.rid, "bank", bank(up), "estimated_time", 1);
        });
    }

    private static Upload newUpload(long size, int blockSize) {
        Upload up = new Upload();
        up.blockSize = blockSize;
        up.parts = new byte[(int) ((size + blockSize - 1) / blockSize)][];
        return up;
    }

    private static String bank(Upload up) {
        StringBuilder b = new StringBuilder();
        for (byte[] p : up.parts) {
            b.append(p == null ? '0' : '1');
        }
        return b.toString();
    }

    private Res newRes(User owner, String type, byte[] data, String fileName, String md5) {
        Res m = new Res();
        m.rid = nextRid++;
        m.uid = owner.uid;
        m.type = type;
        m.data = data;
        m.md5 = md5;
        String ext = fileName == null || !fileName.contains(".") ? "jpg" : fileName.replaceAll(".*\\.", "").toLowerCase();
        m.url = RES_URL + m.rid + "." + ext;
        m.resolution = resolution(data);
        m.cover = type.equals("video") ? seed.get("video_cover").getAsString() : m.url;
        res.put(m.rid, m);
        return m;
    }
}
