package com.syvonia.kulaidian.db.store;

/**
 * Another name of {@link com.syvonia.kulaidian.db.like.LikeStore}.
 */
public class LikeStore extends com.syvonia.kulaidian.db.like.LikeStore {
}
