package com.syvonia.kulaidian.player.feedplayer.source;

/**
 * The feed player's {@link com.syvonia.kulaidian.player.feedplayer.model.VideoSource} under the
 * name that the newbie screens use.
 */
public class VideoSource extends com.syvonia.kulaidian.player.feedplayer.model.VideoSource {
}
