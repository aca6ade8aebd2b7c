/*
 * Assigns the CommunityFragment view fields from views found under a source root, and clears them
 * again in unbind.
 */
package com.syvonia.kulaidian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.view.AutoSwipeRefreshLayout;
import com.syvonia.kulaidian.widget.CommunityRecyclerView;

public class CommunityFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; it is the only link back to the fragment.
   */
  private CommunityFragment mTarget;

  /**
   * Each lookup throws if the id is missing or the view has another type; the quoted string names
   * the field for that error message.
   */
  @UiThread public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    mTarget = target;

    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'",
            CommunityRecyclerView.class);
    target.mTvClickTip = Utils.findRequiredViewAsType(source, R.id.tvClickTip, "field 'mTvClickTip'",
        TextView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.load_layout, "field 'mLoadLayout'",
        LinearLayout.class);
    target.mAuto =
        Utils.findRequiredViewAsType(source, R.id.app_myAuto, "field 'mAuto'", AutoSwipeRefreshLayout.class);
    target.mPushView = Utils.findRequiredViewAsType(source, R.id.ivPublish, "field 'mPushView'",
        ImageView.class);
    target.mNullData = Utils.findRequiredViewAsType(source, R.id.nullData, "field 'mNullData'",
        FrameLayout.class);
    target.mUpdate = Utils.findRequiredViewAsType(source, R.id.update, "field 'mUpdate'",
        Button.class);
  }

  @Override @CallSuper public void unbind() {
    CommunityFragment target = mTarget;
    // A second unbind throws, since the first already cleared mTarget.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    // Nulling each field drops the fragment's references to the views, so the fragment must not
    // touch them after unbind.
    target.mRecyclerView = null;
    target.mTvClickTip = null;
    target.mLoadLayout = null;
    target.mAuto = null;
    target.mPushView = null;
    target.mNullData = null;
    target.mUpdate = null;
  }
}
