// Part of the backend replacement (stubs/server): music pages and videos published to groups.
package com.syvonia.kulaidian.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.syvonia.kulaidian.server.Server.map;
import static com.syvonia.kulaidian.server.Server.newestFirst;
import static com.syvonia.kulaidian.server.Server.num;
import static com.syvonia.kulaidian.server.Server.page;

/**
 * The prod host's music page (an audio as the app's MusicInfo, and the videos made with it as
 * VideoInfo: the same records with camelCase keys) and the publishing of a grabbed video to a
 * group (its circle, "ct_mid"). A published video waits for review in the "published" list, so it
 * shows nowhere yet; deleted videos (vt_status 2) are left out.
 */
final class Diy {
    private final Server s;

    Diy(Server s) {
        this.s = s;
        s.route("GET /api/client/music/info", r -> music(s.get("audios", "audio_mid", r.param("mtMid"))));
        s.route("GET /api/client/music/video/list", r -> {
            Object mid = s.get("audios", "audio_mid", r.param("mtMid")).get("audio_mid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : videosOf(mid)) out.add(s.videoInfo(v));
            return page(out, r.num("page", 1), r.num("pageSize", 20));
        });
        s.route("POST /api/client/channel/video/publish", r -> {
            Map<String, Object> g = s.get("grabs", "vgMid", r.param("vgMid"));
            Map<String, Object> u = r.userOrNull();
            Map<String, Object> v = map("vt_mid", s.id("v"), "u_mid", u == null ? "" : u.get("u_mid"), "vt_status", 0,
                    "vt_check_status", 1, "vt_title", r.param("title"), "ct_mid", r.param("channelTmid"),
                    "vt_width", r.num("vtWidth", 0), "vt_height", r.num("vtHeight", 0),
                    "vt_oss_key_video", g.get("videoUrl"), "vt_oss_key_cover", g.get("imagePath"), "vt_cdate", Server.now());
            s.list("published").add(v);
            return map("vtMid", v.get("vt_mid"));
        });
    }

    private List<Map<String, Object>> videosOf(Object audioMid) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> v : s.list("videos")) {
            if (num(v.get("vt_status")) != 2 && String.valueOf(audioMid).equals(String.valueOf(v.get("audio_mid")))) l.add(v);
        }
        newestFirst(l, "vt_cdate");
        return l;
    }

    /** An audio as MusicInfo; its counts add up those of its videos, the hot value all three. */
    Map<String, Object> music(Map<String, Object> a) {
        int play = 0, set = 0, download = 0;
        List<Map<String, Object>> videos = videosOf(a.get("audio_mid"));
        for (Map<String, Object> v : videos) {
            play += num(v.get("vt_count_play"));
            set += num(v.get("vt_count_set"));
            download += num(v.get("vt_count_download"));
        }
        return map("mtId", a.get("audio_mid"), "mtMid", a.get("audio_mid"), "mtStatus", num(a.get("status")) == 1,
                "mtSongName", a.get("song_name"), "mtSongSinger", a.get("song_artist"), "mtSongAlbum", a.get("song_album"),
                "mtOssClip", a.get("oss_key_audio"), "mtOssCover", a.get("oss_key_cover"), "mtOssCoverVague", a.get("oss_key_cover"),
                "mtCountVtop", videos.size(), "mtCountPlay", play, "mtCountCall", set, "mtCountHotVal", play + set + download,
                "mtCdate", a.get("cdate"), "mtMdate", a.get("mdate"));
    }

}
