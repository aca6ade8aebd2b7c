package com.syvonia.kulaidian.activity.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.sidebar.SideBar;

/**
 * Binds ContactActivity's views and click handlers. unbind reverses both.
 */
public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View view2131624548;

  private View view2131624549;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    // Without a source view, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing or has the wrong type.
    target.actContactAllRy = Utils.findRequiredViewAsType(source, R.id.act_contact_all_ry, "field 'actContactAllRy'", ListView.class);
    target.actContactAllSidebar = Utils.findRequiredViewAsType(source, R.id.act_contact_all_sidebar, "field 'actContactAllSidebar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.contact_back, "method 'onViewClicked'");
    // Kept so unbind can detach the listener.
    view2131624548 = view;
    // A debounced listener, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_contact_refrsh_button, "method 'onViewClicked'");
    view2131624549 = view;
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
    ContactActivity target = this.target;
    // unbind is one-shot. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actContactAllRy = null;
    target.actContactAllSidebar = null;

    view2131624548.setOnClickListener(null);
    view2131624548 = null;
    view2131624549.setOnClickListener(null);
    view2131624549 = null;
  }
}
