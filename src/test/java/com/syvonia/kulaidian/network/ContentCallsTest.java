package com.syvonia.kulaidian.network;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.entity.community.Community;
import com.syvonia.kulaidian.entity.community.CommunityList;
import com.syvonia.kulaidian.entity.detail.AudioDetailEntity;
import com.syvonia.kulaidian.entity.detail.SeekDetailInfo;
import com.syvonia.kulaidian.entity.detail.VideoDetailEntity;
import com.syvonia.kulaidian.entity.detail.VideoDetailInfo;
import com.syvonia.kulaidian.entity.home.RecommendEntity;
import com.syvonia.kulaidian.entity.home.RecommendEntity.SpecialListBean;
import com.syvonia.kulaidian.entity.home.VideoData;
import com.syvonia.kulaidian.entity.home.VideoDataList;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.api.HomeApi;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home, discover and detail feeds through HomeApi and ContentApi, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ContentCallsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
    }

    private static RecommendEntity recommend(int day, int page, int size) {
        Reply<RecommendEntity> reply = new Reply<>();
        HomeApi.getInstance().loadRecommend(day, page, size, reply);
        return reply.vdata();
    }

    private static SpecialListBean special(String id) {
        for (SpecialListBean s : recommend(0, 1, 20).getSpecial_list()) {
            if (id.equals(s.getS_mid())) return s;
        }
        throw new AssertionError("no special " + id);
    }

    private static <T> String ids(List<T> list, Function<T, String> id) {
        List<String> ids = new ArrayList<>();
        for (T o : list) ids.add(id.apply(o));
        return ids.toString();
    }

    @Test
    public void recommendListPagesByDay() {
        RecommendEntity first = recommend(0, 1, 1);
        assertEquals(LocalDate.now().toString(), first.getDay());
        SpecialListBean special = first.getSpecial_list().get(0);
        assertEquals("s1", special.getS_mid());
        assertEquals("星空来电", special.getMain_title());
        assertEquals(1, special.getIs_comment());
        assertEquals(2, special.getCount_comment());
        assertEquals("v1", special.getVideo().get(0).getVt_mid());
        assertEquals(TestBackend.start() + "/media/video/v1.mp4", special.getVideo().get(0).getVt_oss_key_video());

        assertEquals("[s2]", ids(recommend(0, 2, 1).getSpecial_list(), SpecialListBean::getS_mid));
        assertEquals("[s3]", ids(recommend(1, 1, 20).getSpecial_list(), SpecialListBean::getS_mid));
        assertTrue(recommend(0, 3, 1).getSpecial_list().isEmpty());
    }

    @Test
    public void specialLikeToggles() throws Exception {
        TestBackend.login("13900000011");
        SpecialListBean before = special("s2");
        assertEquals(0, before.getIs_fabulous());

        // RecommendPresenter sends the state before the tap and drops the reply; the next read shows it.
        HomeApi.getInstance().sendAction("s2", 0, null);
        SpecialListBean liked = await(() -> {
            SpecialListBean s = special("s2");
            return s.getIs_fabulous() == 1 ? s : null;
        });
        assertEquals(before.getCount_fabulous() + 1, liked.getCount_fabulous());

        HomeApi.getInstance().sendAction("s2", 1, null);
        SpecialListBean unliked = await(() -> {
            SpecialListBean s = special("s2");
            return s.getIs_fabulous() == 0 ? s : null;
        });
        assertEquals(before.getCount_fabulous(), unliked.getCount_fabulous());
    }

    @Test
    public void hotVideosPageNewestFirst() {
        Map<String, Integer> params = new HashMap<>();
        params.put("pagesize", 2);
        params.put("page", 2);
        Reply<VideoDataList> reply = new Reply<>();
        HomeApi.getInstance().loadVideoList(params, reply);

        List<VideoData> videos = reply.vdata().getVideo_list();
        assertEquals("[v5, v4]", ids(videos, VideoData::getVt_mid));
        assertEquals("早安", videos.get(0).getVt_title());
        assertEquals("a3", videos.get(0).getAudio_mid());
        assertTrue(videos.get(0).getVt_oss_key_cover().endsWith("/media/cover/v5.jpg"));
    }

    @Test
    public void discoverFeedFollowsItsCursor() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("start_time", "");
        Reply<CommunityList> first = new Reply<>();
        ContentApi.getInstance().loadCommunityList(params, first);
        List<Community> items = first.vdata().getData();
        assertEquals(6, items.size());
        // CommunityFragment reads the cursor from the raw reply.
        String cursor = new JSONObject(first.json()).getJSONObject("vdata").getString("next_start_time");
        assertEquals(items.get(5).getDate(), cursor);

        params.put("start_time", cursor);
        Reply<CommunityList> next = new Reply<>();
        ContentApi.getInstance().loadCommunityList(params, next);
        List<Community> more = next.vdata().getData();
        assertEquals(3, more.size());
        for (Community c : more) assertTrue(c.getDate().compareTo(cursor) < 0);
        Community task = null;
        for (Community c : items) if ("t4".equals(c.getTsk_mid())) task = c;
        assertEquals("everyonetask", task.getType());
        assertEquals("夏天的风", task.getU_nickname());
    }

    @Test
    public void taskInfoWithItsVideos() {
        Reply<SeekDetailInfo> reply = new Reply<>();
        ContentApi.getInstance().loadSeekDetail("t1", reply);
        SeekDetailInfo info = reply.vdata();

        assertEquals("求星空视频", info.getTask_info().getTsk_title());
        assertEquals(1, info.getTask_info().getTsk_count_like());
        assertEquals(2, info.getTask_info().getTsk_count_v());
        assertTrue(info.getTask_info().getAccess_url_clip().endsWith("/media/clip/t1.mp3"));
        assertEquals(2, info.getVideo_list().size());
        assertEquals("v2", info.getVideo_list().get(0).getVt_mid());
        assertEquals("t1", info.getVideo_list().get(1).getTsk_mid());
    }

    @Test
    public void audioWithItsVideos() {
        Reply<AudioDetailEntity> audio = new Reply<>();
        ContentApi.getInstance().loadAudioDetail("a1", audio);
        Reply<VideoDetailInfo> videos = new Reply<>();
        ContentApi.getInstance().loadVideoDetail("a1", videos);

        assertEquals("星光小夜曲", audio.vdata().getSong_name());
        assertEquals(3, audio.vdata().getCount_video());
        assertEquals(2, audio.vdata().getCount_task());
        assertEquals("酷来电小助手", audio.vdata().getU_nickname_editor());
        assertEquals("[v7, v2, v1]", ids(videos.vdata().getVideo_list(), VideoDetailEntity::getVt_mid));
    }

    private static VideoDetailEntity video(String audio, String id) {
        Reply<VideoDetailInfo> reply = new Reply<>();
        ContentApi.getInstance().loadVideoDetail(audio, reply);
        for (VideoDetailEntity v : reply.vdata().getVideo_list()) if (id.equals(v.getVt_mid())) return v;
        throw new AssertionError("no video " + id);
    }

    @Test
    public void playDownloadAndSetReportsAreCounted() {
        VideoDetailEntity before = video("a2", "v4");
        // DetailPresenter's loadDetail, follow and unfollow: play, download and set reports.
        Reply<Object> play = new Reply<>();
        ContentApi.getInstance().removeFavorite("v4", play);
        Reply<Object> download = new Reply<>();
        ContentApi.getInstance().praise("v4", download);
        Reply<Object> set = new Reply<>();
        ContentApi.getInstance().cancelPraise("v4", set);
        play.vdata();
        download.vdata();
        set.vdata();

        VideoDetailEntity after = video("a2", "v4");
        assertEquals(before.getVt_count_play() + 1, after.getVt_count_play());
        assertEquals(before.getVt_count_download() + 1, after.getVt_count_download());
        assertEquals(before.getVt_count_set() + 1, after.getVt_count_set());
    }
}
