package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.resource.IconLoader;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

import java.io.File;

/**
 * Changes one app's icon from the shortcut menu. The intent carries appId, sName and themeId;
 * defaultIcon holds the app's own icon. The custom option takes an icon from the grid or from the
 * picker (IconChooseTabActivity); save stores it for the app in the current theme and asks the
 * launcher to redraw that app.
 */
public class IconSetActivity extends Activity {

	public static Drawable defaultIcon;

	Context context;
	SharedPreferences prefs;
	String appId, appName, themeId;

	RadioGroup radioGroup;
	RadioButton radioDefault, radioThird;
	Button setIconButton;
	GridView iconGrid;
	ImageView iconPreview;

	Drawable currentIcon;
	/** File path or icon-pack key of currentIcon */
	String iconPath;
	boolean iconChanged = false;

	final IconFileFilter iconFileFilter = new IconFileFilter(this);

	static Bitmap createThumbnail(Context context, File file) {
		Drawable d = IconLoader.loadIcon(context, file.getAbsolutePath());
		return d == null ? null : IconUtilities.createThumbnail(d, context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_set_layout);
		context = this;
		prefs = getSharedPreferences("application", Context.MODE_PRIVATE);
		appId = getIntent().getStringExtra("appId");
		appName = getIntent().getStringExtra("sName");
		themeId = getIntent().getStringExtra("themeId");
		if (themeId == null)
			themeId = "";

		((TextView) findViewById(R.id.icon_set_app_name)).setText(appName);
		iconPreview = (ImageView) findViewById(R.id.icon_set_preview);
		iconPreview.setImageDrawable(defaultIcon);
		radioGroup = (RadioGroup) findViewById(R.id.icon_set_radio_group);
		radioDefault = (RadioButton) findViewById(R.id.icon_set_radio_default);
		radioThird = (RadioButton) findViewById(R.id.icon_set_radio_custom);
		setIconButton = (Button) findViewById(R.id.icon_set_choose);
		setIconButton.setOnClickListener(new IconChooseClickListener(this));
		radioGroup.setOnCheckedChangeListener(new IconSetCheckedChangeListener(this));
		radioDefault.setChecked(true);

		iconGrid = (GridView) findViewById(R.id.icon_set_grid);
		iconGrid.setAdapter(new IconFileAdapter(this, this));
		iconGrid.setOnItemClickListener(new IconSetItemClickListener(this));

		findViewById(R.id.icon_set_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.icon_set_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String key = data.getStringExtra("data");
			Drawable d = key == null ? null : IconLoader.loadIcon(context, key);
			if (d != null) {
				currentIcon = IconUtilities.normalizeDrawable(d, context);
				iconPreview.setImageDrawable(currentIcon);
				iconPath = key;
				iconChanged = true;
			}
		}
	}

	/**
	 * The custom option keeps the chosen icon, the default option clears it; either is saved for
	 * appId in the current theme, then the launcher redraws the app ("nd.panda.theme.apply" type 2).
	 */
	void save() {
		String path = radioThird.isChecked() && iconChanged ? iconPath : "";
		ThemeManager.getCurrentTheme().saveKeyConfig(appId, path, appName, true);
		Intent intent = new Intent("nd.panda.theme.apply");
		intent.putExtra("appkey", appId);
		intent.putExtra("type", 2);
		sendBroadcast(intent);
		setResult(RESULT_OK);
		finish();
	}
}
