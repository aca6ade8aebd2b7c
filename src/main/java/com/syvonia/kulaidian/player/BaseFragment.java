/*
 * Fragment base with a helper that looks up a child fragment by tag, and a detach step that uses
 * reflection to clear the support Fragment's private child fragment manager field, so a later
 * reattach builds a fresh one.
 */
package com.syvonia.kulaidian.player;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

	@Nullable
	@SuppressWarnings("unchecked")
	protected static <T> T findChildFragment(Fragment fragment, String tag) {
		Fragment result = null;
		if (fragment.isAdded()) {
			Fragment child = fragment.getChildFragmentManager().findFragmentByTag(tag);
			if (child != null) {
				result = child;
			}
		}
		return (T) result;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (shouldResetChildManager()) {
			try {
				// Any reflection failure, such as the field being absent, is swallowed so detach
				// still completes.
				Field childFManField = Fragment.class.getDeclaredField("mChildFragmentManager");
				childFManField.setAccessible(true);
				childFManField.set(this, null);
			} catch (Throwable ignore) {

			}
		}
	}

	/**
	 * Subclasses return false to keep their child fragment manager across detach.
	 */
	protected boolean shouldResetChildManager() {
		return true;
	}
}
