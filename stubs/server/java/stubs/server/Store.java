// Stand-in for the mall's server, which can't be had: its data, in memory, loaded from
// /seed.json on the class path (stubs/server/data/seed.json).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private static final long CODE_MILLIS = 10 * 60 * 1000L;

    /** The whole seed file, for areas that read their own top-level arrays. */
    public final JsonObject seed;
    private final List<User> users;
    private final Map<String, String> codes = new HashMap<>();     // "mobile/scene" -> code
    private final Map<String, Long> codeExpiry = new HashMap<>();  // "mobile/scene" -> millis
    private final Map<String, String> sent = new HashMap<>();      // "mobile/scene" -> last code sent
    private final SecureRandom random = new SecureRandom();

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the class path");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            Gson gson = new Gson();
            seed = gson.fromJson(reader, JsonObject.class);
            List<User> list = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
            users = list == null ? new ArrayList<User>() : new ArrayList<>(list);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized User userById(int id) {
        for (User u : users) if (u.user_id == id) return u;
        return null;
    }

    public synchronized User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    public synchronized User userByNickname(String nickname) {
        if (nickname == null || nickname.isEmpty()) return null;
        for (User u : users) if (nickname.equals(u.nickname)) return u;
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public synchronized User addUser(String mobile) {
        int id = 0;
        for (User u : users) id = Math.max(id, u.user_id);
        User u = new User();
        u.user_id = id + 1;
        u.mobile = mobile;
        u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);  // the phone, masked
        users.add(u);
        return u;
    }

    /** Issues a new random hex token for the user (the old one stops working). */
    public synchronized String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        u.token = sb.toString();
        return u.token;
    }

    public synchronized void setPassword(User u, String password) {
        u.password = password;
    }

    /** Makes a new 6-digit code for (mobile, scene), valid 10 minutes. */
    public synchronized String newCode(String mobile, String scene) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + scene, code);
        sent.put(mobile + "/" + scene, code);
        codeExpiry.put(mobile + "/" + scene, System.currentTimeMillis() + CODE_MILLIS);
        return code;
    }

    public synchronized boolean codeMatches(String mobile, String scene, String code) {
        String key = mobile + "/" + scene;
        String c = codes.get(key);
        return c != null && c.equals(code) && System.currentTimeMillis() < codeExpiry.get(key);
    }

    public synchronized void consumeCode(String mobile, String scene) {
        codes.remove(mobile + "/" + scene);
        codeExpiry.remove(mobile + "/" + scene);
    }

    /** The code last sent for (mobile, scene) (used or not), or null. */
    public synchronized String lastCode(String mobile, String scene) {
        return sent.get(mobile + "/" + scene);
    }
}
