// Stand-in for the mall's server, which can't be had: the find area (api/Finds/*): articles with
// images, tags and goods, the feeds, per-user likes, favourites and follows, comments and replies,
// profiles, follow and fans lists, hot tags, publishing and the goods search. Seeded from
// /seed-finds.json (stubs/server/data/seed-finds.json); its goods are the ids of the catalog's
// goods (GoodsApi) that the area offers.
package stubs.server;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class FindsApi {
    static class Article {
        int id;
        int user_id;
        String title = "";
        String contents = "";
        String created_at = "";
        List<String> imgs = new ArrayList<>();
        int banner_w;
        int banner_h;
        List<String> tags = new ArrayList<>();
        List<Integer> goods = new ArrayList<>();
    }

    static class Comment {
        int id;
        int finds_id;
        int user_id;
        int parent_id;  // 0 = a comment on the article, else the top-level comment replied under
        int sub_user;   // the user replied to, 0 = none
        String contents = "";
        String timestamp = "";
    }

    static class Goods {
        int goods_id;
        String goods_name = "";
        String shop_price = "";
        String market_price = "";
        String original_img = "";
    }

    static class Seed {
        List<Article> finds = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Integer> goods = new ArrayList<>();
        List<int[]> follows = new ArrayList<>();  // [follower, followed]
    }

    private final Store store;
    private final List<Article> articles;
    private final List<Comment> comments;
    private final List<Goods> goods = new ArrayList<>();
    private final Set<String> follows = new HashSet<>();        // "follower/followed"
    private final Set<String> articleLikes = new HashSet<>();   // "user/article"
    private final Set<String> commentLikes = new HashSet<>();   // "user/comment"
    private final Set<String> stores = new HashSet<>();         // "user/article"

    public FindsApi(Store store, GoodsApi catalog) {
        this.store = store;
        Seed seed;
        try (InputStream in = FindsApi.class.getResourceAsStream("/seed-finds.json")) {
            seed = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        articles = seed.finds;
        comments = seed.comments;
        for (int id : seed.goods) goods.add(new Gson().fromJson(catalog.goods(String.valueOf(id)), Goods.class));
        for (int[] f : seed.follows) follows.add(f[0] + "/" + f[1]);
    }

    public void register(MallServer s) {
        s.route("api/Finds/findsList", this::findsList);
        s.route("api/Finds/followFindsList", this::followFindsList);
        s.route("api/Finds/getFindsInfo", this::getFindsInfo);
        s.route("api/Finds/getfindsComments", this::getfindsComments);
        s.route("api/Finds/findsLike", this::findsLike);
        s.route("api/Finds/addComment", this::addComment);
        s.route("api/Finds/finds_store", this::findsStore);
        s.route("api/Finds/follow", this::follow);
        s.route("api/Finds/getUserInfo", this::getUserInfo);
        s.route("api/Finds/getUserFinds", this::getUserFinds);
        s.route("api/Finds/getFollowOrfansList", this::getFollowOrfansList);
        s.route("api/Finds/getHotTags", this::getHotTags);
        s.route("api/Finds/publishArticle", this::publishArticle);
        s.route("api/Finds/search_goods", this::searchGoods);
    }

    // ---- helpers

    private static int intParam(Request r, String name, int def) {
        String v = r.param(name);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The page p (1-based) of pageNum items. */
    private static <T> List<T> page(List<T> all, Request r, int defSize) {
        int size = Math.max(1, intParam(r, "pageNum", defSize));
        int p = Math.max(1, intParam(r, "p", 1));
        int from = Math.min(all.size(), (p - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private Article article(int id) throws ApiError {
        for (Article a : articles) if (a.id == id) return a;
        throw new ApiError(-1, "文章不存在");
    }

    private Comment comment(int id) throws ApiError {
        for (Comment c : comments) if (c.id == id) return c;
        throw new ApiError(-1, "评论不存在");
    }

    private User userOf(int id) throws ApiError {
        User u = store.userById(id);
        if (u == null) throw new ApiError(-1, "用户不存在");
        return u;
    }

    private boolean following(User reader, int userId) {
        return reader != null && follows.contains(reader.user_id + "/" + userId);
    }

    private int count(Set<String> set, String suffix) {
        int n = 0;
        for (String k : set) if (k.endsWith(suffix)) n++;
        return n;
    }

    private int articleLikeCount(Article a) {
        return count(articleLikes, "/" + a.id);
    }

    private int fansNum(int userId) {
        return count(follows, "/" + userId);
    }

    private int followNum(int userId) {
        int n = 0;
        for (String k : follows) if (k.startsWith(userId + "/")) n++;
        return n;
    }

    private List<Article> articlesOf(int userId) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles) if (a.user_id == userId) list.add(a);
        return list;
    }

    private static boolean toggle(Set<String> set, String key) {
        if (set.remove(key)) return false;
        set.add(key);
        return true;
    }

    /** Newest first, kept when keep holds and the keyword (if any) is in the title, text or tags. */
    private List<Article> select(Predicate<Article> keep, String keyword) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if (!keep.test(a)) continue;
            if (keyword != null && !keyword.trim().isEmpty()) {
                String k = keyword.trim();
                if (!a.title.contains(k) && !a.contents.contains(k) && !a.tags.contains(k)) continue;
            }
            list.add(a);
        }
        Collections.reverse(list);
        return list;
    }

    private Map<String, Object> card(Article a) {
        User author = store.userById(a.user_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("banner", a.imgs.isEmpty() ? "" : a.imgs.get(0));
        m.put("banner_w", a.banner_w);
        m.put("banner_h", a.banner_h);
        m.put("name", author == null ? "" : author.nickname);
        m.put("head_pic", author == null ? "" : author.head_pic);
        m.put("likes", articleLikeCount(a));
        return m;
    }

    private List<Map<String, Object>> cards(List<Article> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Article a : list) out.add(card(a));
        return out;
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.user_id);
        m.put("nickname", u.nickname);
        m.put("head_pic", u.head_pic);
        m.put("sex", u.sex);
        m.put("level_name", "普通会员");
        return m;
    }

    private Map<String, Object> goodsJson(Goods g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods_id", g.goods_id);
        m.put("goods_name", g.goods_name);
        m.put("shop_price", g.shop_price);
        m.put("market_price", g.market_price);
        m.put("original_img", g.original_img);
        return m;
    }

    private Goods goods(int id) throws ApiError {
        for (Goods g : goods) if (g.goods_id == id) return g;
        throw new ApiError(-1, "商品不存在");
    }

    private Map<String, Object> commentJson(Comment c, User reader, List<Map<String, Object>> replies) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("user_id", c.user_id);
        m.put("contents", c.contents);
        m.put("sub_user", c.sub_user);
        m.put("timestamp", c.timestamp);
        m.put("like", count(commentLikes, "/" + c.id));
        m.put("isLike", reader != null && commentLikes.contains(reader.user_id + "/" + c.id) ? 1 : 0);
        User writer = store.userById(c.user_id);
        m.put("usersInfo", writer == null ? null : userJson(writer));
        User sub = c.sub_user > 0 ? store.userById(c.sub_user) : null;
        m.put("subUsersInfo", sub == null ? null : userJson(sub));
        Article a = null;
        for (Article x : articles) if (x.id == c.finds_id) a = x;
        m.put("isAuthor", a != null && a.user_id == c.user_id ? 1 : 0);
        if (replies != null) m.put("commentsList", replies);
        return m;
    }

    // ---- calls

    private synchronized Object findsList(Request r) {
        return cards(page(select(a -> true, r.param("keyword")), r, 10));
    }

    private synchronized Object followFindsList(Request r) throws ApiError {
        User u = r.requireUser();
        return cards(page(select(a -> following(u, a.user_id), r.param("keyword")), r, 10));
    }

    private synchronized Object getFindsInfo(Request r) throws ApiError {
        Article a = article(intParam(r, "id", 0));
        User reader = r.user();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("user_id", a.user_id);
        m.put("title", a.title);
        m.put("contents", a.contents);
        m.put("created_at", a.created_at);
        m.put("imgs", a.imgs);
        m.put("tags", a.tags);
        List<Object> list = new ArrayList<>();
        for (int id : a.goods) list.add(goodsJson(goods(id)));
        m.put("goodsList", list);
        m.put("likes", articleLikeCount(a));
        m.put("store", count(stores, "/" + a.id));
        int n = 0;
        for (Comment c : comments) if (c.finds_id == a.id) n++;
        m.put("comments", n);
        m.put("isLike", reader != null && articleLikes.contains(reader.user_id + "/" + a.id) ? 1 : 0);
        m.put("isStore", reader != null && stores.contains(reader.user_id + "/" + a.id) ? 1 : 0);
        m.put("isFollow", following(reader, a.user_id) ? 1 : 0);
        m.put("user", userJson(userOf(a.user_id)));
        return m;
    }

    private synchronized Object getfindsComments(Request r) throws ApiError {
        Article a = article(intParam(r, "id", 0));
        User reader = r.user();
        List<Comment> top = new ArrayList<>();
        for (Comment c : comments) if (c.finds_id == a.id && c.parent_id == 0) top.add(c);
        Collections.reverse(top);
        List<Comment> shown = page(top, r, 5);
        int size = Math.max(1, intParam(r, "pageNum", 5));
        int p = Math.max(1, intParam(r, "p", 1));
        List<Object> list = new ArrayList<>();
        for (Comment c : shown) {
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Comment x : comments) if (x.parent_id == c.id) replies.add(commentJson(x, reader, null));
            list.add(commentJson(c, reader, replies));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("extraComments", Math.max(0, top.size() - p * size));
        m.put("commentsList", list);
        return m;
    }

    private synchronized Object findsLike(Request r) throws ApiError {
        User u = r.requireUser();
        int id = intParam(r, "finds_id", 0);
        boolean liked;
        if (intParam(r, "type", 0) == 1) {
            liked = toggle(commentLikes, u.user_id + "/" + comment(id).id);
        } else {
            liked = toggle(articleLikes, u.user_id + "/" + article(id).id);
        }
        return new Reply(1, liked ? "点赞成功" : "取消点赞成功", null);
    }

    private synchronized Object addComment(Request r) throws ApiError {
        User u = r.requireUser();
        String contents = r.param("contents");
        if (contents == null || contents.trim().isEmpty()) throw new ApiError(-1, "内容不能为空");
        Comment c = new Comment();
        int target = intParam(r, "target_id", 0);
        if (intParam(r, "type", 0) == 1) {
            Comment parent = comment(target);
            c.finds_id = parent.finds_id;
            c.parent_id = parent.parent_id == 0 ? parent.id : parent.parent_id;
            int sub = intParam(r, "sub_user", 0);
            if (sub > 0) c.sub_user = userOf(sub).user_id;
        } else {
            c.finds_id = article(target).id;
        }
        int id = 0;
        for (Comment x : comments) id = Math.max(id, x.id);
        c.id = id + 1;
        c.user_id = u.user_id;
        c.contents = contents;
        c.timestamp = now();
        comments.add(c);
        return new Reply(1, "评论成功", commentJson(c, u, null));
    }

    private synchronized Object findsStore(Request r) throws ApiError {
        User u = r.requireUser();
        Article a = article(intParam(r, "finds_id", 0));
        return new Reply(1, toggle(stores, u.user_id + "/" + a.id) ? "收藏成功" : "取消收藏成功", null);
    }

    private synchronized Object follow(Request r) throws ApiError {
        User u = r.requireUser();
        User target = userOf(intParam(r, "id", 0));
        if (target.user_id == u.user_id) throw new ApiError(-1, "不能关注自己");
        return new Reply(1, toggle(follows, u.user_id + "/" + target.user_id) ? "关注成功" : "取消关注成功", null);
    }

    private synchronized Object getUserInfo(Request r) throws ApiError {
        User u = userOf(intParam(r, "id", 0));
        int likesAndStore = 0;
        for (Article a : articlesOf(u.user_id)) likesAndStore += articleLikeCount(a) + count(stores, "/" + a.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user", userJson(u));
        m.put("isFollow", following(r.user(), u.user_id) ? 1 : 0);
        m.put("findsTotal", articlesOf(u.user_id).size());
        m.put("followNum", followNum(u.user_id));
        m.put("fansNum", fansNum(u.user_id));
        m.put("likesAndStore", String.valueOf(likesAndStore));
        return m;
    }

    private synchronized Object getUserFinds(Request r) throws ApiError {
        int id = userOf(intParam(r, "id", 0)).user_id;
        return cards(page(select(a -> a.user_id == id, null), r, 10));
    }

    private synchronized Object getFollowOrfansList(Request r) throws ApiError {
        int id = userOf(intParam(r, "id", 0)).user_id;
        boolean fans = "1".equals(r.param("type"));
        User reader = r.user();
        List<Integer> ids = new ArrayList<>();
        for (String k : follows) {
            String[] f = k.split("/");
            if (fans && f[1].equals(String.valueOf(id))) ids.add(Integer.parseInt(f[0]));
            if (!fans && f[0].equals(String.valueOf(id))) ids.add(Integer.parseInt(f[1]));
        }
        Collections.sort(ids);
        List<Object> list = new ArrayList<>();
        for (int uid : page(ids, r, 10)) {
            User u = store.userById(uid);
            if (u == null) continue;
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("user_id", u.user_id);
            user.put("nickname", u.nickname);
            user.put("head_pic", u.head_pic);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user", user);
            m.put("isFollow", following(reader, uid) ? 1 : 0);
            m.put("findsNum", articlesOf(uid).size());
            m.put("fansNum", fansNum(uid));
            list.add(m);
        }
        return list;
    }

    /** The tags most used by articles, most used first (at most 10). */
    private synchronized Object getHotTags(Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Article a : articles) for (String t : a.tags) counts.merge(t, 1, Integer::sum);
        List<String> tags = new ArrayList<>(counts.keySet());
        tags.sort((x, y) -> counts.get(y) - counts.get(x));
        return tags.subList(0, Math.min(10, tags.size()));
    }

    private synchronized Object publishArticle(Request r) throws ApiError {
        User u = r.requireUser();
        String title = r.param("title");
        String contents = r.param("contents");
        if (title == null || title.trim().isEmpty()) throw new ApiError(-1, "标题不能为空");
        if (contents == null || contents.trim().isEmpty()) throw new ApiError(-1, "内容不能为空");
        List<String> imgs = r.params("imgs[]");
        if (imgs.isEmpty()) throw new ApiError(-1, "图片不能为空");
        Article a = new Article();
        for (String g : r.params("goods_id[]")) {
            int gid;
            try {
                gid = Integer.parseInt(g.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(-1, "商品不存在");
            }
            goods(gid);
            if (!a.goods.contains(gid)) a.goods.add(gid);
        }
        for (String t : r.params("tags[]")) if (!t.trim().isEmpty() && !a.tags.contains(t.trim())) a.tags.add(t.trim());
        int id = 0;
        for (Article x : articles) id = Math.max(id, x.id);
        a.id = id + 1;
        a.user_id = u.user_id;
        a.title = title;
        a.contents = contents;
        a.created_at = now();
        a.imgs.addAll(imgs);
        // the uploaded pictures' sizes are not kept: the card shows them square
        a.banner_w = 1;
        a.banner_h = 1;
        articles.add(a);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        return new Reply(1, "发布成功", m);
    }

    private synchronized Object searchGoods(Request r) {
        String k = r.param("keywords");
        List<Object> list = new ArrayList<>();
        for (Goods g : goods) {
            if (k != null && !k.trim().isEmpty() && !g.goods_name.contains(k.trim())) continue;
            list.add(goodsJson(g));
        }
        return page(list, r, 10);
    }
}
