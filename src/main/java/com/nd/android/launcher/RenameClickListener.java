/*
 * On any dialog button, passes the EditText's current text, unchecked and possibly empty, to the
 * menu's renameItem.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 修改应用名称
 */
class RenameClickListener implements DialogInterface.OnClickListener
{
	final ShortCutMenu launcher;

	RenameClickListener(ShortCutMenu l, EditText et)
	{
		launcher = l;
		nameInput = et;
	}

	@Override
	public void onClick(DialogInterface dia, int which)
	{
		String name = nameInput.getText().toString();
		launcher.renameItem(name);
	}

	private final EditText nameInput;
}
