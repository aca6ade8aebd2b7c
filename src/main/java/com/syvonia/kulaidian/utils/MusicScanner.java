/*
 * Reads audio rows from the device MediaStore and turns them into sorted song lists.
 * queryLocalMusic skips rows with no path or a missing file. It keeps songs flagged as music that
 * last at least a minute and whose path ends in mp3, keys each by upper-case pinyin from
 * PhoneUtils, and sorts lettered keys before '#'. queryMp3Files builds Mp3Info objects with a
 * similar filter. It uses its own helpers: toPinyin, firstLetterPinyin and decodeInitial map
 * characters above 127 to initials, and PinyinComparator orders songs by first letter.
 */
package com.syvonia.kulaidian.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.entity.audio.Mp3Info;
import com.syvonia.kulaidian.entity.music.MusicLocalEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class MusicScanner {

   static final int[] PINYIN_BOUNDARIES = {}; //拼音字母界限

   static final char[] PINYIN_INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'}; //英文字母

   /**
    * Subtracted from each byte in decodeInitial before the first two bytes are combined into an
    * index.
    */
   static final int BYTE_OFFSET = 160; //byte偏移值

   /*
   *
   * 获取本地歌曲信息
   *
   * @param resolver
   * @return
   *
   */
   public static List<Mp3Info> queryMp3Files(ContentResolver resolver) {
      // Songs whose title's first character fails matchesPattern collect here; they are appended
      // after the sorted list, so they always come last, in scan order.
      List<Mp3Info> otherMusicList = new ArrayList<>();
      Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
      List<Mp3Info> pinyinMusicList = new ArrayList<>();

      for (int i = 0; i < cursor.getCount(); i++) {
         Mp3Info mp3Info = new Mp3Info();
         cursor.moveToNext();
         long id = cursor.getLong(cursor.getColumnIndex(""));
         String title = cursor.getString((cursor.getColumnIndex("title")));// 音乐标题
         String artist = cursor.getString(cursor.getColumnIndex("artist"));// 音乐艺术家
         long duration = cursor.getLong(cursor.getColumnIndex("duration"));//时长
         long size = cursor.getLong(cursor.getColumnIndex("_size"));//大小
         String url = cursor.getString(cursor.getColumnIndex("_data"));// 文件路径
         String album = cursor.getString(cursor.getColumnIndex("album"));//专辑
         long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));//专辑id
         int isMusic = cursor.getInt(cursor.getColumnIndex("is_music"));//是否为音乐
         String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));//显示名称
         // Rows whose file no longer exists on disk are dropped although MediaStore still lists
         // them.
         File file = new File(url);
         if (file.exists()) {
            // Despite its name this is the path length, so type is the last three characters, e.g.
            // /sdcard/a.mp3 gives mp3.
            int lastDot = url.length(); //路径长度
            if (lastDot >= 3) {
               String type = url.substring(lastDot - 3, lastDot);
               /*
               * 按后缀限制文件类型
               * 如果时长不足一分钟也排除
               *
               */
               if ("".equals(type) && (isMusic != 0) && (duration / (1000 * 60) >= 1)) {
                  mp3Info.setId(id);
                  mp3Info.setTitle(title);
                  mp3Info.setDuration(duration);
                  mp3Info.setSize(size);
                  mp3Info.setUrl(url);

                  if ("download".equals(title)) {
                     mp3Info.setAlbum(displayName);
                  } else {
                     mp3Info.setAlbum(album);
                  }
                  mp3Info.setAlbum_id(albumId);

                  if ("<unknown>".equals(artist)) {
                     mp3Info.setArtist("");
                  } else {
                     mp3Info.setArtist(artist);
                  }

                  // A null or empty title drops the song from both lists, since it is added only
                  // inside this branch.
                  if (!TextUtils.isEmpty(title) && title.length() >= 1) {
                     String firstChar = title.substring(0, 1);
                     Boolean matched = matchesPattern(firstChar);
                     if (!matched) {
                        Logger.error("" + title);
                        otherMusicList.add(mp3Info);
                     } else {
                        String pinyin = toPinyin(title);//转拼音
                        mp3Info.setPinyin(pinyin); //设置拼音
                        pinyinMusicList.add(mp3Info);
                     }
                  }
               }
            }
         }
      }
      // PinyinComparator compares first letters only and Collections.sort is stable, so songs
      // sharing an initial keep their query order.
      Collections.sort(pinyinMusicList, new PinyinComparator()); //转化为拼音后进行排序
      Logger.error("" + otherMusicList.size());
      pinyinMusicList.addAll(otherMusicList); //将其余歌曲接在后面
      return pinyinMusicList;
   }

   /**
    * 从数据库中读取本地音乐
    *
    * @param context 上下文
    * @return 音乐列表
    */
   public static List<MusicLocalEntity> queryLocalMusic(Context context) {
      List<MusicLocalEntity> mp3Infos = new ArrayList<>();

      ContentResolver resolver = context.getContentResolver();

      Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

      while (cursor.moveToNext()) {

         long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
         String title = cursor.getString((cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));// 音乐标题
         String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));// 音乐艺术家
         long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));//时长
         long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));//大小
         String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));// 文件路径
         String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));//专辑
         long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));//专辑id
         int isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));//是否为音乐
         cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));//显示名称

         // Skipped before new File, which throws NullPointerException for a null path.
         if (null == url) {
            continue;
         }

         File file = new File(url);

         if (!file.exists()) {
            continue;
         }

         MusicLocalEntity mp3Info = new MusicLocalEntity();

         int lastDot = url.length(); //路径长度
         // This is the same three-character suffix test as in queryMp3Files and it is
         // case-sensitive, so a path ending in MP3 is excluded, as is anything under one minute.
         if (lastDot >= 3) {
            String type = url.substring(lastDot - 3, lastDot);
               /*
               * 按后缀限制文件类型
               * 如果时长不足一分钟也排除
               *
               */
            if ("mp3".equals(type) && (isMusic != 0) && (duration / (1000 * 60) >= 1)) {
               mp3Info.setId(id);
               mp3Info.setTitle(title);
               mp3Info.setDuration(duration);
               mp3Info.setSize(size);
               mp3Info.setUrl(url);

               if (!"download".equals(album) && !"<unknown>".equals(album)) {
                  mp3Info.setAlbum(album);
               } else {
                  mp3Info.setAlbum("");
               }
               mp3Info.setAlbum_id(albumId);

               if ("<unknown>".equals(artist)) {
                  mp3Info.setArtist("");
               } else {
                  mp3Info.setArtist(artist);
               }

               // Any key not starting with A to Z is replaced by #, putting such songs into one
               // group that sorts last.
               String pinyin = PhoneUtils.getPinyin(title).toUpperCase();
               boolean isAlphabetic = isAlphabetic(pinyin);
               if (!isAlphabetic) {
                  pinyin = "#";
               }
               mp3Info.setPinyin(pinyin);

               mp3Infos.add(mp3Info);
            }
         }
      }
      cursor.close();

      // Every # key goes after all lettered keys and the rest compare case-insensitively; two #
      // keys compare equal and keep their order. E.g. BEI, #, AN sorts to AN, BEI, #.
      Collections.sort(mp3Infos, (o1, o2) -> {
         if (o1.getPinyin().equals("#") && !o2.getPinyin().equals("#")) {
            return 1;
         } else if (!o1.getPinyin().equals("#") && o2.getPinyin().equals("#")) {
            return -1;
         }
         return o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
      });

      return mp3Infos;
   }

   /**
    * Checks only the first character for an ASCII letter of either case; an empty string makes
    * charAt throw.
    */
   public static boolean isAlphabetic(String s) {
      char a = s.charAt(0);
      return ((a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z'));
   }


   //获取一个汉字的拼音首字母
   public static Character firstLetterPinyin(char c) {
      Character initial = null;
      byte[] array;
      try {
         array = String.valueOf(c).getBytes("");
      } catch (UnsupportedEncodingException e) {
         ThrowableExtension.printStackTrace(e);
         return initial;
      }
      // Java bytes are signed, so this holds only for a first byte from -128 to 0. A first byte
      // from 1 to 127, or an encoding failure, returns null.
      if (array[0] >= 128 || array[0] <= 0) {
         initial = decodeInitial(array);
      }
      return initial;
   }

   private static class PinyinComparator implements Comparator {

      @Override
      public int compare(Object lhs, Object rhs) {
         Mp3Info mp3 = (Mp3Info)lhs;
         Mp3Info mp33 = (Mp3Info)rhs;

         return compareByPinyin(mp3, mp33);
      }

      public int compareByPinyin(Mp3Info m, Mp3Info n) {
         String a = "";
         String b = "";
         // Only when both keys are longer than one character are their first letters compared;
         // otherwise both stay empty and compare equal, e.g. Z against AB gives 0.
         if (m.getPinyin().length() > 1 && n.getPinyin().length() > 1) {
            a = m.getPinyin().substring(0, 1);
            b = n.getPinyin().substring(0, 1);
         }
         return a.compareTo(b);
      }

   }

   /**
    * Works on the caller's array in place and needs at least two bytes. It returns the initial
    * whose range holds the index, or '-' when none does.
    */
   static char decodeInitial(byte[] bytes) {
      //字节转化成int
      for (int i = 0; i < bytes.length; i++) {
         bytes[i] -= BYTE_OFFSET;
      }
      // E.g. bytes of 20 and 5 after the offset give index 2005.
      int index = bytes[0] * 100 + bytes[1];
      for (int i = 0; i < 23; i++) {
         if (index >= PINYIN_BOUNDARIES[i] && index < PINYIN_BOUNDARIES[i + 1]) {
            return PINYIN_INITIALS[i];
         }
      }
      return '-';
   }

   /**
    * Keeps only characters above 127, which is when shifting right by 7 is non-zero, and appends
    * one initial for each, so an all-ASCII title gives an empty string.
    */
   public static String toPinyin(String inputString) {
      StringBuffer output = new StringBuffer();
      char input;
      for (int i = 0; i < inputString.length(); i++) {
         input = inputString.charAt(i);
         if (((int)input) >> 7 != 0) {
            try {
               // A null initial makes charValue throw; the catch swallows it, so that character
               // adds nothing.
               output.append(String.valueOf(MusicScanner.firstLetterPinyin(input).charValue()));
            } catch (Exception e) {
               e.fillInStackTrace();
            }
         }
      }
      return output.toString();
   }
   /**
    * 判断每个字符是否都匹配
    * @return
    *
    */
   public static Boolean matchesPattern(String word) {
      Boolean result = true;
      for (int i = 0; i < word.length(); i++) {
         result = Pattern.matches("", word.substring(i, i + 1));
         if (!result) {
            return result;
         }
      }
      return result;


   }
}
