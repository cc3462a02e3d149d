package com.nd.android.pandahome2.manage.shop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.widget.AbsSpinner;
import android.widget.AdapterView;

/**
 * The host's shadows of these widgets answer in their own way; the shop's screens need them as a device runs them.
 */
public class HostWidgets {

	/**
	 * The host's spinner tells the selection listener at once, with no view; a device tells it after the next layout,
	 * with the selected view.
	 */
	@Implements(AbsSpinner.class)
	public static class Spinner extends ShadowAbsSpinner {
		@RealObject
		AbsSpinner real;

		@Implementation
		@Override
		protected void setSelection(int position) {
			ReflectionHelpers.callInstanceMethod(AdapterView.class, real, "setNextSelectedPositionInt", ClassParameter.from(int.class, position));
			real.requestLayout();
			real.invalidate();
		}
	}

	/** The shop's galleries, named on their own: the host may have taken their shadow from an earlier test's spinner. */
	@Implements(android.widget.Gallery.class)
	public static class Gallery extends Spinner {
	}

	/** The host's tab host keeps its tabs in a list and starts no tab's screen; this one runs the device's. */
	@Implements(android.widget.TabHost.class)
	public static class TabHost extends ShadowViewGroup {
	}

	@Implements(android.widget.TabHost.TabSpec.class)
	public static class TabSpec {
	}

	/** The host's view animator keeps its own shown child while a switcher's next view reads the real one; this one runs the device's. */
	@Implements(android.widget.ViewAnimator.class)
	public static class ViewAnimator extends ShadowViewGroup {
	}

	/** The host keeps an activity's parent in its shadow, unset for a screen a group embeds; the device keeps it in the activity. */
	@Implements(android.app.Activity.class)
	public static class Activity extends org.robolectric.shadows.ShadowActivity {
		@RealObject
		android.app.Activity real;

		@Implementation
		@Override
		protected android.app.Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(android.app.TabActivity.class)
	public static class TabActivity extends ShadowActivityGroup {
	}
}
