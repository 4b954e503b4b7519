// Stand-in for the mall's server, which can't be had: the home page (banners, running and coming
// flash sales, the favourite goods page by page) and the hot search keywords, from
// /seed-home.json (stubs/server/data/seed-home.json). Flash-sale times there are offsets in
// seconds from the server's start.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class HomeApi {
    private final JsonObject seed;
    private final JsonArray flashSales = new JsonArray();

    public HomeApi(Store store) {
        try (InputStream in = HomeApi.class.getResourceAsStream("/seed-home.json")) {
            if (in == null) throw new IllegalStateException("seed-home.json not on the class path");
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : seed.getAsJsonArray("flash_sale")) {
            JsonObject sale = e.getAsJsonObject().deepCopy();
            sale.addProperty("start_time", now + sale.remove("start_offset").getAsLong());
            sale.addProperty("end_time", now + sale.remove("end_offset").getAsLong());
            flashSales.add(sale);
        }
    }

    public void register(MallServer s) {
        s.route("api/Index/home", this::home);
        s.route("api/Index/favourite", this::favourite);
        s.route("api/Index/hotKeywords", this::hotKeywords);
    }

    /** The banners and the flash sales not yet ended, in the seed's order. */
    private Object home(Request r) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray sales = new JsonArray();
        for (JsonElement e : flashSales) {
            if (e.getAsJsonObject().get("end_time").getAsLong() > now) sales.add(e);
        }
        JsonObject result = new JsonObject();
        result.add("banners", seed.get("banners"));
        result.add("flash_sale", sales);
        return result;
    }

    /** Page p (from 1) of the goods; empty past the last page. */
    private Object favourite(Request r) throws ApiError {
        int page;
        try {
            page = Integer.parseInt(r.param("p"));
        } catch (NumberFormatException e) {
            throw new ApiError(-1, "页码错误");
        }
        if (page < 1) throw new ApiError(-1, "页码错误");
        int size = seed.get("favourite_page_size").getAsInt();
        JsonArray goods = seed.getAsJsonArray("goods");
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) out.add(goods.get(i));
        return out;
    }

    private Object hotKeywords(Request r) {
        return seed.get("hot_keywords");
    }
}
