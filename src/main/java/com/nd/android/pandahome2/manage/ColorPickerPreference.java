package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nd.android.pandahomepro.R;

/**
 * A preference holding one colour, picked from the swatches of R.array.grid_colors. A tap on a
 * swatch goes through ColorPickerCallback, which stores the colour and closes the dialog.
 */
public class ColorPickerPreference extends android.preference.DialogPreference {

	int color;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPositiveButtonText(null);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	protected View onCreateDialogView() {
		final String[] colors = getContext().getResources().getStringArray(R.array.grid_colors);
		final OnValueSelectedListener callback = new ColorPickerCallback(this);
		GridView grid = new GridView(getContext());
		grid.setNumColumns(4);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return colors.length;
			}

			public Object getItem(int position) {
				return Color.parseColor(colors[position]);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView : new View(getContext());
				view.setLayoutParams(new AbsListView.LayoutParams(60, 40));
				view.setBackgroundColor(Color.parseColor(colors[position]));
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				callback.onValueSelected((Integer) parent.getItemAtPosition(position));
			}
		});
		return grid;
	}

	/**
	 * On a pick, the new colour goes to the change listener, which saves it.
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			callChangeListener(color);
		}
	}
}
