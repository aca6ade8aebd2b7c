/*
 * Contract for the music player: the view hands the presenter its seek bars for progress, volume,
 * brightness and time plus its title, cover and time views, and the presenter drives playback
 * through play, pause, next, previous, toggle and stop, reports the play mode and builds the seek
 * listener and playlist adapter.
 */
package com.syvonia.kulaidian.music;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;

public interface MusicPlayerContract {

    interface Presenter extends BasePresenter {

        void setView(View2 view);

        CommonAdapter<Integer> createAdapter(String value);

        void setRecyclerView(RecyclerView rvPlaylist);

        /**
         * Takes the action together with the duration and position, so the presenter can redraw
         * progress for that action.
         */
        void updateProgress(String action, long duration, long position);

        void showSongInfo(String title, String artist, String cover, String progress);

        void play();

        SeekBar.OnSeekBarChangeListener createSeekListener();

        void pause();

        void next();

        void previous();

        void togglePlay();

        void stop();

        int getPlayMode();
    }

    interface View extends BaseView<Presenter> {
        Context getContext();

        SeekBar getProgressSeekBar();

        SeekBar getVolumeSeekBar();

        SeekBar getBrightnessSeekBar();

        SeekBar getTimeSeekBar();

        TextView getTitleView();

        ImageView getCoverView();

        TextView getTimeView();
    }

    interface View2 extends View {
    }
}
