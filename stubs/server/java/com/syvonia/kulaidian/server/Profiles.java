// Part of the backend replacement (stubs/server): the newer account calls (SMS login, QQ/WeChat/Weibo login and binding, the member profile, liked videos).
package com.syvonia.kulaidian.server;

import com.syvonia.kulaidian.server.Server.Fail;
import com.syvonia.kulaidian.server.Server.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.syvonia.kulaidian.server.Server.map;

/**
 * Shares the users and SMS codes of Accounts. A QQ, WeChat or Weibo account is the openId that the
 * app passes, kept in the user's "_qq", "_wechat" or "_weibo"; an unknown one gets a new user
 * without a phone, which then binds one. A user's liked videos (vt_mid) are kept in "_likes".
 */
final class Profiles {
    private static final List<String> PLATFORMS = Arrays.asList("qq", "wechat", "weibo");
    private final Server s;

    Profiles(Server s) {
        this.s = s;
        s.route("POST /api/sms/send", r -> {
            String phone = r.param("mobilePhone").trim();
            if (!phone.matches("1\\d{10}")) throw new Fail(1001, "手机号格式不正确");
            s.accounts.codes.put(phone, String.format("%04d", s.random.nextInt(10000)));
            return map();
        });
        s.route("POST /api/sms/login", r -> {
            String phone = checkCode(r);
            if (phone == null) throw new Fail(1002, "验证码错误");
            Map<String, Object> u = s.find("users", "u_login_mobile", phone);
            boolean registered = u != null;
            if (u == null) u = newUser(phone);
            return map("accessToken", r.login(u), "registerStatus", registered);
        });
        s.route("POST /api/thirdparty/login", r -> {
            String key = platform(r);
            Map<String, Object> u = s.find("users", key, r.param("openId"));
            int status = u == null ? 201 : 200;
            if (u == null) (u = newUser("")).put(key, r.param("openId"));
            return map("newToken", r.login(u), "statusCode", status);
        });
        s.route("GET /api/member/info", r -> {
            Map<String, Object> u = r.user();
            return map("umid", u.get("u_mid"), "uavatar", u.get("avatar_url"), "unickname", u.get("u_nickname"),
                    "ubirth", u.get("u_birth"), "ugender", u.get("u_gender"), "bindThirdPartyWx", has(u, "_wechat"),
                    "bindThirdPartyQQ", has(u, "_qq"), "bindThirdPartyWeiBo", has(u, "_weibo"),
                    "bindPhone", has(u, "u_login_mobile"));
        });
        s.route("PATCH /api/member/info", r -> {
            Map<String, Object> u = r.user();
            if (r.params.containsKey("avatar")) u.put("avatar_url", "/media/avatar/" + r.param("avatar"));
            if (r.params.containsKey("nikeName")) u.put("u_nickname", r.params.get("nikeName").trim());
            if (r.params.containsKey("gender")) u.put("u_gender", r.num("gender", 0));
            if (r.params.containsKey("birth")) u.put("u_birth", r.params.get("birth"));
            return map();
        });
        s.route("POST /api/member/bind/phone", r -> {
            Map<String, Object> u = r.user();
            String phone = checkCode(r);
            if (phone == null) return map("statusCode", 400);
            Map<String, Object> owner = s.find("users", "u_login_mobile", phone);
            if (owner == null) {
                u.put("u_login_mobile", phone);
                return map("statusCode", 200);
            }
            for (String p : PLATFORMS) {
                if (has(u, "_" + p) && has(owner, "_" + p)) return map("statusCode", 404);
            }
            for (String p : PLATFORMS) {
                if (has(u, "_" + p)) owner.put("_" + p, u.get("_" + p));
            }
            s.list("users").remove(u);
            return map("statusCode", 201, "newToken", r.login(owner));
        });
        s.route("POST /api/member/bind/thirdparty", r -> {
            Map<String, Object> u = r.user();
            String key = platform(r);
            Map<String, Object> owner = s.find("users", key, r.param("openId"));
            if (owner != null && owner != u) throw new Fail(1005, "该账号已绑定其他用户");
            u.put(key, r.param("openId"));
            return map();
        });
        s.route("GET /api/member/like/list", r -> likes(r.user()));
        s.route("POST /api/member/video/report", r -> {
            Map<String, Object> v = s.get("videos", "vt_mid", r.param("vtMid"));
            int type = r.num("type", 0);
            Map<String, Object> u = r.userOrNull();
            if (type == 1 && u != null && !likes(u).contains(v.get("vt_mid"))) {
                likes(u).add((String) v.get("vt_mid"));
                v.put("vt_count_like", Server.num(v.get("vt_count_like")) + 1);
            } else if (type == 4) {
                v.put("vt_count_share", Server.num(v.get("vt_count_share")) + 1);
            }
            return "ok";
        });
    }

    /** The phone whose SMS code the request carries, or null when the code is wrong. */
    private String checkCode(Req r) {
        String phone = r.param("mobilePhone").trim();
        String code = s.accounts.codes.get(phone);
        return code != null && code.equals(r.opt("code", "").trim()) ? phone : null;
    }

    private String platform(Req r) {
        String p = r.param("platform");
        if (!PLATFORMS.contains(p)) throw new Fail(1003, "不支持的平台: " + p);
        return "_" + p;
    }

    private Map<String, Object> newUser(String phone) {
        Map<String, Object> u = map("u_mid", s.id("u"), "u_nickname", "", "u_action", 0, "u_login_mobile", phone,
                "u_gender", 0, "u_birth", "", "avatar_url", "");
        s.list("users").add(u);
        return u;
    }

    @SuppressWarnings("unchecked")
    private static List<String> likes(Map<String, Object> u) {
        Object l = u.get("_likes");
        if (l == null) u.put("_likes", l = new ArrayList<String>());
        return (List<String>) l;
    }

    private static boolean has(Map<String, Object> u, String key) {
        Object v = u.get(key);
        return v != null && !v.toString().isEmpty();
    }
}
