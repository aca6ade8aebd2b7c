package com.syvonia.kulaidian.network;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.entity.contact.ContactFriend;
import com.syvonia.kulaidian.entity.detail.SeekDetailInfo;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.event.EventEntity;
import com.syvonia.kulaidian.entity.mine.MineSeekEntity;
import com.syvonia.kulaidian.entity.mine.MineSeekInfo;
import com.syvonia.kulaidian.entity.recommend.RecommendCommentEntity;
import com.syvonia.kulaidian.entity.recommend.RecommendCommentEntity.CommentListBean;
import com.syvonia.kulaidian.network.api.ContactApi;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.api.DiyApi;
import com.syvonia.kulaidian.network.api.MusicUploadApi;
import com.syvonia.kulaidian.network.api.RecommendCommentApi;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's comments, uploads, contacts' videos and grabbed covers, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MemberCallsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private volatile EventEntity event;

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        TestBackend.login("13900000012");
    }

    @Subscribe
    public void onEvent(EventEntity e) {
        event = e;
    }

    private static List<CommentListBean> comments(String special) {
        Reply<RecommendCommentEntity> reply = new Reply<>();
        RecommendCommentApi.getInstance().loadComments(special, 1, 20, reply);
        return reply.vdata().getComment_list();
    }

    @Test
    public void postedCommentLeadsTheSpecialsComments() {
        int before = comments("s2").size();

        // CommentPresenter passes the text first, then the special's id.
        Reply<Object> posted = new Reply<>();
        RecommendCommentApi.getInstance().postComment("好听的铃声", "s2", posted);
        posted.vdata();

        List<CommentListBean> after = comments("s2");
        assertEquals(before + 1, after.size());
        assertEquals("好听的铃声", after.get(0).getContent());
        assertTrue(after.get(0).getCdate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("想去海边", after.get(1).getContent());
        assertEquals("酷来电小助手", after.get(1).getU_nickname());
    }

    @Test
    public void uploadedCutAudioIsSavedAsTheOwnersTask() throws Exception {
        File cut = tmp.newFile("cut.mp3");
        try (InputStream in = getClass().getResourceAsStream("/audio/tone.mp3")) {
            Files.copy(in, cut.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        EventBus.getDefault().register(this);
        try {
            MusicUploadApi.getInstance().uploadMusic(cut.getPath(), "夏夜", "阿木", "单曲");
            EventEntity done = await(() -> event);
            assertEquals(2, done.getCode());
            assertEquals(cut.getPath(), done.getObj());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        Reply<MineSeekInfo> mine = new Reply<>();
        ContentApi.getInstance().loadMineSeeks(1, 20, mine);
        MineSeekEntity task = mine.vdata().task_list.get(0);
        assertEquals("夏夜", task.getTsk_song_name());
        assertEquals("阿木", task.getTsk_song_artist());

        Reply<SeekDetailInfo> detail = new Reply<>();
        ContentApi.getInstance().loadSeekDetail(task.getTsk_mid(), detail);
        String clip = detail.vdata().getTask_info().getAccess_url_clip();
        assertArrayEquals(Files.readAllBytes(cut.toPath()), TestBackend.fetch(clip));
    }

    @Test
    public void contactsVideoIsReported() {
        // ContactCallActivity reports the contact's number and the chosen video.
        Reply<Object> set = new Reply<>();
        ContactApi.getInstance().postParams("138 0000 0003", "v5", set);
        set.vdata();

        Reply<List<ContactFriend>> contacts = new Reply<>();
        ContactApi.getInstance().loadContactFriends(1, contacts);
        ContactFriend friend = contacts.vdata().get(0);
        assertEquals("13800000003", friend.getCnts_phone_number_fmt());
        assertEquals("阿杰", friend.getCnts_u_nickname());
        assertEquals("v5", friend.getVideo().get(0).getVt_mid());
    }

    @Test
    public void grabbedVideosCoverIsReported() throws Exception {
        File cover = tmp.newFile("grab.jpg");
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7, (byte) 0xFF, (byte) 0xD9};
        Files.write(cover.toPath(), picture);
        String link = "https://v.example.com/share/abc";
        // DiyVideoCoverService's parameters; the reply comes on a worker thread.
        Map<String, String> params = new HashMap<>();
        params.put("vgMid", "vg-local-1");
        params.put("grab_url", link);
        params.put("imagePath", cover.getPath());
        Reply<Object> reported = new Reply<>();
        DiyApi.getInstance().uploadImage(params, reported);
        reported.vdata();

        Reply<GrabVideo> grab = new Reply<>();
        DiyApi.getInstance().loadGrabVideo(link, grab);
        assertEquals("vg-local-1", grab.vdata().vgMid);
        assertArrayEquals(picture, TestBackend.fetch(grab.vdata().imagePath));
    }
}
