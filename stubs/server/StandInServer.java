/*
 * Stand-in for the app's server, which can't be had: a small working replacement built on the
 * JDK's HTTP server and Gson. It binds only to 127.0.0.1 and keeps its state in memory (members,
 * passwords as the app hashes them, sessions by cookie, SMS codes, login tokens, favourites,
 * conversations, uploaded head images, feedback), seeded from one data file beside it,
 * stubs/server/seed.json (read relative to the working directory; -Dstandin.seed=PATH names
 * another). It answers every path the app calls: JSON as the app's domain beans read it (errcode 0
 * on success, a non-zero errcode with errmsg on a refusal; 401 when a session is needed and there
 * is none), short HTML pages for the WebViews and generated placeholder PNG pictures.
 *
 * On its own: java -cp <classes>:gson-2.8.5.jar server.StandInServer PORT (0 = a free port); it
 * prints its address, and prints each SMS code it "sends" (its SMS stand-in).
 * In a test: StandInServer s = StandInServer.start(0); s.url(); ...; s.stop().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    private static final String COOKIE = "SID";
    private static final long CODE_LIFE = 10 * 60 * 1000L, TOKEN_LIFE = 30L * 24 * 3600 * 1000;
    private static final int HOME_TIPS = 3, CLUSTER_PAGE = 5;
    /** Paths that need a signed-in session (JSON refusal 401, or a 401 page). */
    private static final Set<String> NEED = new HashSet<>(Arrays.asList(
            "/user/info", "/user/save-info", "/user/save-headimg", "/user/members", "/user/sketch",
            "/user/privileges", "/user/favs", "/user/add-fav", "/user/del-fav", "/user/feedback",
            "/user/chg-password", "/user/set-secure-level", "/health/archives", "/health/exam-report",
            "/health/recheck-result-url", "/health/visit-pictures", "/im/live", "/im/send", "/im/readed",
            "/page/maintenance", "/page/report", "/page/archive"));
    /** The JavaScript bridge object the app's WebView screens expose. */
    private static final String BRIDGE = "bjhBridge";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Seed db;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final Set<String> failing = new HashSet<>();
    private int nextMsg, nextFav, nextMember;
    private HttpServer http;
    private ExecutorService pool;

    // ---- state, as read from seed.json -------------------------------------------------------

    static class Seed {
        List<Member> members = new ArrayList<>();
        List<Staff> staff = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        List<Channel> channels = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Privilege> privileges = new ArrayList<>();
        Map<String, Page> pages = new HashMap<>();
    }

    static class Member {
        int id, sex, secureLevel, doctor, service;
        /** status: init (no password yet), valid, wait (application under review), expire, stop. */
        String mobile, name, status, password, cardno, birthday, idcardno, phoneBackup, homeAddress,
                officeAddress, exam;
        List<String> plan = new ArrayList<>();
        List<Advice> advices = new ArrayList<>();
        List<Fav> favs = new ArrayList<>();
        List<Archive> archives = new ArrayList<>();
        transient byte[] head;
        transient String headType;
        transient int headVersion;
        /** Login tokens by device id (mid): {token, expiry millis}. */
        transient Map<String, String[]> tokens = new HashMap<>();
    }

    static class Staff {
        int id;
        String role, name, title, mobile;
        @SerializedName("abstract") String abs;
    }

    /** One message of a member's conversation with a staff member (doctor or steward). */
    public static class Msg {
        public int id, member, staff;
        public boolean fromStaff, read;
        public String type, content;
        public long time;
    }

    static class Channel { String id, name; int focus; }

    static class Article {
        int id;
        String kind, channel, title, text;
        @SerializedName("abstract") String abs;
        boolean banner;
    }

    static class Privilege { int id; String name, text; boolean keystone; }

    static class Page { String title; List<String> paras = new ArrayList<>(); }

    static class Advice { String date, text; boolean done, read; }

    static class Fav { int id, art; long time; }

    /** A health-file entry: target 1 is an exam report; type 2 a visit record, type 3 a recheck. */
    static class Archive {
        int id, target, type, score;
        String date, title, text;
        List<Score> subscore = new ArrayList<>();
        List<Part> parts = new ArrayList<>();
        List<Group> pictures = new ArrayList<>();
    }

    static class Score { String name; int val; }

    static class Part { String name, text; }

    static class Group { String name; int count; }

    static class Session {
        String id, mobile, code;
        long codeTime;
        boolean codeOk;
        Member member;
    }

    static class Req {
        HttpExchange x;
        String path;
        Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileType;
        Session s;

        String p(String k) { return p.get(k); }

        Member me() { return s != null ? s.member : null; }

        String base() {
            String h = x.getRequestHeaders().getFirst("Host");
            return "http://" + (h != null ? h : "127.0.0.1:" + x.getLocalAddress().getPort());
        }
    }

    static class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    // ---- start, stop and the test hooks ------------------------------------------------------

    StandInServer(String seedJson) {
        db = gson.fromJson(seedJson, Seed.class);
        for (Msg m : db.messages) nextMsg = Math.max(nextMsg, m.id);
        for (Member m : db.members) {
            nextMember = Math.max(nextMember, m.id);
            for (Fav f : m.favs) nextFav = Math.max(nextFav, f.id);
        }
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free one), seeded from the seed file. */
    public static StandInServer start(int port) throws IOException {
        String path = System.getProperty("standin.seed", "stubs/server/seed.json");
        StandInServer s = new StandInServer(new String(Files.readAllBytes(Paths.get(path)), UTF_8));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** The base URL, e.g. http://127.0.0.1:8080 (what the app's angel.server setting takes). */
    public String url() { return "http://127.0.0.1:" + port(); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The next request to this path fails with HTTP 500, as a broken server or network would. */
    public synchronized void failNext(String path) { failing.add(path); }

    /** The last SMS code "sent" to this mobile, or null. */
    public synchronized String lastCode(String mobile) { return codes.get(mobile); }

    /** Adds a message from a staff member (type "text" or "image") to a member's conversation. */
    public synchronized int addStaffMessage(String mobile, int staffId, String type, String content) {
        Member m = byMobile(mobile);
        if (m == null || staff(staffId) == null) throw new IllegalArgumentException(mobile + "/" + staffId);
        return store(m, staffId, true, type, content).id;
    }

    /** Copies of the messages between a member and a staff member, oldest first. */
    public synchronized List<Msg> conversation(String mobile, int staffId) {
        List<Msg> out = new ArrayList<>();
        Member m = byMobile(mobile);
        for (Msg g : db.messages) if (m != null && g.member == m.id && g.staff == staffId) out.add(gson.fromJson(gson.toJson(g), Msg.class));
        return out;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server on " + s.url());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing -----------------------------------------------------------------------

    private void handle(HttpExchange x) throws IOException {
        try {
            Req r = parse(x);
            Object out;
            synchronized (this) {
                out = failing.remove(r.path) ? new Resp(500, "text/plain", new byte[0]) : route(r);
            }
            Resp resp = out instanceof Resp ? (Resp) out
                    : new Resp(200, "application/json; charset=utf-8", gson.toJson(out).getBytes(UTF_8));
            x.getResponseHeaders().set("Content-Type", resp.type);
            x.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            x.getResponseBody().write(resp.body);
        } catch (Exception e) {
            e.printStackTrace();
            x.sendResponseHeaders(500, -1);
        } finally {
            x.close();
        }
    }

    private Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        r.x = x;
        r.path = x.getRequestURI().getPath();
        form(r.p, x.getRequestURI().getRawQuery());
        byte[] body = readAll(x.getRequestBody());
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) multipart(r, body, ct);
        else if (body.length > 0 && (ct == null || ct.contains("urlencoded"))) form(r.p, new String(body, UTF_8));
        List<String> cookies = x.getRequestHeaders().get("Cookie");
        if (cookies != null) for (String c : cookies) for (String kv : c.split(";")) {
            kv = kv.trim();
            if (kv.startsWith(COOKIE + "=") && sessions.containsKey(kv.substring(COOKIE.length() + 1))) {
                r.s = sessions.get(kv.substring(COOKIE.length() + 1));
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void form(Map<String, String> p, String s) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)");

    /** multipart/form-data: text parts become parameters, the first file part is kept as the upload. */
    private static void multipart(Req r, byte[] body, String ct) {
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher n = NAME.matcher(i < 0 ? "" : part.substring(0, i));
            if (!n.find()) continue;
            String head = part.substring(0, i), data = part.substring(i + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            if (head.contains("filename=")) {
                if (r.file != null) continue;
                Matcher t = TYPE.matcher(head);
                r.file = data.getBytes(ISO_8859_1);
                r.fileType = t.find() ? t.group(1) : "application/octet-stream";
            } else {
                r.p.put(n.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private Session newSession(Req r) {
        if (r.s != null) sessions.remove(r.s.id);
        Session s = new Session();
        s.id = hex(16);
        sessions.put(s.id, s);
        r.x.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + s.id + "; Path=/; HttpOnly");
        return r.s = s;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("errcode", 0);
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> err(int code, String msg) { return obj("errcode", code, "errmsg", msg); }

    // ---- routing -----------------------------------------------------------------------------

    private Object route(Req r) {
        if (NEED.contains(r.path) && r.me() == null) {
            return r.path.startsWith("/page/") ? html(401, "未登录", "<p>请先登录。</p>") : err(401, "请先登录");
        }
        Member me = r.me();
        switch (r.path) {
            case "/user/verify": return verify(r);
            case "/user/get-mcode": return getCode(r);
            case "/user/check-mcode": return checkCode(r);
            case "/user/set-password": return setPassword(r);
            case "/user/register": return register(r);
            case "/user/login": return login(r, byMobile(r.p("mobile")), r.p("password"), r.p("token"), r.p("mid"));
            case "/user/user-verify":
                if (r.p("password") == null) return login(r, byMobile(r.p("mobile")), null, r.p("token"), r.p("mid"));
                if (me == null) return err(401, "请先登录");
                return same(me.password, r.p("password")) ? ok() : err(10, "密码错误");
            case "/user/chg-password": return changePassword(me, r.p("oldpwd"), r.p("newpwd"));
            case "/user/set-secure-level": return secureLevel(me, r.p("lvl"));
            case "/user/logout":
                if (r.s != null) sessions.remove(r.s.id);
                r.x.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
                return ok();
            case "/user/info": return info(me);
            case "/user/save-info": return saveInfo(me, r.p("type"), r.p("info"));
            case "/user/save-headimg":
                if (r.file == null || r.file.length == 0) return err(17, "没有收到图片");
                me.head = r.file;
                me.headType = r.fileType.startsWith("image/") ? r.fileType : "image/jpeg";
                me.headVersion++;
                return ok("headimg", headPath(me), "headBigImg", headPath(me) + "&size=big");
            case "/user/members": return members(r, me);
            case "/user/sketch": return sketch(me);
            case "/user/privileges": return privileges(r);
            case "/user/favs": return favs(r, me);
            case "/user/add-fav": return addFav(me, r.p("type"), r.p("id"));
            case "/user/del-fav": return delFav(me, r.p("ids"));
            case "/user/feedback":
                if (blank(r.p("content"))) return err(22, "内容不能为空");
                feedback.add(me.mobile + ": " + r.p("content"));
                return ok();
            case "/health/home": return home(r);
            case "/health/tips": return tips(r, r.p("page"), num(r.p("offset")));
            case "/health/home-channel": return channel(r, r.p("id"));
            case "/health/archives": return archives(me);
            case "/health/exam-report": return examReport(archive(me, r.p("id")));
            case "/health/recheck-result-url": return recheck(archive(me, r.p("id")));
            case "/health/visit-pictures": return visit(archive(me, r.p("id")));
            case "/im/live": return live(me, num(r.p("lastid")));
            case "/im/send": return send(me, num(r.p("uid")), r.p("type"), r.p("content"));
            case "/im/readed": return readed(me, num(r.p("uid")));
            case "/page/article": return articlePage(r.p("id"));
            case "/page/privilege": return privilegePage(r.p("id"));
            case "/page/advices": return advicesPage(r);
            case "/page/doctcard": return staffCard(r.p("id"), "doctor");
            case "/page/servcard": return staffCard(r.p("id"), "service");
            case "/page/maintenance": return maintenancePage(me);
            case "/page/health-team": return teamPage(r);
            case "/page/report": return reportPage(archive(me, r.p("id")), r.p("item"));
            case "/page/archive": return archivePage(archive(me, r.p("id")));
            default:
        }
        if (r.path.startsWith("/img/")) return image(r);
        Page page = r.path.startsWith("/page/") ? db.pages.get(r.path.substring(6)) : null;
        if (page != null) return html(200, page.title, list("p", page.paras));
        return r.path.startsWith("/page/") ? html(404, "页面不存在", "") : err(404, "未知接口");
    }

    // ---- sign-up and sign-in -----------------------------------------------------------------

    /** Status of a mobile; starts a new session that keeps the mobile for the code steps. */
    private Object verify(Req r) {
        String mobile = r.p("mobile");
        if (blank(mobile)) return err(1, "请输入手机号");
        Session s = newSession(r);
        s.mobile = mobile;
        Member m = byMobile(mobile);
        return ok("status", m == null ? "idle" : m.status);
    }

    private Object getCode(Req r) {
        if (r.s == null || r.s.mobile == null) return err(401, "请先输入手机号");
        Member m = byMobile(r.s.mobile);
        if (m == null) return err(2, "您还不是会员");
        if (!"init".equals(m.status) && !"valid".equals(m.status)) return err(3, "会籍状态不能设置密码");
        r.s.code = String.format("%06d", random.nextInt(1000000));
        r.s.codeTime = System.currentTimeMillis();
        r.s.codeOk = false;
        codes.put(m.mobile, r.s.code);
        System.out.println("[SMS to " + m.mobile + "] 您的验证码是 " + r.s.code + "，10分钟内有效。");
        return ok();
    }

    private Object checkCode(Req r) {
        Session s = r.s;
        if (s == null || s.code == null || System.currentTimeMillis() - s.codeTime > CODE_LIFE) {
            return err(4, "请先获取验证码");
        }
        if (!s.code.equals(r.p("mcode"))) return err(5, "验证码错误");
        s.code = null;
        s.codeOk = true;
        return ok();
    }

    /** After a checked code: stores md5(mobile+password) as sent, and signs the session in. */
    private Object setPassword(Req r) {
        if (r.s == null || !r.s.codeOk) return err(6, "请先验证手机号");
        String pwd = r.p("password");
        if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) return err(7, "密码格式错误");
        Member m = byMobile(r.s.mobile);
        m.password = pwd.toLowerCase();
        if ("init".equals(m.status)) m.status = "valid";
        r.s.codeOk = false;
        r.s.member = m;
        return ok();
    }

    /** An application for membership: a new member waiting for review. */
    private Object register(Req r) {
        String name = r.p("name"), mobile = r.p("mobile");
        if (blank(name) || blank(mobile)) return err(1, "请将信息填写完整");
        if (byMobile(mobile) != null) return err(8, "该手机号已是会员或已提交申请");
        Member m = new Member();
        m.id = ++nextMember;
        m.name = name.trim();
        m.mobile = mobile.trim();
        m.status = "wait";
        db.members.add(m);
        return ok("status", m.status);
    }

    /** mobile + password hash + mid gives a new token; mobile + token + mid checks it. */
    private Object login(Req r, Member m, String password, String token, String mid) {
        if (m == null || !"valid".equals(m.status)) return err(9, m == null ? "您还不是会员" : "会籍状态不可登录");
        String[] t = m.tokens.get(String.valueOf(mid));
        if (password != null) {
            if (!same(m.password, password)) return err(10, "密码错误");
            t = new String[]{hex(16), String.valueOf(System.currentTimeMillis() + TOKEN_LIFE)};
            m.tokens.put(String.valueOf(mid), t);
        } else if (t == null || !t[0].equals(token) || Long.parseLong(t[1]) < System.currentTimeMillis()) {
            return err(11, "登录已失效，请用密码登录");
        }
        Session s = newSession(r);
        s.mobile = m.mobile;
        s.member = m;
        return ok("token", obj("token", t[0], "valid", (int) (Long.parseLong(t[1]) / 1000)));
    }

    private Object changePassword(Member me, String oldpwd, String newpwd) {
        if (!same(me.password, oldpwd)) return err(10, "原密码错误");
        if (newpwd == null || !newpwd.matches("[0-9a-fA-F]{32}")) return err(7, "密码格式错误");
        if (same(oldpwd, newpwd)) return err(13, "新密码不能与旧密码一致");
        me.password = newpwd.toLowerCase();
        return ok();
    }

    private Object secureLevel(Member me, String lvl) {
        int l = num(lvl);
        if (l != 10 && l != 20 && l != 30) return err(14, "安全等级无效");
        me.secureLevel = l;
        return ok("lvl", l);
    }

    // ---- the member --------------------------------------------------------------------------

    private Object info(Member me) {
        String age = me.birthday == null ? null
                : String.valueOf(Period.between(LocalDate.parse(me.birthday), LocalDate.now()).getYears());
        return ok("name", me.name, "age", age, "sex", me.sex, "idcardno", me.idcardno, "cardno", me.cardno,
                "phoneBackup", me.phoneBackup, "homeAddress", me.homeAddress, "officeAddress", me.officeAddress,
                "headimg", headPath(me), "headBigImg", headPath(me) + "&size=big", "erecord", me.archives.size());
    }

    private Object saveInfo(Member me, String type, String info) {
        if (info == null) return err(1, "内容不能为空");
        String old;
        if ("phoneBackup".equals(type)) old = me.phoneBackup;
        else if ("homeAddress".equals(type)) old = me.homeAddress;
        else if ("officeAddress".equals(type)) old = me.officeAddress;
        else return err(15, "未知的资料类型");
        if (info.equals(old == null ? "" : old)) return err(16, "内容未修改");
        if ("phoneBackup".equals(type)) me.phoneBackup = info;
        else if ("homeAddress".equals(type)) me.homeAddress = info;
        else me.officeAddress = info;
        return ok();
    }

    private Object members(Req r, Member me) {
        Staff d = staff(me.doctor), s = staff(me.service);
        if (d == null || s == null) return err(18, "尚未分配医生和管家");
        return ok("doctor", staffJson(r, d), "service", staffJson(r, s));
    }

    private Map<String, Object> staffJson(Req r, Staff s) {
        return obj("id", s.id, "name", s.name, "mobile", s.mobile, "abstract", s.abs,
                "headimg", r.base() + "/img/staff/" + s.id + ".png");
    }

    /** Advice counts and the exam: complete once a report is in the health file. */
    private Object sketch(Member me) {
        int unread = 0;
        for (Advice a : me.advices) if (!a.read) unread++;
        Archive report = null;
        for (Archive a : me.archives) if (a.target == 1 && (report == null || a.date.compareTo(report.date) > 0)) report = a;
        Map<String, Object> exam = report != null ? obj("status", "complete", "examUrl", archiveUrl(report))
                : obj("status", me.exam != null ? me.exam : "none", "examUrl", "");
        return ok("advice", obj("count", me.advices.size(), "unread", unread), "exam", exam);
    }

    private Object privileges(Req r) {
        List<Object> out = new ArrayList<>();
        for (Privilege p : db.privileges) {
            out.add(obj("id", p.id, "name", p.name, "keystone", p.keystone, "detailUrl", "/page/privilege?id=" + p.id,
                    "topicImage", r.base() + "/img/privilege/" + p.id + ".png"));
        }
        return ok("privileges", out);
    }

    private Object favs(Req r, Member me) {
        List<Object> out = new ArrayList<>();
        for (int i = me.favs.size() - 1; i >= 0; i--) {
            Fav f = me.favs.get(i);
            Article a = article(String.valueOf(f.art));
            if (a == null) continue;
            out.add(obj("id", String.valueOf(f.id), "artId", String.valueOf(a.id), "favTime", String.valueOf(f.time),
                    "title", a.title, "abstract", a.abs, "viewUrl", "/page/article?id=" + a.id,
                    "imageUrl", r.base() + "/img/article/" + a.id + ".png"));
        }
        return ok("favs", out);
    }

    private Object addFav(Member me, String type, String id) {
        if (!"article".equals(type)) return err(19, "不支持的收藏类型");
        Article a = article(id);
        if (a == null) return err(19, "文章不存在");
        for (Fav f : me.favs) if (f.art == a.id) return err(20, "已经收藏过了");
        Fav f = new Fav();
        f.id = ++nextFav;
        f.art = a.id;
        f.time = System.currentTimeMillis() / 1000;
        me.favs.add(f);
        return ok("favId", String.valueOf(f.id));
    }

    /** ids: one favourite id or several, comma-separated. */
    private Object delFav(Member me, String ids) {
        Set<String> del = new HashSet<>(Arrays.asList(String.valueOf(ids).split(",")));
        int before = me.favs.size();
        me.favs.removeIf(f -> del.contains(String.valueOf(f.id)));
        return me.favs.size() < before ? ok() : err(21, "收藏不存在");
    }

    // ---- health ------------------------------------------------------------------------------

    private Map<String, Object> tipJson(Req r, Article a) {
        return obj("id", a.id, "title", a.title, "abstract", a.abs, "detailUrl", "/page/article?id=" + a.id,
                "topicImage", r.base() + "/img/article/" + a.id + ".png");
    }

    private List<Object> articles(Req r, String kind, String channel, int offset, int limit) {
        List<Object> out = new ArrayList<>();
        int seen = 0;
        for (Article a : db.articles) {
            if (kind != null && !kind.equals(a.kind) || channel != null && !channel.equals(a.channel)) continue;
            if (seen++ >= offset && out.size() < limit) out.add(tipJson(r, a));
        }
        return out;
    }

    private Object home(Req r) {
        List<Object> channels = new ArrayList<>();
        for (Channel c : db.channels) channels.add(obj("id", c.id, "name", c.name, "focus", c.focus));
        return ok("diets", articles(r, "diet", null, 0, 3), "courses", articles(r, "course", null, 0, 100),
                "channels", channels);
    }

    /** page=home: the banners and the first tips; page=cluster: a page of tips from offset. */
    private Object tips(Req r, String page, int offset) {
        if ("home".equals(page)) {
            List<Object> banners = new ArrayList<>();
            for (Article a : db.articles) if (a.banner) banners.add(tipJson(r, a));
            return ok("banners", banners, "tips", articles(r, "tip", null, 0, HOME_TIPS));
        }
        if ("cluster".equals(page)) return ok("tips", articles(r, "tip", null, offset, CLUSTER_PAGE));
        return err(23, "未知的页面");
    }

    /** A channel's articles (HomeTagFragment), as HeathTipsBean. */
    private Object channel(Req r, String id) {
        for (Channel c : db.channels) if (c.id.equals(id)) return ok("tips", articles(r, null, id, 0, Integer.MAX_VALUE));
        return err(24, "频道不存在");
    }

    private static String archiveUrl(Archive a) {
        return a.target == 1 ? "/health/exam-report?id=" + a.id : "/page/archive?id=" + a.id;
    }

    private Object archives(Member me) {
        List<Archive> sorted = new ArrayList<>(me.archives);
        sorted.sort((a, b) -> b.date.compareTo(a.date));
        List<Object> out = new ArrayList<>();
        for (Archive a : sorted) {
            out.add(obj("target", a.target, "type", a.type, "date", a.date, "title", a.title, "url", archiveUrl(a)));
        }
        return ok("archives", out);
    }

    private static List<Object> pictures(Archive a) {
        List<Object> out = new ArrayList<>();
        for (int g = 0; g < a.pictures.size(); g++) {
            List<Object> images = new ArrayList<>();
            for (int j = 0; j < a.pictures.get(g).count; j++) {
                String img = "/img/archive/" + a.id + "-" + g + "-" + j + ".png";
                images.add(obj("thumb", img, "big", img + "?size=big"));
            }
            out.add(obj("name", a.pictures.get(g).name, "images", images));
        }
        return out;
    }

    private static List<Object> parts(Archive a) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < a.parts.size(); i++) {
            out.add(obj("name", a.parts.get(i).name, "url", "/page/report?id=" + a.id + "&item=" + i));
        }
        return out;
    }

    /** An exam report, as ExaminationResultsBean. */
    private Object examReport(Archive a) {
        if (a == null || a.target != 1) return err(25, "报告不存在");
        List<Object> sub = new ArrayList<>();
        for (Score s : a.subscore) sub.add(obj("name", s.name, "val", s.val));
        return ok("score", a.score, "subscore", sub, "abstract", obj("url", "/page/report?id=" + a.id),
                "detail", parts(a), "pictures", pictures(a));
    }

    /** A recheck's results, as CheckupBean: one report page per part. */
    private Object recheck(Archive a) {
        return a == null || a.parts.isEmpty() ? err(25, "报告不存在") : ok("reps", parts(a));
    }

    /** A visit record's pictures, as VisitingBean. */
    private Object visit(Archive a) {
        return a == null || a.pictures.isEmpty() ? err(25, "记录不存在") : ok("pictures", pictures(a));
    }

    // ---- chat --------------------------------------------------------------------------------

    private Msg store(Member m, int staff, boolean fromStaff, String type, String content) {
        Msg g = new Msg();
        g.id = ++nextMsg;
        g.member = m.id;
        g.staff = staff;
        g.fromStaff = fromStaff;
        g.type = type;
        g.content = content;
        g.time = System.currentTimeMillis() / 1000;
        db.messages.add(g);
        return g;
    }

    /** The staff's messages to the member after lastid, as AcceptBean. */
    private Object live(Member me, int lastid) {
        List<Object> im = new ArrayList<>();
        for (Msg g : db.messages) {
            if (g.member == me.id && g.fromStaff && g.id > lastid) {
                im.add(obj("msgid", g.id, "uid", g.staff, "type", g.type, "msgType", "image".equals(g.type) ? 2 : 0,
                        "content", g.content, "time", (int) g.time));
            }
        }
        return ok("msgs", obj("immsgs", im, "sysmsgs", new ArrayList<>()));
    }

    /** A member's message to a staff member (uid: the own doctor or steward, or an expert), as Sendbean. */
    private Object send(Member me, int uid, String type, String content) {
        if (staff(uid) == null) return err(26, "联系人无效");
        if (blank(content)) return err(22, "内容不能为空");
        return ok("msgid", String.valueOf(store(me, uid, false, type == null ? "text" : type, content).id));
    }

    private Object readed(Member me, int uid) {
        int n = 0;
        for (Msg g : db.messages) {
            if (g.member == me.id && g.staff == uid && g.fromStaff && !g.read) {
                g.read = true;
                n++;
            }
        }
        return ok("count", n);
    }

    // ---- pages -------------------------------------------------------------------------------

    private static Resp html(int status, String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title><style>"
                + "body{font-family:sans-serif;margin:16px;color:#333}img{max-width:100%}li{margin:8px 0}"
                + "button{margin:12px 8px 0 0;padding:8px 16px}.muted{color:#999}</style></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
        return new Resp(status, "text/html; charset=utf-8", s.getBytes(UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** Each string as a <tag>, lines of one string as separate paragraphs for "p". */
    private static String list(String tag, List<String> items) {
        StringBuilder b = new StringBuilder();
        for (String s : items) for (String line : s.split("\n")) b.append('<').append(tag).append('>').append(esc(line)).append("</").append(tag).append('>');
        return "li".equals(tag) ? "<ul>" + b + "</ul>" : b.toString();
    }

    private static String button(String label, String call) {
        return "<button onclick=\"" + esc(call) + "\">" + esc(label) + "</button>";
    }

    private Object articlePage(String id) {
        Article a = article(id);
        if (a == null) return html(404, "文章不存在", "");
        return html(200, a.title, "<img src=\"/img/article/" + a.id + ".png?size=big\"><p class=\"muted\">" + esc(a.abs)
                + "</p>" + list("p", Arrays.asList(a.text)));
    }

    private Object privilegePage(String id) {
        for (Privilege p : db.privileges) {
            if (String.valueOf(p.id).equals(id)) {
                return html(200, p.name, "<img src=\"/img/privilege/" + p.id + ".png?size=big\">" + list("p", Arrays.asList(p.text)));
            }
        }
        return html(404, "特权不存在", "");
    }

    /** The doctor's advices and how they are carried out; only with the member's mobile/password headers. */
    private Object advicesPage(Req r) {
        Member m = byMobile(r.x.getRequestHeaders().getFirst("mobile"));
        if (m == null || !"valid".equals(m.status) || !same(m.password, r.x.getRequestHeaders().getFirst("password"))) {
            return html(401, "我的医嘱", "<p>身份验证失败，请重新登录。</p>");
        }
        StringBuilder b = new StringBuilder("<ul>");
        for (Advice a : m.advices) {
            b.append("<li>").append(esc(a.date)).append(" ").append(esc(a.text)).append(" <b>")
                    .append(a.done ? "已执行" : "待执行").append("</b></li>");
            a.read = true;
        }
        Staff d = staff(m.doctor);
        return html(200, "我的医嘱", (d != null ? "<p class=\"muted\">医生：" + esc(d.name) + "</p>" : "")
                + (m.advices.isEmpty() ? "<p>暂无医嘱。</p>" : b + "</ul>"));
    }

    /** A doctor's or steward's card, with the chat and call buttons of the app's bjhBridge. */
    private Object staffCard(String id, String role) {
        Staff s = staff(num(id));
        if (s == null || !role.equals(s.role)) return html(404, "名片不存在", "");
        return html(200, s.name, "<img src=\"/img/staff/" + s.id + ".png?size=big\"><p>" + esc(s.title) + "</p><p>"
                + esc(s.abs) + "</p>" + button("在线咨询", BRIDGE + ".startChat()")
                + button("拨打电话", BRIDGE + ".callMobile()"));
    }

    private Object maintenancePage(Member me) {
        Staff d = staff(me.doctor);
        return html(200, "维养方案", (d != null ? "<p class=\"muted\">制定医生：" + esc(d.name) + "</p>" : "")
                + (me.plan.isEmpty() ? "<p>医生尚未制定维养方案。</p>" : list("li", me.plan)));
    }

    /** The experts; their chat and call buttons hand the expert to the bridge as the JSON of domain.JsBean. */
    private Object teamPage(Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Staff s : db.staff) {
            if (!"expert".equals(s.role)) continue;
            String json = gson.toJson(obj("id", String.valueOf(s.id), "name", s.name, "experName", s.title,
                    "abs", s.abs, "mobile", s.mobile, "img", r.base() + "/img/staff/" + s.id + ".png"));
            b.append("<li><img src=\"/img/staff/").append(s.id).append(".png\" width=\"48\"> <b>").append(esc(s.name))
                    .append("</b> ").append(esc(s.title)).append("<br><span class=\"muted\">").append(esc(s.abs))
                    .append("</span><br>").append(button("在线咨询", BRIDGE + ".startChat(" + gson.toJson(json) + ")"))
                    .append(button("拨打电话", BRIDGE + ".callMobile(" + gson.toJson(json) + ")")).append("</li>");
        }
        return html(200, "健康专家团队", b + "</ul>");
    }

    /** A report's summary (no item) or one of its parts. */
    private Object reportPage(Archive a, String item) {
        if (a == null) return html(404, "报告不存在", "");
        if (item == null) {
            StringBuilder b = new StringBuilder("<p>综合评分：" + a.score + " / 5</p><ul>");
            for (Score s : a.subscore) b.append("<li>").append(esc(s.name)).append("：").append(s.val).append("</li>");
            return html(200, a.title, b + "</ul>" + list("p", Arrays.asList(a.text == null ? "" : a.text)));
        }
        int i = num(item);
        if (i < 0 || i >= a.parts.size()) return html(404, "报告不存在", "");
        return html(200, a.parts.get(i).name, "<p class=\"muted\">" + esc(a.title) + " " + esc(a.date) + "</p>"
                + list("p", Arrays.asList(a.parts.get(i).text)));
    }

    /** A health-file entry; visits open their pictures, rechecks their results, through the bridge. */
    private Object archivePage(Archive a) {
        if (a == null) return html(404, "档案不存在", "");
        String body = "<p class=\"muted\">" + esc(a.date) + "</p>" + list("p", Arrays.asList(a.text == null ? "" : a.text));
        if (!a.pictures.isEmpty()) {
            body += button("查看影像资料", BRIDGE + ".visitingRecord('/health/visit-pictures?id=" + a.id + "')");
        }
        if (a.target != 1 && !a.parts.isEmpty()) body += button("查看复查结果", BRIDGE + ".recheckResult('" + a.id + "')");
        return html(200, a.title, body);
    }

    // ---- pictures ----------------------------------------------------------------------------

    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("article", "privilege", "staff", "head", "archive", "chat"));

    /** /img/KIND/KEY.png: a member's uploaded head image, else a placeholder drawn from the key. */
    private Object image(Req r) {
        String[] seg = r.path.split("/");
        if (seg.length != 4 || !IMAGES.contains(seg[2]) || !seg[3].endsWith(".png")) return new Resp(404, "text/plain", new byte[0]);
        String key = seg[3].substring(0, seg[3].length() - 4);
        if (seg[2].equals("head")) {
            Member m = null;
            for (Member x : db.members) if (String.valueOf(x.id).equals(key)) m = x;
            if (m == null) return new Resp(404, "text/plain", new byte[0]);
            if (m.head != null) return new Resp(200, m.headType, m.head);
        }
        int w = "big".equals(r.p("size")) ? 320 : 120;
        boolean square = seg[2].equals("head") || seg[2].equals("staff");
        return new Resp(200, "image/png", png(w, square ? w : w * 3 / 4, (seg[2] + key).hashCode()));
    }

    /** A plain RGB PNG: a colour taken from the seed with a lighter disc in the middle. */
    static byte[] png(int w, int h, int seed) {
        int c1 = 0x404040 | seed & 0xbfbfbf, c2 = (c1 >> 1 & 0x7f7f7f) + 0x808080;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int r2 = Math.min(w, h) * Math.min(w, h) / 9;
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int dx = x - w / 2, dy = y - h / 2, c = dx * dx + dy * dy < r2 ? c2 : c1;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        o.writeInt(data.length);
        o.write(type.getBytes(ISO_8859_1));
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    // ---- lookups -----------------------------------------------------------------------------

    private Member byMobile(String mobile) {
        for (Member m : db.members) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    private Staff staff(int id) {
        for (Staff s : db.staff) if (s.id == id) return s;
        return null;
    }

    private Article article(String id) {
        for (Article a : db.articles) if (String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    private static Archive archive(Member me, String id) {
        if (me != null) for (Archive a : me.archives) if (String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    private static String headPath(Member m) { return "/img/head/" + m.id + ".png?v=" + m.headVersion; }

    private static boolean same(String hash, String given) { return hash != null && hash.equalsIgnoreCase(given); }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
