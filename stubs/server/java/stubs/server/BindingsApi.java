// Stand-in for the mall's server, which can't be had: the picture captcha, register with a password,
// the account check of the password reset, regions, the type tree, the coupon center, the capital
// balances and the withdraw request. Data from /seed-bindings.json (stubs/server/data/seed-bindings.json).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;

public class BindingsApi {
    private static final String SCENE_PHONE = "6";
    private static final Map<Store, BindingsApi> BY_STORE = new WeakHashMap<>();
    /** The lit segments (a b c d e f g) of each digit on a seven-segment face. */
    private static final int[] SEGMENTS = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};

    private final Store store;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> captchas = new HashMap<>();  // unique_id -> text
    private String lastCaptcha;
    private int captchasDrawn;
    private final Map<Integer, List<Integer>> taken = new HashMap<>();  // user_id -> coupon_ids

    public BindingsApi(Store store) {
        this.store = store;
        try (InputStream in = BindingsApi.class.getResourceAsStream("/seed-bindings.json")) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (BY_STORE) {
            BY_STORE.put(store, this);
        }
    }

    /** The area serving a store (for tests that read the captcha a screen shows). */
    public static BindingsApi of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.get(store);
        }
    }

    public void register(MallServer s) {
        s.page("/captcha", this::captchaImage);
        s.route("api/User/register", this::registerUser);
        s.route("api/User/checkAccount", this::checkAccount);
        s.route("api/Index/getRegion", r -> children("regions", r.param("parent_id")));
        s.route("api/Index/getTypeList", r -> children("types", r.param("parent_id")));
        s.route("api/Coupon/couponCenter", this::couponCenter);
        s.route("api/Coupon/getCoupon", this::getCoupon);
        s.route("api/User/getCapital", this::capital);
        s.route("api/User/withdrawals", this::withdraw);
    }

    /** The text of the captcha drawn last, or null. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** How many captchas were drawn. */
    public synchronized int captchasDrawn() {
        return captchasDrawn;
    }

    /** /captcha?unique_id=..: a new 4-digit captcha for unique_id, drawn as a PNG. */
    private void captchaImage(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String id = query != null && query.startsWith("unique_id=") ? query.substring(10) : "";
        if (id.isEmpty()) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        String text = String.format("%04d", random.nextInt(10000));
        synchronized (this) {
            captchas.put(id, text);
            lastCaptcha = text;
            captchasDrawn++;
        }
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x8C75B3));
        for (int i = 0; i < 4; i++) {
            int x = 8 + i * 23, y = 6, w = 14, h = 14, seg = SEGMENTS[text.charAt(i) - '0'];
            if ((seg & 0x40) != 0) g.fillRect(x, y, w, 3);               // a
            if ((seg & 0x20) != 0) g.fillRect(x + w - 3, y, 3, h);       // b
            if ((seg & 0x10) != 0) g.fillRect(x + w - 3, y + h, 3, h);   // c
            if ((seg & 0x08) != 0) g.fillRect(x, y + 2 * h - 3, w, 3);   // d
            if ((seg & 0x04) != 0) g.fillRect(x, y + h, 3, h);           // e
            if ((seg & 0x02) != 0) g.fillRect(x, y, 3, h);               // f
            if ((seg & 0x01) != 0) g.fillRect(x, y + h - 1, w, 3);       // g
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream os = ex.getResponseBody()) {
            out.writeTo(os);
        }
    }

    /** Checks and uses up the captcha of unique_id (a wrong answer uses it up too). */
    private synchronized void checkCaptcha(Request r) throws ApiError {
        String text = captchas.remove(r.param("unique_id"));
        if (text == null || !text.equals(r.param("verify_code"))) throw new ApiError(-4, "图形验证码错误");
    }

    private Object registerUser(Request r) throws ApiError {
        String mobile = r.param("mobile");
        String password = r.param("password");
        checkCaptcha(r);
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(-1, "手机号格式错误");
        if (store.userByMobile(mobile) != null) throw new ApiError(-1, "该手机号已注册");
        if (!store.codeMatches(mobile, SCENE_PHONE, r.param("code"))) throw new ApiError(-2, "验证码错误");
        if (password == null || password.isEmpty() || !password.equals(r.param("password2"))) {
            throw new ApiError(-3, "两次密码不一致");
        }
        store.consumeCode(mobile, SCENE_PHONE);
        User u = store.addUser(mobile);
        store.setPassword(u, password);
        store.newToken(u);
        return new Reply(1, "注册成功", u.toJson());
    }

    /** The password reset's first step: the account (nickname or mobile) and the captcha. */
    private Object checkAccount(Request r) throws ApiError {
        checkCaptcha(r);
        String account = r.param("account");
        User u = store.userByNickname(account);
        if (u == null) u = store.userByMobile(account);
        if (u == null) throw new ApiError(-1, "账号不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", u.nickname);
        m.put("mobile", u.mobile);
        return m;
    }

    private List<JsonObject> children(String list, String parentId) {
        String parent = parentId == null || parentId.isEmpty() ? "0" : parentId;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (parent.equals(e.getAsJsonObject().get("parent_id").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The offered coupons by category: [{cat, coupons: [.. with is_get for the user]}]. */
    private synchronized Object couponCenter(Request r) {
        User u = r.user();
        List<Integer> mine = u == null ? new ArrayList<Integer>() : takenBy(u);
        Map<String, List<JsonObject>> cats = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("couponCenter")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("is_get", mine.contains(c.get("coupon_id").getAsInt()) ? 1 : 0);
            cats.computeIfAbsent(c.get("cat").getAsString(), k -> new ArrayList<>()).add(c);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : cats.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cat", e.getKey());
            m.put("coupons", e.getValue());
            out.add(m);
        }
        return out;
    }

    private List<Integer> takenBy(User u) {
        return taken.computeIfAbsent(u.user_id, k -> new ArrayList<>());
    }

    private synchronized Object getCoupon(Request r) throws ApiError {
        User u = r.requireUser();
        JsonObject offer = null;
        for (JsonElement e : seed.getAsJsonArray("couponCenter")) {
            if (e.getAsJsonObject().get("coupon_id").getAsString().equals(r.param("coupon_id"))) offer = e.getAsJsonObject();
        }
        if (offer == null) throw new ApiError(-1, "优惠券不存在");
        if (takenBy(u).contains(offer.get("coupon_id").getAsInt())) throw new ApiError(-2, "您已领取过该优惠券");
        if (offer.get("left").getAsInt() <= 0) throw new ApiError(-3, "优惠券已领完");
        offer.addProperty("left", offer.get("left").getAsInt() - 1);
        takenBy(u).add(offer.get("coupon_id").getAsInt());
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", u.user_id);
        for (String k : new String[]{"name", "money", "condition", "use_end_time"}) mine.add(k, offer.get(k));
        mine.addProperty("status", 0);
        addCoupon(mine);
        return new Reply(1, "领取成功", null);
    }

    private Object capital(Request r) throws ApiError {
        User u = r.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (store) {
            m.put("user_money", u.user_money);
            m.put("frozen_money", frozen(u).toPlainString());
        }
        return m;
    }

    /** A withdraw request: the balance is checked, the amount frozen until it is handled. */
    private Object withdraw(Request r) throws ApiError {
        User u = r.requireUser();
        checkCaptcha(r);
        String card = r.param("bank_card"), owner = r.param("realname"), bank = r.param("bank_name");
        if (card == null || !card.matches("\\d{12,19}")) throw new ApiError(-1, "银行卡号格式错误");
        if (owner == null || owner.trim().isEmpty() || bank == null || bank.trim().isEmpty()) {
            throw new ApiError(-1, "请填写持卡人和开户银行");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.param("money")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            throw new ApiError(-1, "请输入提现金额");
        }
        if (money.signum() <= 0) throw new ApiError(-1, "请输入提现金额");
        synchronized (store) {
            BigDecimal balance = new BigDecimal(u.user_money);
            if (money.compareTo(balance) > 0) throw new ApiError(-5, "余额不足");
            u.user_money = balance.subtract(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            JsonObject w = new JsonObject();
            w.addProperty("user_id", u.user_id);
            w.addProperty("money", money.toPlainString());
            w.addProperty("status", 0);
            w.addProperty("create_time", System.currentTimeMillis() / 1000);
            w.addProperty("bank_name", bank.trim());
            w.addProperty("bank_card", card);
            w.addProperty("realname", owner.trim());
            addWithdrawal(w);
        }
        return new Reply(1, "提现申请已提交", null);
    }

    // the user's coupons and withdraw requests are the person centre's (PersonApi lists them)
    private void addCoupon(JsonObject c) {
        PersonApi.of(store).addFirst("coupons", c);
    }

    private void addWithdrawal(JsonObject w) {
        PersonApi.of(store).addFirst("withdrawals", w);
    }

    /** The sum of the user's withdraw requests not yet handled (status 0). */
    private BigDecimal frozen(User u) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonObject w : PersonApi.of(store).ofUser("withdrawals", u)) {
            if (w.get("status").getAsInt() == 0) sum = sum.add(w.get("money").getAsBigDecimal());
        }
        return sum;
    }
}
