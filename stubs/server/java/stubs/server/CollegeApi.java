// Stand-in for the mall's server, which can't be had: the business school (api/College): the
// columns, a column's (or group's) sub-columns with their entries, and an entry's lesson (its
// goods and recommended lessons looked up by id). Seeded from /seed-college.json; audio entries
// name files under /upload/ (stubs/server/data/upload).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class CollegeApi {
    private final JsonObject seed;

    public CollegeApi(Store store) {
        try (InputStream in = CollegeApi.class.getResourceAsStream("/seed-college.json")) {
            if (in == null) throw new IllegalStateException("seed-college.json not on the class path");
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void register(MallServer s) {
        s.route("api/College/getCollegetopcat", this::topcat);
        s.route("api/College/getCollegetcatarr", this::catarr);
        s.route("api/College/getCollegetcatdetail", this::catdetail);
    }

    /** The columns, in order: cat_id and cat_name. */
    private Object topcat(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("columns")) out.add(node(c.getAsJsonObject(), 0));
        return out;
    }

    /** The children of column or group cate_id, each with its own children in parentarr. */
    private Object catarr(Request r) throws ApiError {
        JsonObject parent = find(seed.getAsJsonArray("columns"), intParam(r));
        if (parent == null) throw new ApiError(-1, "栏目不存在");
        JsonArray out = new JsonArray();
        if (parent.has("parentarr")) {
            for (JsonElement c : parent.getAsJsonArray("parentarr")) out.add(node(c.getAsJsonObject(), 1));
        }
        return out;
    }

    /** The lesson of entry cate_id, with its goods and its recommended lessons. */
    private Object catdetail(Request r) throws ApiError {
        int id = intParam(r);
        JsonObject lesson = lesson(id);
        JsonObject entry = find(seed.getAsJsonArray("columns"), id);
        if (lesson == null || entry == null) throw new ApiError(-1, "课程不存在");
        JsonObject out = new JsonObject();
        out.addProperty("catename", entry.get("cat_name").getAsString());
        for (String key : new String[]{"add_time", "content", "type", "imgsarr", "video_url", "tags", "ad_code"}) {
            if (lesson.has(key)) out.add(key, lesson.get(key));
        }
        if (!out.has("imgsarr")) out.add("imgsarr", new JsonArray());
        JsonArray goods = new JsonArray();
        for (JsonElement g : lesson.getAsJsonArray("goods")) {
            for (JsonElement each : seed.getAsJsonArray("goods")) {
                if (each.getAsJsonObject().get("goods_id").getAsInt() == g.getAsInt()) goods.add(each);
            }
        }
        out.add("goodsarr", goods);
        JsonArray videos = new JsonArray();
        for (JsonElement v : lesson.getAsJsonArray("recommend")) {
            JsonObject other = lesson(v.getAsInt());
            JsonObject otherEntry = find(seed.getAsJsonArray("columns"), v.getAsInt());
            if (other == null || otherEntry == null) continue;
            JsonObject video = new JsonObject();
            video.addProperty("cat_id", v.getAsInt());
            video.addProperty("title", otherEntry.get("cat_name").getAsString());
            video.add("tags", other.has("tags") ? other.get("tags") : other.getAsJsonArray("imgsarr").get(0));
            if (other.has("video_url")) video.add("video_url", other.get("video_url"));
            videos.add(video);
        }
        out.add("recomvideoarr", videos);
        return out;
    }

    private static int intParam(Request r) throws ApiError {
        try {
            return Integer.parseInt(r.param("cate_id"));
        } catch (NumberFormatException e) {
            throw new ApiError(-1, "栏目不存在");
        }
    }

    /** A copy of the node: cat_id, cat_name, ad_code; with depth > 0 its children to that depth. */
    private static JsonObject node(JsonObject n, int depth) {
        JsonObject out = new JsonObject();
        out.add("cat_id", n.get("cat_id"));
        out.add("cat_name", n.get("cat_name"));
        if (n.has("ad_code")) out.add("ad_code", n.get("ad_code"));
        if (depth > 0) {
            JsonArray children = new JsonArray();
            if (n.has("parentarr")) {
                for (JsonElement c : n.getAsJsonArray("parentarr")) children.add(node(c.getAsJsonObject(), depth - 1));
            }
            out.add("parentarr", children);
        }
        return out;
    }

    private static JsonObject find(JsonArray nodes, int id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("cat_id").getAsInt() == id) return n;
            if (n.has("parentarr")) {
                JsonObject found = find(n.getAsJsonArray("parentarr"), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JsonObject lesson(int id) {
        for (JsonElement e : seed.getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get("cat_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
