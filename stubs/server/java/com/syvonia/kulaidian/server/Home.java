// Part of the backend replacement (stubs/server): the newbie guide's lists and the older home page's feeds (header, guess-you-like, music and call ranks).
package com.syvonia.kulaidian.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.syvonia.kulaidian.server.Server.map;
import static com.syvonia.kulaidian.server.Server.newestFirst;
import static com.syvonia.kulaidian.server.Server.num;
import static com.syvonia.kulaidian.server.Server.page;

/**
 * Videos and audios in the shapes that the newbie guide (VideoInfo, and {video, music}) and the
 * older home page (camelCase models, ranks as {updateDate, data}) read. A video's hot value is its
 * download count; an audio's is the sum of its videos' play, set and download counts.
 */
final class Home {
    private final Server s;
    private final Diy diy;

    Home(Server s, Diy diy) {
        this.s = s;
        this.diy = diy;
        s.route("GET /api/newbie/video/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : newest()) out.add(call(v));
            return out;
        });
        s.route("GET /api/newbie/music/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s.list("audios")) {
                Map<String, Object> v = firstVideoOf(a.get("audio_mid"));
                if (v != null) out.add(map("video", call(v), "music", diy.music(a)));
            }
            return out;
        });
        s.route("GET /api/home/index", r -> {
            List<Object> banners = new ArrayList<>(), musics = new ArrayList<>(), calls = new ArrayList<>();
            for (Map<String, Object> v : newest()) {
                if (calls.size() < 3) calls.add(call(v));
                if (banners.size() < 3) banners.add(map("obContent", v.get("vt_oss_key_cover"), "obType", 5, "obData", v.get("vt_mid")));
            }
            for (Map<String, Object> a : s.list("audios")) if (musics.size() < 3) musics.add(diy.music(a));
            return map("bannerList", banners, "musicList", musics, "callList", calls);
        });
        s.route("GET /api/home/guess/list", r -> {
            List<Object> all = new ArrayList<>();
            List<Map<String, Object>> audios = s.list("audios");
            List<Map<String, Object>> videos = newest();
            for (int i = 0; i < Math.max(videos.size(), audios.size()); i++) {
                if (i < videos.size()) all.add(map("video", call(videos.get(i))));
                if (i < audios.size()) all.add(map("music", diy.music(audios.get(i))));
            }
            return page(all, r.num("page", 1), r.num("pagesize", 20));
        });
        s.route("GET /api/home/rank/music", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> a : s.list("audios")) {
                Map<String, Object> m = diy.music(a);
                all.add(map("music", m, "hotVal", m.get("mtCountHotVal")));
            }
            all.sort((x, y) -> num(y.get("hotVal")) - num(x.get("hotVal")));
            return map("updateDate", Server.now(), "data", page(all, r.num("page", 1), 20));
        });
        s.route("GET /api/home/rank/call", r -> {
            List<Map<String, Object>> videos = new ArrayList<>(s.list("videos"));
            videos.sort((x, y) -> num(y.get("vt_count_download")) - num(x.get("vt_count_download")));
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> v : videos) {
                Map<String, Object> c = s.find("circles", "ct_mid", v.get("ct_mid"));
                all.add(c == null ? map("video", call(v)) : map("video", call(v), "circle", circle(c)));
            }
            return map("updateDate", Server.now(), "data", page(all, r.num("page", 1), 20));
        });
    }

    private List<Map<String, Object>> newest() {
        List<Map<String, Object>> l = new ArrayList<>(s.list("videos"));
        newestFirst(l, "vt_cdate");
        return l;
    }

    private Map<String, Object> firstVideoOf(Object audioMid) {
        for (Map<String, Object> v : newest()) if (String.valueOf(audioMid).equals(String.valueOf(v.get("audio_mid")))) return v;
        return null;
    }

    /** A video as VideoInfo, with the music id that the home models name mtMid. */
    private Map<String, Object> call(Map<String, Object> v) {
        Map<String, Object> m = s.videoInfo(v);
        m.put("mtMid", v.get("audio_mid"));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> circle(Map<String, Object> c) {
        Object rings = c.get("_rings");
        return map("ctMid", c.get("ct_mid"), "ctName", c.get("ct_name"), "ctStatus", num(c.get("ct_status")) == 1,
                "ctCover", c.get("ct_cover"), "ctCountCall", rings instanceof List ? ((List<Object>) rings).size() : 0);
    }
}
