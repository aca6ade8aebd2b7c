// Part of the backend replacement (stubs/server): the recommend specials, their likes and comments.
package com.syvonia.kulaidian.server;

import com.syvonia.kulaidian.server.Server.Fail;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.syvonia.kulaidian.server.Server.map;
import static com.syvonia.kulaidian.server.Server.page;

/**
 * A special is a titled set of videos shown on a day ("_day": days before today, the list's
 * "day" parameter). It keeps its likers in "_likes", its video ids in "_videos" and its comments,
 * newest first, in "_comments"; is_comment 0 closes comments.
 */
final class Specials {
    private final Server s;

    Specials(Server s) {
        this.s = s;
        s.route("GET /api/specials/getApiSpecialList", r -> {
            int day = r.num("day", 0);
            Map<String, Object> u = r.userOrNull();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> sp : s.list("specials")) {
                if (Server.num(sp.get("_day")) == day) list.add(view(sp, u == null ? null : u.get("u_mid")));
            }
            return map("day", LocalDate.now().minusDays(day).toString(),
                    "special_list", page(list, r.num("page", 1), r.num("pageSize", 20)));
        });
        s.route("POST /api/specials/postApiRd_like", r -> {
            Object me = r.user().get("u_mid");
            Map<String, Object> sp = s.get("specials", "s_mid", r.param("s_mid"));
            List<Object> likes = list(sp, "_likes");
            // behavior is the state before the tap: 0 likes, 1 takes the like back.
            if (r.num("behavior", 0) == 0) {
                if (!likes.contains(me)) likes.add(me);
            } else {
                likes.remove(me);
            }
            Map<String, Object> v = view(sp, me);
            return map("s_mid", v.get("s_mid"), "is_fabulous", v.get("is_fabulous"), "count_fabulous", v.get("count_fabulous"));
        });
        s.route("GET /api/specials/getApiSpecialComment", r -> {
            Map<String, Object> sp = s.get("specials", "s_mid", r.param("s_mid"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : page(list(sp, "_comments"), r.num("page", 1), r.num("pageSize", 20))) {
                @SuppressWarnings("unchecked") Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
                Map<String, Object> u = s.find("users", "u_mid", c.get("u_mid"));
                c.put("u_nickname", u == null ? "" : u.get("u_nickname"));
                c.put("u_avatar", u == null ? "" : u.get("avatar_url"));
                out.add(c);
            }
            return map("comment_list", out);
        });
        s.route("POST /api/specials/postApiSpecialComment", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> sp = s.get("specials", "s_mid", r.param("s_mid"));
            if (Server.num(sp.get("is_comment")) != 1) throw new Fail(1006, "该专题已关闭评论");
            list(sp, "_comments").add(0, map("u_mid", u.get("u_mid"), "content", r.param("content").trim(), "cdate", Server.now()));
            return map("s_mid", sp.get("s_mid"), "count_comment", list(sp, "_comments").size());
        });
    }

    /** A special as the app reads it, for the caller me (or null): counts, own like, videos. */
    private Map<String, Object> view(Map<String, Object> sp, Object me) {
        Map<String, Object> v = new LinkedHashMap<>(sp);
        List<Object> videos = new ArrayList<>();
        for (Object id : list(sp, "_videos")) {
            Map<String, Object> video = s.find("videos", "vt_mid", id);
            if (video != null) videos.add(video);
        }
        v.put("count_fabulous", list(sp, "_likes").size());
        v.put("is_fabulous", me != null && list(sp, "_likes").contains(me) ? 1 : 0);
        v.put("count_comment", list(sp, "_comments").size());
        v.put("video", videos);
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> sp, String key) {
        return (List<Object>) sp.computeIfAbsent(key, k -> new ArrayList<>());
    }
}
