/*
 * Shows the four built-in slideshow frames as a radio list, together with a theme checkbox and a
 * view that opens skin selection, for the screen given in the "screen" extra. Settings live in a
 * preferences file named "screen" plus that index, and loadSettings copies them into the fields
 * the adapter reads when drawing rows. Settings are read again on every resume and the list is
 * redrawn, so changes saved elsewhere appear when the user comes back.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class SlideShowStyleActivity extends Activity {
    ListView listView;
    CheckBox skinCheckBox;
    boolean frameTheme;
    int screenIndex;
    /**
     * Holds -1 only until loadSettings runs, which stores 0 when no index is saved.
     */
    int selectedFrameIndex = -1;
    ArrayList frameDrawables = new ArrayList();
    RadioListAdapter frameAdapter = new RadioListAdapter(this);
    String selectedTheme = null;

    private void loadSettings() {
        // Example: screen index 2 reads the preferences file named screen2.
        SharedPreferences sharedPrefs = getSharedPreferences("screen" + screenIndex, Context.MODE_PRIVATE);
        selectedFrameIndex = sharedPrefs.getInt("frame_index", 0);
        frameTheme = sharedPrefs.getBoolean("frame_theme", false);
        selectedTheme = sharedPrefs.getString("selectedTheme", null);
        skinCheckBox.setChecked(frameTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to screen 0.
        screenIndex = getIntent().getIntExtra("screen", 0);
        setContentView(R.layout.slideshow_framesetting);

        listView = (ListView) findViewById(R.id.default_frame_list);
        skinCheckBox = (CheckBox) findViewById(R.id.slideshow_frame_skin);

        frameDrawables.add(getResources().getDrawable(R.drawable.slideshow_frame_1));
        frameDrawables.add(getResources().getDrawable(R.drawable.slideshow_frame_2));
        frameDrawables.add(getResources().getDrawable(R.drawable.slideshow_frame_3));
        frameDrawables.add(getResources().getDrawable(R.drawable.slideshow_frame_4));

        // This must run after skinCheckBox is found, because loadSettings sets its state. It also
        // runs before the checkbox listener is attached, so this first load does not trigger that
        // listener.
        loadSettings();
        listView.setAdapter(frameAdapter);
        skinCheckBox.setOnCheckedChangeListener(new FrameThemeCheckedListener(this));
        findViewById(R.id.slideshow_choose_skin).setOnClickListener(new SlideShowStyleThemeClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // By now the checkbox listener is attached, so setChecked fires it whenever the stored
        // flag differs from the box.
        loadSettings();
        frameAdapter.notifyDataSetChanged();
    }
}
