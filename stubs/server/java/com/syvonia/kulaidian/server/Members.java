// Part of the backend replacement (stubs/server): contacts with their videos, and grabbed videos.
package com.syvonia.kulaidian.server;

import com.syvonia.kulaidian.server.Server.Fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.syvonia.kulaidian.server.Server.map;
import static com.syvonia.kulaidian.server.Server.page;

/**
 * A user's contacts live in the user's "_contacts" (cnts_name, cnts_phone_number_org and _fmt,
 * and "_videos": the video the user set for that contact). A contact whose number belongs to a
 * user shows that user's id, nickname and avatar. Grabbed videos (the "grabs" list) are a
 * stand-in for the link crawler: a share link of this server (…?vt_mid=) gives that video's file,
 * any other link is taken as the video's address; a reported cover is kept as its imagePath.
 */
final class Members {
    private final Server s;

    Members(Server s) {
        this.s = s;
        s.route("GET /api/member/contact", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : contacts(r.user())) out.add(view(c));
            return page(out, r.num("page", 1), 20);
        });
        s.route("POST /api/member/contact", r -> {
            Map<String, Object> u = r.user();
            Object body;
            try {
                body = Json.parse(new String(r.body, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Fail(1003, "通讯录格式错误");
            }
            if (!(body instanceof List)) throw new Fail(1003, "通讯录格式错误");
            for (Object o : (List<?>) body) {
                Map<?, ?> entry = o instanceof Map ? (Map<?, ?>) o : Collections.emptyMap();
                Object phone = entry.get("mobile");
                if (phone == null) continue;
                Object name = entry.get("name");
                contact(u, phone.toString()).put("cnts_name", name == null ? "" : name.toString());
            }
            return map("count", contacts(u).size());
        });
        s.route("PATCH /api/member/friend/video", r -> {
            Map<String, Object> c = contact(r.user(), r.param("uvi_mobile"));
            c.put("_videos", new ArrayList<>(Collections.singletonList(r.param("vt_mid"))));
            return view(c);
        });
        s.route("POST /api/client/reptilian/grabVideo", r -> grab(r.param("url"), s.id("vg")));
        s.route("POST /api/client/behavior/videoSetBehavior", r -> {
            Map<String, Object> g = s.find("grabs", "vgMid", r.param("vgMid"));
            if (g == null) g = grab(r.param("grab_url"), r.param("vgMid"));
            g.put("imagePath", "/media/" + s.keep("cover", r.part("cover")));
            g.put("_sets", Server.num(g.get("_sets")) + 1);
            return g;
        });
    }

    private Map<String, Object> grab(String url, String id) {
        Map<String, Object> g = s.find("grabs", "analysisUrl", url);
        if (g == null) {
            Map<String, Object> v = s.find("videos", "vt_mid", url.replaceFirst(".*[?&]vt_mid=([^&]*).*", "$1"));
            g = map("type", 0, "vgMid", id, "videoUrl", v == null ? url : v.get("vt_oss_key_video"), "analysisUrl", url,
                    "imagePath", v == null ? "" : v.get("vt_oss_key_cover"), "title", v == null ? "" : v.get("vt_title"));
            s.list("grabs").add(g);
        }
        return g;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> contacts(Map<String, Object> u) {
        return (List<Map<String, Object>>) u.computeIfAbsent("_contacts", k -> new ArrayList<>());
    }

    /** The user's contact with this number (digits compared), made when missing. */
    private static Map<String, Object> contact(Map<String, Object> u, String phone) {
        String fmt = phone.replaceAll("\\D", "").replaceFirst("^86(?=1\\d{10}$)", "");
        for (Map<String, Object> c : contacts(u)) if (fmt.equals(c.get("cnts_phone_number_fmt"))) return c;
        Map<String, Object> c = map("cnts_name", "", "cnts_phone_number_org", phone, "cnts_phone_number_fmt", fmt);
        contacts(u).add(c);
        return c;
    }

    private Map<String, Object> view(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        Map<String, Object> friend = s.find("users", "u_login_mobile", c.get("cnts_phone_number_fmt"));
        v.put("cnts_u_mid", friend == null ? "" : friend.get("u_mid"));
        v.put("cnts_u_nickname", friend == null ? "" : friend.get("u_nickname"));
        v.put("cnts_u_avatar", friend == null ? "" : friend.get("avatar_url"));
        List<Object> videos = new ArrayList<>();
        Object ids = c.get("_videos");
        if (ids != null) for (Object id : (List<?>) ids) {
            Map<String, Object> video = s.find("videos", "vt_mid", id);
            if (video != null) videos.add(video);
        }
        v.put("video", videos);
        return v;
    }
}
