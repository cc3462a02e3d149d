/*
 * Opens SlideShowChooser for the tapped picker row, passing a list of folder paths and the
 * picker's screen index as extras; which folders go in depends on the row and on picker.busy.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SlideShowItemClickListener implements AdapterView.OnItemClickListener {
	final SlideShowPicker picker;
	SlideShowItemClickListener(SlideShowPicker picker) {
		this.picker = picker;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent it = new Intent(picker, SlideShowChooser.class);
		ArrayList<String> paths = new ArrayList<String>();
		// Row 0 gathers entries 0 to count-3 when not busy, e.g. count 5 gives entries 0, 1 and 2;
		// while busy it sends only the camera folder path.
		if(position==0){
			if(!picker.busy){
				for(int i=0;i<picker.adapter.getCount()-2;i++){
					paths.add(((SlideShowEntry)picker.adapter.getItem(i)).path);
				}
			}else{
				paths.add("/sdcard/DCIM/Camera");
			}
		}else if(position==1){
			if(picker.busy){
				for(int i=0;i<picker.adapter.getCount()-1;i++){
					paths.add(((SlideShowEntry)picker.adapter.getItem(i)).path);
				}
			}else{
				paths.add(((SlideShowEntry)picker.adapter.getItem(position-1)).path);
			}
		}else if(position>=2){
			paths.add(((SlideShowEntry)picker.adapter.getItem(position-1)).path);
		}
		it.putStringArrayListExtra("paths", paths);
		it.putExtra("screen", picker.screenIndex);
		picker.startActivity(it);
	}
}
