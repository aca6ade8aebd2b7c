/*
 * Shows a titled profile row holding an image: the constructors chain to initViews, which inflates
 * the layout into this view and applies the title, title color and default drawable from XML
 * attributes. It keeps the image view so that setProfile can later load a picture from a URL into
 * it.
 */
package com.syvonia.kulaidian.activity.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.kulaidian.utils.ImageLoader;

public class ImgProfileView extends RelativeLayout {

    private ImageView contentImage;

    public ImgProfileView(Context context) {
        this(context, null);
    }

    public ImgProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_user_profile_img, this);
        // Attributes are read by index into R.styleable.ImgProfileView: 0 is the default drawable,
        // 1 the title, and 2 the title color, which falls back to #ffffff when unset. The array is
        // recycled only after all three are read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImgProfileView);
        String title = typedArray.getString(1);
        int textColor = typedArray.getColor(2, Color.parseColor("#ffffff"));
        Drawable defImage = typedArray.getDrawable(0);
        typedArray.recycle();
        TextView titleText = view.findViewById(R.id.tv_title);
        // 设置信息
        titleText.setText(title);
        titleText.setTextColor(textColor);
        contentImage = view.findViewById(R.id.iv_content);
        // An unset drawable attribute leaves the image empty until setProfile runs.
        contentImage.setImageDrawable(defImage);
    }

    /**
     * 设置资料内容
     *
     * @param content 资料头像URL
     */
    public void setProfile(String content) {
        // The one computed size goes in as both width and height, and #E5E5E5 is passed twice, so
        // the request is square, sized from 40f through DisplayUtils.dp2px.
        int defUserIconSize = DisplayUtils.dp2px(getContext(), 40f);
        ImageLoader.loadImage(contentImage, content, Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"),
                defUserIconSize, defUserIconSize);
    }

}
