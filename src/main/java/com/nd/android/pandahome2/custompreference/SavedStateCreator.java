/*
 * Rebuilds CheckBoxPreference.SavedState objects from a Parcel and allocates typed arrays of them,
 * acting as the Parcelable creator for that saved state.
 */
package com.nd.android.pandahome2.custompreference;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator {
   
	SavedStateCreator() {
   }

   public CheckBoxPreference.SavedState createFromParcel(Parcel source) {
	   CheckBoxPreference.SavedState ss = new CheckBoxPreference.SavedState(source);
	   return ss;
   }

   public CheckBoxPreference.SavedState[] newArray(int size) {
       return new CheckBoxPreference.SavedState[size];
   }
   
}
