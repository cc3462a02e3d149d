/*
 * Manages the photo list of one screen's slideshow by swapping the window between three content
 * views: a plain photo list, a drag-to-reorder list and a checkbox remove list. Each view has its
 * own adapter, all over the shared items list. The options menu opens the picker to add photos, or
 * switches to the remove or arrange view. onResume empties items and starts a load task, so the
 * list is rebuilt each time the activity returns to the foreground, for example after the picker.
 * decodeScaledBitmap makes the small thumbnails the remove adapter shows.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.widget.DragableListView;

import java.util.ArrayList;

public class SlideShowListActivity extends Activity {

	/**
	 * Replaced in onCreate by the "screen" extra, which defaults to 0 here.
	 */
	int screenIndex = -1;
	
	SlideShowPhotoAdapter photoAdapter;
	SlideShowListAdapter arrangeAdapter;
	SlideShowListActivity$RemoveListAdapter removeAdapter;
	
	/**
	 * Single data source for all three adapters; emptied on every resume before reloading.
	 */
	ArrayList<SlideShowItem> items = new ArrayList<SlideShowItem>();
	
	int mode;//0:photolist, 1: remove list
	
	/**
	 * Handed to the arrange list through setItemMoveListener.
	 */
	private com.nd.android.util.widget.OnItemMoveListener dragListener = new ListDragEndListener(this);
	
	/**
	 * Handed to the arrange list through setDragListener.
	 */
	private com.nd.android.util.widget.DragListener dragCallback = new ItemMoveListener(this);;
	
	/**
	 * show the photo list.
	 */
	final void showPhotoList() {
		setContentView(R.layout.slideshow_photolist_layout);
		ListView view = (ListView) findViewById(R.id.slideshow_photolist);
		view.setAdapter(photoAdapter); 
		mode = 0;
	}
	
	
	/**
	 * the message handler.
	 */
	Handler handler = new CoverLoadHandler(this);;
	
	
	/**
	 * add the menu items. 
	 * @param menu menu for the items.
	 */
	private void addMenuItems(Menu menu) {
		
		// Item ids 0, 1 and 2 must match the cases in onOptionsItemSelected.
		menu.add(0, 0, 0, R.string.slideshow_add).setAlphabeticShortcut('A').setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, 1, 0, R.string.slideshow_delete).setAlphabeticShortcut('W').setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, 2, 0, R.string.slideshow_rearrange).setAlphabeticShortcut('s').setIcon(android.R.drawable.ic_menu_sort_by_size);
	}
	
	/**
	 * show the rearrange layout.
	 */
	private void showArrangeLayout() {
		setContentView(R.layout.slideshow_arrange_layout);
		
		DragableListView dragListView = (DragableListView)findViewById(R.id.edit_slideshow_list);
		dragListView.setAdapter(arrangeAdapter);
		dragListView.setDragListener(dragCallback);
		dragListView.setItemMoveListener(dragListener);
		View.OnClickListener clicker = new SaveSelectedClickListener(this);
		View view = findViewById(R.id.slideshow_arrange_button);
		view.setOnClickListener(clicker);
		
		View cancelButton = findViewById(R.id.slideshow_arrange_cancel);
		cancelButton.setOnClickListener(new ClearListClickListener(this));
	}
	
	/**
	 * show the remove layout
	 */
	private void showRemoveLayout() {
		// Each call inflates a fresh layout, so the buttons and adapter are attached again each
		// time this view is shown.
		setContentView(R.layout.slideshow_remove_layout);
		View view = findViewById(R.id.slideshow_remove_list);
		ListView list = (ListView) view;
		list.setAdapter(removeAdapter);
		mode = 1;
		
		View button = findViewById(R.id.slideshow_remove_button);
		button.setOnClickListener(new RemoveSelectedClickListener(this));
		
		button = findViewById(R.id.slideshow_remove_cancel);
		button.setOnClickListener(new RefreshListClickListener(this));
	}
	
	/**
	 * decode the bitmap scaled
	 * @param path the image path
	 * @return the decoded bitmap.
	 */
	public Bitmap decodeScaledBitmap(String path) {
		// Same scheme as the other decoders but with an 80 px limit and no power-of-two rounding;
		// e.g. 640x480 gives inSampleSize 640/80+1 = 9.
		int maxSize = 80; 
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
	
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		// Images with both sides at most 80 px decode at full size.
		if (outHeight > maxSize || outWidth > maxSize) {
			if (outHeight >= outWidth) {
				options.inSampleSize = (outHeight / maxSize + 1); 
			} else {
				options.inSampleSize = (outWidth / maxSize + 1);
			}
			options.outHeight = outHeight / options.inSampleSize;
			options.outWidth = outWidth / options.inSampleSize;
		}
		// Must be cleared, or the second decodeFile would return only bounds.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path,	options);

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		Intent intent = getIntent();
	
		setTitle(R.string.photo_list);
		
		screenIndex = intent.getIntExtra("screen", 0);

		photoAdapter = new SlideShowPhotoAdapter(this);
			
		removeAdapter = new SlideShowListActivity$RemoveListAdapter(this);
		arrangeAdapter = new SlideShowListAdapter(this);
		this.showPhotoList();
				
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.addMenuItems(menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 1:{
			showRemoveLayout();
			return true;
		}
		case 0:{
			// Forwards the screen index so the picker works on the same screen's list.
			Intent intent = new Intent(this, SlideShowPicker.class);
			intent.putExtra("screen", screenIndex);
			this.startActivity(intent);
			return true;	
		}
		case 2:{

			showArrangeLayout();
			return true;
		}
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before the load task starts, so it starts from an empty list.
		items.clear();
	
		(new SlideShowListLoadTask(this)).execute(0);
		
	}


}
