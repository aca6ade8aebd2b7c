package com.zhy.adapter.abslistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewHolder
{
    /**
     * 存储管理子View的容器
     */
    private SparseArray<View> c;

    protected int a;

    private View d;

    protected int b;

    private Context e;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position)
    {
        this.e = context;
        this.d = itemView;
        this.a = position;
        this.c = new SparseArray<>();
        // Storing the holder in the row's tag is what lets the reuse paths get it back from a
        // convertView.
        d.setTag(this);
    }

    /**
     * 复用convertView中的holder，没有时按layoutId创建
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     */
    public static ViewHolder a(Context context, View convertView, ViewGroup parent, int layoutId,
                        int position)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, itemView, parent, position);
            holder.b=layoutId;
        } else
        {
            // convertView must have been built through this class, or this cast fails; a reused
            // holder keeps the layout id it was inflated with, whatever layoutId is passed.
            holder = (ViewHolder) convertView.getTag();
            holder.a = position;
        }
        return holder;
    }

    public <T extends View> T a(int viewId)
    {
        // A null lookup result is stored, but get still returns null next time, so the search is
        // repeated.
        View view = c.get(viewId);
        if (view == null)
        {
            view = d.findViewById(viewId);
            c.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    /**
     * 注意这里取得的却实是viewHolder持有的convertView
     */
    public View a()
    {
        return d;
    }

    /**
     * Layout id recorded when the row was inflated.
     */
    public int b(){
        return b;
    }

    public void b(int position){
        this.a=position;
    }

    /**
     * Position of the last bind.
     */
    public int c(){
        return a;
    }

    /**
     * 设置TextView的text
     *
     * @param viewId
     * @param text
     */
    public ViewHolder a(int viewId, String text)
    {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置ImageView的资源
     *
     * @param viewId
     * @param resId
     */
    public ViewHolder a(int viewId, int resId)
    {
        ImageView view = a(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView的Bitmap
     *
     * @param viewId
     * @param bm
     */
    public ViewHolder a(int viewId, Bitmap bm)
    {
        ImageView view = a(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 设置ImageView的Drawable
     *
     * @param viewId
     * @param drawable
     */
    public ViewHolder a(int viewId, Drawable drawable)
    {
        ImageView view = a(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param viewId
     * @param color
     */
    public ViewHolder b(int viewId, int color)
    {
        View view = a(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景资源
     *
     * @param viewId
     * @param backgroundRes
     */
    public ViewHolder c(int viewId, int backgroundRes)
    {
        View view = a(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置FontColor
     *
     * @param viewId
     * @param textColor
     */
    public ViewHolder d(int viewId, int textColor)
    {
        TextView view = a(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置FontColor
     *
     * @param viewId
     * @param textColorRes
     */
    public ViewHolder e(int viewId, int textColorRes)
    {
        TextView view = a(viewId);
        // textColorRes is a colour resource id, not a colour value; d takes the value.
        view.setTextColor(e.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder a(int viewId, float value)
    {
        // Below API 11, a zero-length, filled-after AlphaAnimation holds the alpha; it changes
        // only drawing, not the view's alpha property.
        if (Build.VERSION.SDK_INT >= 11)
        {
            a(viewId).setAlpha(value);
        } else
        {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            a(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置控件是否可见
     *
     * @param viewId
     * @param visible
     */
    public ViewHolder a(int viewId, boolean visible)
    {
        View view = a(viewId);
        // false gives GONE, not INVISIBLE, so the view also frees its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 关联Linkify
     *
     * @param viewId
     */
    public ViewHolder c(int viewId)
    {
        TextView view = a(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 为TestView设置字体
     *
     * @param typeface
     * @param viewIds
     */
    public ViewHolder a(Typeface typeface, int... viewIds)
    {
        for (int viewId : viewIds)
        {
            TextView view = a(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is ORed in, so flags already set stay.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度
     *
     * @param viewId
     * @param progress
     */
    public ViewHolder f(int viewId, int progress)
    {
        ProgressBar view = a(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度
     *
     * @param viewId
     * @param progress
     * @param max
     */
    public ViewHolder a(int viewId, int progress, int max)
    {
        ProgressBar view = a(viewId);
        // max is set before progress, so a progress above the old max is not clamped to it.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置最大进度
     * @param viewId
     * @param max
     */
    public ViewHolder g(int viewId, int max)
    {
        ProgressBar view = a(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置评分
     *
     * @param viewId
     * @param rating
     */
    public ViewHolder b(int viewId, float rating)
    {
        RatingBar view = a(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置评分
     *
     * @param viewId
     * @param rating
     * @param max
     */
    public ViewHolder a(int viewId, float rating, int max)
    {
        RatingBar view = a(viewId);
        // max is set first, so the rating is applied against the new range.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置ViewTag
     */
    public ViewHolder a(int viewId, Object tag)
    {
        View view = a(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 设置ViewTag,key,value
     *
     * @param viewId
     * @param key
     * @param tag
     */
    public ViewHolder a(int viewId, int key, Object tag)
    {
        View view = a(viewId);
        // The platform throws IllegalArgumentException unless key is an id resource.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置选择
     *
     * @param viewId
     * @param checked
     */
    public ViewHolder b(int viewId, boolean checked)
    {
        // Fails with ClassCastException if the view does not implement Checkable.
        Checkable view = (Checkable) a(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 关联点击事件
     *
     * @param viewId
     * @param listener
     */
    public ViewHolder a(int viewId, View.OnClickListener listener)
    {
        View view = a(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 关联触摸事件
     *
     * @param viewId
     * @param listener
     */
    public ViewHolder a(int viewId, View.OnTouchListener listener)
    {
        View view = a(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 关联长按事件
     *
     * @param viewId
     * @param listener
     */
    public ViewHolder a(int viewId, View.OnLongClickListener listener)
    {
        View view = a(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
