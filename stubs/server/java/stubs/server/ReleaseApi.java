// Stand-in for the mall's server, which can't be had: the busimate feeds (api/Release): the
// material feed (素材网), the friends feed (朋友圈), per-user likes and publishing a friends post.
// Seeded from /seed-release.json; uploads and the files they serve are UploadApi's.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReleaseApi {
    /** A post; type 0 pictures (imgs), 1 a video (video_url, its thumbnail in tags). */
    static class Post {
        int id;
        int type;
        int user_id;
        String author = "";
        String head_img = "";
        String publish_time = "";
        String contents = "";
        List<String> imgs = new ArrayList<>();
        String video_url = "";
        String tags = "";
        int like;
        transient Set<Integer> likedBy = new HashSet<>();
    }

    static class Seed {
        List<Post> material = new ArrayList<>();
        List<Post> friends = new ArrayList<>();
    }

    private final Store store;
    private final List<Post> material;   // newest first
    private final List<Post> friends;    // newest first
    private int nextId;

    public ReleaseApi(Store store) {
        this.store = store;
        try (InputStream in = ReleaseApi.class.getResourceAsStream("/seed-release.json")) {
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Seed>() {}.getType());
            material = seed.material;
            friends = seed.friends;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Post p : material) p.likedBy = new HashSet<>();
        for (Post p : friends) p.likedBy = new HashSet<>();
        for (Post p : material) nextId = Math.max(nextId, p.id);
        for (Post p : friends) nextId = Math.max(nextId, p.id);
    }

    public void register(MallServer s) {
        s.route("api/Release/getRelease", r -> page(r, material));
        s.route("api/Release/getUserRelease", r -> page(r, friends));
        s.route("api/Release/likeIt", this::likeIt);
        s.route("api/Release/personRelease", this::personRelease);
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized Object page(Request r, List<Post> posts) {
        int pageNum = Math.max(1, intParam(r, "pageNum", 10));
        int p = Math.max(1, intParam(r, "p", 1));
        User me = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (p - 1) * pageNum; i < Math.min(posts.size(), p * pageNum); i++) {
            out.add(toJson(posts.get(i), me));
        }
        return out;
    }

    private static Map<String, Object> toJson(Post post, User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", post.id);
        m.put("type", post.type);
        m.put("author", post.author);
        m.put("head_img", post.head_img);
        m.put("publish_time", post.publish_time);
        m.put("contents", post.contents);
        m.put("imgs", post.imgs);
        m.put("video_url", post.video_url);
        m.put("tags", post.tags);
        m.put("like", post.like);
        m.put("is_like", me != null && post.likedBy.contains(me.user_id) ? 1 : 0);
        return m;
    }

    private synchronized Object likeIt(Request r) throws ApiError {
        User me = r.requireUser();
        List<Post> posts = "1".equals(r.param("type")) ? friends : material;
        int id = intParam(r, "release_id", -1);
        for (Post post : posts) {
            if (post.id == id) {
                List<Integer> count = new ArrayList<>();
                if (post.likedBy.remove(me.user_id)) {
                    post.like--;
                    count.add(post.like);
                    return new Reply(1, "取消点赞成功", count);
                }
                post.likedBy.add(me.user_id);
                post.like++;
                count.add(post.like);
                return new Reply(1, "点赞成功", count);
            }
        }
        throw new ApiError(-1, "内容不存在");
    }

    private synchronized Object personRelease(Request r) throws ApiError {
        User me = r.requireUser();
        Post post = new Post();
        post.contents = r.param("contents");
        if (post.contents == null || post.contents.trim().isEmpty()) throw new ApiError(-1, "请输入内容");
        post.type = intParam(r, "type", -1);
        if (post.type == 0) {
            post.imgs.addAll(r.params("imgs[]"));
            if (post.imgs.isEmpty()) throw new ApiError(-1, "请上传图片");
            if (post.imgs.size() > 9) throw new ApiError(-1, "最多9张图片");
        } else if (post.type == 1) {
            post.video_url = r.param("video_url");
            post.tags = r.param("tags") == null ? "" : r.param("tags");
            if (post.video_url == null || post.video_url.isEmpty()) throw new ApiError(-1, "请上传视频");
        } else {
            throw new ApiError(-1, "类型错误");
        }
        post.id = ++nextId;
        post.user_id = me.user_id;
        post.author = me.nickname;
        post.head_img = me.head_pic;
        post.publish_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        friends.add(0, post);
        return new Reply(1, "发布成功", null);
    }
}
