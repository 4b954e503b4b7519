// Stand-in for the mall's server, which can't be had: group buying, order confirmation and
// submission, and the payment calls (api/Team/*, api/Thirdpayment/*, the UnionPay page). No payment
// service is here: nothing is ever paid by the pay ways, so a submitted order that points and
// balance don't cover stays unpaid.
// The order lists (api/Order/orderList) read those orders and the ones seeded in seed-shop.json, and
// the cart (api/Cart/cartList) the seeded carts.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopApi {
    private static final int POINT_RATE = 100;  // points worth one yuan (the app's SPServerUtils.getPointRate)
    private static final int PAGE_SIZE = 10;
    private static final int OPEN = 0, UNPAID = 1, PAID = 2;
    // seeded orders go on: 3 shipped, 4 received (to comment), 5 commented, 6 after-sales; these are
    // the app's SPOrderUtils.OrderStatus values, the order list's "type"

    /** How often isPayordermess was asked, per order sn or top-up ("account:" + user id). */
    public static final Map<String, Integer> PAY_CHECKS = new ConcurrentHashMap<>();

    private final Store store;
    private final JsonObject seed;
    private final List<JsonObject> teams = new ArrayList<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();  // by order_sn
    private final List<JsonObject> carts = new ArrayList<>();
    private final Map<Integer, String> topUps = new LinkedHashMap<>();  // user id -> amount being topped up
    private MallServer server;
    private long nextSn = 20261217000001L;
    private int nextOrderId = 1;

    private static class Order {
        int orderId;
        String sn;
        int userId;
        JsonObject team;
        boolean group;
        int num = 1;
        String addressId;
        String couponId;
        int points;
        BigDecimal money = BigDecimal.ZERO;
        String note;
        int status = OPEN;
        BigDecimal amount = BigDecimal.ZERO;  // left to pay once submitted
    }

    public ShopApi(Store store) {
        this.store = store;
        try (InputStream in = ShopApi.class.getResourceAsStream("/seed-shop.json")) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("teams")) teams.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("addresses")) addresses.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("coupons")) coupons.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("carts")) carts.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject();
            Order o = new Order();
            o.orderId = nextOrderId++;
            o.sn = s.get("order_sn").getAsString();
            o.userId = s.get("user_id").getAsInt();
            o.team = s.getAsJsonObject("goods");  // the goods, or below the group-buy team it was bought from
            for (JsonObject t : teams) if (t.get("team_id").equals(s.get("team_id"))) o.team = t;
            o.num = s.get("goods_num").getAsInt();
            o.status = s.get("status").getAsInt();
            orders.put(o.sn, o);
        }
    }

    public void register(MallServer s) {
        server = s;
        s.route("api/Team/getTeamList", this::teamList);
        s.route("api/Team/getTeamInfo", this::teamInfo);
        s.route("api/Team/joinTeam", this::joinTeam);
        s.route("api/Team/getAddressList", this::addressList);
        s.route("api/Team/getConfirmOrder", this::confirmOrder);
        s.route("api/Team/getOrderInfo", this::orderInfo);
        s.route("api/Team/submitOrder", this::submitOrder);
        s.route("api/Team/getAlipaySign", this::alipaySign);
        s.route("api/Team/getWxPayInfo", this::wxPayInfo);
        s.route("api/Thirdpayment/getPaywaylist", r -> seed.getAsJsonArray("pay_ways"));
        s.route("api/Thirdpayment/getCode", this::getCode);
        s.route("api/Thirdpayment/isPayordermess", this::isPaid);
        s.page("/unionpay", this::unionPage);
        s.route("api/Order/orderList", this::orderList);
        s.route("api/Cart/cartList", this::cartList);
    }

    // ---- group buying

    private static JsonObject goodsJson(JsonObject t) {
        JsonObject g = new JsonObject();
        for (String k : new String[]{"team_id", "goods_id", "item_id", "act_name", "team_price", "shop_price", "needer"}) g.add(k, t.get(k));
        g.addProperty("follow_num", t.getAsJsonArray("follows").size());
        return g;
    }

    /** Page p of the teams; with open=1 only those not yet full. */
    private synchronized Object teamList(Request r) {
        int p = r.param("p") == null ? 1 : Integer.parseInt(r.param("p"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject t : teams) {
            if (!"1".equals(r.param("open")) || t.getAsJsonArray("follows").size() < t.get("needer").getAsInt()) shown.add(t);
        }
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(shown.size(), p * PAGE_SIZE); i++) out.add(goodsJson(shown.get(i)));
        return out;
    }

    private JsonObject team(Request r) throws ApiError {
        for (JsonObject t : teams) {
            if (t.get("team_id").getAsString().equals(r.param("team_id"))) return t;
        }
        throw new ApiError(-1, "拼团活动不存在");
    }

    private synchronized Object teamInfo(Request r) throws ApiError {
        JsonObject t = team(r);
        JsonObject out = new JsonObject();
        out.add("goods", goodsJson(t));
        out.add("follows", t.get("follows"));
        return out;
    }

    /** Opens an order of the team's goods for the user: buy_type 1 with the team, else alone. */
    private synchronized Object joinTeam(Request r) throws ApiError {
        User u = r.requireUser();
        JsonObject t = team(r);
        Order o = new Order();
        o.group = "1".equals(r.param("buy_type"));
        if (o.group) {
            JsonArray follows = t.getAsJsonArray("follows");
            if (follows.size() >= t.get("needer").getAsInt()) throw new ApiError(-2, "该团已满员");
            for (JsonElement f : follows) {
                if (f.getAsJsonObject().get("follow_user_id").getAsString().equals(String.valueOf(u.user_id))) throw new ApiError(-3, "您已参加该团");
            }
        }
        o.orderId = nextOrderId++;
        o.sn = String.valueOf(nextSn++);
        o.userId = u.user_id;
        o.team = t;
        orders.put(o.sn, o);
        return o.sn;
    }

    // ---- addresses and orders

    private List<JsonObject> addressesOf(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : addresses) if (a.get("user_id").getAsInt() == u.user_id) out.add(a);
        return out;
    }

    private JsonObject address(User u, String id) {
        for (JsonObject a : addressesOf(u)) if (a.get("address_id").getAsString().equals(id)) return a;
        return null;
    }

    private synchronized Object addressList(Request r) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonObject a : addressesOf(r.requireUser())) out.add(a);
        return out;
    }

    private Order openOrder(User u, Order o) throws ApiError {
        if (o == null || o.userId != u.user_id || o.status != OPEN) throw new ApiError(-1, "订单不存在");
        return o;
    }

    private Order orderById(User u, String id) throws ApiError {
        for (Order o : orders.values()) {
            if (String.valueOf(o.orderId).equals(id)) return openOrder(u, o);
        }
        throw new ApiError(-1, "订单不存在");
    }

    /** The order page as the confirm screen reads it, from the order's choices (address of the order). */
    private synchronized Object confirmOrder(Request r) throws ApiError {
        User u = r.requireUser();
        Order o = openOrder(u, orders.get(r.param("order_sn")));
        String addressId = r.param("address_id");
        if (addressId != null) {
            if (address(u, addressId) == null) throw new ApiError(-1, "收货地址不存在");
            o.addressId = addressId;
        }
        return page(u, o, o.num, o.couponId, 0, BigDecimal.ZERO, true);
    }

    /** The fees again for the quantity, coupon, points and balance asked (the order keeps its own). */
    private synchronized Object orderInfo(Request r) throws ApiError {
        User u = r.requireUser();
        Order o = orderById(u, r.param("order_id"));
        return page(u, o, num(o, r), r.param("coupon_id"), points(r), money(r), false);
    }

    private static int num(Order o, Request r) throws ApiError {
        if (o.group || r.param("goods_num") == null) return o.num;
        int n = Integer.parseInt(r.param("goods_num"));
        if (n < 1) throw new ApiError(-1, "购买数量有误");
        return n;
    }

    private static int points(Request r) {
        return r.param("pay_points") == null ? 0 : Integer.parseInt(r.param("pay_points"));
    }

    private static BigDecimal money(Request r) {
        return r.param("user_money") == null ? BigDecimal.ZERO : new BigDecimal(r.param("user_money"));
    }

    private static BigDecimal price(Order o) {
        return new BigDecimal(o.team.get(o.group ? "team_price" : "shop_price").getAsString());
    }

    private static String yuan(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private List<JsonObject> usableCoupons(User u, BigDecimal goodsPrice) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : coupons) {
            if (c.get("user_id").getAsInt() == u.user_id && !c.has("used")
                    && goodsPrice.compareTo(new BigDecimal(c.get("condition").getAsString())) >= 0) out.add(c);
        }
        return out;
    }

    /** Works out the fees; throws when points, balance or coupon can't be used. */
    private JsonObject page(User u, Order o, int num, String couponId, int points, BigDecimal money, boolean withAll) throws ApiError {
        BigDecimal goodsPrice = price(o).multiply(BigDecimal.valueOf(num));
        JsonObject addr = o.addressId == null ? null : address(u, o.addressId);
        if (addr == null && withAll && !addressesOf(u).isEmpty()) addr = addressesOf(u).get(0);
        BigDecimal shipping = new BigDecimal(seed.get("shipping_price").getAsString());
        BigDecimal total = goodsPrice.add(shipping);
        List<JsonObject> usable = usableCoupons(u, goodsPrice);
        BigDecimal couponPrice = BigDecimal.ZERO;
        if (couponId != null && !couponId.isEmpty()) {
            JsonObject c = null;
            for (JsonObject x : usable) if (x.get("coupon_id").getAsString().equals(couponId)) c = x;
            if (c == null) throw new ApiError(-4, "优惠券不可用");
            couponPrice = new BigDecimal(c.get("money").getAsString());
        }
        if (points < 0 || points > u.pay_points) throw new ApiError(-5, "积分不足");
        if (money.signum() < 0 || money.compareTo(new BigDecimal(u.user_money)) > 0) throw new ApiError(-6, "余额不足");
        BigDecimal pointMoney = BigDecimal.valueOf(points).divide(BigDecimal.valueOf(POINT_RATE), 2, RoundingMode.DOWN);
        BigDecimal amount = total.subtract(couponPrice).subtract(pointMoney).subtract(money);
        if (amount.signum() < 0) throw new ApiError(-7, "抵扣金额超出订单金额");

        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(o.orderId));
        order.addProperty("order_sn", o.sn);
        order.addProperty("goods_price", yuan(goodsPrice));
        order.addProperty("shipping_price", yuan(shipping));
        order.addProperty("total_amount", yuan(total));
        order.addProperty("coupon_price", yuan(couponPrice));
        order.addProperty("integral_money", yuan(pointMoney));
        order.addProperty("user_money", yuan(money));
        order.addProperty("order_amount", yuan(amount));
        order.addProperty("province", o.addressId == null ? "" : address(u, o.addressId).get("province").getAsString());
        JsonObject product = new JsonObject();
        product.add("goods_id", o.team.get("goods_id"));
        product.add("goods_name", o.team.get("goods_name"));
        product.add("shop_price", o.team.get("shop_price"));
        product.addProperty("member_goods_price", yuan(price(o)));
        product.add("spec_key_name", o.team.get("spec_key_name"));
        product.addProperty("goods_num", num);
        product.add("weight", o.team.get("weight"));
        JsonArray couponList = new JsonArray();
        for (JsonObject c : usable) couponList.add(c);

        JsonObject out = new JsonObject();
        out.add("order", order);
        out.add("product", product);
        out.add("coupon", couponList);
        out.addProperty("amount", yuan(amount));
        if (withAll) {
            if (addr != null) out.add("address", addr);
            for (JsonElement st : seed.getAsJsonArray("stores")) {
                if (st.getAsJsonObject().get("store_id").equals(o.team.get("store_id"))) out.add("store", st);
            }
            out.add("user", new Gson().toJsonTree(u.toJson()));
        }
        return out;
    }

    /** Places the order: the pay password is checked when points or balance are spent. */
    private synchronized Object submitOrder(Request r) throws ApiError {
        User u = r.requireUser();
        Order o = orderById(u, r.param("order_id"));
        String addressId = r.param("address_id");
        if (addressId == null || address(u, addressId) == null) throw new ApiError(-1, "请选择收货地址");
        o.addressId = addressId;
        int points = points(r);
        BigDecimal money = money(r);
        int num = num(o, r);
        JsonObject page = page(u, o, num, r.param("coupon_id"), points, money, false);
        if (points > 0 || money.signum() > 0) {
            if (u.paypwd == null || u.paypwd.isEmpty()) throw new ApiError(-2, "请先设置支付密码");
            if (!u.paypwd.equals(r.param("paypwd"))) throw new ApiError(-3, "支付密码错误");
        }
        String couponId = r.param("coupon_id");
        if (couponId != null) {
            for (JsonObject c : coupons) if (c.get("coupon_id").getAsString().equals(couponId)) c.addProperty("used", 1);
        }
        u.pay_points -= points;
        u.user_money = yuan(new BigDecimal(u.user_money).subtract(money));
        o.num = num;
        o.couponId = couponId;
        o.points = points;
        o.money = money;
        o.note = r.param("user_note");
        o.amount = new BigDecimal(page.get("amount").getAsString());
        orders.remove(o.sn);
        o.sn = String.valueOf(nextSn++);  // the placed order's own number
        orders.put(o.sn, o);
        if (o.group) o.team.getAsJsonArray("follows").add(follower(u));
        if (o.amount.signum() == 0) {
            o.status = PAID;
            return 0;
        }
        o.status = UNPAID;
        return o.sn;
    }

    private static JsonObject follower(User u) {
        JsonObject f = new JsonObject();
        f.addProperty("follow_user_id", String.valueOf(u.user_id));
        f.addProperty("follow_user_nickname", u.nickname);
        f.addProperty("follow_user_head_pic", u.head_pic);
        return f;
    }

    // ---- order lists and the cart

    private static <T> List<T> pageOf(List<T> all, Request r) {
        int p = r.param("p") == null ? 1 : Integer.parseInt(r.param("p"));
        return all.subList(Math.min(all.size(), (p - 1) * PAGE_SIZE), Math.min(all.size(), p * PAGE_SIZE));
    }

    /** Page p of the user's placed orders, newest first: of status "type" (0 = all), or with team=1 the group-buy ones. */
    private synchronized Object orderList(Request r) throws ApiError {
        User u = r.requireUser();
        int type = r.param("type") == null ? 0 : Integer.parseInt(r.param("type"));
        boolean team = "1".equals(r.param("team"));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == u.user_id && o.status != OPEN && (type == 0 || o.status == type) && (!team || o.team.has("team_id"))) mine.add(0, o);
        }
        BigDecimal shipping = new BigDecimal(seed.get("shipping_price").getAsString());
        JsonArray out = new JsonArray();
        for (Order o : pageOf(mine, r)) {
            JsonObject goods = new JsonObject();
            for (String k : new String[]{"goods_id", "goods_name", "shop_price", "market_price"}) goods.add(k, o.team.get(k));
            goods.addProperty("goods_num", o.num);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", String.valueOf(o.orderId));
            order.addProperty("order_sn", o.sn);
            order.addProperty("total_amount", yuan(price(o).multiply(BigDecimal.valueOf(o.num)).add(shipping)));
            order.add("goods", goods);
            out.add(order);
        }
        return out;
    }

    /** Page p of the user's cart ("cartList") and the whole cart's total ("total_price"). */
    private synchronized Object cartList(Request r) throws ApiError {
        User u = r.requireUser();
        List<JsonObject> mine = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject c : carts) {
            if (c.get("user_id").getAsInt() != u.user_id) continue;
            mine.add(c);
            total = total.add(new BigDecimal(c.get("shop_price").getAsString()).multiply(BigDecimal.valueOf(c.get("goods_num").getAsInt())));
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : pageOf(mine, r)) list.add(c);
        JsonObject out = new JsonObject();
        out.add("cartList", list);
        out.addProperty("total_price", yuan(total));
        return out;
    }

    // ---- payment

    /** The unpaid order of order_sn, or the top-up of account; its amount. */
    private synchronized String payable(Request r, User u) throws ApiError {
        String sn = r.param("order_sn");
        if (sn != null) {
            Order o = orders.get(sn);
            if (o == null || o.userId != u.user_id || o.status == OPEN) throw new ApiError(-1, "订单不存在");
            if (o.status >= PAID) throw new ApiError(-2, "订单已支付");
            return yuan(o.amount);
        }
        String account = r.param("account");
        if (account == null || !account.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(account).signum() <= 0) {
            throw new ApiError(-1, "充值金额有误");
        }
        topUps.put(u.user_id, account);
        return yuan(new BigDecimal(account));
    }

    private String tradeNo(Request r, User u) {
        return r.param("order_sn") != null ? r.param("order_sn") : "R" + u.user_id;
    }

    /** A signed order string for Alipay's SDK; here no Alipay service will take it. */
    private Object alipaySign(Request r) throws ApiError {
        User u = r.requireUser();
        String fee = payable(r, u);
        // Alipay's SDK only accepts an order string whose sign is an RSA signature of its fields
        // made with the merchant's key. This sign is a fixed string, so the app can't pay with
        // this reply.
        return "out_trade_no=\"" + tradeNo(r, u) + "\"&total_fee=\"" + fee + "\"&subject=\"Pelsanor Mall\"&sign=\"stand-in\"";
    }

    private Object wxPayInfo(Request r) throws ApiError {
        User u = r.requireUser();
        payable(r, u);
        Map<String, Object> m = new LinkedHashMap<>();
        // WeChat Pay does not issue or check these fields. The appid, partnerid and sign are fixed
        // strings. The prepayid is built here from the trade number rather than returned by
        // WeChat's order call. So the WeChat app can't start a payment with this map.
        m.put("appid", "wx_pelsanor_mall");
        m.put("partnerid", "stand-in");
        m.put("prepayid", "wx" + tradeNo(r, u));
        m.put("noncestr", Long.toHexString(System.nanoTime()));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("packageValue", "Sign=WXPay");
        m.put("sign", "stand-in");
        return m;
    }

    /** A QR code text (WeChat, Alipay) or UnionPay's page and form fields for the order or top-up. */
    private Object getCode(Request r) throws ApiError {
        User u = r.requireUser();
        String fee = payable(r, u);
        String trade = tradeNo(r, u);
        String way = r.param("pay_code");
        Map<String, Object> m = new LinkedHashMap<>();
        if ("weixin".equals(way) || "alipay".equals(way)) {
            // The QR text is a link to this server's own /pay path, not a code issued by WeChat or
            // Alipay for a payment. Scanning it with those apps starts no payment.
            m.put("qrCode", server.baseUrl() + "/pay/" + way + "?trade_no=" + trade + "&fee=" + fee);
        } else if ("unionpay".equals(way)) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("data", Base64.getEncoder().encodeToString(("{\"trade_no\":\"" + trade + "\",\"fee\":\"" + fee + "\"}").getBytes(StandardCharsets.UTF_8)));
            d.put("version", "1.0");
            d.put("merCode", "pelsanor");
            d.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            d.put("nonceStr", Long.toHexString(System.nanoTime()));
            d.put("format", "JSON");
            d.put("encryptType", "NONE");
            d.put("signType", "NONE");
            d.put("sign", "stand-in");
            m.put("url", server.baseUrl() + "/unionpay");
            m.put("data", d);
        } else {
            throw new ApiError(-3, "不支持的支付方式");
        }
        return m;
    }

    /** Whether the order (or top-up) is paid: success only when it is. */
    private Object isPaid(Request r) throws ApiError {
        User u = r.requireUser();
        String key = r.param("order_sn") != null ? r.param("order_sn") : "account:" + u.user_id;
        PAY_CHECKS.merge(key, 1, Integer::sum);
        synchronized (this) {
            Order o = r.param("order_sn") == null ? null : orders.get(r.param("order_sn"));
            if (o != null && o.userId == u.user_id && o.status >= PAID) return new Reply(1, "已支付", null);
        }
        throw new ApiError(-1, "订单未支付");
    }

    /** UnionPay's page: takes the posted form and tells that no UnionPay service is here. */
    private void unionPage(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Request form = new Request(store, null, ex.getRequestHeaders().getFirst("Content-Type"), body);
        String data = form.param("data");
        String order = "";
        if (data != null) {
            try {
                order = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                order = "";
            }
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>银联支付</title></head><body>"
                + "<h3>银联支付</h3><p>" + order.replace("<", "&lt;") + "</p>"
                + "<p>未接入银联支付服务，订单未支付。</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
