/*
 * Connects the activity's annotated view fields and click handlers to views found under a root
 * view, and unbind undoes all of it. Each view is looked up by id and checked against the field's
 * type, and the quoted description names the field or method when the lookup fails. Seven views
 * forward clicks to onActivityClick through a debouncing listener, and five of them are also
 * stored in fields. Their references are kept here so unbind can remove the listeners. unbind
 * clears the target's fields and listeners, and calling it a second time throws.
 */
package com.syvonia.kulaidian.activity.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.plugin.videoplayer.KuPreviewView;
import com.syvonia.uicomponents.call.common.TitleBar;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which is how a second unbind is detected.
   */
  private PublishVideoActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View editTextView;

  private View videoLayoutView;

  private View anewGrabLayoutView;

  private View videoDeleteView;

  private View bottomGrabView;

  private View grabTitleUseView;

  private View submitView;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole activity
   * layout.
   */
  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or a listener only.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.publish_title_bar, "field 'titleBar'", TitleBar.class);
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.publish_group_title, "field 'groupTitle'", TextView.class);
    // Looked up once and used for both the field and the click handler, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.publish_edit_text, "field 'editText' and method 'onActivityClick'");
    target.editText = Utils.castView(view, R.id.publish_edit_text, "field 'editText'", EditText.class);
    editTextView = view;
    // A debouncing listener ignores a second click that arrives before the first has been handled,
    // then forwards the view to onActivityClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityClick(v);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.publish_grab_content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.grabTitle = Utils.findRequiredViewAsType(source, R.id.publish_grab_title, "field 'grabTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_video_layout, "field 'videoLayout' and method 'onActivityClick'");
    target.videoLayout = Utils.castView(view, R.id.publish_video_layout, "field 'videoLayout'", RelativeLayout.class);
    videoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityClick(v);
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.publish_video_view, "field 'videoView'", KuPreviewView.class);
    target.playerControllerView = Utils.findRequiredViewAsType(source, R.id.publish_video_play_bt, "field 'playerControllerView'", ImageView.class);
    target.obtainLayout = Utils.findRequiredViewAsType(source, R.id.publish_video_obtain_layout, "field 'obtainLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.publish_video_anew_grab_layout, "field 'anewGrabLayout' and method 'onActivityClick'");
    target.anewGrabLayout = Utils.castView(view, R.id.publish_video_anew_grab_layout, "field 'anewGrabLayout'", ConstraintLayout.class);
    anewGrabLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_video_delete, "field 'videoDelete' and method 'onActivityClick'");
    target.videoDelete = Utils.castView(view, R.id.publish_video_delete, "field 'videoDelete'", ImageView.class);
    videoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityClick(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.publish_bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.publish_bottom_submit, "field 'submit' and method 'onActivityClick'");
    target.submit = Utils.castView(view, R.id.publish_bottom_submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityClick(v);
      }
    });
    // This view has no field. It is bound only so its clicks reach onActivityClick.
    view = Utils.findRequiredView(source, R.id.publish_bottom_grab, "method 'onActivityClick'");
    bottomGrabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_grab_title_use, "method 'onActivityClick'");
    grabTitleUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishVideoActivity target = this.target;
    // The target is cleared right after this check, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no views after unbind.
    target.titleBar = null;
    target.groupTitle = null;
    target.editText = null;
    target.contentLayout = null;
    target.grabTitle = null;
    target.videoLayout = null;
    target.videoView = null;
    target.playerControllerView = null;
    target.obtainLayout = null;
    target.anewGrabLayout = null;
    target.videoDelete = null;
    target.bottomLayout = null;
    target.submit = null;

    // Removing each listener drops the inner class's reference to the target before the stored
    // view is released.
    editTextView.setOnClickListener(null);
    editTextView = null;
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
    anewGrabLayoutView.setOnClickListener(null);
    anewGrabLayoutView = null;
    videoDeleteView.setOnClickListener(null);
    videoDeleteView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    bottomGrabView.setOnClickListener(null);
    bottomGrabView = null;
    grabTitleUseView.setOnClickListener(null);
    grabTitleUseView = null;
  }
}
