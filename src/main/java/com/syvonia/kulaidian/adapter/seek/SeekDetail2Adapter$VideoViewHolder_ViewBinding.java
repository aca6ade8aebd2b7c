/*
 * Fills the view fields of a SeekDetail2Adapter.VideoViewHolder from its item view and clears them
 * again on unbind. The constructor looks up each field by resource id, and unbind releases the
 * same twelve fields so the holder stops referencing those views. The holder's ButterKnife.bind
 * call creates this object, and unbind can succeed only once per instance.
 */
package com.syvonia.kulaidian.adapter.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kulaidian.commonmodule.widget.shinebutton.ShineButton;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.widget.GradientColorTextView;
import com.syvonia.kulaidian.widget.PickView;
import com.syvonia.uicomponents.call.view.LoveView;
import com.syvonia.uicomponents.call.view.ProgressBar;

public class SeekDetail2Adapter$VideoViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private SeekDetail2Adapter.VideoViewHolder target;

    @UiThread
    public SeekDetail2Adapter$VideoViewHolder_ViewBinding(SeekDetail2Adapter.VideoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted field description only feeds that error message.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.detail_video, "field 'videoView'", KuVideoView.class);
        target.loveView = Utils.findRequiredViewAsType(source, R.id.love_view, "field 'loveView'", LoveView.class);
        target.numberGTV = Utils.findRequiredViewAsType(source, R.id.numberGTV, "field 'numberGTV'", GradientColorTextView.class);
        target.pickView = Utils.findRequiredViewAsType(source, R.id.pickView, "field 'pickView'", PickView.class);
        // mSaveTV is declared as a plain View, so the lookup needs no class check.
        target.mSaveTV = Utils.findRequiredView(source, R.id.tv_save, "field 'mSaveTV'");
        target.mLikeTxt = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mLikeTxt'", TextView.class);
        target.mShineButton = Utils.findRequiredViewAsType(source, R.id.shine_like, "field 'mShineButton'", ShineButton.class);
        target.mShareTxt = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mShareTxt'", TextView.class);
        target.mUnlockCallImg = Utils.findRequiredViewAsType(source, R.id.iv_unlock_call, "field 'mUnlockCallImg'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mMaxTv = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'mMaxTv'", TextView.class);
        target.mPresentIv = Utils.findRequiredViewAsType(source, R.id.iv_present, "field 'mPresentIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeekDetail2Adapter.VideoViewHolder target = this.target;
        // A second unbind on the same binding fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are nulled, so a repeated call is
        // rejected even if nulling the fields fails.
        this.target = null;

        target.videoView = null;
        target.loveView = null;
        target.numberGTV = null;
        target.pickView = null;
        target.mSaveTV = null;
        target.mLikeTxt = null;
        target.mShineButton = null;
        target.mShareTxt = null;
        target.mUnlockCallImg = null;
        target.mProgressBar = null;
        target.mMaxTv = null;
        target.mPresentIv = null;
    }
}
