// Part of the backend replacement (stubs/server): SMS login, WeChat bind, user info and avatar.
package com.syvonia.kulaidian.server;

import com.syvonia.kulaidian.server.Server.Fail;
import com.syvonia.kulaidian.server.Server.Req;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.syvonia.kulaidian.server.Server.map;

/**
 * Account host endpoints. An SMS code is made per phone and kept (read it with Server.codeFor or
 * GET /debug/code?phone=); login answers login_type "login" for a known phone and "register" for a
 * new one, and sets the session cookie. WeChat sign-in is a stand-in: the code that the app passes
 * stands for the WeChat account, and an unknown one must be bound to a phone (errorid 17320).
 */
final class Accounts {
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> mobileTokens = new HashMap<>();
    private final Set<String> states = new HashSet<>();
    private final Map<String, String> bindTokens = new HashMap<>();
    private final Server s;

    Accounts(Server s) {
        this.s = s;
        s.route("POST /api/msgsender/logincode", r -> {
            String phone = r.param("u_login_mobile").trim();
            if (!phone.matches("1\\d{10}")) throw new Fail(1001, "手机号格式不正确");
            codes.put(phone, String.format("%04d", s.random.nextInt(10000)));
            mobileTokens.put(phone, s.token());
            return map("token", mobileTokens.get(phone));
        });
        s.route("POST /api/mobile/login", r -> login(r, checkCode(r)));
        s.route("GET /api/oauth/wechat/init", r -> {
            String state = s.token();
            states.add(state);
            return map("appid", s.data.get("wechat_appid"), "state", state);
        });
        s.route("GET /api/oauth/wechat/login", r -> {
            if (!states.remove(r.param("state"))) throw new Fail(1004, "授权已失效，请重试");
            String openId = r.param("code");
            Map<String, Object> u = s.find("users", "_wechat", openId);
            if (u != null) {
                r.login(u);
                return map();
            }
            String bind = s.token();
            bindTokens.put(bind, openId);
            throw new Fail(17320, "请绑定手机号", map("bind_token", bind));
        });
        s.route("POST /api/mobile/login/bind", r -> {
            String openId = bindTokens.get(r.param("bind_token"));
            if (openId == null) throw new Fail(1004, "授权已失效，请重试");
            String phone = checkCode(r);
            bindTokens.remove(r.param("bind_token"));
            Map<String, Object> vdata = login(r, phone);
            s.get("users", "u_login_mobile", phone).put("_wechat", openId);
            return vdata;
        });
        s.route("GET /api/user/info", r -> info(r.user()));
        s.route("PATCH /api/user/info", r -> {
            Map<String, Object> u = r.user();
            if (r.params.containsKey("u_nickname")) u.put("u_nickname", r.params.get("u_nickname").trim());
            if (r.params.containsKey("u_birth")) u.put("u_birth", r.params.get("u_birth"));
            if (r.params.containsKey("u_gender")) u.put("u_gender", r.num("u_gender", 0));
            return info(u);
        });
        s.route("POST /api/upload/avatar", r -> {
            Map<String, Object> u = r.user();
            String key = s.keep("avatar", r.part("defile"));
            u.put("avatar_url", "/media/" + key);
            return map("key", key, "avatar_url", u.get("avatar_url"), "url", u.get("avatar_url"));
        });
    }

    /** Checks the phone's code and the token that came with it; returns the phone. */
    private String checkCode(Req r) {
        String phone = r.param("u_login_mobile").trim();
        String code = codes.get(phone);
        if (code == null || !code.equals(r.opt("v_code", "").trim())) throw new Fail(1002, "验证码错误");
        if (!r.opt("mobile_token", "").equals(mobileTokens.get(phone))) throw new Fail(1002, "验证码已失效，请重新获取");
        return phone;
    }

    private Map<String, Object> login(Req r, String phone) {
        Map<String, Object> u = s.find("users", "u_login_mobile", phone);
        String type = u == null ? "register" : "login";
        if (u == null) {
            u = map("u_mid", s.id("u"), "u_nickname", "", "u_action", 0, "u_login_mobile", phone,
                    "u_gender", 0, "u_birth", "", "avatar_url", "");
            s.list("users").add(u);
        }
        r.login(u);
        return map("login_type", type);
    }

    private static Map<String, Object> info(Map<String, Object> u) {
        return map("user", u);
    }
}
