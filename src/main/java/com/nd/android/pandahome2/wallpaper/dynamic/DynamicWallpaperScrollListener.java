/*
 * When the wallpaper list comes to rest, asks the activity to clear views for entries outside the
 * visible range, both above and below. It requests the next page when the last entry is visible
 * and the list size differs from WallpaperCounter.counter. loadMore is skipped while the
 * activity's loading flag is set.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.List;

class DynamicWallpaperScrollListener implements OnScrollListener {

	final DynamicWallpaperMainActivity activity;

	DynamicWallpaperScrollListener(final DynamicWallpaperMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (activity.listView.getFirstVisiblePosition() > 0) {
				// The subList end is exclusive: with first visible position 5, entries 0 to 4 are
				// cleared.
				List itemsTop = activity.wallpaperList.subList(0, activity.listView.getFirstVisiblePosition());
				activity.clearViews(itemsTop);
			}
			if (activity.listView.getLastVisiblePosition() < activity.wallpaperList.size() - 1) {
				// With 20 entries and last visible position 12, entries 13 to 19 are cleared.
				List itemsBottom = activity.wallpaperList.subList(activity.listView.getLastVisiblePosition() + 1,
						activity.wallpaperList.size());
				activity.clearViews(itemsBottom);
			}

			if (view.getLastVisiblePosition() == (activity.wallpaperList.size() - 1)
					&& activity.wallpaperList.size() != WallpaperCounter.counter) {
				if (!activity.loading) {
					activity.loadMore();
				}
			}
			break;
		default:
			break;
		}
	}
}
