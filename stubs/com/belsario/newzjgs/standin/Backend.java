// Stand-in server support (see StandInServer): the answers, worked out from the data files and the
// state the calls build up (tokens, tickets, devices, push bindings, read marks).
package com.belsario.newzjgs.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes by the host's role (server.json) and the path. Codes follow what the app tests:
 * portal answers carry an int code (0 = success); sign-in answers carry data.code "200", "40010" or
 * a refusal; identity sign-in and user info use "0"; a refused access token gives "99" (unknown, or
 * not valid on this school's hosts) or "98" (expired or signed out); the shake service answers 0,
 * or 2 when its own token has expired.
 */
final class Backend {

    private static final String MSG_99 = "access_token无效，请重新登录";
    private static final String MSG_98 = "登录已过期，请重新登录";

    private final Map<String, String> roles = new LinkedHashMap<>();
    private final long tokenTtlMs;
    private final long shakeTtlMs;
    private final List<String> ssoKeys;
    private final List<String> shakeAppKeys;
    private final List<String> cities;
    private final List<JsonObject> schools = new ArrayList<>();
    private final Map<String, JsonObject> schoolById = new HashMap<>();
    private final Map<String, JsonObject> userByYhm = new LinkedHashMap<>();
    private final Map<String, JsonObject> userBySign = new HashMap<>();
    private final JsonObject services;
    private final JsonObject newsColumns;
    private final JsonArray banners;
    private final JsonObject versions;
    private final JsonArray scanEntries;
    private final JsonObject shake;
    private final JsonObject messages;
    private final JsonObject courses;
    private final Data data;

    private final Map<String, Token> tokens = new LinkedHashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, Token> shakeTokens = new HashMap<>();
    private final Map<String, Integer> shakeTurn = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, String> pushBindings = new LinkedHashMap<>();
    private final Set<String> readIds = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int ticketCount;

    private static final class Token {
        final String value;
        final String account;   // main account (yhm)
        final String identity;  // identity in use (yhm); equals account unless switched
        final String school;
        long expires;
        boolean revoked;
        boolean signed;         // got by signature sign-in (v2/tokens/sso)

        Token(String value, String account, String identity, String school, long expires) {
            this.value = value;
            this.account = account;
            this.identity = identity;
            this.school = school;
            this.expires = expires;
        }
    }

    Backend(Data data) throws IOException {
        this.data = data;
        JsonObject server = data.server();
        for (Map.Entry<String, JsonElement> e : server.getAsJsonObject("hosts").entrySet()) {
            roles.put(e.getKey().toLowerCase(), e.getValue().getAsString());
        }
        tokenTtlMs = server.get("tokenTtlSeconds").getAsLong() * 1000;
        shakeTtlMs = server.get("shakeTokenTtlSeconds").getAsLong() * 1000;
        ssoKeys = Data.strings(server.getAsJsonArray("ssoKeys"));
        shakeAppKeys = Data.strings(server.getAsJsonArray("shakeAppKeys"));
        cities = Data.strings(data.json("cities.json").getAsJsonArray());
        for (JsonElement e : data.json("schools.json").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            schools.add(s);
            schoolById.put(str(s, "id"), s);
        }
        for (JsonElement e : data.object("users.json").getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            userByYhm.put(str(u, "yhm"), u);
            userBySign.put(str(u, "sign"), u);
        }
        services = data.object("services.json");
        newsColumns = data.object("news.json").getAsJsonObject("columns");
        banners = data.object("banners.json").getAsJsonArray("banners");
        versions = data.object("versions.json");
        scanEntries = data.object("scan.json").getAsJsonArray("entries");
        shake = data.object("shake.json");
        messages = data.object("messages.json");
        courses = data.object("courses.json");
        checkHosts();
    }

    Set<String> hosts() {
        return Collections.unmodifiableSet(roles.keySet());
    }

    /** Every URL in the school data must point at a host this server answers for. */
    private void checkHosts() {
        Set<String> named = new LinkedHashSet<>();
        for (JsonObject s : schools) collectHosts(s, named);
        named.removeAll(roles.keySet());
        if (!named.isEmpty()) throw new IllegalStateException("school data names hosts missing from server.json: " + named);
    }

    private static void collectHosts(JsonElement e, Set<String> out) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectHosts(m.getValue(), out);
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectHosts(x, out);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String h = hostOf(e.getAsString());
            if (h != null) out.add(h);
        }
    }

    synchronized String pushBinding(String user) {
        return pushBindings.get(user);
    }

    /**
     * No request route reaches this; it backdates every issued sign-in and shake token to 1 ms in
     * the past but leaves them in their maps, so the next check reports them as expired ("98", or
     * code 2 on the shake service) rather than unknown ("99").
     */
    synchronized void expireTokens() {
        long past = System.currentTimeMillis() - 1;
        for (Token t : tokens.values()) t.expires = past;
        for (Token t : shakeTokens.values()) t.expires = past;
    }

    synchronized void handle(Call c) throws IOException {
        String role = roles.get(c.host);
        if (role == null) {
            c.text(421, "the stand-in does not serve host " + c.host);
            return;
        }
        if (c.path.startsWith("/static/")) {
            // Any path under /static/ ending in .png, .jpg or .jpeg, on any served host, gets the
            // same placeholder file sent as image/png, whatever image was asked for; other
            // suffixes get the 404 JSON.
            image(c);
            return;
        }
        switch (role) {
            case "vendor": vendor(c); break;
            case "portal": portal(c); break;
            case "cas": cas(c); break;
            case "school": school(c); break;
            case "shake": shake(c); break;
            case "identity": identitySwitch(c); break;
            default: page(c); break;
        }
    }

    // ---- vendor portal (ZfApi) ------------------------------------------------------------------

    private void vendor(Call c) throws IOException {
        switch (c.path) {
            case "/api/v1/school/cities":
                if (method(c, "GET")) cities(c);
                return;
            case "/api/v1/school/list":
                if (method(c, "GET")) schoolList(c);
                return;
            case "/api/v1/school/config":
                if (method(c, "GET")) schoolConfig(c);
                return;
            case "/api/v1/app/version/check":
                if (method(c, "GET")) versionCheck(c);
                return;
            case "/api/v1/app/version/list":
                if (method(c, "GET")) versionList(c);
                return;
            case "/api/v1/device/register":
                if (method(c, "POST")) registerDevice(c);
                return;
            default:
                if (c.path.startsWith("/download/") && method(c, "GET")) {
                    download(c, c.path.substring("/download/".length()));
                    return;
                }
                notFound(c);
        }
    }

    private void cities(Call c) throws IOException {
        // The app counts page as the index of the first row it wants: 0, 10, 20, ...
        Integer page = nonNegative(c.param("page"));
        Integer size = positive(c.param("pageSize"));
        if (page == null || size == null) {
            c.json(base(1, "page 须为非负整数, pageSize 须为正整数", null));
            return;
        }
        int from = Math.min(page, cities.size());
        int to = Math.min(from + size, cities.size());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("rows", new ArrayList<>(cities.subList(from, to)));
        info.put("total", cities.size());
        c.json(base(0, "success", info));
    }

    private void schoolList(Call c) throws IOException {
        String name = trim(c.param("name"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject s : schools) {
            boolean match = name.isEmpty() || name.equals(str(s, "cityDisplay")) || name.equalsIgnoreCase(str(s, "city"))
                    || str(s, "name").contains(name);
            if (!match) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : new String[]{"id", "schoolId", "name", "schoolName", "province", "provinceDisplay", "city",
                    "cityDisplay", "logoType", "logoUrl", "startPageType", "startPageUrl"}) {
                item.put(k, str(s, k));
            }
            out.add(item);
        }
        c.json(base(0, out.isEmpty() ? "未找到学校" : "success", out));
    }

    private void schoolConfig(Call c) throws IOException {
        JsonObject s = schoolById.get(trim(c.param("appId")));
        if (s == null) {
            c.json(base(1, "学校不存在", null));
            return;
        }
        c.json(base(0, "success", s.deepCopy()));
    }

    private void versionCheck(Call c) throws IOException {
        String school = trim(c.param("version"));
        List<JsonObject> list = published(c, school, trim(c.param("platform")));
        if (list == null) return;
        c.json(base(0, "success", versionInfo(c, list.get(0), true)));
    }

    private void versionList(Call c) throws IOException {
        List<JsonObject> list = published(c, trim(c.param("versionCode")), trim(c.param("platform")));
        if (list == null) return;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(versionInfo(c, list.get(i), i == 0));
        c.json(base(0, "success", out));
    }

    /** Versions the school may get on the platform, newest first; answers the refusal itself and returns null. */
    private List<JsonObject> published(Call c, String schoolId, String platform) throws IOException {
        if (!schoolById.containsKey(schoolId)) {
            c.json(base(1, "学校不存在", null));
            return null;
        }
        List<JsonObject> list = publishedFor(schoolId, platform);
        if (list == null) {
            c.json(base(1, "暂无该平台的版本", null));
            return null;
        }
        if (list.isEmpty()) {
            c.json(base(1, "暂无可用版本", null));
            return null;
        }
        return list;
    }

    private List<JsonObject> publishedFor(String schoolId, String platform) {
        JsonArray all = versions.getAsJsonObject("platforms").getAsJsonArray(platform);
        if (all == null) return null;
        String pin = versions.has("pins") ? str(versions.getAsJsonObject("pins"), schoolId) : null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject v = e.getAsJsonObject();
            if (pin == null || compareVersions(str(v, "ver"), pin) <= 0) list.add(v);
        }
        list.sort((a, b) -> compareVersions(str(b, "ver"), str(a, "ver")));
        return list;
    }

    private Map<String, Object> versionInfo(Call c, JsonObject v, boolean newest) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ver", str(v, "ver"));
        m.put("currentVersion", "V" + str(v, "ver"));
        m.put("current", newest ? "1" : "0");
        m.put("content", str(v, "content"));
        m.put("forceUpdate", v.has("forceUpdate") && v.get("forceUpdate").getAsBoolean());
        String file = str(v, "file");
        m.put("downLoadUrl", file == null ? "" : c.origin() + "/download/" + file);
        return m;
    }

    /** Compares dotted versions part by part as numbers ("2.10.0" is newer than "2.9.3"); a leading V is ignored. */
    static int compareVersions(String a, String b) {
        String[] x = stripV(a).split("\\.");
        String[] y = stripV(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0;
            long q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static String stripV(String s) {
        s = s == null ? "" : s.trim();
        return s.startsWith("V") || s.startsWith("v") ? s.substring(1) : s;
    }

    private static long leadingNumber(String s) {
        int i = 0;
        while (i < s.length() && i < 18 && Character.isDigit(s.charAt(i))) i++;
        return i == 0 ? 0 : Long.parseLong(s.substring(0, i));
    }

    private void registerDevice(Call c) throws IOException {
        String school = trim(c.param("packageName"));
        String device = trim(c.param("hostApp"));
        if (!schoolById.containsKey(school)) {
            c.json(base(1, "学校不存在", null));
            return;
        }
        if (device.isEmpty()) {
            c.json(base(1, "设备标识为空", null));
            return;
        }
        Map<String, String> record = new LinkedHashMap<>();
        for (String k : new String[]{"packageName", "hostApp", "model", "systemVersion", "quickAppVersionCode", "token"}) {
            record.put(k, trim(c.param(k)));
        }
        boolean known = devices.put(school + "/" + device, record) != null;
        // Devices live only in this in-memory map, keyed school/device, so they are lost when the
        // process ends; registering the same pair again replaces the record and reports it as
        // updated.
        c.json(base(0, known ? "设备信息已更新" : "设备信息已保存", null));
    }

    private void download(Call c, String name) throws IOException {
        if (!name.matches("[A-Za-z0-9._-]+")) {
            notFound(c);
            return;
        }
        String base = name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
        sendApk(c, base);
    }

    private void sendApk(Call c, String base) throws IOException {
        byte[] body = data.bytes("files/" + base + ".apk");
        if (body == null) {
            c.text(404, "文件不存在: " + base + ".apk");
            return;
        }
        c.addHeader("Content-Disposition", "attachment; filename=\"" + base + ".apk\"");
        c.send(200, "application/vnd.android.package-archive", body);
    }

    // ---- central portal (scan lists, package page) ------------------------------------------------

    private void portal(Call c) throws IOException {
        if ("/api/v1/noticeIntegration/mobile/getHbmd".equals(c.path)) {
            if (!method(c, "GET")) return;
            Token t = tokens.get(trim(c.header("zjgsuToken")));
            String code = tokenCode(t, null);
            Map<String, Object> hb = new LinkedHashMap<>();
            hb.put("code", code);
            if ("0".equals(code)) {
                hb.put("data", scanEntries.deepCopy());
                hb.put("status", "success");
            } else {
                hb.put("status", tokenMessage(code));
            }
            c.json(answer(hb, "0".equals(code) ? "success" : tokenMessage(code)));
            return;
        }
        if (c.path.startsWith("/public/pkg/download/") && method(c, "GET")) {
            String school = c.path.substring("/public/pkg/download/".length());
            List<JsonObject> list = schoolById.containsKey(school) ? publishedFor(school, "Android") : null;
            JsonObject newest = list == null || list.isEmpty() ? null : list.get(0);
            if (newest == null || str(newest, "file") == null) {
                c.html(404, "暂无安装包", "<p>该学校暂无可下载的安装包</p>");
                return;
            }
            sendApk(c, str(newest, "file"));
            return;
        }
        notFound(c);
    }

    // ---- CAS (login_url) --------------------------------------------------------------------------

    private void cas(Call c) throws IOException {
        if (!c.path.startsWith("/cas/")) {
            notFound(c);
            return;
        }
        String sub = c.path.substring(4);
        switch (sub) {
            case "/v2/tokens":
                if (method(c, "POST")) loginWithPassword(c);
                return;
            case "/v2/tokens/sso":
                if (method(c, "POST")) loginWithSignature(c);
                return;
            case "/v2/tokens/switch":
                if (method(c, "POST")) switchIdentity(c);
                return;
            case "/v2/users/me":
                if (method(c, "GET")) userInfo(c);
                return;
            case "/v2/delTicket":
                if (method(c, "POST")) delTicket(c);
                return;
            case "/v2/services/sedsms":
                if (method(c, "GET")) sendSms(c);
                return;
            case "/login":
                if (method(c, "GET")) webLogin(c);
                return;
            default:
                page(c);
        }
    }

    private void loginWithPassword(Call c) throws IOException {
        String username = trim(c.param("username"));
        String password = c.param("password") == null ? "" : c.param("password");
        JsonObject school = null;
        for (JsonObject s : schools) {
            if (str(s, "appKey").equals(c.param("clientId")) && c.host.equals(hostOf(str(s, "loginUrl")))) school = s;
        }
        if (school == null) {
            c.json(loginAnswer("40001", "clientId无效", null, null));
            return;
        }
        if (username.isEmpty() || password.isEmpty()) {
            c.json(loginAnswer("400", "用户名或密码不能为空", null, null));
            return;
        }
        JsonObject user = userByYhm.get(username);
        if (user == null) {
            for (JsonObject u : userByYhm.values()) if (username.equals(str(u, "phone"))) user = u;
        }
        if (user == null || str(user, "password") == null || !str(user, "password").equals(password)
                || !str(school, "id").equals(str(user, "school"))) {
            c.json(loginAnswer("401", "用户名或密码错误", null, null));
            return;
        }
        if (flag(user, "mustChangePassword")) {
            c.json(loginAnswer("40010", "密码已过期，请先修改密码", null,
                    str(school, "loginUrl") + "/modifyPwd?user=" + str(user, "yhm")));
            return;
        }
        Token t = issue(str(user, "yhm"), str(user, "yhm"), str(user, "school"));
        c.json(loginAnswer("200", "登录成功", t.value, null));
    }

    /** secret = MD5(identity yhm + a token issued to the same account + an SSO key), sign = the identity's sign. */
    private void loginWithSignature(Call c) throws IOException {
        String secret = trim(c.param("secret"));
        JsonObject identity = userBySign.get(trim(c.param("sign")));
        if (identity == null) {
            c.json(loginAnswer("401", "身份签名无效", null, null));
            return;
        }
        if (!c.host.equals(hostOf(str(schoolById.get(str(identity, "school")), "loginUrl")))) {
            c.json(loginAnswer("40001", "该身份不属于本认证中心", null, null));
            return;
        }
        String account = str(ownerOf(identity), "yhm");
        boolean valid = false;
        for (Token t : tokens.values()) {
            if (!t.account.equals(account)) continue;
            for (String key : ssoKeys) {
                if (md5(str(identity, "yhm") + t.value + key).equalsIgnoreCase(secret)) valid = true;
            }
        }
        if (!valid) {
            c.json(loginAnswer("401", "签名校验失败", null, null));
            return;
        }
        Token t = issue(account, str(identity, "yhm"), str(identity, "school"));
        t.signed = true;
        c.json(loginAnswer("0", "登录成功", t.value, null));
    }

    private void switchIdentity(Call c) throws IOException {
        Token current = tokens.get(trim(c.param("access_token")));
        String code = tokenCode(current, c.host);
        if (!"0".equals(code)) {
            c.json(loginAnswer(code, tokenMessage(code), null, null));
            return;
        }
        JsonObject target = userBySign.get(trim(c.param("sign")));
        if (target == null || !str(ownerOf(target), "yhm").equals(current.account)) {
            c.json(loginAnswer("403", "无权切换到该身份", null, null));
            return;
        }
        Token t = issue(current.account, str(target, "yhm"), str(target, "school"));
        c.json(loginAnswer("0", "切换成功", t.value, null));
    }

    private void userInfo(Call c) throws IOException {
        Token t = tokens.get(trim(c.param("access_token")));
        String code = tokenCode(t, c.host);
        Map<String, Object> user = new LinkedHashMap<>();
        if (!"0".equals(code)) {
            user.put("code", code);
            user.put("status", tokenMessage(code));
            c.json(answer(user, tokenMessage(code)));
            return;
        }
        JsonObject u = userByYhm.get(t.identity);
        boolean locked = flag(u, "locked");
        user.put("code", locked ? "1" : "0");
        user.put("status", locked ? "账号已冻结，请联系管理员" : "正常");
        user.put("userName", str(u, "userName"));
        user.put("userType", str(u, "userType"));
        user.put("departMent", str(u, "departMent"));
        user.put("yhm", str(u, "yhm"));
        c.json(answer(user, "success"));
    }

    private void delTicket(Call c) throws IOException {
        String ticket = trim(c.param("iPlanetDirectoryPro"));
        String token = tickets.remove(ticket);
        Map<String, Object> m = new LinkedHashMap<>();
        if (token != null) {
            Token t = tokens.get(token);
            if (t != null) t.revoked = true;
            m.put("code", "0");
            m.put("message", "注销成功");
        } else {
            // Signing out twice, or without a ticket, leaves nothing to end.
            m.put("code", "1");
            m.put("message", "票据不存在或已注销");
        }
        c.json(m);
    }

    private void sendSms(Call c) throws IOException {
        String mobile = trim(c.param("mobile"));
        boolean known = false;
        for (JsonObject u : userByYhm.values()) if (!mobile.isEmpty() && mobile.equals(str(u, "phone"))) known = true;
        // No message is sent: the answer is just "success" when some user in users.json has that
        // phone number, and "fail" otherwise, including for an empty number.
        c.text(200, known ? "success" : "fail");
    }

    /** Web sign-in with a token: sets the iPlanetDirectoryPro ticket cookie and goes on to service. */
    private void webLogin(Call c) throws IOException {
        Token t = tokens.get(trim(c.param("access_token")));
        String code = tokenCode(t, c.host);
        if (!"0".equals(code)) {
            c.html(401, "统一身份认证", "<p>" + Call.escape(tokenMessage(code)) + "</p>");
            return;
        }
        String ticket = "TGT-" + (++ticketCount) + "-" + randomHex(12);
        tickets.put(ticket, t.value);
        String parent = c.host.indexOf('.') > 0 ? c.host.substring(c.host.indexOf('.') + 1) : c.host;
        c.addHeader("Set-Cookie", "iPlanetDirectoryPro=" + ticket + "; Domain=" + parent + "; Path=/; Secure");
        String service = c.param("service");
        if (service != null && hostOf(service) != null) {
            c.redirect(service);
        } else {
            c.html(200, "统一身份认证", "<p>登录成功</p>");
        }
    }

    // ---- school web and API (school_common) -------------------------------------------------------

    private void school(Call c) throws IOException {
        switch (c.path) {
            case "/api/identity/list":
                if (method(c, "GET")) identityList(c);
                return;
            case "/api/push/bind":
                if (method(c, "POST")) pushBind(c);
                return;
            case "/api/course/list":
                if (method(c, "GET")) courseList(c);
                return;
            case "/api/service/common":
            case "/api/service/links":
            case "/api/service/my":
                if (method(c, "GET")) serviceList(c, c.path.substring("/api/service/".length()));
                return;
            case "/api/banner/list":
                if (method(c, "GET")) bannerList(c);
                return;
            case "/api/news/list":
                if (method(c, "GET")) newsList(c);
                return;
            case "/api/xzgy/updateStatus":
                if (method(c, "POST")) markRead(c, "xzgy", c.param("id"));
                return;
            case "/api/mymessage/updateStatus":
                if (method(c, "POST")) markRead(c, "mymessage", c.param("ids"));
                return;
            case "/api/mymessage/list":
                if (method(c, "GET")) messageList(c);
                return;
            case "/news/detail":
                if (method(c, "GET")) newsPage(c);
                return;
            default:
                page(c);
        }
    }

    private void identityList(Call c) throws IOException {
        Token t = tokens.get(trim(c.param("access_token")));
        String code = tokenCode(t, c.host);
        Map<String, Object> d = new LinkedHashMap<>();
        if (!"0".equals(code)) {
            // "99" means "not the main account" here, so every refused token is reported as "98".
            d.put("code", "98");
            d.put("status", tokenMessage(code));
        } else if (!t.identity.equals(t.account) && !t.signed) {
            // An identity's token from switching may not list; one from signature sign-in lists its account's identities.
            d.put("code", "99");
            d.put("status", "非主账号登录，无法切换身份");
        } else {
            JsonObject owner = userByYhm.get(t.account);
            List<String> ids = owner.has("identities") ? Data.strings(owner.getAsJsonArray("identities"))
                    : Collections.singletonList(t.account);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String yhm : ids) {
                JsonObject u = userByYhm.get(yhm);
                if (u == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"sign", "userName", "yhlx", "yhlxmc", "yhm"}) m.put(k, str(u, k));
                list.add(m);
            }
            d.put("code", "0");
            d.put("data", list);
            d.put("status", "success");
        }
        c.json(answer(d, "0".equals(d.get("code")) ? "success" : (String) d.get("status")));
    }

    private void pushBind(Call c) throws IOException {
        String user = trim(c.param("userName"));
        String cid = trim(c.param("cid"));
        Map<String, Object> m = new LinkedHashMap<>();
        if (!userByYhm.containsKey(user)) {
            m.put("code", "1");
            m.put("message", "用户不存在");
        } else if (cid.isEmpty()) {
            m.put("code", "1");
            m.put("message", "推送标识为空");
        } else {
            // The cid is only remembered, and pushBinding reads it back; nothing is ever pushed to
            // it.
            pushBindings.put(user, cid);
            m.put("code", "0");
            m.put("message", "绑定成功");
        }
        c.json(m);
    }

    private void courseList(Call c) throws IOException {
        Token t = tokens.get(trim(c.param("access_token")));
        String code = tokenCode(t, c.host);
        Map<String, Object> d = new LinkedHashMap<>();
        if (!"0".equals(code)) {
            d.put("code", code);
            d.put("status", tokenMessage(code));
            c.json(answer(d, tokenMessage(code)));
            return;
        }
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(trim(c.param("startDate")));
            end = LocalDate.parse(trim(c.param("endDate")));
        } catch (DateTimeParseException e) {
            d.put("code", "1");
            d.put("status", "日期须为 yyyy-MM-dd");
            c.json(answer(d, "日期须为 yyyy-MM-dd"));
            return;
        }
        if (end.isBefore(start) || ChronoUnit.DAYS.between(start, end) > 62) {
            d.put("code", "1");
            d.put("status", "日期范围须在 63 天以内");
            c.json(answer(d, "日期范围须在 63 天以内"));
            return;
        }
        d.put("code", "0");
        d.put("list", lessons(userByYhm.get(t.identity), start, end));
        d.put("status", "success");
        c.json(answer(d, "success"));
    }

    /** Expands the user's weekly timetable into dated lessons between start and end (inclusive). */
    private List<Map<String, Object>> lessons(JsonObject user, LocalDate start, LocalDate end) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonArray table = courses.getAsJsonObject("timetables").getAsJsonArray(str(user, "yhm"));
        if (table == null) return out;
        JsonObject calendar = courses.getAsJsonObject("calendar");
        LocalDate first = LocalDate.parse(str(calendar, "firstTermStart"));
        JsonArray terms = calendar.getAsJsonArray("terms");
        long cycleDays = 0;
        for (JsonElement e : terms) cycleDays += e.getAsJsonObject().get("weeks").getAsLong() * 7;
        // Lessons come from a fixed calendar that repeats every cycle of the summed term weeks,
        // and dates before firstTermStart are skipped. With terms of 20 and 6 weeks, cycleDays is
        // 182. A date 190 days on is cycle 1, day 8 of that cycle, so it falls in the first term,
        // week 2. Its school year runs from the year of firstTermStart plus 1 to the year after
        // that.
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            if (d.isBefore(first)) continue;
            long days = ChronoUnit.DAYS.between(first, d);
            long cycle = days / cycleDays;
            long inCycle = days % cycleDays;
            String xq = null;
            long week = 0;
            long acc = 0;
            for (JsonElement e : terms) {
                long len = e.getAsJsonObject().get("weeks").getAsLong() * 7;
                if (inCycle < acc + len) {
                    xq = str(e.getAsJsonObject(), "xq");
                    week = (inCycle - acc) / 7 + 1;
                    break;
                }
                acc += len;
            }
            int year = first.getYear() + (int) cycle;
            int weekday = d.getDayOfWeek().getValue();
            for (JsonElement e : table) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("xqj").getAsInt() != weekday || !inWeeks(str(l, "weeks"), week)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(l, "kcdm") + "-" + d + "-" + str(l, "ksj"));
                m.put("jsbh", str(l, "jsbh"));
                m.put("jsj", str(l, "jsj"));
                m.put("jsmc", str(l, "jsmc"));
                m.put("kcdm", str(l, "kcdm"));
                m.put("kclx", str(l, "kclx"));
                m.put("kcmc", str(l, "kcmc"));
                m.put("ksj", str(l, "ksj"));
                m.put("nyr", d.toString());
                m.put("skrq", d.toString());
                m.put("xh", str(user, "yhm"));
                m.put("xm", str(user, "userName"));
                m.put("xn", year + "-" + (year + 1));
                m.put("xq", xq);
                m.put("xqj", String.valueOf(weekday));
                m.put("zc", String.valueOf(week));
                out.add(m);
            }
        }
        out.sort((a, b) -> {
            int byDate = ((String) a.get("nyr")).compareTo((String) b.get("nyr"));
            return byDate != 0 ? byDate : Integer.compare(Integer.parseInt((String) a.get("ksj")), Integer.parseInt((String) b.get("ksj")));
        });
        return out;
    }

    /** "1-16", "3,5,7" or "1-8,10-16". */
    private static boolean inWeeks(String spec, long week) {
        if (spec == null || spec.isEmpty()) return true;
        for (String part : spec.split(",")) {
            String[] r = part.trim().split("-");
            long lo = Long.parseLong(r[0].trim());
            long hi = r.length > 1 ? Long.parseLong(r[1].trim()) : lo;
            if (week >= lo && week <= hi) return true;
        }
        return false;
    }

    private void serviceList(Call c, String kind) throws IOException {
        Token t = tokens.get(trim(c.param("access_token")));
        String code = tokenCode(t, c.host);
        Map<String, Object> d = new LinkedHashMap<>();
        if (!"0".equals(code)) {
            d.put("code", code);
            d.put("status", tokenMessage(code));
            c.json(answer(d, tokenMessage(code)));
            return;
        }
        JsonObject user = userByYhm.get(t.identity);
        String userType = str(user, "userType");
        String domain = str(schoolById.get(t.school), "domain");
        List<JsonObject> picked = new ArrayList<>();
        if ("common".equals(kind)) {
            for (JsonElement e : services.getAsJsonArray("catalogue")) {
                if ("1".equals(str(e.getAsJsonObject(), "sfzd"))) picked.add(e.getAsJsonObject());
            }
        } else if ("links".equals(kind)) {
            JsonArray links = services.getAsJsonObject("links").getAsJsonArray(trim(c.param("type")));
            if (links == null) {
                d.put("code", "1");
                d.put("status", "type 须为 1 或 2");
                c.json(answer(d, "type 须为 1 或 2"));
                return;
            }
            for (JsonElement e : links) picked.add(e.getAsJsonObject());
        } else {
            JsonObject my = services.getAsJsonObject("my");
            JsonArray ids = my.has(t.identity) ? my.getAsJsonArray(t.identity)
                    : my.getAsJsonObject("default").getAsJsonArray(userType);
            for (String id : Data.strings(ids)) {
                for (JsonElement e : services.getAsJsonArray("catalogue")) {
                    if (id.equals(str(e.getAsJsonObject(), "fwid"))) picked.add(e.getAsJsonObject());
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject o : picked) {
            if (!Data.strings(o.getAsJsonArray("roles")).contains(userType)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (!"roles".equals(e.getKey())) m.put(e.getKey(), e.getValue().getAsString().replace("{domain}", domain));
            }
            list.add(m);
        }
        d.put("code", "0");
        d.put("list", list);
        d.put("status", "success");
        c.json(answer(d, list.isEmpty() ? "暂无数据" : "success"));
    }

    private void bannerList(Call c) throws IOException {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : banners) sorted.add(e.getAsJsonObject());
        sorted.sort((a, b) -> Long.compare(leadingNumber(str(a, "px")), leadingNumber(str(b, "px"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject b : sorted) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : b.entrySet()) m.put(e.getKey(), e.getValue().getAsString().replace("{domain}", c.origin()));
            out.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("data", out);
        r.put("error_code", 0);
        r.put("message", "success");
        c.json(r);
    }

    private void newsList(Call c) throws IOException {
        String type = trim(c.param("showType"));
        JsonObject column = newsColumns.getAsJsonObject(type);
        Integer size = positive(c.param("pageSize"));
        Map<String, Object> r = new LinkedHashMap<>();
        if (column == null || size == null) {
            r.put("error_code", 1);
            r.put("message", column == null ? "栏目不存在: " + type : "pageSize 须为正整数");
            c.json(r);
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : column.getAsJsonArray("items")) items.add(e.getAsJsonObject());
        items.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject n : items.subList(0, Math.min(size, items.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", str(n, "title"));
            m.put("url", c.origin() + "/news/detail?id=" + str(n, "id"));
            m.put("time", str(n, "time"));
            out.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("items", out);
        d.put("moreUrl", c.origin() + "/news/list?showType=" + type);
        r.put("data", d);
        r.put("error_code", 0);
        r.put("message", "success");
        c.json(r);
    }

    private void newsPage(Call c) throws IOException {
        String id = trim(c.param("id"));
        for (Map.Entry<String, JsonElement> col : newsColumns.entrySet()) {
            for (JsonElement e : col.getValue().getAsJsonObject().getAsJsonArray("items")) {
                JsonObject n = e.getAsJsonObject();
                if (id.equals(str(n, "id"))) {
                    c.html(200, str(n, "title"), "<p>" + Call.escape(str(col.getValue().getAsJsonObject(), "name"))
                            + " · " + Call.escape(str(n, "time")) + "</p>");
                    return;
                }
            }
        }
        c.html(404, "新闻不存在", "<p>" + Call.escape(id) + "</p>");
    }

    private void markRead(Call c, String kind, String ids) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        if (ids == null || ids.trim().isEmpty()) {
            m.put("code", "1");
            m.put("message", "缺少消息编号");
            c.json(m);
            return;
        }
        Set<String> known = new HashSet<>();
        for (JsonElement e : messages.getAsJsonArray(kind)) known.add(str(e.getAsJsonObject(), "id"));
        int count = 0;
        for (String id : ids.split(",")) {
            if (known.contains(id.trim())) {
                readIds.add(kind + "/" + id.trim());
                count++;
            }
        }
        m.put("code", count > 0 ? "0" : "1");
        m.put("message", count > 0 ? "已标记为已读" : "消息不存在");
        m.put("count", count);
        c.json(m);
    }

    private void messageList(Call c) throws IOException {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String kind : new String[]{"mymessage", "xzgy"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : messages.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : o.entrySet()) m.put(f.getKey(), f.getValue().getAsString());
                m.put("read", readIds.contains(kind + "/" + str(o, "id")));
                list.add(m);
            }
            d.put(kind, list);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", "0");
        r.put("data", d);
        c.json(r);
    }

    // ---- shake service ----------------------------------------------------------------------------

    private void shake(Call c) throws IOException {
        if (!method(c, "GET")) return;
        String userId = trim(c.param("userId"));
        Map<String, Object> r = new LinkedHashMap<>();
        if ("/getAccess_token".equals(c.path)) {
            if (!shakeAppKeys.contains(trim(c.param("appkey")))) {
                r.put("code", 1);
                r.put("msg", "appkey无效");
            } else if (!userByYhm.containsKey(userId)) {
                r.put("code", 1);
                r.put("msg", "用户不存在");
            } else {
                String value = randomHex(16);
                shakeTokens.put(value, new Token(value, userId, userId, str(userByYhm.get(userId), "school"),
                        System.currentTimeMillis() + shakeTtlMs));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("access_token", value);
                r.put("code", 0);
                r.put("msg", "success");
                r.put("data", d);
            }
            c.json(r);
            return;
        }
        if (!"/url".equals(c.path) && !"/start_url".equals(c.path)) {
            notFound(c);
            return;
        }
        Token t = shakeTokens.get(trim(c.param("access_token")));
        if (t == null || System.currentTimeMillis() > t.expires) {
            r.put("code", 2);
            r.put("msg", "access_token已过期");
        } else if (!t.account.equals(userId)) {
            r.put("code", 1);
            r.put("msg", "access_token与用户不匹配");
        } else {
            String domain = str(schoolById.get(t.school), "domain");
            String url;
            if ("/url".equals(c.path)) {
                List<String> urls = Data.strings(shake.getAsJsonArray("meetUrls"));
                int turn = shakeTurn.merge(userId, 1, Integer::sum) - 1;
                // Meet URLs are a fixed list handed out in turn per user. merge returns the new
                // count, so the first call gives turn 0. With 3 URLs, calls 1 to 4 get indexes 0,
                // 1, 2, 0.
                url = urls.get(turn % urls.size());
            } else {
                url = str(shake, "startUrl");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("url", url.replace("{domain}", domain));
            r.put("code", 0);
            r.put("msg", "success");
            r.put("data", d);
        }
        c.json(r);
    }

    // ---- identity switch pages (portal-test) --------------------------------------------------------

    private void identitySwitch(Call c) throws IOException {
        if (!"/switchIdentityToUrl".equals(c.path)) {
            page(c);
            return;
        }
        JsonObject identity = userBySign.get(trim(c.param("user")));
        if (identity == null) {
            c.html(404, "身份不存在", "<p>未找到该身份</p>");
            return;
        }
        String target = trim(c.param("url"));
        while (target.startsWith("/")) target = target.substring(1);
        c.redirect(str(schoolById.get(str(identity, "school")), "domain") + "/" + target);
    }

    // ---- shared pieces ------------------------------------------------------------------------------

    private void page(Call c) throws IOException {
        if (!"GET".equals(c.method) && !"HEAD".equals(c.method)) {
            notFound(c);
            return;
        }
        if (c.path.startsWith("/files/")) {
            String name = c.path.substring("/files/".length());
            byte[] body = name.matches("[A-Za-z0-9._-]+") ? data.bytes("files/" + name) : null;
            if (body == null) {
                c.text(404, "文件不存在: " + name);
                return;
            }
            c.addHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
            c.send(200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", body);
            return;
        }
        // Any other GET or HEAD path gets a generic HTML page naming the origin and path, plus one
        // link to a data file, instead of real content.
        c.html(200, c.host + c.path, "<p>Stand-in page for " + Call.escape(c.origin() + c.path) + "</p>"
                + "<p><a href=\"/files/campus-calendar.txt\">校历</a></p>");
    }

    private void image(Call c) throws IOException {
        String p = c.path.toLowerCase();
        if (!p.endsWith(".png") && !p.endsWith(".jpg") && !p.endsWith(".jpeg")) {
            notFound(c);
            return;
        }
        c.send(200, "image/png", data.bytes("files/placeholder.png"));
    }

    private static void notFound(Call c) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 404);
        m.put("msg", "no such path: " + c.method + " " + c.path);
        c.json(404, m);
    }

    private static boolean method(Call c, String expected) throws IOException {
        if (expected.equals(c.method)) return true;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 405);
        m.put("msg", c.path + " takes " + expected);
        c.json(405, m);
        return false;
    }

    private Token issue(String account, String identity, String school) {
        Token t = new Token(randomHex(16), account, identity, school, System.currentTimeMillis() + tokenTtlMs);
        tokens.put(t.value, t);
        return t;
    }

    /** "0" valid; "99" unknown or not valid on this host's school; "98" expired or signed out. */
    private String tokenCode(Token t, String host) {
        if (t == null) return "99";
        if (t.revoked || System.currentTimeMillis() > t.expires) return "98";
        if (host != null) {
            JsonObject s = schoolById.get(t.school);
            if (!host.equals(hostOf(str(s, "domain"))) && !host.equals(hostOf(str(s, "loginUrl")))) return "99";
        }
        return "0";
    }

    private static String tokenMessage(String code) {
        return "98".equals(code) ? MSG_98 : "99".equals(code) ? MSG_99 : "success";
    }

    private JsonObject ownerOf(JsonObject identity) {
        String yhm = str(identity, "yhm");
        for (JsonObject u : userByYhm.values()) {
            if (u.has("identities") && Data.strings(u.getAsJsonArray("identities")).contains(yhm)) return u;
        }
        return identity;
    }

    private static Map<String, Object> base(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** The Origin* wrapper: data, error_code, message. */
    private static Map<String, Object> answer(Object data, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        m.put("error_code", 0);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> loginAnswer(String code, String status, String token, String modifyPwdUrl) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("code", code);
        d.put("access_token", token == null ? "" : token);
        d.put("status", status);
        if (modifyPwdUrl != null) d.put("modifyPwdUrl", modifyPwdUrl);
        return answer(d, "200".equals(code) || "0".equals(code) ? "success" : status);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Integer positive(String s) {
        Integer v = nonNegative(s);
        return v != null && v > 0 ? v : null;
    }

    private static Integer nonNegative(String s) {
        try {
            int v = Integer.parseInt(trim(s));
            return v >= 0 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String hostOf(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return null;
        try {
            String h = new URI(url).getHost();
            return h == null ? null : h.toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean flag(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
