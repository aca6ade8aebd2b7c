/*
 * Pairs one video with one music record in public fields, with no logic of its own.
 */
package com.syvonia.kulaidian.entity.music;

import com.syvonia.kulaidian.entity.media.VideoInfo;

public class NewbiesMusicInfo {
    public VideoInfo video;
    public MusicInfo music;
}
