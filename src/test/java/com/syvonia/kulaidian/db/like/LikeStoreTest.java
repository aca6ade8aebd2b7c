package com.syvonia.kulaidian.db.like;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvonia.kulaidian.TestSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LikeStoreTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(LikeStore.class);
    }

    @Test
    public void likesFollowTheUserAndTheServerListReplacesThem() {
        LikeStore store = LikeStore.getInstance();
        store.addLike("v1");
        store.like("v2");
        store.unlike("v1");
        assertFalse(store.isLiked("v1"));
        assertTrue(com.syvonia.kulaidian.db.store.LikeStore.getInstance().isLiked("v2"));

        // After login the server's list is what the user likes.
        store.saveAll(Arrays.asList("v3", "v4"));
        assertFalse(store.isLiked("v2"));
        assertTrue(store.isPlayReported("v3"));
        assertFalse(store.isShareReported("v3"));
    }
}
