package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

/**
 * a adapter for click event of confirmButton.
 * @see AddOrRenameCategoryActivity#onCreate(Bundle)
 */
class AddOrRenameConfirmListener implements View.OnClickListener {
	
	/**
	 * the activity which AddOrRenameConfirmListener is belong to.
	 */
	final AddOrRenameCategoryActivity activity;
	
	/**
	 * the context of the activity.
	 */
	private final Context context;
	
	/**
	 * construct this object.
	 * @param activity the activity which AddOrRenameConfirmListener belongs to.
	 * @param context the context of the activity which AddOrRenameConfirmListener is belong to.
	 * @see AddOrRenameCategoryActivity#onCreate(Bundle)
	 */
	AddOrRenameConfirmListener(AddOrRenameCategoryActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// only an exactly empty name is rejected; a name of spaces is accepted as entered.
		if ("".equals(activity.nameEditText.getText().toString())) {
			Toast.makeText(context, R.string.input_category_name_tip, Toast.LENGTH_SHORT).show();
		} else if (activity.selectedIconIndex == -1) {
			Toast.makeText(context, R.string.select_category_icon_tip, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			// the result holds only the title and icon name. The caller must keep track of which
			// category, if any, was being renamed.
			intent.putExtra("categoryTitle", activity.nameEditText.getText().toString());
			// get the headerIconName.
			intent.putExtra("categoryHeaderIconName", activity.headerIconName);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
