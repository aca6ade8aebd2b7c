/*
 * Shows songs in a list and builds an index from each section key to the first row of that
 * section, for jumping within the list. The constructor walks the list once and records each row
 * whose key differs from the previous row's key. getSectionPosition reads that map, and convert
 * fills the title and artist for each row.
 */
package com.syvonia.kulaidian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.audio.Mp3Info;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.kulaidian.view.BaseRecyclerAdapter;
import com.syvonia.kulaidian.view.BaseRecyclerViewHolder;
import com.syvonia.kulaidian.widget.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p><b>Package:</b> com.syvonia.kulaidian.adapter </p>
 * <p>
 * <b>Description: </b> 歌曲的适配器
 * </p>
 */
public class MusicAdapter extends BaseRecyclerAdapter<Mp3Info> {
    private HashMap<String, Integer> sectionIndex;
    private String[] sectionLetters;
    private List<Mp3Info> items2 = new ArrayList<>();

    public MusicAdapter(Context context, int layoutId, List<Mp3Info> list) {
        super(context, layoutId, list);
        Logger.error("数据" + list.size());
        this.context = context;
        // Keeps the same list object that was passed in, which getMusicList returns.
        items2 = list;
        int size = list.size();
        sectionIndex = new HashMap<String, Integer>();
        sectionLetters = new String[size];

        for (int i = 0; i < size; i++) {
            String section = PinyinHelper.toSectionKey(list.get(i).getPinyin());

            String listItemCharacter = i >= 1 ? PinyinHelper.toSectionKey(list.get(i - 1).getPinyin()) : "";

            // Groups are detected only between neighbours, so the list must already be ordered by
            // key: keys A, A, B give {A=0, B=2} and sectionLetters [A, null, B]. If a key
            // reappears later, put overwrites its earlier start.
            if (!TextUtils.equals(section, listItemCharacter)) {
                // 说明是一个新的分组开始
                sectionIndex.put(section, i);
                sectionLetters[i] = section;
            }
        }
    }

    public List<Mp3Info> getMusicList() {
        return items2;
    }

    public int getSectionPosition(String section) {
        Integer position = sectionIndex.get(section);
        // Returns -1 for a key that never started a group.
        if (position == null) {
            return -1;
        }

        return position.intValue();
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, Mp3Info item) {
        TextView title = (TextView) helper.getView(R.id.music_title);
        TextView artist = (TextView) helper.getView(R.id.music_artist);
        title.setText(item.getTitle());
        artist.setText(item.getArtist());
    }
}
