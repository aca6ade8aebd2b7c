/*
 * Binds each view field of a SeekTaskActivity by looking up its id under a root view and casting
 * it to the field's type, and unbind clears the same fields. The target reference doubles as a
 * guard: the constructor sets it and the first unbind nulls it, so the binding can be released
 * only once.
 */
package com.syvonia.kulaidian.activity.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class SeekTaskActivity_ViewBinding implements Unbinder {
    private SeekTaskActivity target;

    @UiThread
    public SeekTaskActivity_ViewBinding(SeekTaskActivity target) {
        // Without an explicit root, the window's decor view is used, so ids are searched across
        // the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeekTaskActivity_ViewBinding(SeekTaskActivity target, View source) {
        this.target = target;

        // Each lookup is required, and the quoted field description goes into the error raised if
        // the id is absent or the view has another type. Field and id names need not match, as the
        // two layouts show by binding seek_audio_* ids to seek_music_* fields.
        target.seek_music_name = Utils.findRequiredViewAsType(source, R.id.seek_music_name, "field 'seek_music_name'", TextView.class);
        target.seek_music_artist = Utils.findRequiredViewAsType(source, R.id.seek_music_artist, "field 'seek_music_artist'", TextView.class);
        target.seek_music_play = Utils.findRequiredViewAsType(source, R.id.seek_music_play, "field 'seek_music_play'", ImageView.class);
        target.seek_music_play_layout = Utils.findRequiredViewAsType(source, R.id.seek_audio_play_layout, "field 'seek_music_play_layout'", FrameLayout.class);
        target.seek_music_null_layout = Utils.findRequiredViewAsType(source, R.id.seek_audio_null_layout, "field 'seek_music_null_layout'", RelativeLayout.class);
        target.seek_user_nickname = Utils.findRequiredViewAsType(source, R.id.seek_user_nickname, "field 'seek_user_nickname'", TextView.class);
        target.seek_user_portrait = Utils.findRequiredViewAsType(source, R.id.seek_user_portrait, "field 'seek_user_portrait'", SimpleDraweeView.class);
        target.seek_call_integer_count = Utils.findRequiredViewAsType(source, R.id.seek_call_integer_count, "field 'seek_call_integer_count'", TextView.class);
        target.seek_call_progress_count = Utils.findRequiredViewAsType(source, R.id.seek_call_progress_count, "field 'seek_call_progress_count'", TextView.class);
        target.seek_call_progress = Utils.findRequiredViewAsType(source, R.id.seek_call_progress, "field 'seek_call_progress'", ProgressBar.class);
        target.seek_call_perform = Utils.findRequiredViewAsType(source, R.id.seek_call_perform, "field 'seek_call_perform'", ImageView.class);
        target.seek_call_state = Utils.findRequiredViewAsType(source, R.id.seek_call_state, "field 'seek_call_state'", ImageView.class);
        target.seek_call_rules = Utils.findRequiredViewAsType(source, R.id.seek_call_rules, "field 'seek_call_rules'", ImageView.class);
        target.seek_task_request = Utils.findRequiredViewAsType(source, R.id.seek_task_request, "field 'seek_task_request'", ImageView.class);
       target.seek_back = Utils.findRequiredViewAsType(source, R.id.seek_back, "field 'seek_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeekTaskActivity target = this.target;
        // A second call finds the reference already cleared and throws. Subclasses that override
        // this method must call it, as CallSuper requires.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so using one of these views after
        // unbind gives a null reference.
        target.seek_music_name = null;
        target.seek_music_artist = null;
        target.seek_music_play = null;
        target.seek_music_play_layout = null;
        target.seek_music_null_layout = null;

        target.seek_user_nickname = null;
        target.seek_user_portrait = null;
        target.seek_call_integer_count = null;
        target.seek_call_progress_count = null;
        target.seek_call_progress = null;
        target.seek_call_perform = null;
        target.seek_call_state = null;
        target.seek_call_rules = null;
        target.seek_task_request = null;
        target.seek_back = null;

    }
}
