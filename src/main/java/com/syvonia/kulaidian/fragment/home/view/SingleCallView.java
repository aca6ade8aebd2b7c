/*
 * Shows one call card. The constructor inflates the cover and title layout into this card and sets
 * its corner radius, elevation and 0.6 ratio. bind then loads the cover at the size the caller
 * passes and sets the formatted title, using the views found in initView.
 */
package com.syvonia.kulaidian.fragment.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.text.format.TextFormatter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.utils.ImageLoader;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.view.AspectCardView;

public class SingleCallView extends AspectCardView {
    private ImageView coverView;
    private TextView titleView;

    public SingleCallView(Context context) {
        this(context, null);
    }

    public SingleCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View itemView = inflate(context, R.layout.item_home_selected_call, this);
        coverView = (ImageView) itemView.findViewById(R.id.iv_call_cover);
        titleView = (TextView) itemView.findViewById(R.id.tv_call_title);
        setRadius(ScreenUtils.dp2px(context, 4.0f));
        setRatio(0.6f);
        setBase(0);
        setCardElevation(ScreenUtils.dp2px(context, 2.0f));
    }

    public void bind(String coverUrl, String title, int width, int height) {
        // The same light gray is passed for both colour arguments, and the caller's width and
        // height are given as the load size, as sized by SelectedCallsLayout.
        ImageLoader.loadImage(coverView, coverUrl,
                Color.parseColor("#E5E5E5"),
                Color.parseColor("#E5E5E5"),
                width, height);
        titleView.setText(TextFormatter.format(title));
    }
}
