/*
 * Shows a titled profile row with a text value: the constructors chain to initViews, which
 * inflates the layout into this view and applies the title, the content and both colors from XML
 * attributes. The two setters later replace the content text and its color.
 */
package com.syvonia.kulaidian.activity.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvonia.kulaidian.R;

public class TextProfileView extends RelativeLayout {

    private TextView contentView;

    public TextProfileView(Context context) {
        this(context, null);
    }

    public TextProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_user_profile_txt, this);

        // Attributes are read by index into R.styleable.TextProfileView: 0 is the content, 1 the
        // content color (default #fb536f), 2 the title, and 3 the title color (default #ffffff).
        // The array is recycled after the last read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextProfileView);
        String title = typedArray.getString(2);
        String content = typedArray.getString(0);
        int contentColor = typedArray.getColor(1,
                Color.parseColor("#fb536f"));
        int titleColor = typedArray.getColor(3,
                Color.parseColor("#ffffff"));
        typedArray.recycle();

        TextView titleText = view.findViewById(R.id.tv_title);

        //设置资料名称
        titleText.setText(title);
        titleText.setTextColor(titleColor);
        contentView = view.findViewById(R.id.tv_content);
        contentView.setText(content);
        contentView.setTextColor(contentColor);
    }

    /**
     * 设置资料内容
     *
     * @param content 资料内容字符串
     */
    public void setContent(String content) {
        // Unlike setContentWithColor, this always resets the color to #ffffff, replacing any color
        // from XML or an earlier call.
        contentView.setText(content);
        contentView.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 根据状态设置资料显示内容
     *
     * @param content 资料内容
     * @param color   资料内容显示颜色
     */
    public void setContentWithColor(String content, int color) {
        // 资料自定义
        contentView.setText(content);
        // The color is an ARGB int as setTextColor takes it, not a resource id.
        contentView.setTextColor(color);
    }

}
