/*
 * Binds the views of NewMineFragment's layout into the fragment's fields, sends clicks from five
 * views to its single onClick handler, and undoes all of it on unbind. The constructor looks up
 * each view by id in the given root and fails if a required id is absent; it then casts the view
 * to the field's type. The five clickable views are also kept in this object's own fields, so
 * unbind can detach their listeners. unbind works only once: it nulls target first, so a second
 * call throws.
 */
package com.syvonia.kulaidian.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.common.NullDataView;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;
import com.syvonia.uicomponents.call.veiwpager.CustomViewPager;

public class NewMineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled. unbind sets it to null, and a repeated unbind is detected by
   * finding it null.
   */
  private NewMineFragment target;

  /**
   * Clickable views are held here as well as in target, so unbind can still clear their listeners
   * after the target's fields are nulled. The modified-data view has no target field at all.
   */
  private View toolbarSettingView;
  private View cardAvatarView;
  private View loginPromptView;
  private View callUnfoldSwitchView;
  private View modifiedDataView;

  /**
   * Must run on the UI thread with a source view whose tree contains every id below.
   * findRequiredView throws if any id is missing, and the quoted description names the field or
   * method in the error message.
   */
  @UiThread
  public NewMineFragment_ViewBinding(final NewMineFragment target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.new_mine_status_padding, "field 'statusBar'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.new_mine_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.new_mine_collapsing_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.ringRecycler = Utils.findRequiredViewAsType(source, R.id.new_mine_ring_recycler, "field 'ringRecycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.new_mine_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBg = Utils.findRequiredView(source, R.id.new_mine_toolbar_bg, "field 'toolbarBg'");
    target.callTitle = Utils.findRequiredViewAsType(source, R.id.new_mine_call_title, "field 'callTitle'", TextView.class);
    target.toolbarName = Utils.findRequiredViewAsType(source, R.id.new_mine_toolbar_name, "field 'toolbarName'", TextView.class);
    // The setting icon is both a field and a click source. It is looked up once as a plain View,
    // cast for the field, and kept in toolbarSettingView for unbind.
    view = Utils.findRequiredView(source, R.id.new_mine_setting, "field 'toolbarSetting' and method 'onClick'");
    target.toolbarSetting = Utils.castView(view, R.id.new_mine_setting, "field 'toolbarSetting'", ImageView.class);
    toolbarSettingView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another debounced
    // click, so a fast double tap reaches onClick once. The tapped view is passed on, which lets
    // onClick tell the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarSettingRedPoint = Utils.findRequiredViewAsType(source, R.id.new_mine_setting_red_point, "field 'toolbarSettingRedPoint'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.new_mine_viewpager, "field 'viewPager'", CustomViewPager.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.new_mine_card, "field 'cardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.new_mine_avatar, "field 'cardAvatar' and method 'onClick'");
    target.cardAvatar = Utils.castView(view, R.id.new_mine_avatar, "field 'cardAvatar'", SimpleDraweeView.class);
    cardAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardNameLayout = Utils.findRequiredViewAsType(source, R.id.new_mine_name_layout, "field 'cardNameLayout'", LinearLayout.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.new_mine_name, "field 'cardName'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.new_mine_indicator, "field 'indicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.new_mine_login_prompt, "field 'loginPrompt' and method 'onClick'");
    target.loginPrompt = Utils.castView(view, R.id.new_mine_login_prompt, "field 'loginPrompt'", LinearLayout.class);
    loginPromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the expandable call section: the whole layout is the click target, while
    // the arrows and text below are plain fields.
    view = Utils.findRequiredView(source, R.id.new_mine_call_expandable_layout, "field 'callUnfoldSwitch' and method 'onClick'");
    target.callUnfoldSwitch = Utils.castView(view, R.id.new_mine_call_expandable_layout, "field 'callUnfoldSwitch'", LinearLayout.class);
    callUnfoldSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.expandableArrows = Utils.findRequiredViewAsType(source, R.id.new_mine_call_expandable_arrows, "field 'expandableArrows'", ImageView.class);
    target.expandableText = Utils.findRequiredViewAsType(source, R.id.new_mine_call_expandable_text, "field 'expandableText'", TextView.class);
    target.unLoginView = Utils.findRequiredViewAsType(source, R.id.new_mine_un_login, "field 'unLoginView'", NullDataView.class);
    target.appBarBackground = Utils.findRequiredViewAsType(source, R.id.new_mine_app_bar_background, "field 'appBarBackground'", ImageView.class);
    target.cardBgImage = Utils.findRequiredViewAsType(source, R.id.new_mine_card_background, "field 'cardBgImage'", ImageView.class);
    // This view is bound only for its click. The fragment holds no field for it, so this object
    // keeps the only reference here.
    view = Utils.findRequiredView(source, R.id.new_mine_modified_data, "method 'onClick'");
    modifiedDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls target before anything else, so a second call finds null and throws instead of clearing
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the fragment drops its references to the view
    // tree.
    target.statusBar = null;
    target.appBarLayout = null;
    target.toolbarLayout = null;
    target.ringRecycler = null;
    target.toolbar = null;
    target.toolbarBg = null;
    target.callTitle = null;
    target.toolbarName = null;
    target.toolbarSetting = null;
    target.toolbarSettingRedPoint = null;
    target.viewPager = null;
    target.cardView = null;
    target.cardAvatar = null;
    target.cardNameLayout = null;
    target.cardName = null;
    target.indicator = null;
    target.loginPrompt = null;
    target.callUnfoldSwitch = null;
    target.expandableArrows = null;
    target.expandableText = null;
    target.unLoginView = null;
    target.appBarBackground = null;
    target.cardBgImage = null;

    // Removes each click listener. The listeners capture target, so leaving them set would keep
    // the fragment reachable through its views.
    toolbarSettingView.setOnClickListener(null);
    toolbarSettingView = null;
    cardAvatarView.setOnClickListener(null);
    cardAvatarView = null;
    loginPromptView.setOnClickListener(null);
    loginPromptView = null;
    callUnfoldSwitchView.setOnClickListener(null);
    callUnfoldSwitchView = null;
    modifiedDataView.setOnClickListener(null);
    modifiedDataView = null;
  }
}
