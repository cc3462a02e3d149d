/*
 * Keeps the checked state across a configuration change by wrapping the parent's saved state in
 * SavedState, which writes one int to the parcel. Restore unwraps the parent state first and then
 * applies the checked flag.
 */
package com.nd.android.pandahome2.custompreference;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 * Check box preference whose state is kept across a configuration change.
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference {

	public CheckBoxPreference(Context context) {
		super(context);
	}

	public CheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// The parent's state is wrapped so both travel in one Parcelable.
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.checked = isChecked();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// State that this class did not write is passed on unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		// The parent state is restored before setChecked, so the saved flag is applied last.
		super.onRestoreInstanceState(ss.getSuperState());
		setChecked(ss.checked);
	}

	static class SavedState extends BaseSavedState {
		boolean checked;

		/**
		 * Parcelable needs this static CREATOR to rebuild SavedState from a parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		SavedState(Parcel source) {
			super(source);
			// Reads after the parent's fields, in the same order writeToParcel writes them.
			checked = source.readInt() == 1;
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// Written after the parent's fields: 1 for checked, 0 for unchecked.
			dest.writeInt(checked ? 1 : 0);
		}
	}
}
