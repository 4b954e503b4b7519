// Stand-in for the mall's server, which can't be had: the store street (paged, searched by name),
// the brand street (paged), a store's details and goods classes, and following a store, from
// /seed-store.json (stubs/server/data/seed-store.json). A store's follower count is its seeded
// count plus the users who follow it here; its goods counts are counted from the catalog (GoodsApi).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StoreApi {
    private static final String[] SUMMARY = {"store_id", "store_name", "store_logo", "location"};

    private final JsonObject seed;
    private final GoodsApi goods;
    private final Map<String, Set<Integer>> followers = new HashMap<>();  // store_id -> user ids

    public StoreApi(Store store, GoodsApi goods) {
        this.goods = goods;
        try (InputStream in = StoreApi.class.getResourceAsStream("/seed-store.json")) {
            if (in == null) throw new IllegalStateException("seed-store.json not on the class path");
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void register(MallServer s) {
        s.route("api/Store/storeList", this::storeList);
        s.route("api/Store/brandList", this::brandList);
        s.route("api/Store/about", this::about);
        s.route("api/Store/goodsClass", this::goodsClass);
        s.route("api/Store/collectStore", this::collectStore);
    }

    /** Page p (from 1, pageNum a page) of the stores whose name holds keyword (all if empty). */
    private Object storeList(Request r) throws ApiError {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("store_name").getAsString().contains(keyword)) {
                JsonObject row = new JsonObject();
                for (String key : SUMMARY) row.add(key, s.get(key));
                row.addProperty("store_collect", collectCount(s));
                found.add(row);
            }
        }
        return page(found, r);
    }

    private Object brandList(Request r) throws ApiError {
        return page(seed.getAsJsonArray("brands"), r);
    }

    /**
     * The store's details, with its follower count, whether the caller follows it, and how many of
     * the catalog's goods are the store's, new and hot.
     */
    private Object about(Request r) throws ApiError {
        JsonObject s = store(r).deepCopy();
        s.remove("goods_class");
        int all = 0;
        int fresh = 0;
        int hot = 0;
        for (JsonObject g : goods.catalog) {
            if (!g.get("store_id").getAsString().equals(s.get("store_id").getAsString())) continue;
            all++;
            fresh += g.get("is_new").getAsInt();
            hot += g.get("is_hot").getAsInt();
        }
        s.addProperty("goods_count", all);
        s.addProperty("new_count", fresh);
        s.addProperty("hot_count", hot);
        User u = r.user();
        s.addProperty("store_collect", collectCount(s));
        s.addProperty("is_collect", u != null && followersOf(s).contains(u.user_id) ? 1 : 0);
        return s;
    }

    /** The store's class groups, each with its classes in "children". */
    private Object goodsClass(Request r) throws ApiError {
        return store(r).get("goods_class");
    }

    /** type 0 follows the store, 1 stops following it; answers the new state and count. */
    private Object collectStore(Request r) throws ApiError {
        User u = r.requireUser();
        JsonObject s = store(r);
        boolean follow = "0".equals(r.param("type"));
        if (!follow && !"1".equals(r.param("type"))) throw new ApiError(-1, "参数错误");
        synchronized (followers) {
            if (follow) followersOf(s).add(u.user_id);
            else followersOf(s).remove(u.user_id);
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_collect", follow ? 1 : 0);
        result.addProperty("store_collect", collectCount(s));
        return new Reply(1, follow ? "关注成功" : "取消关注成功", result);
    }

    private JsonObject store(Request r) throws ApiError {
        String id = r.param("store_id");
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("store_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError(-1, "店铺不存在");
    }

    private Set<Integer> followersOf(JsonObject s) {
        synchronized (followers) {
            return followers.computeIfAbsent(s.get("store_id").getAsString(), k -> new HashSet<>());
        }
    }

    private int collectCount(JsonObject s) {
        synchronized (followers) {
            return s.get("store_collect").getAsInt() + followersOf(s).size();
        }
    }

    static JsonArray page(JsonArray all, Request r) throws ApiError {
        int page;
        int size;
        try {
            page = Integer.parseInt(r.param("p"));
            size = r.param("pageNum") == null ? 10 : Integer.parseInt(r.param("pageNum"));
        } catch (NumberFormatException e) {
            throw new ApiError(-1, "页码错误");
        }
        if (page < 1 || size < 1) throw new ApiError(-1, "页码错误");
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }
}
