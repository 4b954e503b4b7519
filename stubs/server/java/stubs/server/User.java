// Stand-in for the mall's server, which can't be had: a user account (seed.json "users").
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class User {
    public int user_id;
    public String mobile = "";
    public String nickname = "";
    public String password = "";
    public String head_pic = "";
    public int sex;
    public String birthday = "";
    public String user_money = "0.00";
    public int pay_points;
    /** The pay password (hashed like password); empty = none set. */
    public String paypwd = "";
    public int comment_count;
    public int uncomment_count;
    public int service_count;
    public String token = "";
    public String realname = "";
    public String idcard = "";

    /** The user as the app gets it in "result" (no password). */
    public Map<String, Object> toJson() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(user_id));
        m.put("mobile", mobile);
        m.put("nickname", nickname);
        m.put("head_pic", head_pic);
        m.put("sex", sex);
        m.put("birthday", birthday);
        m.put("user_money", user_money);
        m.put("pay_points", pay_points);
        m.put("comment_count", comment_count);
        m.put("uncomment_count", uncomment_count);
        m.put("service_count", service_count);
        m.put("token", token);
        return m;
    }
}
