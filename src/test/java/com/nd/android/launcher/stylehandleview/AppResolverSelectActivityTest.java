package com.nd.android.launcher.stylehandleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.nd.android.launcher.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** L17: the default-app chooser launches the pick and, with "always", launches it directly later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AppResolverSelectActivityTest {

	@Test
	public void chooserRemembersTheAlwaysChoice() {
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addDataScheme("http");
		view.addCategory(Intent.CATEGORY_DEFAULT);
		for (ComponentName browser : new ComponentName[] { new ComponentName("com.android.browser",
				"com.android.browser.BrowserActivity"), new ComponentName("com.example.browser", "com.example.browser.Main") }) {
			Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
			Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, view);
		}
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://x.example/"));
		AppResolverSelectActivity chooser = Robolectric.buildActivity(AppResolverSelectActivity.class,
				new Intent(web).setClass(RuntimeEnvironment.getApplication(), AppResolverSelectActivity.class)).setup().get();
		chooser.alwaysUseCheckBox.setChecked(true);
		chooser.onClick(null, 0);
		Intent launched = Shadows.shadowOf(chooser).getNextStartedActivity();

		AppResolverSelectActivity again = Robolectric.buildActivity(AppResolverSelectActivity.class,
				new Intent(web).setClass(RuntimeEnvironment.getApplication(), AppResolverSelectActivity.class)).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(launched.getComponent(), Shadows.shadowOf(again).getNextStartedActivity().getComponent());
	}

}
