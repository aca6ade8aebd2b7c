/*
 * Tracks four lifecycle flags (created, resumed, user-visible hint, hidden) and turns their
 * changes into onShow/onHide calls plus onVisibilityChanged with a reason code, so subclasses
 * learn when they really appear or disappear. Each trigger (resume, pause, hidden change,
 * visibility hint) fires callbacks only when the other flags allow it, and otherwise just records
 * its own flag for the next trigger to read. A static handler holding only a weak reference
 * forwards messages to the abstract onHandleMessage while the fragment is still added.
 */
package com.syvonia.kulaidian.player;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import com.syvonia.kulaidian.player.feedplayer.util.PlayerLog;

public abstract class AbsHandlerFragment extends BaseFragment {

	/**
	 * Source-only marker for the int reason parameter of onVisibilityChanged, meant to carry one
	 * of the REASON_ constants below.
	 */
	@Retention(RetentionPolicy.SOURCE)
	protected @interface VisibilityReason {
	}

	/**
	 * Reason codes passed to onVisibilityChanged; onPause also reports REASON_RESUME, with visible
	 * set to false.
	 */
	public static final int REASON_RESUME = 1;
	public static final int REASON_HIDDEN = 2;
	public static final int REASON_VISIBLE_HINT = 3;
	public static final int REASON_CREATE = 4;
	public static final int REASON_OTHER = 5;

	/**
	 * All flags start false, and userVisible is set only through updateUserVisible, so onResume
	 * shows nothing until a visibility hint has arrived.
	 */
	protected boolean userVisible = false;
	protected boolean resumed = false;
	protected boolean created = false;
	protected boolean hidden = false;

	/**
	 * Uses the runtime class, so log lines name the concrete subclass rather than this base class.
	 */
	protected final String logTag = getClass().getName();

	/**
	 * Built during field initialisation, so the handler binds to the Looper of the thread that
	 * constructs the fragment.
	 */
	protected Handler handler = new WeakFragmentHandler(this);

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
	 * once it is collected they are dropped.
	 */
	private static class WeakFragmentHandler extends Handler {

		WeakReference<AbsHandlerFragment> fragmentRef;

		WeakFragmentHandler(AbsHandlerFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AbsHandlerFragment fragment = fragmentRef.get();
			// The isAdded check drops messages that arrive after the fragment is detached.
			if (fragment != null && fragment.isAdded()) {
				fragment.onHandleMessage(msg);
			}
		}

	}

	protected abstract void onHandleMessage(Message msg);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hints that arrive before onCreate only record userVisible, because updateUserVisible
		// fires callbacks only once this is true.
		created = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Shows only if the hint says visible, the fragment is not hidden and the lock screen is
		// not up.
		if (userVisible && !hidden && !isKeyguardLocked()) {
			onShow();
			onVisibilityChanged(AbsHandlerFragment.REASON_RESUME, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		if (PlayerLog.isEnabled()) {
			PlayerLog.log(logTag, "clientShow", " on pause mIsVisibleToUser = " + userVisible + "; mIsHidden = " + hidden);
		}
		// Reports hide only when the fragment was visible by hint and not hidden.
		if (userVisible && !hidden) {
			onHide();
			onVisibilityChanged(AbsHandlerFragment.REASON_RESUME, false);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored before the check so later onResume and onPause calls see the new state.
		this.hidden = hidden;
		if (PlayerLog.isEnabled()) {
			PlayerLog.log(logTag,//
					"clientShow", //
					" onHiddenChanged  isForeground = " + resumed + //
							"; mIsVisibleToUser = " + userVisible + //
							" hidden ： " + hidden);
		}

		// When not resumed or not visible by hint the change is only recorded, and the next
		// onResume decides whether to show.
		if (resumed && userVisible) {
			if (hidden) {
				onHide();
				onVisibilityChanged(AbsHandlerFragment.REASON_HIDDEN, false);
			} else {
				onShow();
				onVisibilityChanged(AbsHandlerFragment.REASON_HIDDEN, true);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		updateUserVisible(isVisibleToUser);
	}

	/**
	 * Protected so subclasses can drive visibility without the framework hint; once created, every
	 * call fires callbacks even when the value is unchanged, so two calls with true give two
	 * onShow calls.
	 */
	protected void updateUserVisible(boolean isVisibleToUser) {
		this.userVisible = isVisibleToUser;
		if (PlayerLog.isEnabled()) {
			PlayerLog.log(logTag, "clientShow", " on set user visible hint mIsVisibleToUser = " + this.userVisible + "; mIsCreated = " + created);
		}
		if (created) {
			if (this.userVisible) {
				onShow();
				onVisibilityChanged(AbsHandlerFragment.REASON_VISIBLE_HINT, true);
			} else {
				onHide();
				onVisibilityChanged(AbsHandlerFragment.REASON_VISIBLE_HINT, false);
			}
		}
	}

	/**
	 * Empty hooks for subclasses; onShow and onHide always run just before the matching
	 * onVisibilityChanged call.
	 */
	protected void onShow() {

	}

	protected void onHide() {

	}

	protected void onVisibilityChanged(@AbsHandlerFragment.VisibilityReason int reason, boolean visible) {
	}

	/**
	 * Returns false when detached from an activity or when no KeyguardManager is returned, so a
	 * missing service never blocks onShow.
	 */
	private boolean isKeyguardLocked() {
		KeyguardManager mKeyguardManager = getActivity() == null ? null :
				(KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager != null && mKeyguardManager.inKeyguardRestrictedInputMode();
	}


}
