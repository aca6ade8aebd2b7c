// Part of the backend replacement (stubs/server): one video's detail, the detail pager's pages, likes, picks and deletes, and the circles.
package com.syvonia.kulaidian.server;

import com.syvonia.kulaidian.server.Server.Fail;
import com.syvonia.kulaidian.server.Server.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.syvonia.kulaidian.server.Server.map;
import static com.syvonia.kulaidian.server.Server.newestFirst;
import static com.syvonia.kulaidian.server.Server.num;
import static com.syvonia.kulaidian.server.Server.page;

/**
 * The newer detail screens read videos as VideoInfo (the records with camelCase keys, with the
 * owner's name and the video's circle). A video's circle is its "ct_mid"; a circle keeps its
 * members in "_members" and the videos set as call videos in "_rings". A user's liked videos are
 * the "_likes" that Profiles keeps; picks add to a video's "vt_count_pick"; a deleted video keeps
 * its record with vt_status 2.
 */
final class Details {
    private final Server s;

    Details(Server s) {
        this.s = s;
        s.route("GET /api/everyone/video/detail", r -> {
            Map<String, Object> v = s.get("videos", "vt_mid", r.param("vtMid"));
            Map<String, Object> c = s.find("circles", "ct_mid", v.get("ct_mid"));
            return map("video", videoInfo(v), "callStatus", num(v.get("vt_status")) == 1 && num(v.get("vt_check_status")) == 1,
                    "videoPickNum", num(v.get("vt_count_pick")), "currPickNum", 0, "ctMid", v.get("ct_mid"),
                    "mtMid", v.get("audio_mid"), "circle", c == null ? null : circle(c));
        });
        s.route("GET /api/everyone/video/page", this::pageOf);
        s.route("POST /api/member/video/like", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> v = s.get("videos", "vt_mid", r.param("vtMid"));
            List<Object> likes = list(u, "_likes");
            boolean like = r.num("like", 1) == 1;
            if (like && !likes.contains(v.get("vt_mid"))) {
                likes.add(v.get("vt_mid"));
                v.put("vt_count_like", num(v.get("vt_count_like")) + 1);
            } else if (!like && likes.remove(v.get("vt_mid"))) {
                v.put("vt_count_like", Math.max(0, num(v.get("vt_count_like")) - 1));
            }
            return map("vtMid", v.get("vt_mid"), "vtCountLike", v.get("vt_count_like"));
        });
        s.route("POST /api/everyone/video/pick", r -> {
            Map<String, Object> v = s.get("videos", "vt_mid", r.param("vtMid"));
            v.put("vt_count_pick", num(v.get("vt_count_pick")) + Math.max(0, r.num("count", 0)));
            return map("vtMid", v.get("vt_mid"), "videoPickNum", v.get("vt_count_pick"));
        });
        s.route("DELETE /api/member/video", r -> {
            Map<String, Object> v = s.get("videos", "vt_mid", r.param("vtMid"));
            if (!String.valueOf(v.get("u_mid")).equals(r.user().get("u_mid"))) throw new Fail(1007, "只能删除自己的视频");
            v.put("vt_status", 2);
            return map("vtMid", v.get("vt_mid"));
        });
        s.route("GET /api/everyone/circle/detail", r -> {
            Map<String, Object> c = s.get("circles", "ct_mid", r.param("ctMid"));
            Map<String, Object> u = r.userOrNull();
            return map("circle", circle(c), "joinCircle", u != null && list(c, "_members").contains(u.get("u_mid")));
        });
        s.route("POST /api/member/circle/join", r -> {
            Map<String, Object> c = s.get("circles", "ct_mid", r.param("ctMid"));
            Object me = r.user().get("u_mid");
            if (!list(c, "_members").contains(me)) list(c, "_members").add(me);
            return map("ctMid", c.get("ct_mid"), "ctCountUser", list(c, "_members").size());
        });
        s.route("POST /api/everyone/circle/ring", r -> {
            Map<String, Object> v = s.get("videos", "vt_mid", r.param("vtMid"));
            Map<String, Object> c = s.find("circles", "ct_mid", v.get("ct_mid"));
            if (c != null && !list(c, "_rings").contains(v.get("vt_mid"))) list(c, "_rings").add(v.get("vt_mid"));
            return map("vtMid", v.get("vt_mid"), "ctCountCall", c == null ? 0 : list(c, "_rings").size());
        });
    }

    /**
     * The pager's pages, counted from 0: a circle's videos (groupId), a user's (uMid), the
     * caller's liked videos (type 2), else all; newest first, deleted ones left out.
     */
    private Object pageOf(Req r) {
        String group = r.opt("groupId", ""), owner = r.opt("uMid", "");
        Map<String, Object> u = r.userOrNull();
        List<Object> liked = u == null ? new ArrayList<>() : list(u, "_likes");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> v : s.list("videos")) {
            if (num(v.get("vt_status")) == 2) continue;
            if (!group.isEmpty() && !group.equals(String.valueOf(v.get("ct_mid")))) continue;
            if (group.isEmpty() && !owner.isEmpty() && !owner.equals(String.valueOf(v.get("u_mid")))) continue;
            if (group.isEmpty() && owner.isEmpty() && r.num("type", 0) == 2 && !liked.contains(v.get("vt_mid"))) continue;
            all.add(v);
        }
        newestFirst(all, "vt_cdate");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : page(all, r.num("page", 0) + 1, r.num("pageSize", 20))) out.add(videoInfo(v));
        return out;
    }

    /** A video record with camelCase keys, its owner's name and avatar, and its circle. */
    private Map<String, Object> videoInfo(Map<String, Object> v) {
        Map<String, Object> out = s.videoInfo(v);
        Map<String, Object> c = s.find("circles", "ct_mid", v.get("ct_mid"));
        if (c != null) out.put("circleModel", circle(c));
        return out;
    }

    /** A circle as the app reads it, with its counts worked out from the state. */
    private Map<String, Object> circle(Map<String, Object> c) {
        int videos = 0;
        for (Map<String, Object> v : s.list("videos")) {
            if (String.valueOf(c.get("ct_mid")).equals(String.valueOf(v.get("ct_mid"))) && num(v.get("vt_status")) != 2) videos++;
        }
        return map("ctMid", c.get("ct_mid"), "uMid", c.get("u_mid"), "ctStatus", num(c.get("ct_status")) == 1,
                "ctName", c.get("ct_name"), "ctDesc", c.get("ct_desc"), "ctCover", c.get("ct_cover"),
                "ctCountUser", list(c, "_members").size(), "ctCountVideo", videos, "ctCountCall", list(c, "_rings").size(),
                "ctCdate", c.get("ct_cdate"), "ctPublishStatus", num(c.get("ct_publish_status")) == 1);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        return (List<Object>) m.computeIfAbsent(key, k -> new ArrayList<>());
    }
}
