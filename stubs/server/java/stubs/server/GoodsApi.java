// Stand-in for the mall's server, which can't be had: the goods (lists by category, keyword or
// store, page by page; a goods' details; the flash-sale, points and promoted goods; a goods' picture
// scaled). The catalog is /seed-goods.json (stubs/server/data/seed-goods.json) joined with the names
// and prices of the home's goods (seed-home.json) and of the group-buy teams' goods (seed-shop.json);
// a goods in neither carries its own. It is the one catalog: the find area and the stores read it.
// The flash sales are seed-home.json's, their times offsets in seconds from the server's start.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class GoodsApi {
    final List<JsonObject> catalog = new ArrayList<>();
    private final JsonArray flashSales = new JsonArray();

    public GoodsApi(Store store) {
        JsonObject home = seed("/seed-home.json");
        Map<String, JsonObject> named = new HashMap<>();
        for (JsonElement e : home.getAsJsonArray("goods")) named.put(e.getAsJsonObject().get("goods_id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : seed("/seed-shop.json").getAsJsonArray("teams")) {
            JsonObject g = new JsonObject();
            for (String k : new String[]{"goods_id", "goods_name", "shop_price", "store_id"}) g.add(k, e.getAsJsonObject().get(k));
            named.put(g.get("goods_id").getAsString(), g);
        }
        for (JsonElement e : seed("/seed-goods.json").getAsJsonArray("goods")) {
            JsonObject g = named.getOrDefault(e.getAsJsonObject().get("goods_id").getAsString(), new JsonObject()).deepCopy();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) g.add(field.getKey(), field.getValue());
            catalog.add(g);
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : home.getAsJsonArray("flash_sale")) {
            JsonObject sale = e.getAsJsonObject();
            JsonObject g = goods(sale.get("goods_id").getAsString()).deepCopy();
            g.add("market_price", g.get("shop_price"));
            g.add("shop_price", sale.get("price"));
            g.addProperty("exchange_integral", 0);
            g.addProperty("start_time", now + sale.get("start_offset").getAsLong());
            g.addProperty("end_time", now + sale.get("end_offset").getAsLong());
            flashSales.add(g);
        }
    }

    private static JsonObject seed(String name) {
        try (InputStream in = GoodsApi.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException(name + " not on the class path");
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void register(MallServer s) {
        s.route("api/Goods/goodsList", this::goodsList);
        s.route("api/Goods/goodsInfo", this::goodsInfo);
        s.route("api/Goods/flashSaleList", this::flashSaleList);
        s.route("api/Goods/integralList", this::integralList);
        s.route("api/Goods/promoteList", this::promoteList);
        s.route("api/Goods/goodsThumImages", this::thumbnail);
    }

    JsonObject goods(String id) {
        for (JsonObject g : catalog) if (g.get("goods_id").getAsString().equals(id)) return g;
        return null;
    }

    /**
     * Page p of the goods of category_id (the mall's category or a store's class), whose name or
     * keywords hold keyword, of store_id; sort "new" keeps the new goods, "hot" the hot ones, most
     * sold first. A param not given doesn't filter.
     */
    private Object goodsList(Request r) throws ApiError {
        String category = r.param("category_id");
        String keyword = r.param("keyword");
        String store = r.param("store_id");
        String sort = r.param("sort");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : catalog) {
            if (category != null && !category.equals("0") && !category.equals(g.get("cat_id").getAsString())
                    && !category.equals(g.get("store_cat_id").getAsString())) continue;
            if (keyword != null && !g.get("goods_name").getAsString().contains(keyword) && !g.get("keywords").getAsString().contains(keyword)) continue;
            if (store != null && !store.equals(g.get("store_id").getAsString())) continue;
            if ("new".equals(sort) && g.get("is_new").getAsInt() != 1) continue;
            if ("hot".equals(sort) && g.get("is_hot").getAsInt() != 1) continue;
            found.add(g);
        }
        if ("hot".equals(sort)) found.sort(Comparator.comparingInt((JsonObject g) -> g.get("sales_sum").getAsInt()).reversed());
        return page(found, r);
    }

    private Object goodsInfo(Request r) throws ApiError {
        JsonObject g = goods(r.param("goods_id"));
        if (g == null) throw new ApiError(-1, "商品不存在");
        return g;
    }

    /** The sales running now, in the seed's order. */
    private Object flashSaleList(Request r) throws ApiError {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> running = new ArrayList<>();
        for (JsonElement e : flashSales) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("start_time").getAsLong() <= now && now < g.get("end_time").getAsLong()) running.add(g);
        }
        return page(running, r);
    }

    /** The goods sold for points. */
    private Object integralList(Request r) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : catalog) if (g.get("exchange_integral").getAsInt() > 0) found.add(g);
        return page(found, r);
    }

    /** The promoted goods: those whose sale pays the promoter a rebate. */
    private Object promoteList(Request r) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : catalog) if (Double.parseDouble(g.get("distribute").getAsString()) > 0) found.add(g);
        return page(found, r);
    }

    /** The goods' picture scaled to width x height, as PNG bytes. */
    private Object thumbnail(Request r) throws ApiError {
        JsonObject g = goods(r.param("goods_id"));
        if (g == null) throw new ApiError(-1, "商品不存在");
        int width;
        int height;
        try {
            width = Integer.parseInt(r.param("width"));
            height = Integer.parseInt(r.param("height"));
        } catch (NumberFormatException e) {
            throw new ApiError(-1, "尺寸错误");
        }
        if (width < 1 || height < 1) throw new ApiError(-1, "尺寸错误");
        try (InputStream in = GoodsApi.class.getResourceAsStream(g.get("original_img").getAsString())) {
            if (in == null) throw new ApiError(-1, "图片不存在");
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.drawImage(ImageIO.read(in), 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(scaled, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new ApiError(-1, "图片不存在");
        }
    }

    private static JsonArray page(List<JsonObject> found, Request r) throws ApiError {
        JsonArray all = new JsonArray();
        for (JsonObject g : found) all.add(g);
        return StoreApi.page(all, r);
    }
}
