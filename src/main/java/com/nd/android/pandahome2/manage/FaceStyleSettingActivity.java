/*
 * A settings screen that reads every initial value from the shared PandaSettings instance and
 * wires each spinner, checkbox and button to a listener class that receives this activity. The two
 * dialog builders share one seekbar layout. Each shows a stored value both as a text label and as
 * seekbar progress, then attaches a label-updating listener and confirm and cancel listeners. Both
 * builders read screenSettings, so they depend on onCreate having assigned it first.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

public class FaceStyleSettingActivity extends Activity {

	/**
	 * Assigned in onCreate from PandaSettings.getInstance(); the dialog builders read the current
	 * speed and tension from it.
	 */
	PandaSettings screenSettings;

	/**
	 * The transition speed dialog, opened by the velocity button.
	 */
	Dialog createFirstDialog() {
		// Inflated with a null root because the view is not attached here; it is handed to the
		// dialog through setView below.
		View view = getLayoutInflater().inflate(R.layout.dialog_seekbar_setting, null);
		((TextView) view.findViewById(R.id.tv_seekbar_dialog_hit)).setText(R.string.transition_velocity_setting_hint);
		TextView resultView = (TextView) view.findViewById(R.id.tv_seekbar_dialog_result);
		// The label and the seekbar start from the same stored speed; SeekBarLabelListener gets
		// the label so it can redraw it as the bar moves.
		resultView.setText(String.valueOf(screenSettings.getTransitionSpeed()));
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar_dialog_value);
		seekBar.setProgress(screenSettings.getTransitionSpeed());
		seekBar.setOnSeekBarChangeListener(new SeekBarLabelListener(this, resultView));
		// The confirm listener receives the seekbar itself rather than a number, so whatever it
		// applies comes from the bar's state when the button is pressed.
		return new AlertDialog.Builder(this).setTitle(R.string.transition_velocity_setting_name)
				.setPositiveButton(R.string.common_button_confirm, new ProgressConfirmListener(this, seekBar))
				.setNegativeButton(R.string.common_button_cancell, new CancelDialogListener(this))
				.setView(view).create();
	}

	/**
	 * The transition tension dialog, opened by the tension button.
	 */
	Dialog createSecondDialog() {
		// Same layout and structure as the speed dialog, but with the tension hint, the tension
		// value and its own set of listener classes.
		View view = getLayoutInflater().inflate(R.layout.dialog_seekbar_setting, null);
		((TextView) view.findViewById(R.id.tv_seekbar_dialog_hit)).setText(R.string.transition_tension_setting_hint);
		TextView resultView = (TextView) view.findViewById(R.id.tv_seekbar_dialog_result);
		resultView.setText(String.valueOf(screenSettings.getTransitionTension()));
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar_dialog_value);
		seekBar.setProgress(screenSettings.getTransitionTension());
		seekBar.setOnSeekBarChangeListener(new SecondSeekBarLabelListener(this, resultView));
		return new AlertDialog.Builder(this).setTitle(R.string.transition_tension_setting_name)
				.setPositiveButton(R.string.common_button_confirm, new ApplySeekBarListener(this, seekBar))
				.setNegativeButton(R.string.common_button_cancell, new FaceDismissClickListener(this))
				.setView(view).create();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_search_setup);
		// Cached before the spinner prompts below read strings from it.
		resources = getResources();
		
		screenSettings = PandaSettings.getInstance();

		Spinner spScrollingOrientation = (Spinner) findViewById(R.id.drawer_scrolling_orientation);
		String[] str = getResources().getStringArray(
				R.array.setting_scrolling_orientation_item);
		ArrayAdapter<String> sa = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, str);
		sa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spScrollingOrientation.setAdapter(sa);
		spScrollingOrientation.setPrompt(resources.getString(R.string.grivity_setup_description_l));

		// Orientation maps to a spinner index: vertical selects entry 1 and horizontal entry 0, so
		// the order of setting_scrolling_orientation_item must match.
		boolean h = screenSettings.isDrawerVertical();
		spScrollingOrientation.setSelection((h ? 1 : 0));
		spScrollingOrientation.setOnItemSelectedListener(new FaceStyleSpinnerListener(this));

		Spinner spMainDock = (Spinner)findViewById(R.id.sp_maindock_setting);
		String[] itemStr = resources.getStringArray(R.array.main_dock_styles);
		ArrayAdapter<String> sa1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, itemStr);
		sa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMainDock.setAdapter(sa1);
		spMainDock.setPrompt(resources.getString(R.string.main_dock_setting_name));
		// The stored dock style is used directly as the spinner index, so style values must line
		// up with the order of main_dock_styles.
		spMainDock.setSelection(screenSettings.getMainDockStyle());
		spMainDock.setOnItemSelectedListener(new FaceSpinnerListener(this, screenSettings));

		CheckBox cbWallpaperSetting=(CheckBox)findViewById(R.id.transition_wallpaper_setting);
		cbWallpaperSetting.setChecked(screenSettings.isMainDockWallpaper());
		cbWallpaperSetting.setOnCheckedChangeListener(new FaceCheckChangeListener(this));
		
		ImageButton btnTransitionTensionSetting=(ImageButton)findViewById(R.id.transition_tension_setting);
		btnTransitionTensionSetting.setOnClickListener(new SecondDialogClickListener(this));
		
		ImageButton btnTransitionVelocitySetting=(ImageButton)findViewById(R.id.transition_velocity_setting);
		btnTransitionVelocitySetting.setOnClickListener(new FirstDialogClickListener(this));
		
		ArrayAdapter<CharSequence> effadapter = ArrayAdapter.createFromResource(
				this, R.array.transition_eff,
				R.layout.simple_spinner_item);
		effadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spEffSetting=(Spinner)findViewById(R.id.sp_transition_eff_setting);
		spEffSetting.setAdapter(effadapter);
		spEffSetting.setPrompt(resources.getString(R.string.transition_eff_setting_name));
		// As with the dock style, the stored transition value doubles as the index into
		// transition_eff.
		spEffSetting.setSelection(screenSettings.getMainDockTransition());
		spEffSetting.setOnItemSelectedListener(new EffectSpinnerListener(this));

		
		// The stored prompt state is 1-based while spinner indexes are 0-based: a state of 1
		// selects the first entry and 3 selects the third.
		promptState = screenSettings.getScreenPromptState();
		Spinner spPromptState = (Spinner) findViewById(R.id.spinner3);
		ArrayAdapter<CharSequence> promptStateAdapter = ArrayAdapter
				.createFromResource(this, R.array.setting_screen_prompt_state,
						R.layout.simple_spinner_item);
		promptStateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPromptState.setAdapter(promptStateAdapter);
		spPromptState.setSelection(promptState - 1);
		spPromptState.setOnItemSelectedListener(new StyleSpinnerListener(this));

	}

	private Resources resources;

	/**
	 * Prompt state loaded in onCreate, kept 1-based as stored in the settings.
	 */
	int promptState;

}
