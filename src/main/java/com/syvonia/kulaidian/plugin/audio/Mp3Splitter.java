/*
 * Cuts a time range out of an MP3 file into a new file. split reads the audio header with
 * jaudiotagger and chooses a byte range by bitrate mode: splitCbr maps milliseconds to bytes at a
 * fixed rate, splitVbr scales by frame count over track length. Both pass the range to copyRange,
 * which writes the bytes before the first audio frame and then the range, copied in chunks of up
 * to 1 MiB by copyBytes and copyChunk. The source is the file field, which setFile can swap
 * between calls.
 */
package com.syvonia.kulaidian.plugin.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;

public class Mp3Splitter {

    /**
     * Chunk size for copyBytes: 1 MiB.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    private File file;

    public Mp3Splitter(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Positions are compared with the track length in milliseconds, so they are milliseconds from
     * the start of the audio.
     */
    public void split(String filePath, long startPosition, long endPosition) throws Exception {
        MP3File mp3File = new MP3File(file);
        MP3AudioHeader mp3AudioHeader = (MP3AudioHeader) mp3File.getAudioHeader();
        // 判断是否是变比特率
        if (mp3AudioHeader.isVariableBitRate()) {
            splitVbr(mp3AudioHeader, filePath, startPosition, endPosition);
        } else {
            splitCbr(mp3AudioHeader, filePath, startPosition, endPosition);
        }
    }

    private void splitVbr(MP3AudioHeader mp3AudioHeader, String filePath, long startPosition, long endPosition) throws IOException {
        long numberOfFrames = mp3AudioHeader.getNumberOfFrames();
        int sampleRateAsNumber = mp3AudioHeader.getSampleRateAsNumber();

        int paddingBitrate = mp3AudioHeader.isPadding() ? 1 : 0;
        long bitrate = mp3AudioHeader.getBitRateAsNumber();
        // Bytes per frame: e.g. bitrate 128 at 44100 Hz without padding gives
        // 1152*128/8/44100*1000, about 418.
        float frameLength = paddingBitrate + 1152 * bitrate / 8f / sampleRateAsNumber * 1000;

        // getTrackLength is in seconds; scaling to milliseconds matches the positions.
        int trackLength = mp3AudioHeader.getTrackLength() * 1000/*ms*/;

        // 截取起始帧和结束帧
        float startFrame = startPosition / ((float) trackLength) * numberOfFrames;
        float endFrame = endPosition / ((float) trackLength) * numberOfFrames;
        // Byte offsets are frame index times frame length, counted from the first audio byte.
        long frameStart = (long) (frameLength * startFrame) + mp3AudioHeader.getMp3StartByte();
        long frameEnd = (long) (frameLength * endFrame) + mp3AudioHeader.getMp3StartByte();
        copyRange(filePath, frameStart, frameEnd, mp3AudioHeader.getMp3StartByte());
    }

    private void splitCbr(MP3AudioHeader mp3AudioHeader, String filePath, long startPosition, long endPosition) throws IOException {
        long trackLength = mp3AudioHeader.getTrackLength() * 1000/*ms*/;
        long bitRate = mp3AudioHeader.getBitRateAsNumber();
        // 计算拆分点
        long frameStart = bitRateToBytes(bitRate) * startPosition + mp3AudioHeader.getMp3StartByte();
        // The end is the range's duration in bytes added to frameStart.
        long frameEnd = bitRateToBytes(bitRate) * (endPosition - startPosition) + frameStart; // 相对startPosition偏移

        // An end past the track length takes everything up to the end of the file.
        if (endPosition > trackLength) {
            frameEnd = file.length();
        }

        copyRange(filePath, frameStart, frameEnd, mp3AudioHeader.getMp3StartByte());
    }

    /**
     * Deletes the target first because copyChunk appends at the output's current length, so a
     * leftover file would keep its old bytes in front. A failed copy is printed and thrown on, so
     * the caller never takes a short file for the cut.
     */
    private void copyRange(String filePath, long frameStart, long frameEnd, long bytePos) throws IOException {
        RandomAccessFile outputFile = null;
        RandomAccessFile accessFile = null;
        FileUtils.deleteFile(new File(filePath));
        try {
            outputFile = new RandomAccessFile(filePath, "rw");
            accessFile = new RandomAccessFile(file, "r");
            // 复制头帧
            copyBytes(outputFile, accessFile, bytePos, 0);
            // Precondition: the range is shorter than 2 GiB, since its length is narrowed to int
            // here.
            copyBytes(outputFile, accessFile, (int) (frameEnd - frameStart), frameStart);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            // Both handles are closed on success and on failure.
            if (accessFile != null) {
                accessFile.close();
            }
            if (outputFile != null) {
                outputFile.close();
            }
        }
    }


    private long bitRateToBytes(long bitRate) {
        // Integer math: bitrate 320 gives 1024*320/8/1000 = 40 bytes per millisecond.
        return 1024 * bitRate / 8 / 1000/*ms*/;
    }

    private static void copyBytes(RandomAccessFile outputFile, RandomAccessFile accessFile, long length, long position) throws Exception {
        long needRead = length;
        long quotient = needRead / BUFFER_SIZE; // 商
        // A quotient of 0 or 1 means under 2 MiB, which is read with one buffer of the exact
        // length.
        if (quotient <= 1) {
            byte[] buffer = new byte[(int) length];
            copyChunk(outputFile, accessFile, buffer, position);
            return;
        }
        // 其余
        long remainder = needRead % BUFFER_SIZE;

        byte[] buffer = new byte[BUFFER_SIZE];

        for (int i = 0; i < quotient; i++) {
            copyChunk(outputFile, accessFile, buffer, position);
            position += BUFFER_SIZE;
        }

        if (remainder > 0) {
            byte[] buff = new byte[(int) remainder];
            copyChunk(outputFile, accessFile, buff, position);
        }
    }

    private static void copyChunk(RandomAccessFile outputFile, RandomAccessFile accessFile, byte[] buffer, long position) throws Exception {
        // Reads at the given source offset and writes at the output's current end, so successive
        // calls append in order.
        accessFile.seek(position);
        accessFile.read(buffer);
        outputFile.seek(outputFile.length());
        outputFile.write(buffer);
    }

    /**
     * Returns the first number after "frame length:" in the text, or 0 when there is none.
     */
    private static int parseFrameLength(String frameInfo) {
        Pattern pattern = Pattern.compile("frame length:(\\d+)");
        Matcher matcher = pattern.matcher(frameInfo);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        }
        return 0;
    }


}
