/*
 * Contract for local music: the presenter, given a View2 through setView, loads local songs and
 * builds their adapter and a side-bar letter listener, and the view shows the song list and the
 * position of a section.
 */
package com.syvonia.kulaidian.music;

import android.content.Context;

import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.music.MusicLocalEntity;
import com.syvonia.uicomponents.call.sidebar.SideBar;

import java.util.List;

public interface MusicLocalContract {

    interface Presenter extends BasePresenter {

        void setView(View2 view);

        void loadLocalMusic();

        CommonAdapter<MusicLocalEntity> createAdapter(List<MusicLocalEntity> localEntities);

        SideBar.OnLetterSelectListener createSideBarListener();
    }

    interface View extends BaseView<Presenter> {
        void showPosition(int section);

        void showMusic(List<MusicLocalEntity> list);

        Context getContext();
    }

    interface View2 extends View {
    }
}
