package com.syvonia.kulaidian.plugin.audio;

import static org.junit.Assert.assertEquals;

import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Mp3SplitterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cutHasTheAskedLength() throws Exception {
        // tone.mp3: 2 s of 440 Hz, 32 kbit/s CBR, 44.1 kHz, with an ID3v2 tag.
        File source = folder.newFile("tone.mp3");
        try (InputStream in = getClass().getResourceAsStream("/audio/tone.mp3")) {
            Files.copy(in, source.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File cut = new File(folder.getRoot(), "cut.mp3");

        // As AudioEditPresenter calls it: marks in milliseconds.
        new Mp3Splitter(source).split(cut.getPath(), 500, 1500);

        MP3AudioHeader header = (MP3AudioHeader) new MP3File(cut).getAudioHeader();
        assertEquals(1.0, header.getPreciseTrackLength(), 0.1);
        assertEquals(32, header.getBitRateAsNumber());
    }
}
