package com.nd.android.util.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;

/**
 * U12: a row dragged by its handle is reported while it passes other rows and when it is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragableListViewTest {

	@Test
	public void dragByHandleReportsMoves() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dragHandleId, "@android:id/icon").build();
		DragableListView list = new DragableListView(activity, attrs);
		list.setAdapter(new Rows(activity));
		List<int[]> passed = new ArrayList<int[]>();
		int[] dropped = new int[2];
		list.setDragListener((from, to) -> passed.add(new int[] { from, to }));
		list.setItemMoveListener((to, from) -> { dropped[0] = to; dropped[1] = from; });
		activity.setContentView(list, new ViewGroup.LayoutParams(200, 300));
		list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 200, 300);

		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 25, 0);
		list.onInterceptTouchEvent(down);
		list.onTouchEvent(down);
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 130, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 130, 0));

		assertEquals(1, passed.size());
		assertArrayEquals(new int[] { 0, 1 }, passed.get(0));
		assertEquals(1, dropped[0]);
	}

	/** Five rows 50 px high, each with a 40 px handle at its left. */
	private static class Rows extends BaseAdapter {
		private final Activity activity;

		Rows(Activity activity) {
			this.activity = activity;
		}

		public int getCount() {
			return 5;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = new LinearLayout(activity);
			row.setLayoutParams(new ViewGroup.LayoutParams(200, 50));
			View handle = new View(activity);
			handle.setId(android.R.id.icon);
			row.addView(handle, new LinearLayout.LayoutParams(40, 50));
			return row;
		}
	}
}
