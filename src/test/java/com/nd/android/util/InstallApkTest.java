/*
 * Puts a package file where the widget download saves it, opens the widget's preview with that
 * widget as an extra, and taps install. The activity the click started must be an ACTION_VIEW of
 * that file with the package-archive type.
 */
package com.nd.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.net.Uri;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.pandawidget.download.WidgetPreviewActivity;
import com.nd.android.pandahomepro.R;

/**
 * The install button of a downloaded widget's preview hands its package to the package
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallApkTest {

	@Test
	public void downloadedWidgetGoesToTheInstaller() throws Exception {
		WidgetInfo widget = new WidgetInfo();
		widget.title = "Desk Clock";
		widget.packageName = "com.example.deskclock";
		widget.state = 3;
		// where the widget download saved it
		File apk = new File("/sdcard/PandaHome2/Widgets/Desk Clock.apk");
		// The parent folders are made first, since the write fails when the directory is missing.
		apk.getParentFile().mkdirs();
		// Only the file's path is checked, so a few bytes are enough.
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetPreviewActivity.class).putExtra("widgetItemInfo", widget);
			WidgetPreviewActivity preview = Robolectric.buildActivity(WidgetPreviewActivity.class, intent).setup().get();
			preview.findViewById(R.id.btn_install).performClick();
			// Returns the intent the click started without running any installer.
			Intent install = shadowOf(preview).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Uri.fromFile(apk), install.getData());
		} finally {
			// Deleted in finally so the file does not stay for other tests, even when an assertion
			// fails.
			apk.delete();
		}
	}
}
