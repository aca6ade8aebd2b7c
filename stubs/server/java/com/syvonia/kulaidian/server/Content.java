// Part of the backend replacement (stubs/server): tasks, videos, audios and uploads.
package com.syvonia.kulaidian.server;

import com.syvonia.kulaidian.server.Server.Fail;
import com.syvonia.kulaidian.server.Server.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.syvonia.kulaidian.server.Server.map;
import static com.syvonia.kulaidian.server.Server.newestFirst;
import static com.syvonia.kulaidian.server.Server.page;

/**
 * Tasks (a song clip that asks for videos), videos (each with its audio) and audios. Counts are
 * worked out from the state: likes of a task, videos of a task or audio; play, download and set
 * reports add to a video's counts. A task keeps its likers in "_likes" (u_mid -> date).
 */
final class Content {
    private final Server s;

    Content(Server s) {
        this.s = s;
        s.route("GET /api/everyone/search/task/list", this::community);
        s.route("GET /api/everyone/task/info", r -> {
            String id = r.param("tsk_mid");
            return map("task_info", task(s.get("tasks", "tsk_mid", id)), "video_list", videosBy("tsk_mid", id));
        });
        s.route("GET /api/everyone/audio/info", r -> {
            Map<String, Object> a = new LinkedHashMap<>(s.get("audios", "audio_mid", r.param("audio_mid")));
            List<Map<String, Object>> videos = videosBy("audio_mid", a.get("audio_mid"));
            List<Object> tasks = new ArrayList<>();
            for (Map<String, Object> v : videos) if (v.get("tsk_mid") != null && !tasks.contains(v.get("tsk_mid"))) tasks.add(v.get("tsk_mid"));
            Map<String, Object> editor = s.find("users", "u_mid", a.get("u_mid"));
            a.put("count_task", tasks.size());
            a.put("count_video", videos.size());
            a.put("u_nickname_editor", editor == null ? "" : editor.get("u_nickname"));
            a.put("u_avatar", editor == null ? "" : editor.get("avatar_url"));
            return a;
        });
        s.route("GET /api/everyone/audio_mid/video/list", r -> map("video_list", videosBy("audio_mid", r.param("audio_mid"))));
        s.route("GET /api/everyone/video/list", r -> {
            List<Map<String, Object>> all = new ArrayList<>(s.list("videos"));
            newestFirst(all, "vt_cdate");
            return map("video_list", page(all, r.num("page", 1), r.num("pagesize", 20)));
        });
        s.route("GET /api/member/task/owner/list", r -> {
            Object me = r.user().get("u_mid");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> t : s.list("tasks")) if (me.equals(t.get("u_mid"))) mine.add(task(t));
            newestFirst(mine, "tsk_mdate");
            return map("task_list", page(mine, r.num("page", 1), r.num("pagesize", 20)));
        });
        s.route("GET /api/member/task/liked/list", r -> {
            Object me = r.user().get("u_mid");
            List<Map<String, Object>> liked = new ArrayList<>();
            for (Map<String, Object> t : s.list("tasks")) {
                Object date = likes(t).get(me);
                if (date != null) liked.add(with(task(t), "like_date", date));
            }
            newestFirst(liked, "like_date");
            return map("task_list", page(liked, r.num("page", 1), r.num("pagesize", 20)));
        });
        s.route("POST /api/member/task/like", r -> {
            Object me = r.user().get("u_mid");
            Map<String, Object> t = s.get("tasks", "tsk_mid", r.param("tsk_mid"));
            if (!likes(t).containsKey(me)) likes(t).put((String) me, Server.now());
            return map("tsk_mid", t.get("tsk_mid"), "tsk_count_like", likes(t).size());
        });
        s.route("GET /rd/play", r -> count(r, "vt_count_play"));
        s.route("GET /rd/download", r -> count(r, "vt_count_download"));
        s.route("PATCH /api/video/set", r -> count(r, "vt_count_set"));
        s.route("PATCH /api/member/preference/default/video", r -> {
            Map<String, Object> u = r.user();
            u.put("_default_vt_mid", s.get("videos", "vt_mid", r.param("vt_mid")).get("vt_mid"));
            return map("vt_mid", u.get("_default_vt_mid"));
        });
        s.route("POST /api/member/upload/audio", r -> {
            r.user();
            String key = s.keep("audio", r.part("defile"));
            return map("upload", map("key", key, "url", "/media/" + key));
        });
        s.route("POST /api/member/task/save", r -> {
            Map<String, Object> u = r.user();
            String clip = r.param("tsk_oss_key_clip");
            if (!s.files.containsKey("/media/" + clip)) throw new Fail(1005, "音频不存在: " + clip);
            String now = Server.now();
            Map<String, Object> t = map("tsk_mid", s.id("t"), "u_mid", u.get("u_mid"), "tsk_status", 0, "tsk_task_status", 0,
                    "tsk_title", r.param("tsk_song_name"), "tsk_song_name", r.param("tsk_song_name"),
                    "tsk_song_artist", r.opt("tsk_song_artist", ""), "tsk_song_album", r.opt("tsk_song_album", ""),
                    "tsk_oss_key_clip", clip, "tsk_cdate", now, "tsk_mdate", now, "_likes", new LinkedHashMap<>());
            s.list("tasks").add(0, t);
            return map("tsk_mid", t.get("tsk_mid"));
        });
    }

    /**
     * The discover feed: tasks ("everyonetask") and videos ("everyonevideo"), newest first, after
     * the start_time cursor. The first page holds 6 and later ones 3, as CommunityFragment pages;
     * next_start_time is the date of the last item given.
     */
    private Object community(Req r) {
        String start = r.opt("start_time", "");
        List<Map<String, Object>> feed = new ArrayList<>();
        for (Map<String, Object> t : s.list("tasks")) {
            feed.add(with(task(t), "type", "everyonetask", "date", t.get("tsk_cdate")));
        }
        for (Map<String, Object> v : s.list("videos")) {
            Map<String, Object> u = owner(v);
            feed.add(with(new LinkedHashMap<>(v), "type", "everyonevideo", "date", v.get("vt_cdate"),
                    "cover_url", v.get("vt_oss_key_cover"), "video_url", v.get("vt_oss_key_video"),
                    "audio_url", v.get("vt_oss_key_audio"), "u_nickname", u.get("u_nickname"), "u_avatar", u.get("avatar_url")));
        }
        newestFirst(feed, "date");
        int size = r.num("pagesize", start.isEmpty() ? 6 : 3);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : feed) {
            if (out.size() < size && (start.isEmpty() || m.get("date").toString().compareTo(start) < 0)) out.add(m);
        }
        return map("data", out, "next_start_time", out.isEmpty() ? start : out.get(out.size() - 1).get("date"));
    }

    /** A task as the app reads it, with its counts, clip URL and owner. */
    private Map<String, Object> task(Map<String, Object> t) {
        Map<String, Object> u = owner(t);
        int videos = videosBy("tsk_mid", t.get("tsk_mid")).size();
        return with(new LinkedHashMap<>(t), "tsk_count_like", likes(t).size(),
                "tsk_count_like_list", String.join(",", likes(t).keySet()), "tsk_count_v", videos,
                "access_url_clip", "/media/" + t.get("tsk_oss_key_clip"),
                "access_url_org", t.get("tsk_oss_key_org") == null ? "" : "/media/" + t.get("tsk_oss_key_org"),
                "u_nickname", u.get("u_nickname"), "avatar_url", u.get("avatar_url"), "u_avatar", u.get("avatar_url"));
    }

    private List<Map<String, Object>> videosBy(String key, Object value) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> v : s.list("videos")) if (String.valueOf(value).equals(String.valueOf(v.get(key)))) l.add(v);
        newestFirst(l, "vt_cdate");
        return l;
    }

    private Object count(Req r, String field) {
        Map<String, Object> v = s.get("videos", "vt_mid", r.param("vt_mid"));
        v.put(field, Server.num(v.get(field)) + 1);
        return map("vt_mid", v.get("vt_mid"), field, v.get(field), "url", v.get("vt_oss_key_video"));
    }

    private Map<String, Object> owner(Map<String, Object> rec) {
        Map<String, Object> u = s.find("users", "u_mid", rec.get("u_mid"));
        return u != null ? u : map("u_nickname", "", "avatar_url", "");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> likes(Map<String, Object> t) {
        return (Map<String, String>) t.computeIfAbsent("_likes", k -> new LinkedHashMap<>());
    }

    private static Map<String, Object> with(Map<String, Object> m, Object... kv) {
        m.putAll(map(kv));
        return m;
    }
}
