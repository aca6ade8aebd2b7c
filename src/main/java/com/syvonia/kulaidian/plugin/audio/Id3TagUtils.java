/*
 * Reads and writes ID3v2 tags of MP3 files with jaudiotagger. writeTag opens the file, sets one
 * field through setTagField, saves only when that reports success, and then prints the title
 * frame's text. getCoverImage pulls the embedded picture bytes from the APIC frame. Failures are
 * printed instead of thrown, so a caller sees only an unchanged file or a null cover.
 */
package com.syvonia.kulaidian.plugin.audio;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v24Frames;
import org.jaudiotagger.tag.id3.framebody.FrameBodyAPIC;

public class Id3TagUtils {
    /**
     * 添加标签
     */
    public static void writeTag(String filePath, FieldKey key, String value) {
        MP3File mp3File;
        try {
            mp3File = new MP3File(filePath);
            // setTagField returns false when the file has no ID3v2 tag, so such a file is never
            // saved.
            if (setTagField(mp3File, key, value)) {
                mp3File.save();
            }
            // The title is read back from the in-memory tag after saving and printed to standard
            // output.
            String str = getFrameText(mp3File, ID3v24Frames.FRAME_ID_TITLE);
            System.out.print(str);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (TagException e) {
            e.printStackTrace();
        } catch (ReadOnlyFileException e) {
            e.printStackTrace();
        } catch (InvalidAudioFrameException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取标签的 text
     */
    private static String getFrameText(MP3File audioFile, String id) {
        // Each check guards one level (tag, frame map, frame for the id); a gap at any level
        // returns null.
        if (audioFile.getID3v2Tag() != null
                && audioFile.getID3v2Tag().frameMap != null
                && audioFile.getID3v2Tag().frameMap.get(id) != null) {
            AbstractID3v2Frame frame = (AbstractID3v2Frame) audioFile.getID3v2Tag().frameMap
                    .get(id);
            // The text is the frame body's toString, not a dedicated text getter.
            String text = frame.getBody().toString();
            return text;
        } else {
            return null;
        }
    }

    /**
     * 添加标签
     *
     * @return true 添加成功
     * @throws FieldDataInvalidException
     */
    public static boolean setTagField(MP3File mp3File, FieldKey tagKey,
                                      String value) throws FieldDataInvalidException {
        // No tag is created here; only an existing ID3v2 tag is changed.
        if (mp3File.getID3v2Tag() != null) {
            mp3File.getID3v2Tag().setField(tagKey, value);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取 mp3文件的 封面
     *
     * @param file 音频文件
     * @return 封面的字节流
     */
    public static byte[] getCoverImage(File file) {
        // Stays null on any failure, including a file with no tag or no picture frame, since those
        // surface as exceptions caught below.
        byte[] image = null;
        try {
            MP3File f = new MP3File(file);
            AbstractID3v2Tag tag = f.getID3v2Tag();
            // "APIC" is the ID3v2 attached-picture frame id.
            AbstractID3v2Frame frame = (AbstractID3v2Frame) tag.getFrame("APIC");
            FrameBodyAPIC body = (FrameBodyAPIC) frame.getBody();
            image = body.getImageData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 去掉扩展名
     */
    private static String stripExtension(String str) {
        // Cuts at the last dot only: "a.b.mp3" gives "a.b"; with no dot the whole string is kept.
        int pos = str.lastIndexOf(".");
        return str.substring(0, pos == -1 ? str.length() : pos);
    }

    /**
     * 将不同编码的字符串转化为GB2312编码
     *
     * @param str 要转化的字符串。
     * @return 转化成GB2312编码后的字符串。
     */
    private static String convertToGb2312(String str) {
        String newStr = str;
        try {
            // The characters are encoded as ISO-8859-1 bytes and those bytes decoded as GB2312; if
            // that throws, the input is returned unchanged.
            newStr = new String(str.getBytes("ISO-8859-1"), "gb2312");
        } catch (Exception e) {
        }
        return newStr;
    }

}
