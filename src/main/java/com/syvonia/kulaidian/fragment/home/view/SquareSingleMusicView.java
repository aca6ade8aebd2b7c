/*
 * Shows one square music card with a cover, title, author and corner badge. initView inflates the
 * layout and sets a ratio of 1.0 with rounded corners and elevation. bind loads the cover as a
 * width-by-width square and sets the formatted texts. setTextMaxCount caps the title length only
 * for text set afterwards, so it must run before bind.
 */
package com.syvonia.kulaidian.fragment.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.text.format.TextFormatter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.utils.ImageLoader;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.view.AspectCardView;

public class SquareSingleMusicView extends AspectCardView {
    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    private ImageView cornerSignView;

    public SquareSingleMusicView(@NonNull Context context) {
        this(context, null);
    }

    public SquareSingleMusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View itemView = inflate(context, R.layout.home_recommend_square_single_music_item, this);
        coverView = (ImageView) itemView.findViewById(R.id.iv_music_cover);
        titleView = (TextView) itemView.findViewById(R.id.tv_music_title);
        authorView = (TextView) itemView.findViewById(R.id.tv_music_author);
        cornerSignView = (ImageView) itemView.findViewById(R.id.iv_music_corner_sign);
        setBase(0);
        setRatio(1.0f);
        setRadius(ScreenUtils.dp2px(context, 4.0f));
        setCardElevation(ScreenUtils.dp2px(context, 2.0f));
    }

    public void bind(String coverUrl, String title, String author, int width) {
        // The badge is made visible on every bind; nothing in this class hides it again.
        cornerSignView.setVisibility(VISIBLE);
        ImageLoader.loadImage(coverView, coverUrl,
                Color.parseColor("#E5E5E5"),
                Color.parseColor("#E5E5E5"),
                width, width);
        titleView.setText(TextFormatter.format(title));
        authorView.setText(TextFormatter.format(author));
    }

    public void setTextMaxCount(int length) {
        // Replaces any earlier filters on the title; a LengthFilter also truncates text passed to
        // setText, so a title already shown keeps its length until the next bind.
        titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
