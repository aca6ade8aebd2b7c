package com.syvonia.kulaidian.activity.contactcall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

/**
 * Binds ContactCallActivity's views and the two click handlers. unbind clears them.
 */
public class ContactCallActivity_ViewBinding implements Unbinder {
  private ContactCallActivity target;

  private View view2131624147;

  private View view2131624142;

  @UiThread
  public ContactCallActivity_ViewBinding(ContactCallActivity target) {
    // Without a source view, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactCallActivity_ViewBinding(final ContactCallActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if an id is missing or the view has the wrong type.
    target.activityContactCallSettName = Utils.findRequiredViewAsType(source, R.id.activity_contact_call_sett_name, "field 'activityContactCallSettName'", TextView.class);
    target.activityContactCallSettPhoneNum = Utils.findRequiredViewAsType(source, R.id.activity_contact_call_sett_phoneNum, "field 'activityContactCallSettPhoneNum'", TextView.class);
    target.localRecycler = Utils.findRequiredViewAsType(source, R.id.local_recycler, "field 'localRecycler'", RecyclerView.class);
    target.localNotData = Utils.findRequiredViewAsType(source, R.id.local_not_data, "field 'localNotData'", ImageView.class);
    target.localTitle = Utils.findRequiredViewAsType(source, R.id.local_title, "field 'localTitle'", TextView.class);
    // The same view serves as the settButton field and the click target, so it is fetched once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.activity_contact_call_sett_button, "field 'settButton' and method 'onViewClicked'");
    target.settButton = Utils.castView(view, R.id.activity_contact_call_sett_button, "field 'settButton'", ImageView.class);
    // Kept so unbind can remove the listener.
    view2131624147 = view;
    // Debounced, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_back, "method 'onViewClicked'");
    view2131624142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactCallActivity target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityContactCallSettName = null;
    target.activityContactCallSettPhoneNum = null;
    target.localRecycler = null;
    target.localNotData = null;
    target.localTitle = null;
    target.settButton = null;

    // Listeners are removed before the references are dropped.
    view2131624147.setOnClickListener(null);
    view2131624147 = null;
    view2131624142.setOnClickListener(null);
    view2131624142 = null;
  }
}
