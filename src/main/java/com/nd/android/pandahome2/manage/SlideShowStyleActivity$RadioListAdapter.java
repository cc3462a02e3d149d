/*
 * Turns the activity's frameDrawables list into radio rows, building a RadioItem only when the
 * list has no recycled row to hand back. Each row's image comes from frameDrawables at its
 * position. Whether its button is checked depends on the activity's selectedTheme, frameTheme and
 * selectedFrameIndex. Each button is tagged with its position, and all buttons share one click
 * listener.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

class RadioListAdapter extends BaseAdapter {
	final SlideShowStyleActivity activity;
	
    /**
     * One listener instance is built with this adapter and attached to every row's button.
     */
    View.OnClickListener itemClickListener = new RadioItemClickListener(this);

    RadioListAdapter(SlideShowStyleActivity activity) {
    	this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.frameDrawables.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.frameDrawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        if (ret == null) {
            ret = new RadioItem(this, activity);
            // Padding is set only on new rows; recycled rows already carry it.
            ret.setPadding(0, 0, 5, 0);
        }
        ImageView img = (ImageView) ret.findViewById(1);
        img.setImageDrawable((Drawable) activity.frameDrawables.get(position));
        // A built-in frame counts as chosen only when no theme id is stored and the theme checkbox
        // is off. Example: with selectedTheme null, frameTheme false and selectedFrameIndex 2,
        // only row 2 is checked; if either theme setting is present, every button is unchecked.
        if (activity.selectedTheme == null && !activity.frameTheme) {
            ((RadioButton) ret.findViewById(0)).setChecked(position == activity.selectedFrameIndex);
        } else {
            ((RadioButton) ret.findViewById(0)).setChecked(false);
        }
        ((RadioButton) ret.findViewById(0)).setTag(Integer.valueOf(position));
        ((RadioButton) ret.findViewById(0)).setOnClickListener(itemClickListener);
        return ret;
    }
}
