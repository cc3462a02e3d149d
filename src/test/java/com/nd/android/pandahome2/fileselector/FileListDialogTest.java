/*
 * Runs FileListDialog and FileLoaderTask against a fresh temporary folder. The dialog's filter
 * keeps directories and names ending in .apt, so of themes, blue.apt and notes.txt two entries
 * remain, and tapping the file entry must reach the host's onFileClick with its full path. The
 * second test restarts one loader on another folder into the same adapter. Each wait sleeps 20 ms
 * and then drains the main looper, for up to 500 rounds.
 */
package com.nd.android.pandahome2.fileselector;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/** The file list dialog shows the folders and the files its filter passes, and hands a tapped file to its host. */
@RunWith(RobolectricTestRunner.class)
public class FileListDialogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A screen that opens the dialog, as the theme shop's download screen does. */
	public static class Host extends Activity implements OnFileClickListener {
		/**
		 * Stays null until a file entry is tapped, and then holds the last path reported.
		 */
		String picked;

		public Object onFileClick(View v, Object params) {
			// The value of the assignment, the path, is also what the listener returns.
			return picked = (String) params;
		}
	}

	@Test
	public void filteredFilesAreListedAndATapIsReported() throws Exception {
		tmp.newFolder("themes");
		tmp.newFile("blue.apt");
		tmp.newFile("notes.txt");
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		FileListDialog dialog = new FileListDialog(host, "Pick", tmp.getRoot().getPath(),
				f -> f.isDirectory() || f.getName().endsWith(".apt"));
		dialog.show();
		ListView list = dialog.findViewById(R.id.fileBrowser);
		for (int i = 0; i < 500 && list.getAdapter().getCount() < 2; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(2, list.getAdapter().getCount());
		// Entry order isn't assumed: the loop clicks whichever of the two entries is a file,
		// skipping the themes folder.
		for (int i = 0; i < 2; i++)
			if (((FileEntry) list.getAdapter().getItem(i)).getFile().isFile())
				list.performItemClick(null, i, i);
		assertEquals(new File(tmp.getRoot(), "blue.apt").getPath(), host.picked);
	}

	/** The selector's loader started again on another folder lists that folder's files only. */
	@Test
	public void aSecondLoadShowsOnlyItsFolder() throws Exception {
		File first = tmp.newFolder("first"), second = tmp.newFolder("second");
		new File(first, "a.apt").createNewFile();
		new File(second, "b.apt").createNewFile();
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		ArrayAdapter<FileEntry> adapter = new ArrayAdapter<>(host, 0);
		FileLoaderTask loader = new FileLoaderTask(host, adapter, new TextView(host), false);
		loader.start(first.getPath(), null);
		for (int i = 0; i < 500 && adapter.getCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		loader.start(second.getPath(), null);
		for (int i = 0; i < 500 && !adapter.getItem(adapter.getCount() - 1).getName().equals("b.apt"); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// A single item means the second load replaced a.apt instead of appending after it.
		assertEquals(1, adapter.getCount());
		assertEquals("b.apt", adapter.getItem(0).getName());
	}
}
