/*
 * Feeds the frame list of SlideShowStyleActivity with one RadioItem row per drawable in
 * frameDrawables. Checked state is read from the activity's fields, not kept in the adapter, so
 * after those fields change the activity must call notifyDataSetChanged to redraw the rows.
 */
package com.nd.android.pandahomepro.manage;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

final class RadioListAdapter extends BaseAdapter
{
    /**
     * One listener is shared by every row's radio button. It tells the rows apart by the Integer
     * position stored in each button's tag.
     */
    private View.OnClickListener clickListener = new FrameRadioClickListener(this);
    final SlideShowStyleActivity activity;

    RadioListAdapter(SlideShowStyleActivity activity)
    {
    	this.activity = activity;
    }

    public final int getCount()
    {
        return activity.frameDrawables.size();
    }

    public final Object getItem(int position)
    {
    	return activity.frameDrawables.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if(view == null){
            RadioItem v = new RadioItem(this, activity);
            v.setPadding(0, 0, 5, 0);
            view = v;
        }
        ((ImageView)view.findViewById(1)).setImageDrawable((Drawable)activity.frameDrawables.get(position));
        // A selected theme or the skin option clears every radio. Otherwise only the row whose
        // position equals frameIndex is checked; for example, frameIndex 2 checks the third row.
        if(activity.selectedTheme != null || activity.frameTheme)
            ((RadioButton)view.findViewById(0)).setChecked(false);
        else
            ((RadioButton)view.findViewById(0)).setChecked(position == activity.frameIndex);
        ((RadioButton)view.findViewById(0)).setTag(Integer.valueOf(position));
        ((RadioButton)view.findViewById(0)).setOnClickListener(clickListener); 
        return view;
    }
    
}
