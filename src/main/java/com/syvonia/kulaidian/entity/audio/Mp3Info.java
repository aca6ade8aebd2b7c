package com.syvonia.kulaidian.entity.audio;

import com.syvonia.kulaidian.entity.music.MusicLocalEntity;

/**
 * A local audio file under its older name: see {@link MusicLocalEntity}.
 */
public class Mp3Info extends MusicLocalEntity {
}
