/*
 * Stand-in for the app's remote server, which cannot be reached here: a small in-memory HTTP server
 * on 127.0.0.1 for the tests (test sources only, never part of the app). It answers every path the
 * app calls (retrofit.INetService.IHttpUrlService, data.SimpleData, data.AccountRegistrationData)
 * with {"code", "message", "data"}: code 0 ok, 300 email not verified, anything else an error.
 * Its state starts from stubs/server/seed.json (relative to the project root) and reset() restores it.
 * Mails (verification links, new passwords) are printed to standard output.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WhaleServer {

    static final String SEED = "stubs/server/seed.json";
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    /** An error reply: a non-zero code and a message for the user. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final String seedText;
    private JSONObject seed;
    private JSONArray users, requests;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();

    private WhaleServer(HttpServer http, String seedText) {
        this.http = http;
        this.seedText = seedText;
    }

    public static WhaleServer start(int port) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED)), UTF8);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            final WhaleServer server = new WhaleServer(http, text);
            server.reset();
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        WhaleServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println(server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts every state back to the seed: users, accounts, requests, read marks; logs everyone out. */
    public synchronized void reset() {
        try {
            seed = new JSONObject(seedText);
            users = seed.getJSONArray("users");
            requests = seed.getJSONArray("requests");
            tokens.clear();
            photos.clear();
        } catch (JSONException e) {
            throw new IllegalStateException(SEED, e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject out;
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
            } else {
                parseForm(new String(body, UTF8), p);
            }
            out = answer(ex.getRequestURI().getPath().replaceFirst("^/+", ""), p, files);
            if (out == null) {
                status = 404;
                out = reply(404, "Unknown path " + ex.getRequestURI().getPath(), null);
            }
        } catch (Exception e) {
            status = 500;
            out = new JSONObject();
            try {
                out.put("code", 500).put("message", String.valueOf(e));
            } catch (JSONException ignored) {
            }
        }
        byte[] bytes = out.toString().getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts go to p, parts with a filename to files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        for (String part : new String(body, LATIN1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            String value = part.substring(h + 4);
            byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value).getBytes(LATIN1);
            if (part.substring(0, h).contains("filename=")) {
                files.put(m.group(1), bytes);
            } else {
                p.put(m.group(1), new String(bytes, UTF8));
            }
        }
    }

    static JSONObject reply(int code, String message, Object data) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("message", message);
        return data == null ? o : o.put("data", data);
    }

    // ---------------------------------------------------------------- routes

    private synchronized JSONObject answer(String path, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        try {
            switch (path) {
                case "user/login": return login(p);
                case "user/signup": return signup(p);
                case "user/verifyEmail": return verifyEmail(p);
                case "user/resetPassword": return resetPassword(p);
                case "user/listAccount": return listAccount(user(p));
                case "user/logout":
                    user(p);
                    tokens.remove(p.get("token"));
                    return reply(0, "Logged out", null);
                case "user/changePassword": return changePassword(user(p), p);
                case "user/resendVerificationEmail": return resendVerificationEmail(user(p));
                case "user/bindEmail": return bindEmail(user(p), p);
                case "user/setNickname": return setNickname(user(p), p);
                case "user/riskRating": return riskRating(p);
                case "user/setTransactionPassword": return setTransactionPassword(user(p), p);
                case "user/changeTransactionPassword": return changeTransactionPassword(user(p), p);
                case "user/resetTransactionPassword": return resetTransactionPassword(user(p), p);
                case "user/openAccount": return openAccount(user(p), p, files);
                case "master/pcd": return pcd(p);
                case "fund/list": return fundList(p);
                case "fund/detail": return reply(0, "ok", fundDetail(fund(p.get("fundId"))));
                case "fund/desc": return reply(0, "ok", fund(p.get("fundId")).getJSONObject("desc"));
                case "request/list": return requestList(user(p), p);
                case "request/buy": return buy(user(p), p);
                case "request/sell": return sell(user(p), p);
                case "request/withdraw": return withdraw(user(p), p);
                case "request/cancel": return cancel(user(p), p);
                case "message/list": return messageList(user(p), p);
                case "message/detail": return messageDetail(user(p), p);
                default: return null;
            }
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        }
    }

    // ---------------------------------------------------------------- users

    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The user the token belongs to. */
    private JSONObject user(Map<String, String> p) {
        JSONObject u = tokens.get(arg(p, "token"));
        if (u == null) {
            throw new Fail(401, "Please log in again");
        }
        return u;
    }

    private JSONObject userBy(String key, String value) throws JSONException {
        for (int i = 0; i < users.length() && !value.isEmpty(); i++) {
            if (value.equalsIgnoreCase(users.getJSONObject(i).optString(key))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean emailVerified(JSONObject u) {
        return !u.optString("email").isEmpty() && u.optBoolean("verified");
    }

    static void mail(String to, String text) {
        System.out.println("[mail to " + to + "] " + text);
    }

    private void sendVerification(JSONObject u) throws JSONException {
        String code = UUID.randomUUID().toString();
        u.put("verifyCode", code);
        mail(u.getString("email"), "Confirm your email: " + url() + "/user/verifyEmail?code=" + code);
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u;
        if (!arg(p, "wechatCode").isEmpty()) {
            u = userBy("wechatCode", arg(p, "wechatCode"));
            if (u == null) {
                throw new Fail(101, "WeChat login failed");
            }
        } else {
            u = userBy("email", arg(p, "email"));
            if (u == null || u.optString("password").isEmpty() || !u.getString("password").equals(p.get("password"))) {
                throw new Fail(101, "Wrong email or password");
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return reply(0, "ok", token);
    }

    private void checkNewEmail(String email) throws JSONException {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(100, "Invalid email address");
        }
        if (userBy("email", email) != null) {
            throw new Fail(102, "This email is already registered");
        }
    }

    private JSONObject signup(Map<String, String> p) throws JSONException {
        String email = arg(p, "email");
        checkNewEmail(email);
        if (arg(p, "password").isEmpty()) {
            throw new Fail(100, "Please enter a password");
        }
        JSONObject u = new JSONObject().put("email", email).put("password", p.get("password"))
                .put("verified", false).put("nickname", "").put("read", new JSONArray());
        users.put(u);
        sendVerification(u);
        return reply(0, "Registered, a verification mail was sent to " + email, null);
    }

    private JSONObject verifyEmail(Map<String, String> p) throws JSONException {
        JSONObject u = userBy("verifyCode", arg(p, "code"));
        if (u == null) {
            throw new Fail(104, "Invalid verification link");
        }
        u.put("verified", true).remove("verifyCode");
        return reply(0, "Email verified", null);
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        JSONObject u = userBy("email", arg(p, "email"));
        if (u == null) {
            throw new Fail(104, "No user with this email");
        }
        String password = UUID.randomUUID().toString().substring(0, 8);
        u.put("password", password);
        mail(u.getString("email"), "Your new password: " + password);
        return reply(0, "A new password was sent to your email", null);
    }

    private JSONObject changePassword(JSONObject u, Map<String, String> p) throws JSONException {
        if (!u.optString("password").equals(arg(p, "originalPwd"))) {
            throw new Fail(103, "Wrong original password");
        }
        if (arg(p, "newPwd").isEmpty()) {
            throw new Fail(100, "Please enter a new password");
        }
        u.put("password", p.get("newPwd"));
        return reply(0, "Password changed", null);
    }

    private JSONObject resendVerificationEmail(JSONObject u) throws JSONException {
        if (u.optString("email").isEmpty()) {
            throw new Fail(100, "No email is bound to this user");
        }
        sendVerification(u);
        return reply(0, "Verification mail sent", null);
    }

    private JSONObject bindEmail(JSONObject u, Map<String, String> p) throws JSONException {
        if (!u.has("wechatCode")) {
            throw new Fail(100, "Only WeChat users can bind an email");
        }
        String email = arg(p, "email");
        checkNewEmail(email);
        u.put("email", email).put("verified", false);
        if (!arg(p, "password").isEmpty()) {
            u.put("password", p.get("password"));
        }
        sendVerification(u);
        return reply(0, "Email bound, a verification mail was sent to " + email, null);
    }

    private JSONObject setNickname(JSONObject u, Map<String, String> p) throws JSONException {
        if (arg(p, "nickname").isEmpty()) {
            throw new Fail(100, "Please enter a nickname");
        }
        u.put("nickname", arg(p, "nickname"));
        return reply(0, "Nickname changed", null);
    }

    private JSONObject listAccount(JSONObject u) throws JSONException {
        JSONObject a = u.optJSONObject("account");
        JSONObject details = a == null ? new JSONObject() : a.getJSONObject("details");
        JSONArray accounts = new JSONArray();
        if (a != null) {
            accounts.put(accountView(a));
        }
        JSONObject data = new JSONObject()
                .put("email", u.optString("email"))
                .put("nickname", u.optString("nickname"))
                .put("nickName", u.optString("nickname"))
                .put("fullName", details.optString("name"))
                .put("hasPassword", !u.optString("password").isEmpty())
                .put("hasTransactionPassword", u.has("transactionPassword"))
                .put("loginByWechat", u.has("wechatCode"))
                .put("unreadMessageCount", seed.getJSONArray("messages").length() - u.getJSONArray("read").length())
                .put("accounts", accounts);
        return emailVerified(u) ? reply(0, "ok", data) : reply(300, "Email not verified", data);
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject accountView(JSONObject a) throws JSONException {
        double reserved = 0, value = 0, cost = 0;
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (r.getInt("accountId") == a.getInt("id") && r.getString("status").equals("W")) {
                reserved += r.optDouble("amount", 0);
            }
        }
        JSONArray funds = new JSONArray(), returns = new JSONArray();
        JSONArray held = a.optJSONArray("funds");
        for (int i = 0; held != null && i < held.length(); i++) {
            JSONObject h = held.getJSONObject(i), f = fund(h.getString("id"));
            value += h.getInt("unit") * price(f, a);
            cost += h.getDouble("cost");
            funds.put(new JSONObject().put("id", h.getInt("id")).put("name", f.getString("name")).put("unit", h.getInt("unit")));
            if (i == 0) {
                int since = month(a.getJSONArray("since")), start = month(f.getJSONArray("start"));
                JSONArray r = f.getJSONArray("returns");
                for (int m = Math.max(since, start); m < start + r.length(); m++) {
                    returns.put(new JSONObject().put("year", m / 12).put("month", m % 12 + 1).put("ret", r.getDouble(m - start)));
                }
            }
        }
        double balance = a.getDouble("cash") + reserved;
        return new JSONObject().put("id", a.getInt("id")).put("type", a.getString("type"))
                .put("status", a.getString("status")).put("currency", a.getString("currency"))
                .put("notes", a.optString("notes")).put("errors", a.optJSONObject("errors") == null ? new JSONObject() : a.getJSONObject("errors"))
                .put("ibBalance", round(balance)).put("ibNetLiquidity", round(balance + value))
                .put("availableCash", round(a.getDouble("cash")))
                .put("totalReturn", round(value - cost)).put("totalReturnRate", cost > 0 ? round((value - cost) / cost * 100) : 0)
                .put("funds", funds).put("returns", returns).put("details", a.getJSONObject("details"));
    }

    /** The user's ID or SIN must match the one of the account form. */
    private static void checkIdNumber(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject a = u.optJSONObject("account");
        if (a == null || !a.getJSONObject("details").optString("id").equalsIgnoreCase(arg(p, "idNumber"))) {
            throw new Fail(105, "The ID number does not match your account");
        }
    }

    private JSONObject setTransactionPassword(JSONObject u, Map<String, String> p) throws JSONException {
        checkIdNumber(u, p);
        if (arg(p, "password").isEmpty()) {
            throw new Fail(100, "Please enter a transaction password");
        }
        u.put("transactionPassword", p.get("password"));
        return reply(0, "Transaction password set", null);
    }

    private JSONObject changeTransactionPassword(JSONObject u, Map<String, String> p) throws JSONException {
        checkTransactionPassword(u, p.get("originalPwd"));
        if (arg(p, "newPwd").isEmpty()) {
            throw new Fail(100, "Please enter a new transaction password");
        }
        u.put("transactionPassword", p.get("newPwd"));
        return reply(0, "Transaction password changed", null);
    }

    private JSONObject resetTransactionPassword(JSONObject u, Map<String, String> p) throws JSONException {
        checkIdNumber(u, p);
        u.remove("transactionPassword");
        mail(u.optString("email"), "Your transaction password was cleared; set a new one in the app.");
        return reply(0, "Transaction password cleared, please set a new one", null);
    }

    private JSONObject openAccount(JSONObject u, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        JSONObject a = u.optJSONObject("account");
        if (a != null && !a.getString("status").startsWith("R")) {
            throw new Fail(108, a.getString("status").equals("S") ? "The account is already open" : "The application is under review");
        }
        if (files.get("img1") == null || files.get("img1").length == 0 || files.get("img2") == null || files.get("img2").length == 0) {
            throw new Fail(100, "Please add both ID photos");
        }
        JSONObject details = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("token")) {
                details.put(e.getKey(), e.getValue());
            }
        }
        if (a == null) {
            int id = 1001;
            for (int i = 0; i < users.length(); i++) {
                JSONObject other = users.getJSONObject(i).optJSONObject("account");
                id = Math.max(id, other == null ? id : other.getInt("id") + 1);
            }
            a = new JSONObject().put("id", id).put("cash", 0).put("type", "Fund");
            u.put("account", a);
        }
        a.put("type", arg(p, "type").isEmpty() ? a.getString("type") : arg(p, "type"))
                .put("currency", arg(p, "currency").isEmpty() ? "USD" : arg(p, "currency"))
                .put("status", "W1").put("notes", "").put("errors", new JSONObject()).put("details", details);
        photos.put(a.getInt("id") + "/img1", files.get("img1"));
        photos.put(a.getInt("id") + "/img2", files.get("img2"));
        return reply(0, "Application submitted, it is now under review", null);
    }

    // ---------------------------------------------------------------- master data and funds

    private JSONObject pcd(Map<String, String> p) throws JSONException {
        String country = arg(p, "country").isEmpty() ? "CN" : arg(p, "country").toUpperCase();
        if (!seed.getJSONObject("pcd").has(country)) {
            throw new Fail(100, "Unknown country " + country);
        }
        return reply(0, "ok", seed.getJSONObject("pcd").getJSONArray(country));
    }

    private JSONObject fund(String id) throws JSONException {
        JSONArray funds = seed.getJSONArray("funds");
        for (int i = 0; i < funds.length(); i++) {
            if (funds.getJSONObject(i).getString("id").equals(id == null ? "" : id.trim())) {
                return funds.getJSONObject(i);
            }
        }
        throw new Fail(404, "No such fund");
    }

    static int month(JSONArray yearMonth) throws JSONException {
        return yearMonth.getInt(0) * 12 + yearMonth.getInt(1) - 1;
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String plain(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    static double price(JSONObject fund, JSONObject account) throws JSONException {
        return fund.getDouble("CAD".equals(account.optString("currency")) ? "unitCostCad" : "unitCost");
    }

    /** List entry: the seed's fields plus the returns computed from the monthly series. */
    private static JSONObject fundSummary(JSONObject f) throws JSONException {
        JSONObject o = new JSONObject(f, new String[]{"id", "name", "type", "companyId", "companyName",
                "unitSold", "totalSold", "returnExpected", "tags"});
        JSONArray r = f.getJSONArray("returns");
        double all = 1, year = 1, peak = 1, drawdown = 0;
        for (int i = 0; i < r.length(); i++) {
            all *= 1 + r.getDouble(i) / 100;
            year *= i >= r.length() - 12 ? 1 + r.getDouble(i) / 100 : 1;
            peak = Math.max(peak, all);
            drawdown = Math.max(drawdown, 1 - all / peak);
        }
        return o.put("returnFromStart", round(all * 100 - 100)).put("returnOneYear", round(year * 100 - 100))
                .put("returnLastMonth", r.getDouble(r.length() - 1))
                .put("returnAnnualized", round(Math.pow(all, 12.0 / r.length()) * 100 - 100))
                .put("drawdown", round(drawdown * 100));
    }

    private JSONObject fundDetail(JSONObject f) throws JSONException {
        JSONObject o = fundSummary(f);
        for (String key : new String[]{"correlation", "liquidity", "unitCost", "unitCostCad", "currency", "lockUpPeriod",
                "administrationFee", "commission", "companyIntro", "composition"}) {
            o.put(key, f.get(key));
        }
        JSONArray r = f.getJSONArray("returns"), compare = seed.getJSONObject("compare").getJSONArray("returns");
        JSONArray returns = new JSONArray(), compareReturns = new JSONArray();
        int start = month(f.getJSONArray("start")), compareStart = month(seed.getJSONObject("compare").getJSONArray("start"));
        for (int i = 0; i < r.length(); i++) {
            int m = start + i;
            returns.put(new JSONObject().put("year", m / 12).put("month", m % 12 + 1).put("returns", r.getDouble(i)));
            compareReturns.put(new JSONObject().put("year", m / 12).put("month", m % 12 + 1)
                    .put("returns", compare.optDouble(m - compareStart, 0)));
        }
        return o.put("returns", returns).put("compareReturns", compareReturns);
    }

    private JSONObject fundList(Map<String, String> p) throws JSONException {
        JSONArray lists = seed.getJSONArray("lists");
        for (int i = 0; i < lists.length(); i++) {
            JSONObject list = lists.getJSONObject(i);
            if (list.getString("id").equals(arg(p, "listId"))) {
                JSONArray funds = new JSONArray();
                for (int j = 0; j < list.getJSONArray("funds").length(); j++) {
                    funds.put(fundSummary(fund(list.getJSONArray("funds").getString(j))));
                }
                JSONObject entry = new JSONObject().put("id", list.getString("id")).put("name", list.getString("name")).put("funds", funds);
                return reply(0, "ok", new JSONArray().put(entry));
            }
        }
        throw new Fail(404, "No such fund list");
    }

    private JSONObject riskRating(Map<String, String> p) throws JSONException {
        user(p);
        int score = 0;
        for (int i = 1; i <= 6; i++) {
            String a = arg(p, "a" + i).toUpperCase();
            if (!a.matches("[A-E]")) {
                throw new Fail(100, "Please answer all six questions");
            }
            score += a.charAt(0) - 'A';
        }
        int level = 1 + score * 5 / 25;
        // Funds of the user's level, then of the levels below it, at most three.
        JSONArray funds = new JSONArray(), all = seed.getJSONArray("funds");
        for (int l = level; l > 0 && funds.length() < 3; l--) {
            for (int i = 0; i < all.length() && funds.length() < 3; i++) {
                if (all.getJSONObject(i).getInt("level") == l) {
                    funds.put(fundSummary(all.getJSONObject(i)));
                }
            }
        }
        return reply(0, "ok", new JSONObject().put("level", level)
                .put("tier", seed.getJSONArray("tiers").getString(level - 1)).put("funds", funds));
    }

    // ---------------------------------------------------------------- requests

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's opened account named by accountId, after the transaction password check. */
    private static JSONObject tradeAccount(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject a = u.optJSONObject("account");
        if (a == null || !a.getString("status").equals("S") || !a.getString("id").equals(arg(p, "accountId"))) {
            throw new Fail(109, "The account is not open");
        }
        checkTransactionPassword(u, p.get("password"));
        return a;
    }

    private static void checkTransactionPassword(JSONObject u, String password) throws JSONException {
        if (!u.has("transactionPassword")) {
            throw new Fail(106, "Please set a transaction password first");
        }
        if (!u.getString("transactionPassword").equals(password)) {
            throw new Fail(107, "Wrong transaction password");
        }
    }

    static int units(Map<String, String> p) {
        try {
            int n = Integer.parseInt(arg(p, "amount"));
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(100, "Invalid amount");
    }

    private JSONObject addRequest(JSONObject a, String type, JSONObject r) throws JSONException {
        String time = now();
        r.put("requestId", requests.length() + 1).put("accountId", a.getInt("id")).put("requestType", type)
                .put("status", "W").put("created", time).put("updated", time);
        requests.put(r);
        return r;
    }

    private JSONObject buy(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject a = tradeAccount(u, p), f = fund(p.get("fundId"));
        int n = units(p);
        double cost = round(n * price(f, a));
        if (cost > a.getDouble("cash")) {
            throw new Fail(110, "Not enough cash for " + n + " units");
        }
        a.put("cash", round(a.getDouble("cash") - cost));
        return reply(0, "Buy request accepted", addRequest(a, "0", new JSONObject()
                .put("fundId", f.getInt("id")).put("fundName", f.getString("name")).put("fundUnits", n).put("amount", cost)));
    }

    private JSONObject sell(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject a = tradeAccount(u, p);
        JSONObject held = a.optJSONArray("funds") == null ? null : a.getJSONArray("funds").optJSONObject(0);
        if (held == null) {
            throw new Fail(111, "No fund to sell");
        }
        int n = units(p), free = held.getInt("unit");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (r.getInt("accountId") == a.getInt("id") && r.getString("status").equals("W") && r.getString("requestType").equals("1")) {
                free -= r.getInt("fundUnits");
            }
        }
        if (n > free) {
            throw new Fail(111, "Only " + free + " units can be sold");
        }
        JSONObject f = fund(held.getString("id"));
        return reply(0, "Sell request accepted", addRequest(a, "1", new JSONObject()
                .put("fundId", f.getInt("id")).put("fundName", f.getString("name")).put("fundUnits", n)));
    }

    private JSONObject withdraw(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject a = tradeAccount(u, p);
        double amount;
        try {
            amount = round(Double.parseDouble(arg(p, "amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            throw new Fail(100, "Invalid amount");
        }
        if (amount > a.getDouble("cash")) {
            throw new Fail(110, "The amount exceeds the available cash of " + plain(a.getDouble("cash")));
        }
        a.put("cash", round(a.getDouble("cash") - amount));
        JSONObject r = new JSONObject().put("amount", amount).put("withdrawAmount", plain(amount));
        for (String key : new String[]{"currency", "bankType", "bankName", "bankAccount", "swiftCode", "note"}) {
            r.put(key, arg(p, key));
        }
        return reply(0, "Withdrawal request accepted", addRequest(a, "10", r));
    }

    private JSONObject cancel(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject a = u.optJSONObject("account");
        checkTransactionPassword(u, p.get("password"));
        for (int i = 0; i < requests.length() && a != null; i++) {
            JSONObject r = requests.getJSONObject(i);
            if (r.getString("requestId").equals(arg(p, "requestId")) && r.getInt("accountId") == a.getInt("id")) {
                if (!r.getString("status").equals("W")) {
                    throw new Fail(112, "Only a waiting request can be cancelled");
                }
                r.put("status", "C").put("updated", now());
                a.put("cash", round(a.getDouble("cash") + r.optDouble("amount", 0)));
                return reply(0, "Request cancelled", null);
            }
        }
        throw new Fail(404, "No such request");
    }

    private JSONObject requestList(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject a = u.optJSONObject("account");
        JSONArray mine = new JSONArray();
        for (int i = requests.length() - 1; i >= 0 && a != null; i--) {
            if (requests.getJSONObject(i).getInt("accountId") == a.getInt("id")) {
                mine.put(requests.getJSONObject(i));
            }
        }
        return reply(0, "ok", page(mine, p));
    }

    /** {list, total} for page (from 1) and size of p. */
    static JSONObject page(JSONArray all, Map<String, String> p) throws JSONException {
        int size = arg(p, "size").isEmpty() ? 10 : Integer.parseInt(arg(p, "size"));
        int from = ((arg(p, "page").isEmpty() ? 1 : Integer.parseInt(arg(p, "page"))) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = Math.max(from, 0); i < all.length() && i < from + size; i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("list", list).put("total", all.length());
    }

    // ---------------------------------------------------------------- messages

    private JSONObject message(JSONObject u, JSONObject m, boolean content) throws JSONException {
        boolean read = false;
        for (int i = 0; i < u.getJSONArray("read").length(); i++) {
            read |= u.getJSONArray("read").getInt(i) == m.getInt("messageId");
        }
        JSONObject o = new JSONObject(m, new String[]{"messageId", "title", "created"}).put("read", read);
        return content ? o.put("content", m.getString("content")) : o;
    }

    private JSONObject messageList(JSONObject u, Map<String, String> p) throws JSONException {
        JSONArray messages = seed.getJSONArray("messages"), all = new JSONArray();
        for (int i = messages.length() - 1; i >= 0; i--) {
            all.put(message(u, messages.getJSONObject(i), arg(p, "content").equals("y")));
        }
        return reply(0, "ok", page(all, p));
    }

    private JSONObject messageDetail(JSONObject u, Map<String, String> p) throws JSONException {
        JSONArray messages = seed.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("messageId").equals(arg(p, "id"))) {
                if (arg(p, "markRead").equals("y") && !message(u, m, false).getBoolean("read")) {
                    u.getJSONArray("read").put(m.getInt("messageId"));
                }
                return reply(0, "ok", message(u, m, true));
            }
        }
        throw new Fail(404, "No such message");
    }
}
