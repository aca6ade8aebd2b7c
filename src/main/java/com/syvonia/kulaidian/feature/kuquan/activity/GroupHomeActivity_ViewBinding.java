/*
 * Connects each view field of a GroupHomeActivity to its view in a layout hierarchy, and clears
 * those fields again on unbind. The one-argument constructor searches the activity window's decor
 * view. The two-argument constructor searches the given root for every id and fails if any id is
 * missing or has the wrong type. Fields are written directly, so they must be visible from this
 * package. Each binding can be cleared only once.
 */
package com.syvonia.kulaidian.feature.kuquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;

public class GroupHomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks a binding that has already been cleared, which the
   * guard in unbind relies on.
   */
  private GroupHomeActivity target;

  @UiThread
  public GroupHomeActivity_ViewBinding(GroupHomeActivity target) {
    // The decor view covers the whole window, so ids are found anywhere in the activity's content;
    // the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupHomeActivity_ViewBinding(GroupHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class; the quoted text only names the field in that error.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.local_back, "field 'mBackBtn'", ImageView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.kuquan_grouphome_icon_IV, "field 'mIconView'", SimpleDraweeView.class);
    target.mSmallAddGroupBtn = Utils.findRequiredViewAsType(source, R.id.iv_add_small_group_btn, "field 'mSmallAddGroupBtn'", TextView.class);
    target.mAddGroupBtn = Utils.findRequiredViewAsType(source, R.id.kuquan_add_group_btn, "field 'mAddGroupBtn'", TextView.class);
    target.mAddGroupTagIV = Utils.findRequiredViewAsType(source, R.id.kuquan_add_group_tag_IV, "field 'mAddGroupTagIV'", ImageView.class);
    target.mAddGroupLL = Utils.findRequiredViewAsType(source, R.id.kuquan_add_group_ll, "field 'mAddGroupLL'", ViewGroup.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.kuquan_title_TV, "field 'mTitleView'", TextView.class);
    target.mDescTitleView = Utils.findRequiredViewAsType(source, R.id.kuquan_grouphome_desc_title_TV, "field 'mDescTitleView'", TextView.class);
    target.mDescContentView = Utils.findRequiredViewAsType(source, R.id.kuquan_grouphome_desc_content_TV, "field 'mDescContentView'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.id_home_page_nav, "field 'indicator'", MagicIndicator.class);
    target.appBarlayout = Utils.findRequiredViewAsType(source, R.id.app_barlayout, "field 'appBarlayout'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // These lookups pass no class, so any View type satisfies mHeaderContentView, mShareView,
    // kuquanIncludeHeader and mGuideView.
    target.mHeaderContentView = Utils.findRequiredView(source, R.id.kq_header_content, "field 'mHeaderContentView'");
    target.mShareView = Utils.findRequiredView(source, R.id.kuquan_share_group_IV, "field 'mShareView'");
    target.mSortModelTV = Utils.findRequiredViewAsType(source, R.id.kuquan_group_sort_model_TV, "field 'mSortModelTV'", TextView.class);
    target.mPublishFAB = Utils.findRequiredViewAsType(source, R.id.kuquan_publish_fab, "field 'mPublishFAB'", FloatingActionButton.class);
    target.kuquanIncludeHeader = Utils.findRequiredView(source, R.id.include_kuquan_header_ll, "field 'kuquanIncludeHeader'");
    target.bannerBg = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerBg'", ImageView.class);
    target.bannerBg2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'bannerBg2'", ImageView.class);
    target.mGuideView = Utils.findRequiredView(source, R.id.add_group_guide_view, "field 'mGuideView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHomeActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing, because target was set to null
    // by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, so after teardown
    // the activity no longer keeps the hierarchy alive through them.
    target.mBackBtn = null;
    target.mIconView = null;
    target.mSmallAddGroupBtn = null;
    target.mAddGroupBtn = null;
    target.mAddGroupTagIV = null;
    target.mAddGroupLL = null;
    target.mTitleView = null;
    target.mDescTitleView = null;
    target.mDescContentView = null;
    target.rlTitle = null;
    target.indicator = null;
    target.appBarlayout = null;
    target.viewpager = null;
    target.mHeaderContentView = null;
    target.mShareView = null;
    target.mSortModelTV = null;
    target.mPublishFAB = null;
    target.kuquanIncludeHeader = null;
    target.bannerBg = null;
    target.bannerBg2 = null;
    target.mGuideView = null;
  }
}
