/*
 * Click listener that calls closeFolder on the second constructor argument, owner, for any click.
 */
package com.nd.android.launcher;

import android.view.View;

class FolderCloseListener implements View.OnClickListener
{
	final Folder folder;
	private Folder owner;

	public FolderCloseListener(Folder folder, Folder owner)
	{
		this.folder = folder;
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.closeFolder();
	}
}
