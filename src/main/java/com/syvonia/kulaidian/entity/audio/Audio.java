package com.syvonia.kulaidian.entity.audio;

import com.syvonia.kulaidian.entity.music.MusicLocalEntity;

/**
 * A local audio file under another name: see {@link MusicLocalEntity}; its path is the url.
 */
public class Audio extends MusicLocalEntity {

    public String getPath() {
        return getUrl();
    }
}
