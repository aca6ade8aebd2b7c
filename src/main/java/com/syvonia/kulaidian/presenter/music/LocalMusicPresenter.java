/*
 * Scans device music on an IO thread and passes the list to the view, builds an adapter that shows
 * a pinyin letter header at the start of each group, and maps side-bar letters to list positions.
 * createAdapter stores the list the side-bar listener searches, so the listener does nothing until
 * createAdapter has run. Positions it finds are cached per letter in letterIndex. setView must run
 * before loadLocalMusic and createAdapter, since both read the view's context.
 */
package com.syvonia.kulaidian.presenter.music;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.crashreport.CrashReport;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.music.MusicLocalContract;
import com.syvonia.kulaidian.entity.music.MusicLocalEntity;
import com.syvonia.kulaidian.utils.MusicScanner;
import com.syvonia.uicomponents.call.sidebar.SideBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalMusicPresenter implements MusicLocalContract.Presenter {

    private MusicLocalContract.View2 view;
    /**
     * The list last given to createAdapter; the side-bar listener searches it.
     */
    private List<MusicLocalEntity> musicList;
    /**
     * Letter to first matching position. It is never cleared, so entries stay from the list first
     * searched, and letters with no match are not stored, so each tap on them rescans.
     */
    private HashMap<String, Integer> letterIndex = new HashMap<>();

    @Override
    public void setView(MusicLocalContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadLocalMusic() {
        // A failed scan is reported to Bugly's CrashReport and an empty list is emitted, so the
        // view always receives a list.
        Observable.create(e -> {
            List<MusicLocalEntity> musics;
            try {
                musics = MusicScanner.queryLocalMusic(view.getContext());
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
                CrashReport.postCatchedException(e1);
                musics = new ArrayList<MusicLocalEntity>();
            }
            e.onNext(musics);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Observable.create here is untyped, so the result is cast back to the list
                    // type.
                    view.showMusic((List<MusicLocalEntity>) result);
                });
    }

    @Override
    public CommonAdapter<MusicLocalEntity> createAdapter(List<MusicLocalEntity> musics) {
        this.musicList = musics;
        return new CommonAdapter<MusicLocalEntity>(view.getContext(), R.layout.item_music_select, musics) {
            // Shared by all binds of this adapter. A letter header goes on the first item of each
            // pinyin group in list order.
            private String lastPinyin = null;

            @Override
            protected void convert(ViewHodler holder, MusicLocalEntity model, int position) {
                holder.setText(R.id.music_title, model.getTitle());
                holder.setText(R.id.music_artist, model.getArtist());

                // Header visibility is decided once per entity, on its first bind, so rebinding
                // keeps the same result. The result is right only for a list sorted by pinyin.
                if (model.getShowLetter() == null) {
                    // E.g. pinyins A, A, B give headers at positions 0 and 2.
                    if (position == 0 || !model.getPinyin().equals(musics.get(position - 1).getPinyin())) {

                        lastPinyin = model.getPinyin();

                        model.setShowLetter(true);
                    } else {
                        model.setShowLetter(false);
                    }
                }

                // The letter text is always set; only its layout's visibility changes.
                holder.setText(R.id.item_contact_letter, model.getPinyin());
                if (model.getShowLetter()) {
                    holder.setVisible(R.id.item_contact_letter_layout, true);
                } else {
                    holder.setVisible(R.id.item_contact_letter_layout, false);
                }
            }
        };
    }

    @Override
    public SideBar.OnLetterSelectListener createSideBarListener() {
        return (position, letter) -> {
            if (musicList != null) {
                int size = musicList.size();
                Integer integer = letterIndex.get(letter);
                if (integer == null) {
                    // Finds the first entity whose pinyin equals the letter ignoring case, so
                    // letter "b" matches pinyin "B"; later matches are skipped.
                    for (int i = 0; i < size; i++) {
                        if (letter.equalsIgnoreCase(musicList.get(i).getPinyin())) {
                            integer = i;
                            letterIndex.put(letter, integer);
                            break;
                        }
                    }
                }
                // No match leaves the list where it is.
                if (integer != null) {
                    view.showPosition(integer);
                }
            }
        };
    }

    @Override
    public void start() {

    }
}
