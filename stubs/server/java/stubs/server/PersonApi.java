// Stand-in for the mall's server, which can't be had: the person centre (three point accounts per
// user, exchanges between them, their log, withdrawals, coupons, the membership article, packages
// and member accounts). Data from /seed-person.json (stubs/server/data/seed-person.json).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PersonApi {
    private static final int PAGE = 10;
    /** Account numbers, as the app's log filter names them. */
    private static final int JL = 0, GW = 1, BD = 2;
    private static final String[] ACCOUNT_NAMES = {"奖励积分", "购物积分", "报单积分"};

    private final Store store;
    private final JsonObject seed;
    private final Map<Integer, BigDecimal[]> accounts = new LinkedHashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private static final Map<Store, PersonApi> BY_STORE = new WeakHashMap<>();

    public PersonApi(Store store) {
        this.store = store;
        synchronized (BY_STORE) {
            BY_STORE.put(store, this);
        }
        try (InputStream in = PersonApi.class.getResourceAsStream("/seed-person.json")) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            accounts.put(a.get("user_id").getAsInt(), new BigDecimal[]{
                    a.get("jl").getAsBigDecimal(), a.get("gw").getAsBigDecimal(), a.get("bd").getAsBigDecimal()});
        }
        // the seeded log, newest first, each entry with the balance after it
        Map<Integer, BigDecimal[]> running = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("logs")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            BigDecimal[] r = running.computeIfAbsent(l.get("user_id").getAsInt(),
                    k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            int acc = l.get("account").getAsInt();
            r[acc] = r[acc].add(l.get("money").getAsBigDecimal());
            l.addProperty("after_balance", r[acc].setScale(2, RoundingMode.HALF_UP).toPlainString());
            logs.add(0, l);
        }
    }

    public void register(MallServer s) {
        s.route("api/User/getIntegral", this::integral);
        s.route("api/User/getChangeRate", r -> rates());
        s.route("api/User/changeIntegral", this::changeIntegral);
        s.route("api/user/getIntegralLog", this::integralLog);
        s.route("api/user/withdrawals_list", this::withdrawals);
        s.route("api/User/getCouponList", this::coupons);
        s.route("api/User/getTokenStatus", r -> { r.requireUser(); return 1; });
        s.route("api/LevelMeal/getLevelArticle", this::levelArticle);
        s.route("api/Goods/getGoodslevel", r -> seed.get("goodsLevel"));
        s.route("api/User/addAccount", this::addAccount);
    }

    private synchronized BigDecimal[] account(User u) {
        return accounts.computeIfAbsent(u.user_id, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The area serving a store, for areas that add to its lists (BindingsApi: withdraw requests, coupons taken). */
    static PersonApi of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.get(store);
        }
    }

    /** Puts entry (with its user_id) first in the list, e.g. "withdrawals" or "coupons". */
    synchronized void addFirst(String list, JsonObject entry) {
        JsonArray all = new JsonArray();
        all.add(entry);
        all.addAll(seed.getAsJsonArray(list));
        seed.add(list, all);
    }

    List<JsonObject> ofUser(String list, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == u.user_id) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static int page(Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("p")));
        } catch (Exception e) {
            return 1;
        }
    }

    private static JsonArray slice(List<JsonObject> all, int p) {
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(all.size(), p * PAGE); i++) out.add(all.get(i));
        return out;
    }

    private Object integral(Request r) throws ApiError {
        User u = r.requireUser();
        BigDecimal[] a;
        synchronized (this) {
            a = account(u).clone();
        }
        int coupons = 0;
        for (JsonObject c : ofUser("coupons", u)) if (couponStatus(c) == 0) coupons++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bdIntegral", money(a[BD]));
        m.put("jlIntegral", money(a[JL]));
        m.put("gwIntegral", money(a[GW]));
        m.put("gwCoupon", String.valueOf(coupons));
        return m;
    }

    private JsonObject rates() {
        return seed.getAsJsonObject("rates");
    }

    /** type 1: 奖励积分 -> 报单积分; type 2: 报单积分 -> 购物积分; password is the login password. */
    private Object changeIntegral(Request r) throws ApiError {
        User u = r.requireUser();
        int from, to;
        BigDecimal rate;
        if ("1".equals(r.param("type"))) {
            from = JL;
            to = BD;
            rate = rates().get("balance_to_report").getAsBigDecimal();
        } else if ("2".equals(r.param("type"))) {
            from = BD;
            to = GW;
            rate = rates().get("report_to_integral").getAsBigDecimal();
        } else {
            throw new ApiError(-1, "转换类型错误");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount"));
        } catch (Exception e) {
            throw new ApiError(-1, "请输入正确的金额");
        }
        if (amount.signum() <= 0) throw new ApiError(-1, "请输入正确的金额");
        if (u.password == null || u.password.isEmpty() || !u.password.equals(r.param("password"))) {
            throw new ApiError(-2, "密码错误");
        }
        synchronized (this) {
            BigDecimal[] a = account(u);
            if (a[from].compareTo(amount) < 0) throw new ApiError(-3, ACCOUNT_NAMES[from] + "余额不足");
            BigDecimal gained = amount.multiply(rate);
            a[from] = a[from].subtract(amount);
            a[to] = a[to].add(gained);
            log(u, from, amount.negate(), "转出至" + ACCOUNT_NAMES[to], a[from]);
            log(u, to, gained, "由" + ACCOUNT_NAMES[from] + "转入", a[to]);
        }
        return new Reply(1, "操作成功", null);
    }

    private void log(User u, int account, BigDecimal money, String desc, BigDecimal after) {
        JsonObject l = new JsonObject();
        l.addProperty("user_id", u.user_id);
        l.addProperty("account", account);
        l.addProperty("money", money(money));
        l.addProperty("desc", desc);
        l.addProperty("after_balance", money(after));
        l.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        logs.add(0, l);
    }

    /** type -1 all, else one account; paged by 10. */
    private Object integralLog(Request r) throws ApiError {
        User u = r.requireUser();
        String type = r.param("type");
        List<JsonObject> out = new ArrayList<>();
        synchronized (this) {
            for (JsonObject l : logs) {
                if (l.get("user_id").getAsInt() != u.user_id) continue;
                int acc = l.get("account").getAsInt();
                if (type != null && !"-1".equals(type) && !type.equals(String.valueOf(acc))) continue;
                JsonObject o = l.deepCopy();
                o.addProperty("type", ACCOUNT_NAMES[acc]);
                out.add(o);
            }
        }
        return slice(out, page(r));
    }

    private Object withdrawals(Request r) throws ApiError {
        return slice(ofUser("withdrawals", r.requireUser()), page(r));
    }

    /** 0 unused, 1 used, 2 expired. */
    private static int couponStatus(JsonObject c) {
        int status = c.get("status").getAsInt();
        if (status == 0 && c.get("use_end_time").getAsLong() * 1000 < System.currentTimeMillis()) return 2;
        return status;
    }

    private Object coupons(Request r) throws ApiError {
        User u = r.requireUser();
        String type = r.param("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ofUser("coupons", u)) {
            if (String.valueOf(couponStatus(c)).equals(type)) out.add(c);
        }
        return slice(out, page(r));
    }

    private Object levelArticle(Request r) throws ApiError {
        User u = r.requireUser();
        JsonObject a = seed.getAsJsonObject("levelArticle");
        boolean bought = false;
        for (JsonElement e : seed.getAsJsonArray("mealBought")) bought |= e.getAsInt() == u.user_id;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contents", a.get("contents").getAsString());
        m.put("need_buy_meal", bought ? 0 : 1);
        m.put("mobile", u.mobile);
        m.put("prefix", a.get("prefix").getAsString());
        return m;
    }

    /** A member account under the user's phone: real name, ID card, its own name and password. */
    private Object addAccount(Request r) throws ApiError {
        User u = r.requireUser();
        String name = r.param("name");
        String idcard = r.param("idcard");
        String nickname = r.param("nickname");
        String password = r.param("password");
        if (name == null || name.isEmpty() || idcard == null || idcard.isEmpty()) throw new ApiError(-1, "请填写姓名和身份证");
        if (nickname == null || nickname.isEmpty() || password == null || password.isEmpty()) throw new ApiError(-1, "请填写账号和密码");
        synchronized (store) {
            if (store.userByNickname(nickname) != null) throw new ApiError(-2, "该账号已存在");
            User m = store.addUser(u.mobile);
            m.nickname = nickname;
            m.realname = name;
            m.idcard = idcard;
            store.setPassword(m, password);
        }
        return new Reply(1, "申请会员成功", 1);
    }
}
