/*
 * Wraps one list row. The constructor stores the row's root view and tags it with the holder, so a
 * recycled row can be mapped back to its holder. getView looks up child views by id and caches
 * them. Each setter applies one property to a child and returns the holder, so calls can be
 * chained. The static get either inflates a new row or takes the holder from a recycled one.
 */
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
    private SparseArray<View> views;

    /**
     * Set at creation and overwritten on reuse or by updatePosition, so it names the row most
     * recently bound rather than the one first inflated.
     */
    protected int position;

    private View convertView;

    /**
     * Set only by get and by the adapter when a new row is inflated; a holder built directly
     * through the constructor keeps 0.
     */
    protected int layoutId;

    private Context context;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position)
    {
        this.context = context;
        this.convertView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        // The tag is how get and the adapter find this holder again from a recycled convertView;
        // replacing the root view's tag elsewhere breaks that lookup.
        convertView.setTag(this);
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
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                        int position)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, itemView, parent, position);
            holder.layoutId=layoutId;
        } else
        {
            // Assumes convertView was tagged by this class: any other tag causes a
            // ClassCastException, and a missing tag makes the next line throw a
            // NullPointerException.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public <T extends View> T getView(int viewId)
    {
        // SparseArray.get returns null both for unknown ids and for stored nulls, so an id not
        // found in the row is searched again on every call.
        View view = views.get(viewId);
        if (view == null)
        {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a view of another type fails with ClassCastException where the caller
        // assigns it, for example setText on an ImageView id.
        return (T) view;
    }

    /**
     * 注意这里取得的却实是viewHolder持有的convertView
     */
    public View getConvertView()
    {
        return convertView;
    }

    public int getLayoutId(){
        return layoutId;
    }

    public void updatePosition(int position){
        this.position=position;
    }

    public int getItemPosition(){
        return position;
    }

    /**
     * 设置TextView的text
     *
     * @param viewId
     * @param text
     */
    public ViewHolder setText(int viewId, String text)
    {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置ImageView的资源
     *
     * @param viewId
     * @param resId
     */
    public ViewHolder setImageResource(int viewId, int resId)
    {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView的Bitmap
     *
     * @param viewId
     * @param bm
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm)
    {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 设置ImageView的Drawable
     *
     * @param viewId
     * @param drawable
     */
    public ViewHolder setImageDrawable(int viewId, Drawable drawable)
    {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param viewId
     * @param color
     */
    public ViewHolder setBackgroundColor(int viewId, int color)
    {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景资源
     *
     * @param viewId
     * @param backgroundRes
     */
    public ViewHolder setBackgroundRes(int viewId, int backgroundRes)
    {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置FontColor
     *
     * @param viewId
     * @param textColor
     */
    public ViewHolder setTextColor(int viewId, int textColor)
    {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置FontColor
     *
     * @param viewId
     * @param textColorRes
     */
    public ViewHolder setTextColorRes(int viewId, int textColorRes)
    {
        TextView view = getView(viewId);
        // textColorRes is a colour resource id, not a colour value; setTextColor takes the value.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value)
    {
        // Below API 11 View.setAlpha is not available. Instead, a zero-length animation from value
        // to value with fillAfter holds the view at that alpha.
        if (Build.VERSION.SDK_INT >= 11)
        {
            getView(viewId).setAlpha(value);
        } else
        {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置控件是否可见
     *
     * @param viewId
     * @param visible
     */
    public ViewHolder setVisible(int viewId, boolean visible)
    {
        View view = getView(viewId);
        // GONE, not INVISIBLE, so a hidden view gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 关联Linkify
     *
     * @param viewId
     */
    public ViewHolder linkify(int viewId)
    {
        TextView view = getView(viewId);
        // Links web addresses, e-mail addresses, phone numbers and map addresses found in the
        // current text; text set afterwards is not linked.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 为TestView设置字体
     *
     * @param typeface
     * @param viewIds
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds)
    {
        for (int viewId : viewIds)
        {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // The OR keeps the view's other paint flags while turning on subpixel text
            // positioning.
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
    public ViewHolder setProgress(int viewId, int progress)
    {
        ProgressBar view = getView(viewId);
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
    public ViewHolder setProgress(int viewId, int progress, int max)
    {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // max 100, setting progress 150 first would store 100 before the max rose to 200.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置最大进度
     * @param viewId
     * @param max
     */
    public ViewHolder setMax(int viewId, int max)
    {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置评分
     *
     * @param viewId
     * @param rating
     */
    public ViewHolder setRating(int viewId, float rating)
    {
        RatingBar view = getView(viewId);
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
    public ViewHolder setRating(int viewId, float rating, int max)
    {
        RatingBar view = getView(viewId);
        // The max goes first because RatingBar turns a rating into progress using the current max
        // and star count.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置ViewTag
     */
    public ViewHolder setTag(int viewId, Object tag)
    {
        View view = getView(viewId);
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
    public ViewHolder setTag(int viewId, int key, Object tag)
    {
        View view = getView(viewId);
        // View.setTag with a key requires the key to be an application resource id; any other int
        // throws IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置选择
     *
     * @param viewId
     * @param checked
     */
    public ViewHolder setChecked(int viewId, boolean checked)
    {
        // The cast fails with ClassCastException unless the view implements Checkable, as CheckBox
        // and Switch do.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 关联点击事件
     *
     * @param viewId
     * @param listener
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener)
    {
        View view = getView(viewId);
        // A listener stays on the view after the row is recycled, so each bind should set it again
        // for the new item.
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 关联触摸事件
     *
     * @param viewId
     * @param listener
     */
    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener)
    {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 关联长按事件
     *
     * @param viewId
     * @param listener
     */
    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener)
    {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
