/*
 * A grid tile that inflates a cover image and a title into itself, with its aspect configured
 * through setBase(0) and setRatio(1.0f). bindData loads the cover at width by width pixels,
 * passing the same light grey as both color arguments, and shows the title through TextFormatter.
 * setTextMaxCount installs a length filter, which TextView applies on later setText calls, so it
 * must come before bindData to shorten that title.
 */
package com.syvonia.kulaidian.feature.kuquan.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.text.TextFormatter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.utils.ImageLoader;
import com.syvonia.kulaidian.view.AspectFrameLayout;

public class GroupItemView extends AspectFrameLayout {
    private ImageView coverImage;
    private TextView titleText;

    public GroupItemView(@NonNull Context context) {
        this(context, null);
    }

    public GroupItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated views directly to the tile.
        View view = inflate(context, R.layout.group_square_single_item, this);
        this.coverImage = view.findViewById(R.id.iv_cover);
        this.titleText = view.findViewById(R.id.tv_title);
        setBase(0);
        setRatio(1.0f);
    }

    public void bindData(String coverUrl, String titleStr, int width) {
        ImageLoader.loadImage(this.coverImage, coverUrl, Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"), width, width);
        this.titleText.setText(TextFormatter.format(titleStr));
    }

    public void setTextMaxCount(int count) {
        titleText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }
}
