/*
 * Models a recommendation payload in three nested levels: a day string with a list of special
 * groups, each group carrying titles, comment and count_fabulous counters, two int flags and its
 * own list of videos. Every level is a plain holder of private fields with getters and setters and
 * no logic, so lists stay null until set and ints read 0. The nested classes are static, so groups
 * and videos can be built without an enclosing instance, and none of the three classes implements
 * Serializable.
 */
package com.syvonia.kulaidian.entity.home;

import java.util.List;

public class RecommendEntity {

    /**
     * The day is kept as an unparsed string; no format is checked.
     */
    private String day;
    private List<SpecialListBean> special_list;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Returns the stored list reference, not a copy, so edits by callers are visible here; it may
     * be null when nothing was set.
     */
    public List<SpecialListBean> getSpecial_list() {
        return special_list;
    }

    public void setSpecial_list(List<SpecialListBean> special_list) {
        this.special_list = special_list;
    }

    /**
     * One recommended group: its id, two titles, two int flags, two counters and the videos in it.
     */
    public static class SpecialListBean {

        private String s_mid;
        private String main_title;
        private String subtitle;
        /**
         * is_comment and is_fabulous are ints rather than booleans, so any value is accepted;
         * nothing here restricts them to 0 or 1.
         */
        private int is_comment;
        private int count_comment;
        private int count_fabulous;
        private int is_fabulous;
        private List<VideoBean> video;

        public String getS_mid() {
            return s_mid;
        }

        public void setS_mid(String s_mid) {
            this.s_mid = s_mid;
        }

        public String getMain_title() {
            return main_title;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(int is_comment) {
            this.is_comment = is_comment;
        }

        public int getCount_comment() {
            return count_comment;
        }

        public void setCount_comment( int count_comment) {
            this.count_comment = count_comment;
        }

        public  int getCount_fabulous() {
            return count_fabulous;
        }

        public void setCount_fabulous(int count_fabulous) {
            this.count_fabulous = count_fabulous;
        }

        public int getIs_fabulous() {
            return is_fabulous;
        }

        public void setIs_fabulous( int is_fabulous) {
            this.is_fabulous = is_fabulous;
        }

        /**
         * Same sharing rule as getSpecial_list: the caller gets the stored list itself and may
         * receive null.
         */
        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        /**
         * A reduced video record with the id, three storage keys, title, song name and artist,
         * audio_mid and three counters, but no album, dates, statuses or task ids.
         */
        public static class VideoBean {

            private String vt_mid;
            private String vt_oss_key_video;
            private String vt_oss_key_cover;
            private String vt_oss_key_audio;
            private String vt_title;
            private String vt_song_name;
            private String vt_song_artist;
            private String audio_mid;
            private int vt_count_play;
            private int vt_count_download;
            private int vt_count_set;

            /**
             * The getter and setter pairs below are declared out of field order, but each one
             * reads or writes only its own field.
             */
            public String getVt_mid() {
                return vt_mid;
            }

            public String getVt_oss_key_cover() {
                return vt_oss_key_cover;
            }

            public void setVt_oss_key_cover(String vt_oss_key_cover) {
                this.vt_oss_key_cover = vt_oss_key_cover;
            }

            public void setVt_mid(String vt_mid) {
                this.vt_mid = vt_mid;
            }

            public String getVt_oss_key_video() {
                return vt_oss_key_video;
            }

            public void setVt_oss_key_video(String vt_oss_key_video) {
                this.vt_oss_key_video = vt_oss_key_video;
            }

            public String getVt_oss_key_audio() {
                return vt_oss_key_audio;
            }

            public void setVt_oss_key_audio(String vt_oss_key_audio) {
                this.vt_oss_key_audio = vt_oss_key_audio;
            }

            public String getVt_title() {
                return vt_title;
            }

            public void setVt_title(String vt_title) {
                this.vt_title = vt_title;
            }

            public String getVt_song_name() {
                return vt_song_name;
            }

            public void setVt_song_name(String vt_song_name) {
                this.vt_song_name = vt_song_name;
            }

            public String getVt_song_artist() {
                return vt_song_artist;
            }

            public void setVt_song_artist(String vt_song_artist) {
                this.vt_song_artist = vt_song_artist;
            }


            /**
             * Counters are ints with no bounds check; negative values are stored as given.
             */
            public int getVt_count_play() {
                return vt_count_play;
            }

            public void setVt_count_play(int vt_count_play) {
                this.vt_count_play = vt_count_play;
            }

            public int getVt_count_download() {
                return vt_count_download;
            }

            public void setVt_count_download(int vt_count_download) {
                this.vt_count_download = vt_count_download;
            }

            public int getVt_count_set() {
                return vt_count_set;
            }

            public void setVt_count_set(int vt_count_set) {
                this.vt_count_set = vt_count_set;
            }

            public String getAudio_mid() {
                return audio_mid;
            }

            public void setAudio_mid(String audio_mid) {
                this.audio_mid = audio_mid;
            }
        }
    }
}
