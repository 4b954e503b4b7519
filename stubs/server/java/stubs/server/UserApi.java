// Stand-in for the mall's server, which can't be had: accounts (SMS codes, register,
// login, password reset, nickname check).
package stubs.server;

public class UserApi {
    private static final String SCENE_PHONE = "6";  // register / log in by phone
    private static final String SCENE_RESET = "2";  // reset password

    private final Store store;

    public UserApi(Store store) {
        this.store = store;
    }

    public void register(MallServer s) {
        s.route("api/User/send_validate_code", this::sendValidateCode);
        s.route("api/user/reg", this::reg);
        s.route("api/User/login", this::login);
        s.route("api/User/login_phone", this::loginPhone);
        s.route("api/User/updateUserInfo", this::updateUserInfo);
        s.route("api/User/forgetPassword", this::forgetPassword);
        s.route("api/User/checkNickname", this::checkNickname);
    }

    private static boolean goodMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private Object sendValidateCode(Request r) throws ApiError {
        String mobile = r.param("mobile");
        String scene = r.param("scene");
        if (!goodMobile(mobile)) throw new ApiError(-1, "手机号格式错误");
        if (SCENE_RESET.equals(scene) && store.userByMobile(mobile) == null) throw new ApiError(-1, "该手机号未注册");
        String code = store.newCode(mobile, scene);
        // the SMS gateway is a stand-in too
        System.out.println("SMS to " + mobile + " [scene " + scene + "]: " + code);
        return new Reply(1, "验证码已发送", null);
    }

    private Object reg(Request r) throws ApiError {
        String mobile = r.param("mobile");
        String agent = r.param("agent");
        if (!goodMobile(mobile)) throw new ApiError(-1, "手机号格式错误");
        if (store.userByMobile(mobile) != null) throw new ApiError(-1, "该手机号已注册");
        if (!store.codeMatches(mobile, SCENE_PHONE, r.param("code"))) throw new ApiError(-2, "验证码错误");
        if (findAgent(agent) == null) throw new ApiError(-3, "推荐人不存在");
        store.consumeCode(mobile, SCENE_PHONE);
        User u = store.addUser(mobile);
        store.newToken(u);
        return new Reply(1, "注册成功", u.toJson());
    }

    /** The referrer, by mobile, user_id or nickname. */
    private User findAgent(String agent) {
        if (agent == null || agent.isEmpty()) return null;
        User u = store.userByMobile(agent);
        if (u == null) u = store.userByNickname(agent);
        if (u == null && agent.matches("\\d{1,9}")) u = store.userById(Integer.parseInt(agent));
        return u;
    }

    private Object login(Request r) throws ApiError {
        String username = r.param("username");
        User u = store.userByNickname(username);
        if (u == null) u = store.userByMobile(username);
        if (u == null) throw new ApiError(-1, "账号不存在");
        if (u.password == null || u.password.isEmpty() || !u.password.equals(r.param("password"))) {
            throw new ApiError(-2, "密码错误");
        }
        store.newToken(u);
        return new Reply(1, "登录成功", u.toJson());
    }

    private Object loginPhone(Request r) throws ApiError {
        String mobile = r.param("mobile");
        User u = store.userByMobile(mobile);
        if (u == null) throw new ApiError(-1, "该手机号未注册");
        if (!store.codeMatches(mobile, SCENE_PHONE, r.param("code"))) throw new ApiError(-2, "验证码错误");
        store.consumeCode(mobile, SCENE_PHONE);
        store.newToken(u);
        return new Reply(1, "登录成功", u.toJson());
    }

    /** Keeps the logged-in user's nickname (an account name too, so one no one else has), sex and birthday. */
    private Object updateUserInfo(Request r) throws ApiError {
        User u = r.requireUser();
        User other = store.userByNickname(r.param("nickname"));
        if (other != null && other != u) throw new ApiError(-1, "昵称已被使用");
        u.nickname = r.param("nickname");
        u.sex = Integer.parseInt(r.param("sex"));
        u.birthday = r.param("birthday");
        return new Reply(1, "保存成功", u.toJson());
    }

    private Object forgetPassword(Request r) throws ApiError {
        String mobile = r.param("mobile");
        String password = r.param("password");
        User u = store.userByMobile(mobile);
        if (u == null) throw new ApiError(-1, "该手机号未注册");
        if (!store.codeMatches(mobile, SCENE_RESET, r.param("code"))) throw new ApiError(-2, "验证码错误");
        if (password == null || password.isEmpty() || !password.equals(r.param("password2"))) {
            throw new ApiError(-3, "两次密码不一致");
        }
        store.setPassword(u, password);
        store.consumeCode(mobile, SCENE_RESET);
        return new Reply(1, "密码修改成功", null);
    }

    private Object checkNickname(Request r) {
        // 0: an account has this name, or this mobile (the login takes either)
        return store.userByNickname(r.param("nickname")) == null && store.userByMobile(r.param("nickname")) == null ? 1 : 0;
    }
}
