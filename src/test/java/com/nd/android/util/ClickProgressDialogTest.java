/*
 * Drives the backup screen through its confirmation dialog and checks that a ProgressDialog shows
 * while the job runs and then closes with a toast. Dialog and toast state come from Robolectric's
 * shadows, and AppLaunchTest.waitFor polls them while the job ends.
 */
package com.nd.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.nd.android.pandahome2.BackupAndRestoreActivity;
import com.nd.android.pandahomepro.R;

/**
 * The backup, confirmed, runs behind a modal progress dialog, which closes when the job ends
 * and its result is told.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickProgressDialogTest {

	@Test
	public void backupRunsBehindProgressDialogThenItCloses() throws Exception {
		BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
		screen.findViewById(R.id.backup_restore_backup).performClick();
		// Right after the click, the latest alert dialog is the confirmation, and its positive
		// button starts the backup.
		Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted main-thread work so that the progress dialog exists before it is read.
		ShadowLooper.idleMainLooper();
		Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress instanceof ProgressDialog);
		// Both conditions must hold together, polled up to 100 times 50 ms apart.
		AppLaunchTest.waitFor(() -> !progress.isShowing() && ShadowToast.getLatestToast() != null);
		assertFalse(progress.isShowing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
