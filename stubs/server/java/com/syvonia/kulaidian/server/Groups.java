// Part of the backend replacement (stubs/server): the circles' lists, search, and the mine page's lists and counts.
package com.syvonia.kulaidian.server;

import com.syvonia.kulaidian.server.Server.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.syvonia.kulaidian.server.Server.map;
import static com.syvonia.kulaidian.server.Server.newestFirst;
import static com.syvonia.kulaidian.server.Server.num;
import static com.syvonia.kulaidian.server.Server.page;

/**
 * The circles (records of "circles": members in "_members", the videos set as call videos in
 * "_rings"; a video's circle is its "ct_mid") as the circle screens read them: KuquanGroup, and
 * {circle, other, video} for a circle with its newest videos; a circle's videos as {video, pickNum,
 * call}, its call videos as {video, circle, call}. Search matches a keyword in a video's title,
 * song, artist and circle name. The mine page counts and lists the caller's liked videos, the
 * video set as the call video, and the caller's own. Pages count from 1; deleted videos
 * (vt_status 2) are left out.
 */
final class Groups {
    private final Server s;

    Groups(Server s) {
        this.s = s;
        s.route("GET /api/everyone/circle/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : page(hottest(), r.num("page", 1), r.num("pageSize", 20))) out.add(group(c));
            return out;
        });
        s.route("GET /api/member/circle/follow/list", r -> {
            Object me = r.user().get("u_mid");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : hottest()) if (members(c).contains(me)) mine.add(c);
            return extGroups(page(mine, r.num("page", 1), r.num("pageSize", 10)));
        });
        s.route("GET /api/everyone/circle/recommend/list", r -> {
            Map<String, Object> u = r.userOrNull();
            List<Map<String, Object>> others = new ArrayList<>();
            for (Map<String, Object> c : hottest()) if (u == null || !members(c).contains(u.get("u_mid"))) others.add(c);
            return extGroups(page(others, r.num("page", 1), r.num("pageSize", 10)));
        });
        s.route("GET /api/everyone/circle/video/list", this::circleVideos);
        s.route("GET /api/everyone/circle/call/list", r -> {
            String ct = r.opt("ctMid", "");
            List<Map<String, Object>> calls = new ArrayList<>();
            for (Map<String, Object> v : videos()) {
                Map<String, Object> c = circleOf(v);
                if (c != null && (ct.isEmpty() || ct.equals(c.get("ct_mid"))) && rings(c).contains(v.get("vt_mid"))) calls.add(v);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : page(calls, r.num("page", 1), r.num("pageSize", 20))) {
                out.add(map("video", videoInfo(v), "circle", group(circleOf(v)), "call", map("vtMid", v.get("vt_mid"),
                        "vtTitle", v.get("vt_title"), "vtOssKeyCover", v.get("vt_oss_key_cover"), "mtMid", v.get("audio_mid"),
                        "vtCountDownload", num(v.get("vt_count_download")), "vtCountPick", num(v.get("vt_count_pick")))));
            }
            return out;
        });
        s.route("GET /api/everyone/search/hot", r -> {
            List<Map<String, Object>> byPlays = videos();
            byPlays.sort(Comparator.comparingInt((Map<String, Object> v) -> num(v.get("vt_count_play"))).reversed());
            Set<Object> words = new LinkedHashSet<>();
            for (Map<String, Object> v : byPlays) words.add(v.get("vt_song_name"));
            for (Map<String, Object> c : hottest()) words.add(c.get("ct_name"));
            return new ArrayList<>(words);
        });
        s.route("GET /api/everyone/search/suggest", r -> {
            String k = r.param("keyword");
            Set<Object> words = new LinkedHashSet<>();
            for (Map<String, Object> v : videos()) {
                for (Object w : new Object[]{v.get("vt_title"), v.get("vt_song_name"), v.get("vt_song_artist")}) {
                    if (String.valueOf(w).contains(k)) words.add(w);
                }
            }
            for (Map<String, Object> c : s.list("circles")) if (String.valueOf(c.get("ct_name")).contains(k)) words.add(c.get("ct_name"));
            return new ArrayList<>(words).subList(0, Math.min(10, words.size()));
        });
        s.route("GET /api/everyone/search/call", r -> {
            String k = r.param("keyword");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> v : videos()) {
                Map<String, Object> c = circleOf(v);
                String text = v.get("vt_title") + "\n" + v.get("vt_song_name") + "\n" + v.get("vt_song_artist") + "\n" + (c == null ? "" : c.get("ct_name"));
                if (text.contains(k)) found.add(v);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : page(found, r.num("page", 1), r.num("pageSize", 20))) {
                Map<String, Object> item = map("video", videoInfo(v));
                if (circleOf(v) != null) item.put("circle", group(circleOf(v)));
                Map<String, Object> a = s.find("audios", "audio_mid", v.get("audio_mid"));
                if (a != null) item.put("music", map("mtMid", a.get("audio_mid"), "mtSongName", a.get("song_name"),
                        "mtSongSinger", a.get("song_artist"), "mtOssCover", a.get("oss_key_cover"), "mtOssClip", a.get("oss_key_audio")));
                out.add(item);
            }
            return map("callLinkList", out, "statisticsEntity", map("total", found.size()));
        });
        s.route("POST /api/everyone/search/feedback", r -> {
            Map<String, Object> u = r.userOrNull();
            s.list("search_feedback").add(map("keyword", r.param("keyword"), "u_mid", u == null ? "" : u.get("u_mid"), "cdate", Server.now()));
            return map("keyword", r.param("keyword"));
        });
        s.route("GET /api/member/homepage/counts", r -> {
            Map<String, Object> u = r.user();
            return map("like", mine(u, "like").size(), "call", mine(u, "call").size(), "work", mine(u, "work").size());
        });
        s.route("GET /api/member/homepage/videos", r -> {
            String type = r.param("type");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : page(mine(r.user(), type), r.num("page", 1), r.num("pageSize", 18))) {
                Map<String, Object> info = videoInfo(v);
                info.put("call", "call".equals(type));
                out.add(info);
            }
            return out;
        });
    }

    /** The caller's list of the mine page: "like", "call" (the video set as call video) or "work". */
    private List<Map<String, Object>> mine(Map<String, Object> u, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : videos()) {
            Object mid = v.get("vt_mid");
            boolean in = "like".equals(type) ? list(u, "_likes").contains(mid)
                    : "call".equals(type) ? mid.equals(u.get("_default_vt_mid"))
                    : String.valueOf(u.get("u_mid")).equals(v.get("u_mid"));
            if (in) out.add(v);
        }
        return out;
    }

    /** A circle's videos: type 1 the newest, 2 the selected, 3 the caller's own; no circle: all circles'. */
    private Object circleVideos(Req r) {
        String ct = r.opt("ctMid", "");
        int type = r.num("type", 1);
        Map<String, Object> u = r.userOrNull();
        List<Map<String, Object>> picked = new ArrayList<>();
        for (Map<String, Object> v : videos()) {
            Map<String, Object> c = circleOf(v);
            if (c == null || (!ct.isEmpty() && !ct.equals(c.get("ct_mid")))) continue;
            if (type == 2 && !Boolean.TRUE.equals(v.get("vt_small_editor_recommend"))) continue;
            if (type == 3 && (u == null || !String.valueOf(u.get("u_mid")).equals(v.get("u_mid")))) continue;
            picked.add(v);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : page(picked, r.num("page", 1), r.num("pageSize", 20))) {
            out.add(map("video", videoInfo(v), "pickNum", num(v.get("vt_count_pick")), "call", rings(circleOf(v)).contains(v.get("vt_mid"))));
        }
        return out;
    }

    private List<Object> extGroups(List<Map<String, Object>> circles) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : circles) {
            List<Object> newest = new ArrayList<>();
            for (Map<String, Object> v : videos()) if (c.get("ct_mid").equals(v.get("ct_mid"))) newest.add(videoInfo(v));
            out.add(map("circle", group(c), "other", map("countVideoUpdate", newest.size(), "countUser", members(c).size()),
                    "video", newest.subList(0, Math.min(3, newest.size()))));
        }
        return out;
    }

    /** The circles, most members first. */
    private List<Map<String, Object>> hottest() {
        List<Map<String, Object>> l = new ArrayList<>(s.list("circles"));
        l.sort(Comparator.comparingInt((Map<String, Object> c) -> members(c).size()).reversed());
        return l;
    }

    /** The videos that are not deleted, newest first. */
    private List<Map<String, Object>> videos() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> v : s.list("videos")) if (num(v.get("vt_status")) != 2) l.add(v);
        newestFirst(l, "vt_cdate");
        return l;
    }

    private Map<String, Object> circleOf(Map<String, Object> v) {
        return v.get("ct_mid") == null ? null : s.find("circles", "ct_mid", v.get("ct_mid"));
    }

    /** A circle as KuquanGroup, with its counts worked out from the state. */
    private Map<String, Object> group(Map<String, Object> c) {
        int count = 0;
        for (Map<String, Object> v : videos()) if (c.get("ct_mid").equals(v.get("ct_mid"))) count++;
        return map("ctMid", c.get("ct_mid"), "uMid", c.get("u_mid"), "ctStatus", num(c.get("ct_status")) == 1,
                "ctName", c.get("ct_name"), "ctDesc", c.get("ct_desc"), "ctDescRecommend", c.get("ct_desc"),
                "ctCover", c.get("ct_cover"), "ctCoverVague", c.get("ct_cover"), "ctCountUser", members(c).size(),
                "ctCountVideo", count, "ctCountCall", rings(c).size(), "ctCdate", c.get("ct_cdate"));
    }

    /** A video as VideoInfo (camelCase keys), with its owner's name and a portrait size when it has none. */
    private Map<String, Object> videoInfo(Map<String, Object> v) {
        Map<String, Object> out = s.videoInfo(v);
        out.putIfAbsent("vtWidth", 720);
        out.putIfAbsent("vtHeight", 1280);
        return out;
    }

    private static List<Object> members(Map<String, Object> c) {
        return list(c, "_members");
    }

    private static List<Object> rings(Map<String, Object> c) {
        return c == null ? new ArrayList<>() : list(c, "_rings");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        return (List<Object>) m.computeIfAbsent(key, k -> new ArrayList<>());
    }
}
