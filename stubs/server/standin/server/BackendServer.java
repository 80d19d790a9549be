// Stands in for the maker's backend (string resource main_base_url = http://127.0.0.1:18080/), which can't be reached
// from the tests: program record, user register and info, coins add / deduct / records, feedback, and biz/pay/order,
// which stands in for the billing provider and always answers unpaid. Every answer is the backend's envelope
// {"code":200,"msg":"success","data":...}; other codes are errors. State lives in memory while the server runs.
// Coins can be given only by test code through giveCoins (the one allowed "paid" path; the app can't call it).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    /** The app's versionCode, so by default no update is offered. */
    public static final String DEFAULT_NOW_VERSION = "19";
    public static final String DEFAULT_VERSION_DESC = "当前为最新版本";

    private static final Object lock = new Object();
    private static final Map<String, User> usersByAccount = new HashMap<>();
    private static final Map<String, User> usersById = new HashMap<>();
    private static final Map<String, List<Record>> recordsByUser = new HashMap<>();
    private static final List<Map<String, Object>> feedback = new ArrayList<>();
    private static final Map<String, Map<String, Object>> programs = new HashMap<>();
    private static long nextUserId = 10001;
    private static String nowVersion = DEFAULT_NOW_VERSION;
    private static String versionDesc = DEFAULT_VERSION_DESC;

    /** Serialised as UserModel.UserDTO. */
    private static final class User {
        String id;
        String account;
        String nickName;
        String avatar;
        int pocketCounts;

        User copy() {
            User u = new User();
            u.id = id;
            u.account = account;
            u.nickName = nickName;
            u.avatar = avatar;
            u.pocketCounts = pocketCounts;
            return u;
        }
    }

    /** One coin change; coins is positive for an addition, negative for a deduction. */
    private static final class Record {
        int coins;
        String functionName;
        String createTime;
    }

    private BackendServer() {
    }

    /** Test-only: gives the user coins (recorded as "充值"). The app has no way to reach this. */
    public static void giveCoins(String userId, int coins) {
        synchronized (lock) {
            User user = usersById.get(userId);
            if (user == null) throw new IllegalArgumentException("no user with id " + userId);
            if (coins <= 0) throw new IllegalArgumentException("coins must be positive: " + coins);
            user.pocketCounts += coins;
            record(userId, coins, "充值");
        }
    }

    /** Test-only: the version served in the program record (a versionCode as text) and its description. */
    public static void setProgramVersion(String nowVersion, String versionDesc) {
        synchronized (lock) {
            BackendServer.nowVersion = nowVersion;
            BackendServer.versionDesc = versionDesc;
        }
    }

    static void reset() {
        synchronized (lock) {
            usersByAccount.clear();
            usersById.clear();
            recordsByUser.clear();
            feedback.clear();
            programs.clear();
            nextUserId = 10001;
            nowVersion = DEFAULT_NOW_VERSION;
            versionDesc = DEFAULT_VERSION_DESC;
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Http.query(exchange);
        Map<String, Object> answer;
        try {
            switch (path) {
                case "/biz/program/page":
                    answer = ok(programPage(query.get("packageName")));
                    break;
                case "/biz/user/register":
                    answer = register(json(exchange));
                    break;
                case "/biz/user/info":
                    answer = userInfo(query.get("account"));
                    break;
                case "/biz/coins/addCoins":
                    answer = changeCoins(json(exchange), true);
                    break;
                case "/biz/coins/deductCoins":
                    answer = changeCoins(json(exchange), false);
                    break;
                case "/biz/coins/records":
                    answer = records(query.get("userId"));
                    break;
                case "/biz/feedback/add":
                    answer = addFeedback(json(exchange));
                    break;
                case "/biz/pay/order":
                    // The billing stand-in: no payment can be made, so every order stays unpaid.
                    answer = fail(402, "未支付");
                    break;
                default:
                    Http.sendJson(exchange, 404, fail(404, "接口不存在"));
                    return;
            }
        } catch (RuntimeException e) {
            answer = fail(400, "参数错误");
        }
        Http.sendJson(exchange, 200, answer);
    }

    private static Map<String, Object> programPage(String packageName) {
        List<Object> records = new ArrayList<>();
        if (packageName != null && !packageName.isEmpty()) {
            synchronized (lock) {
                Map<String, Object> program = programs.computeIfAbsent(packageName, p -> Http.obj(
                        "id", String.valueOf(programs.size() + 1),
                        "name", p,
                        "enable", "YES",
                        "packageName", p,
                        "createTime", Http.now()));
                Map<String, Object> record = Http.obj();
                record.putAll(program);
                record.put("nowVersion", nowVersion);
                record.put("versionDesc", versionDesc);
                records.add(record);
            }
        }
        return Http.obj("total", records.size(), "size", 10, "current", 1, "pages", records.isEmpty() ? 0 : 1,
                "records", records);
    }

    private static Map<String, Object> register(JsonObject body) {
        String account = string(body, "account");
        if (account == null || account.isEmpty()) return fail(400, "账号不能为空");
        synchronized (lock) {
            User user = usersByAccount.get(account);
            if (user == null) {
                user = new User();
                user.id = String.valueOf(nextUserId++);
                user.account = account;
                user.nickName = "用户" + user.id;
                user.avatar = "";
                user.pocketCounts = 0;
                usersByAccount.put(account, user);
                usersById.put(user.id, user);
            }
            return ok(Http.obj("user", user.copy()));
        }
    }

    private static Map<String, Object> userInfo(String account) {
        synchronized (lock) {
            User user = account == null ? null : usersByAccount.get(account);
            if (user == null) return fail(404, "用户不存在");
            return ok(Http.obj("user", user.copy()));
        }
    }

    private static Map<String, Object> changeCoins(JsonObject body, boolean add) {
        String userId = string(body, "userId");
        int coins = body.get("coins").getAsInt();
        String functionName = string(body, "functionName");
        synchronized (lock) {
            User user = userId == null ? null : usersById.get(userId);
            if (user == null) return fail(404, "用户不存在");
            if (coins < 0) return fail(400, "口袋币数量有误");
            if (!add && user.pocketCounts < coins) return fail(500, "口袋币余额不足");
            int change = add ? coins : -coins;
            user.pocketCounts += change;
            record(userId, change, functionName);
            return ok(user.copy());
        }
    }

    private static Map<String, Object> records(String userId) {
        synchronized (lock) {
            if (userId == null || !usersById.containsKey(userId)) return fail(404, "用户不存在");
            List<Record> list = new ArrayList<>(recordsByUser.getOrDefault(userId, List.of()));
            Collections.reverse(list); // newest first
            return ok(list);
        }
    }

    private static Map<String, Object> addFeedback(JsonObject body) {
        String problem = string(body, "problem");
        String want = string(body, "want");
        if ((problem == null || problem.isEmpty()) && (want == null || want.isEmpty())) {
            return fail(400, "反馈内容不能为空");
        }
        synchronized (lock) {
            feedback.add(Http.obj("userId", string(body, "userId"), "problem", problem, "want", want,
                    "createTime", Http.now()));
        }
        return ok(null);
    }

    private static void record(String userId, int coins, String functionName) {
        Record record = new Record();
        record.coins = coins;
        record.functionName = functionName;
        record.createTime = Http.now();
        recordsByUser.computeIfAbsent(userId, id -> new ArrayList<>()).add(record);
    }

    private static JsonObject json(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(Http.body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String string(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, Object> ok(Object data) {
        return Http.obj("code", 200, "msg", "success", "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return Http.obj("code", code, "msg", msg, "data", null);
    }
}
